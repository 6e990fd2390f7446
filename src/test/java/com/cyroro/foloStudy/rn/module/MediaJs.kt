package com.cyroro.foloStudy.rn.module

import com.cyroro.foloStudy.RnHarness
import org.json.JSONObject
import org.junit.Assert.assertTrue

/** FoloMedia as JS calls it: selectMedia, and its answers in the order they came. */
class MediaJs(private val rn: RnHarness) {
    private val media = rn.modules["FoloMedia"] as MediaModule
    private val answers = mutableListOf<String>()

    fun select(json: String) = media.selectMedia(json) { args -> synchronized(answers) { answers += args[0] as String } }

    /** The next answer to JS. */
    fun answer(): JSONObject {
        assertTrue("no answer", rn.waitFor(60_000) { synchronized(answers) { answers.isNotEmpty() } })
        return JSONObject(synchronized(answers) { answers.removeAt(0) })
    }

    fun hasAnswer() = synchronized(answers) { answers.isNotEmpty() }
}
