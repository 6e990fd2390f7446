/*
 * Robolectric test that starts MainActivity from scratch and checks that the first screen shows
 * both home tabs and the privacy agreement title.
 */
package com.cyroro.foloStudy

import com.cyroro.foloStudy.ui.MainActivity
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // Reading it before the tests runs its setup once for the whole class.
            Screen.server
        }
    }

    @Test
    fun firstStartShowsHomeTabsAndPrivacyAgreement() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screen.settle()
        val texts = Screen.texts(activity)
        assertTrue(texts.toString(), texts.containsAll(listOf("书架", "伴读", "欢迎使用Folo App服务")))
    }
}
