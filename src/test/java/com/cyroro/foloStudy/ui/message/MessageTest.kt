/*
 * Drives the message screen under Robolectric in a tall 400×2000 dp window, with Screen.server
 * read once before the first test. Each test opens MessageActivity through messageScreen, which
 * keeps every controller. After each test, restore pauses, stops and destroys those screens,
 * settles, puts back the default time zone and resets the server's read messages, in that order.
 * The first test logs in, opens the list from the home header, then checks its day grouping, a
 * link and the back button. The second starts logged out and reloads the list by pulling after
 * each new login.
 */
package com.cyroro.foloStudy.ui.message

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import com.cyroro.foloStudy.AppSteps
import com.cyroro.foloStudy.Screen
import com.cyroro.foloStudy.Touch
import com.cyroro.foloStudy.ui.MainActivity
import com.cyroro.migrate.VAPPSdk.vo.PageType
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The message screen, opened from the home header's message entry. A tall screen shows the whole list. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class MessageTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // Only the read matters here; the value is discarded.
            Screen.server
        }
    }

    /**
     * A getter, so each use asks Robolectric for the application of the test now running instead
     * of holding one from construction.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Captured when JUnit builds the test instance, before chinaTime changes the default, so
     * restore can put back the zone the JVM had.
     */
    private val zone = TimeZone.getDefault()

    /**
     * The list's dates and times are formatted in the default zone, so pinning it keeps expected
     * strings such as 2024年03月03日 18:20 the same on any machine.
     */
    @Before
    fun chinaTime() = TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))

    /** The message screens a test opened. */
    private val screens = mutableListOf<ActivityController<MessageActivity>>()

    /**
     * A null intent opens the screen directly. setup() takes the activity through create, start
     * and resume, and the controller is kept so restore can destroy it.
     */
    private fun messageScreen(intent: Intent? = null) =
        Robolectric.buildActivity(MessageActivity::class.java, intent).setup().also { screens += it }.get()

    @After
    fun restore() {
        // The refresh indicator turns for as long as the screen lives, waking the main thread every
        // frame; a wake-up left queued at a test's end would stall Compose in every later test.
        screens.forEach { it.pause().stop().destroy() }
        Screen.settle(100)
        TimeZone.setDefault(zone)
        // The first test reads the student's messages, which clears the home entry's unread count,
        // so the server's read state is put back for later tests.
        Screen.server.resetReadMessages()
    }

    @Test
    fun theMessageEntryShowsTheStudentsMessagesByDayAndReadsThem() {
        // Logs in as user 10001 before the home screen is built, so the home header and the list
        // load this student's data.
        AppSteps.logIn(app, 10001, "小明", "stub-token-xiaoming")
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(AppSteps.awaitText(home.get(), "6")) // unread on the message entry
        Screen.click(home.get(), "消息")
        // The click only records a start request. Robolectric does not launch it, so the intent is
        // taken from its queue and handed to messageScreen.
        val intent = shadowOf(app).nextStartedActivity
        // Pauses home as the system would while the message screen is in front, so home.resume()
        // later replays the return to it.
        home.pause()

        val messages = messageScreen(intent)
        AppSteps.awaitText(messages, "今天的学习任务已更新。")
        // Expected order: the title, then for each day a date header followed by that day's
        // messages, newest day first. A message that carries an action ends with its action text.
        assertEquals(listOf("消息",
                "2024年03月03日 18:20", "你的第3课作业已被老师点评。查看点评", "春季伴学营开始报名啦，名额有限，快来参加吧！",
                "2024年03月02日 20:00", "今天的学习任务已更新。",
                "2024年02月28日 16:45", "欢迎来到伴学，点击查看使用说明。使用说明"), AppSteps.shownTexts(messages))

        // a link opens in the browser
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        // Registers a browser activity for http VIEW intents, so the link's intent resolves to an
        // activity and the screen can start it.
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser,
                IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http") })
        Screen.click(messages, "春季伴学营开始报名啦，名额有限，快来参加吧！")
        // The page is served by the test server, so the expected URL is built from its root URL.
        assertEquals(Screen.server.rootUrl() + "files/pages/camp.html", shadowOf(app).nextStartedActivity?.dataString)

        // back closes the screen, and the home entry shows no unread messages any more
        Touch.nodes(messages).filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
                .minBy { it.boundsInWindow.top }.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(messages.isFinishing)
        home.resume()
        // The resumed home screen reloads asynchronously, so this waits until the unread count is
        // no longer among its texts.
        assertTrue(AppSteps.settleUntil { !AppSteps.shownTexts(home.get()).contains("6") })
    }

    @Test
    fun aLoginErrorOpensLoginAndAPullReloadsTheList() {
        // No one has logged in within this test, so loading the list ends in a login error.
        val messages = messageScreen()
        // Waits until some activity start is queued, which is the login page the error opens.
        AppSteps.settleUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertTrue(AppSteps.shownTexts(messages).contains("暂无消息"))
        assertEquals(PageType.LOGIN, AppSteps.rnPage(shadowOf(app).nextStartedActivity))
        // Pull point: the horizontal middle, a third of the way down the window, inside the list.
        val x = messages.window.decorView.width / 2f
        val y = messages.window.decorView.height / 3f

        // a student without messages: the empty list, no login
        AppSteps.logIn(app, 10003, "小刚", "stub-token-xiaogang")
        Touch.pull(messages, x, y, 600f)
        Screen.settle()
        assertEquals(listOf("消息", "暂无消息"), AppSteps.shownTexts(messages))
        // Null: the empty result for a student with no messages is not treated as a login error.
        assertNull(shadowOf(app).nextStartedActivity)

        AppSteps.logIn(app, 10002, "小红", "stub-token-xiaohong")
        Touch.pull(messages, x, y, 600f)
        // The reload is asynchronous, so this waits for the oldest message's text before reading
        // the list.
        AppSteps.awaitText(messages, "欢迎来到伴学。")
        assertEquals(listOf("消息", "2024年03月01日 12:00", "开通伴学服务，享受老师一对一点评。去开通",
                "2024年02月29日 09:00", "欢迎来到伴学。"), AppSteps.shownTexts(messages))
    }
}
