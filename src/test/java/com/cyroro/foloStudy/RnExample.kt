package com.cyroro.foloStudy

import android.Manifest
import android.os.Looper
import com.cyroro.foloStudy.ui.NavigationActivity
import com.cyroro.foloStudy.ui.ReactPageActivity
import com.cyroro.migrate.utils.ThirdSDKUtil
import com.facebook.react.bridge.ReadableMap
import java.io.File
import java.time.Duration
import org.json.JSONObject
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord

/**
 * The JS host's part (mvn -Prn-example): builds CommonRNPackage's modules on a React application context
 * of the running app, opens an RN page as the app does, calls each module's methods with JSON as the JS
 * side would, and prints each callback and each event that FoloEvent sends to JS. React Native's native
 * half does not load here; RnHarness stands in for it (native maps, the JS bridge, the JS runtime).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class, ShadowReactActivityDelegate::class, ShadowToneRecorder::class, ShadowDeviceMediaPlayer::class])
class RnExample {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            Screen.server
        }
    }

    private val rn = RnHarness()
    private var shown = 0

    /** Calls module.method(json) as JS does, prints the callback, then the events JS got within [events] ms. */
    private fun js(module: String, method: String, json: String, events: Long = 300): String? {
        println("JS -> $module.$method($json)")
        val answer = try {
            rn.call(module, method, json, 3000)
        } catch (e: Exception) {
            "threw ${(e.cause ?: e)}"
        }
        println("   callback: ${answer ?: "(none yet)"}")
        Screen.settle(events)
        // Repeats of one event (volume samples, progress) are counted, not printed.
        val events = rn.context.emitted.drop(shown).also { shown += it.size }
        events.forEachIndexed { i, (name, params) ->
            if (i > 0 && events[i - 1].first == name) return@forEachIndexed
            val repeats = events.drop(i + 1).takeWhile { it.first == name }.size
            println("   event $name: ${(params as ReadableMap).getString("data")}" + if (repeats > 0) " (and $repeats more)" else "")
        }
        return answer
    }

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        println("Modules: ${rn.modules.keys.sorted()}")
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        // A deep link opens an RN page (NavigationActivity -> ReactPageActivity) and JS starts on it.
        NavigationActivity.navigateToRn(app, "commodity", mapOf("commodityId" to "301"))
        val link = shadowOf(app).nextStartedActivity
        println("Deep link: ${link.data}")
        Robolectric.buildActivity(NavigationActivity::class.java, link).setup()
        val page = Robolectric.buildActivity(ReactPageActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        rn.resume(page)
        println("RN page: component ${ShadowReactActivityDelegate.lastComponent}")

        js("FoloAppEntity", "ready", "{}")
        js("FoloAppEntity", "getOpenParamsV2", "{}")
        js("FoloAppEntity", "getUserAgentV2", "{}")

        val user = """{"id":10001,"name":"小明","token":"stub-token-xiaoming"}"""
        js("FoloUser", "set", JSONObject().put("user", user).toString())
        js("FoloUser", "get", "{}")

        js("FoloStorage", "putKeyValue", """{"key":"lastBook","value":"201"}""")
        js("FoloStorage", "getValueByKey", """{"key":"lastBook"}""")
        js("FoloStorage", "removeKey", """{"key":"lastBook"}""")
        js("FoloStorage", "clear", "{}")

        val order = js("FoloPay", "createPay", """{"commodityId":301,"payType":"WX_PAY"}""")
        val orderId = order?.let { runCatching { JSONObject(it).getLong("orderId") }.getOrNull() }
        js("FoloPay", "queryOrder", """{"orderId":$orderId}""")

        val local = File(app.cacheDir, "example.txt").apply { writeText("folo example") }
        js("FoloFile", "upload", """{"localFilePath":"file://${local.absolutePath}"}""", 3000)
        js("FoloFile", "download", """{"fileUrl":"${Screen.server.rootUrl().removeSuffix("/")}/files/img/message-301.png"}""", 3000)
        js("FoloFile", "clearLocalFile", """{"filePaths":["file://${local.absolutePath}"]}""")

        // The microphone is a tone (ToneSource, ShadowToneRecorder, ShadowDeviceMediaPlayer reads the file back); iFlytek's engine is loaded as after the privacy agreement.
        ShadowAudioRecord.setSource(ToneSource())
        ThirdSDKUtil.initThirdSDK()
        js("FoloEvalRecord", "start", """{"evalType":0,"maxLength":60000}""", 1500)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)) // 1.5 s pass on the device's clock
        js("FoloEvalRecord", "stop", "{}", 1500)
        js("FoloEvalRecord", "start", """{"evalType":1,"content":{"iflyEvaluatorStr":"Good morning","iflyIseCategory":"read_sentence"}}""", 1500)
        js("FoloEvalRecord", "stop", "{}", 3000)

        js("FoloMedia", "selectMedia", """{"mediaType":1,"selectType":2}""")
        println("   started: ${shadowOf(app).nextStartedActivity ?: shadowOf(page).nextStartedActivity}")

        js("FoloUser", "delete", "{}")
        js("FoloAppEntity", "closeV2", "{}")
        println("RN page finishing: ${page.isFinishing}")
        rn.destroy()
    }
}
