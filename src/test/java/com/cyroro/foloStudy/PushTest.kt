/*
 * Robolectric tests of the app's JPush receiver, fed with broadcasts. Each delivery posts a
 * new-push event, which is counted through EventManager, and PushManager keeps the last push's
 * text and link. Opened notifications with a link go through NavigationActivity to a
 * ReactPageActivity, while a missing link or bad extras start nothing.
 */
package com.cyroro.foloStudy

import android.content.Intent
import cn.jpush.android.service.JPushMessageReceiver
import com.cyroro.foloStudy.manager.PushManager
import com.cyroro.foloStudy.ui.NavigationActivity
import com.cyroro.foloStudy.ui.ReactPageActivity
import com.cyroro.migrate.VAPPSdk.vo.VAppOpenParams
import com.cyroro.migrate.consts.EventConsts
import com.cyroro.migrate.manager.EventManager
import com.cyroro.shared.util.JsonUtil
import com.alibaba.fastjson.JSONObject
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Pushes delivered to the app's JPushReceiver as the JPush client delivers them (a broadcast). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowReactActivityDelegate::class])
class PushTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            Screen.server
        }
    }

    /**
     * Counts NewPushEvents once registered on the EventManager bus, so it sees every push the
     * receiver reports.
     */
    class NewPushCounter {
        var count = 0

        @Subscribe
        fun onEvent(event: EventConsts.NewPushEvent) {
            count++
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * It is registered at construction, which JUnit does once per test, and unregistered in end(),
     * so each test's count starts at zero.
     */
    private val newPushes = NewPushCounter().also { EventManager.GetInstance().register(it) }

    @After
    fun end() = EventManager.GetInstance().unregister(newPushes)

    private fun deliver(action: String, vararg extras: Pair<String, String?>) {
        // setPackage keeps the broadcast to the app's own receivers.
        val intent = Intent(action).setPackage(app.packageName)
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        app.sendBroadcast(intent)
        // Settling lets the receiver and the work it starts finish before the assertions run.
        Screen.settle(100)
    }

    @Test
    fun messageAndArrivedNotificationStoreTheLastPush() {
        val link = "folostudy://openpage/rn?params=pageId%3Dhome"
        deliver(
            JPushMessageReceiver.ACTION_MESSAGE_RECEIVED,
            JPushMessageReceiver.EXTRA_MESSAGE to "你有新的作业",
            JPushMessageReceiver.EXTRA_EXTRA to """{"linkUrl":"$link"}""",
        )
        // The custom message counts as one push: its text becomes the stored alert, and its
        // extra's linkUrl becomes the stored link.
        assertEquals(1, newPushes.count)
        assertEquals("你有新的作业", PushManager.getLastPushResponse(app)?.alert)
        assertEquals(link, PushManager.getLastPushResponse(app)?.linkUrl)

        deliver(
            JPushMessageReceiver.ACTION_NOTIFICATION_ARRIVED,
            JPushMessageReceiver.EXTRA_NOTIFICATION_CONTENT to "老师点评了你的作业",
            JPushMessageReceiver.EXTRA_NOTIFICATION_EXTRAS to "{}",
        )
        assertEquals(2, newPushes.count)
        assertEquals("老师点评了你的作业", PushManager.getLastPushResponse(app)?.alert)
        // Extras without linkUrl leave the stored link null, while the alert still updates.
        assertNull(PushManager.getLastPushResponse(app)?.linkUrl)

        // Bad or missing extras: no push is kept, the new-push event still goes out.
        deliver(JPushMessageReceiver.ACTION_MESSAGE_RECEIVED, JPushMessageReceiver.EXTRA_MESSAGE to "x", JPushMessageReceiver.EXTRA_EXTRA to "not json")
        // The earlier push is gone as well, so getLastPushResponse turns null.
        assertNull(PushManager.getLastPushResponse(app))
        // Missing extras altogether behave like bad ones.
        deliver(JPushMessageReceiver.ACTION_NOTIFICATION_ARRIVED, JPushMessageReceiver.EXTRA_NOTIFICATION_CONTENT to "y")
        assertNull(PushManager.getLastPushResponse(app))
        // Four deliveries give four events, whatever the extras held.
        assertEquals(4, newPushes.count)
    }

    @Test
    fun openedNotificationOpensItsLinkThroughNavigationActivity() {
        ReactPageActivity.lastClickTime = 0 // an RN page opened by an earlier test in this JVM
        deliver(
            JPushMessageReceiver.ACTION_NOTIFICATION_OPENED,
            JPushMessageReceiver.EXTRA_NOTIFICATION_CONTENT to "老师点评了你的作业",
            JPushMessageReceiver.EXTRA_NOTIFICATION_EXTRAS to """{"linkUrl":"folostudy://openpage/rn?params=pageId%3Dreview"}""",
        )
        // The receiver starts the link, and resolving it through the package manager shows that
        // NavigationActivity is the target.
        val link = shadowOf(app).nextStartedActivity
        assertEquals(NavigationActivity::class.java.name, link.resolveActivity(app.packageManager).className)
        // Running NavigationActivity with that intent produces the page intent read next.
        Robolectric.buildActivity(NavigationActivity::class.java, link).setup()
        val page = shadowOf(app).nextStartedActivity
        assertEquals(ReactPageActivity::class.java.name, page.component?.className)
        val open = JsonUtil.jsonStr2Obj(page.getStringExtra("INTENT_OPEN_PARAMS"), VAppOpenParams::class.java)!!
        // The link's pageId%3Dreview comes back decoded as pageId=review.
        assertEquals("pageId=review", (open.pageData as JSONObject).getString("params"))

        // No link, or extras that are not JSON: nothing opens.
        deliver(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED, JPushMessageReceiver.EXTRA_NOTIFICATION_EXTRAS to "{}")
        deliver(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED, JPushMessageReceiver.EXTRA_NOTIFICATION_EXTRAS to "not json")
        // One null check covers both deliveries, since nextStartedActivity would return an intent
        // started by either of them.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
