/*
 * Reaches the home screen's tag selector through the real first-start steps, then taps near the
 * window's top-left corner to open DebugActivity. tagSelector agrees to privacy and then puts off
 * the upgrade, clicking each only after its text has appeared. One test uses the opened debug
 * screen to log a student in and read back the user and the RN version. The other test checks
 * which runs of taps open the debug screen.
 */
package com.cyroro.foloStudy.ui.debug

import com.cyroro.foloStudy.AppSteps
import com.cyroro.foloStudy.Screen
import com.cyroro.foloStudy.Touch
import com.cyroro.foloStudy.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The hidden debug entry (six quick taps in the tag selector's corner) and the debug screen. */
@RunWith(RobolectricTestRunner::class)
class DebugTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // Touching Screen.server before the class starts the stub server the home screen loads
            // from.
            Screen.server
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** The home screen on a first start, agreed and the upgrade put off: the tag selector shows. */
    private fun tagSelector(): MainActivity {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppSteps.awaitText(home, "同意并使用")
        Screen.click(home, "同意并使用")
        AppSteps.awaitText(home, "下次再说")
        Screen.click(home, "下次再说")
        assertTrue(Screen.texts(home).contains("请选择适合你的系列"))
        return home
    }

    @Test
    fun sixQuickTapsOpenTheDebugScreenThatLogsInAStudent() {
        val home = tagSelector()
        // Six taps at (10, 10) with no wait between them, all inside the corner.
        repeat(6) { Touch.tap(home, 10f, 10f) }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(DebugActivity::class.java.name, intent?.component?.className)

        val debug = Robolectric.buildActivity(DebugActivity::class.java, intent).setup().get()
        // Each field is found by its label text.
        Touch.type(debug, "学生ID", "10001")
        Touch.type(debug, "姓名", "小明")
        Touch.type(debug, "token", "stub-token-xiaoming")
        Screen.click(debug, "模拟登陆")
        // awaitText returns whether the text appeared, so it can be asserted on directly.
        assertTrue(AppSteps.awaitText(debug, "模拟登陆成功"))
        Screen.click(debug, "显示用户")
        assertTrue(Screen.texts(debug).contains("登陆用户为: 小明, \n token: stub-token-xiaoming"))
        // The RN version is read only after the RN update has been awaited.
        AppSteps.awaitRnUpdate()
        Screen.click(debug, "RN版本")
        assertTrue(Screen.texts(debug).contains("RnVersion: 1.0.30"))
    }

    @Test
    fun onlyAnUnbrokenRunOfSixTapsInTheCornerOpensIt() {
        val home = tagSelector()
        repeat(5) { Touch.tap(home, 10f, 10f) }
        Screen.settle(400) // a pause starts the count again
        repeat(5) { Touch.tap(home, 10f, 10f) }
        // The window height minus 10 puts this tap in the bottom-left corner.
        Touch.tap(home, 10f, home.window.decorView.height - 10f) // outside the corner: not counted
        assertNull(shadowOf(app).nextStartedActivity)
        // This corner tap completes the run and opens the screen, so the outside tap neither
        // counted nor restarted the count.
        Touch.tap(home, 10f, 10f)
        assertEquals(DebugActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        Touch.tap(home, 10f, 10f) // a seventh tap does not open it again
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
