/*
 * Tests the home screen of MainActivity against the stub server: header tabs, the tag selector and
 * where the chosen tag is stored, the bookshelf, the learning tab's login and lessons, and
 * server-error and offline states. Tests put state in place through the app's own Hilt
 * UserRepository and preference repository, then build and settle the activity and act on it by
 * text or by Compose semantics. A started page is checked through the JSON params of the next
 * started intent, which is taken off the queue as it is read. restoreServer resets folo.baseUrl
 * after each test, because one test points it at a path the server does not serve.
 */
package com.cyroro.foloStudy.ui.home

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.lifecycle.ViewModelProvider
import com.cyroro.foloStudy.RnHarness
import com.cyroro.foloStudy.Screen
import com.cyroro.foloStudy.Touch
import com.cyroro.foloStudy.rn.module.UserModule
import com.cyroro.foloStudy.ui.MainActivity
import com.cyroro.foloStudy.ui.components.GlobalViewModel
import com.cyroro.foloStudy.ui.message.MessageActivity
import com.cyroro.migrate.consts.EventConsts
import com.cyroro.migrate.manager.EventManager
import com.cyroro.shared.data.LessonFetcher
import com.cyroro.shared.data.LessonResponse
import com.cyroro.shared.data.User
import com.cyroro.shared.data.prefs.PreferenceStorage
import dagger.hilt.android.EntryPointAccessors
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            Screen.server
        }
    }

    @After
    fun restoreServer() {
        // Puts the stub's base URL back after every test.
        System.setProperty("folo.baseUrl", Screen.server.baseUrl())
    }

    @Test
    fun headerSwitchesTabsAndOpensMeAndMessages() {
        // The user is stored before the start, so home opens already logged in.
        logIn("stub-token-xiaohong")
        val activity = start().get()
        Screen.click(activity, "二年级")
        // The message entry's red dot shows the server's unread count (none shown when it is 0).
        val unread = JSONObject(URL(Screen.server.baseUrl() +
                "message-service/student/message/unread/count?token=stub-token-xiaohong").readText()).getInt("count")
        assertEquals(if (unread > 0) listOf("$unread") else emptyList(), Screen.texts(activity).filter { it.matches(Regex("\\d+")) })

        Screen.click(activity, "伴读")
        assertTrue(Screen.texts(activity).contains("你还没购买伴学服务"))
        assertFalse(Screen.texts(activity).contains("自然拼读 二级"))
        Screen.click(activity, "书架")
        assertTrue(Screen.texts(activity).contains("自然拼读 二级"))
        assertFalse(Screen.texts(activity).contains("你还没购买伴学服务"))

        Screen.click(activity, "个人中心")
        // openedPage takes the intent off the queue, so the next click is checked against its own
        // start.
        assertEquals("ME", openedPage(activity).getString("pageType"))
        Screen.click(activity, "消息")
        assertEquals(MessageActivity::class.java.name, shadowOf(activity.application).nextStartedActivity.component?.className)
    }

    @Test
    fun tagSelectorOpensUntilATagIsStoredAndKeepsItAfterRestart() {
        val activity = start().get()
        val texts = Screen.texts(activity)
        assertTrue(texts.toString(), texts.containsAll(listOf("请选择", "请选择适合你的系列", "小学", "一年级", "二年级", "初中", "八年级")))

        Screen.click(activity, "二年级")
        assertFalse(Screen.texts(activity).contains("请选择适合你的系列"))
        // The chosen tag's name becomes the first text on screen, in the place of the selector's
        // prompt.
        assertEquals("二年级", Screen.texts(activity).first())

        // On disk, where the next process reads it (a copy: one DataStore per file at a time).
        val copy = activity.preferencesDataStoreFile("restart-copy")
        activity.preferencesDataStoreFile("folo_preferences").copyTo(copy)
        val stored = runBlocking {
            PreferenceDataStoreFactory.create(scope = CoroutineScope(Dispatchers.IO)) { copy }
                .data.first()[PreferenceStorage.PreferencesKeys.PREF_SELECTED_TAG]
        }
        // The stored value is JSON, and this tag's id is 12.
        assertEquals("12", JSONObject(stored!!).getString("id"))

        // A new activity reads the stored tag and skips the selector.
        val again = start().get()
        assertFalse(Screen.texts(again).contains("请选择适合你的系列"))
        // The books come from the server; on a busy machine they can take longer than start()'s settle.
        Screen.waitFor { Screen.texts(again).containsAll(listOf("二年级", "自然拼读 二级")) }
        assertTrue(Screen.texts(again).containsAll(listOf("二年级", "自然拼读 二级")))
    }

    @Test
    fun tagPillReopensSelectorWhichClosesOrClearsTheTagOnTheBackdrop() {
        val activity = start().get()
        // Privacy is stored as agreed, so the taps below reach the selector.
        agreePrivacy(activity)
        // No close button shows while no tag is stored; this is checked again after the tag is
        // cleared.
        assertNull(closeButton(activity))
        Screen.click(activity, "二年级")

        // Tapping the tag pill reopens the selector.
        Screen.click(activity, "二年级")
        assertTrue(Screen.texts(activity).contains("请选择适合你的系列"))
        // Taps the centre of the close button, in window coordinates.
        closeButton(activity)!!.boundsInWindow.center.let { Touch.tap(activity, it.x, it.y) }
        Screen.settle()
        assertFalse(Screen.texts(activity).contains("请选择适合你的系列"))
        assertEquals("二年级", Screen.texts(activity).first())

        Screen.click(activity, "二年级")
        val events = mutableListOf<EventConsts.RNEvent>()
        val collector = RnHarness.Collector(events)
        // The collector is registered only around the backdrop tap, and unregistered in finally,
        // so it sees only that tap's events.
        EventManager.GetInstance().register(collector)
        try {
            // (5, 5) lies on the backdrop, outside the sheet.
            Touch.tap(activity, 5f, 5f)
            Screen.settle()
        } finally {
            EventManager.GetInstance().unregister(collector)
        }
        // Exactly one event is sent: the choose-tag event with a null response, as the tag is
        // cleared.
        assertEquals(listOf("$E_CHOOSETAG:null"), events.map { "${it.eventName}:${it.response}" })
        assertEquals("请选择", Screen.texts(activity).first())
        assertTrue(Screen.texts(activity).contains("请选择适合你的系列"))
        assertNull(closeButton(activity))
    }

    @Test
    fun bookshelfShowsTheTagsBooksOrAnEmptyBoxAndOpensABook() {
        val activity = start().get()
        Screen.click(activity, "二年级")
        val texts = Screen.texts(activity)
        assertTrue(texts.toString(), texts.containsAll(listOf("自然拼读 二级", "绘本阅读 二级")))
        assertFalse(texts.contains("暂无内容哦~"))

        Screen.click(activity, "自然拼读 二级")
        val page = openedPage(activity)
        assertEquals("BOOK_SERIES_DETAIL", page.getString("pageType"))
        // The opened page carries the series id the server gives, 1201.
        assertEquals(1201, page.getJSONObject("pageData").getInt("id"))

        // 学前 / 启蒙 is the third group of the selector, below the fold: scroll as a swipe would.
        Screen.click(activity, "二年级")
        // The selector's list is the scrollable node whose subtree shows 小学; index 2 brings its
        // third group into view.
        val list = Touch.nodes(activity).first { SemanticsActions.ScrollToIndex in it.config && "小学" in subtreeTexts(it) }
        list.config[SemanticsActions.ScrollToIndex].action!!.invoke(2)
        Screen.settle()
        Screen.click(activity, "启蒙")
        assertTrue(Screen.texts(activity).contains("暂无内容哦~"))
        assertFalse(Screen.texts(activity).contains("自然拼读 二级"))
    }

    @Test
    fun learningTabLogsInThenLoadsLessonsOnResumeAndOpensOne() {
        val home = start()
        val activity = home.get()
        Screen.click(activity, "二年级")
        Screen.click(activity, "伴读")
        Screen.click(activity, "立即登录")
        assertEquals("LOGIN", openedPage(activity).getString("pageType"))

        // The RN login page covers home and stores the user; home loads lessons when it resumes.
        home.pause()
        Screen.settle()
        logIn("stub-token-xiaoming")
        Screen.settle()
        // No lessons while paused; they load only once home resumes.
        assertFalse(Screen.texts(activity).contains("第1课 Hello"))
        home.resume()
        Screen.settle()
        assertTrue(Screen.texts(activity).toString(), Screen.texts(activity).containsAll(listOf("第1课 Hello", "第2课 Colors")))

        Screen.click(activity, "第1课 Hello")
        val page = openedPage(activity)
        assertEquals("LESSON_INFO", page.getString("pageType"))
        assertEquals(9001, page.getJSONObject("pageData").getInt("id"))

        // The fetcher asks for the page it is given: page 2 at one lesson a page is the second lesson.
        val second = runBlocking { LessonFetcher(userRepository(), OkHttpClient()).getLessons(2, 1) }
        // A response that is not Success fails this cast.
        assertEquals(listOf("第2课 Colors"), (second as LessonResponse.Success).lessons.map { it.title })
    }

    @Test
    fun learningTabOffersTheServiceWithoutBanXueAndLogsInAgainOnALoginCode() {
        logIn("stub-token-xiaohong")
        val home = start()
        val activity = home.get()
        Screen.click(activity, "二年级")
        Screen.click(activity, "伴读")
        Screen.click(activity, "了解伴学服务")
        assertEquals("SERVICE_COMMODITY", openedPage(activity).getString("pageType"))

        // A token the server no longer knows answers 100002: the login page opens, no snackbar.
        home.pause()
        Screen.settle()
        logIn("stub-token-expired")
        home.resume()
        Screen.settle()
        // Resuming with the expired token makes home start the LOGIN page.
        assertEquals("LOGIN", openedPage(activity).getString("pageType"))
        // No text starting with HTTP means no error snackbar.
        assertFalse(Screen.texts(activity).any { it.startsWith("HTTP") })
    }

    @Test
    fun serverErrorShowsSnackbarAndNoNetworkShowsOverlayUntilDismissed() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // The active network reports INTERNET, so the 404 shows as a server error and the offline
        // overlay stays hidden.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        // A path under the root that the server does not serve answers 404; restoreServer undoes
        // this.
        System.setProperty("folo.baseUrl", Screen.server.rootUrl() + "gone/")

        val activity = start().get()
        var texts = Screen.texts(activity)
        assertTrue(texts.toString(), texts.contains("HTTP 404: Not Found"))
        assertFalse(texts.contains("小学"))
        assertFalse(texts.contains("哇哦～信号被劫持啦……"))

        // Once the default network is inactive, the next tab switch shows the offline overlay.
        shadowOf(connectivity).setDefaultNetworkActive(false)
        Screen.click(activity, "伴读")
        assertTrue(Screen.texts(activity).contains("哇哦～信号被劫持啦……"))
        // Dismissed while still offline, it stays closed.
        Screen.click(activity, "哇哦～信号被劫持啦……")
        texts = Screen.texts(activity)
        assertFalse(texts.contains("哇哦～信号被劫持啦……"))
        assertTrue(texts.contains("立即登录"))
    }
}

/**
 * Builds MainActivity through create, start and resume, then settles so the first loads land
 * before any assertion.
 */
private fun start(): ActivityController<MainActivity> =
    Robolectric.buildActivity(MainActivity::class.java).setup().also { Screen.settle() }

/** Stores the logged-in student as the app does (UserRepository, the Hilt singleton). */
private fun logIn(token: String) = userRepository().syncSetUser(User(token = token))

/**
 * Reaches the app's singleton through its Hilt entry point, so what a test writes is what the app
 * reads.
 */
private fun userRepository() =
    EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), UserModule.UserRepositoryProviderEntryPoint::class.java)
        .userRepository()

/** Stores the privacy agreement as an earlier start would have, so real taps reach the home screen. */
private fun agreePrivacy(activity: MainActivity) {
    // Written through the view model's repository and awaited with runBlocking, then settled so
    // the screen recomposes.
    runBlocking { ViewModelProvider(activity)[GlobalViewModel::class.java].commonRepository.setPolicyAgreed(true) }
    Screen.settle()
}

/** The open params of the RN page the app started last. */
private fun openedPage(activity: Activity): JSONObject {
    // nextStartedActivity removes the intent from the queue, so a second call sees the next start
    // or null.
    val intent = shadowOf(activity.application).nextStartedActivity
    assertNotNull("no page started", intent)
    // The open params arrive as a JSON string extra; a missing extra throws.
    return JSONObject(intent.getStringExtra("INTENT_OPEN_PARAMS")!!)
}

/**
 * Collects the texts of a node and all its descendants, depth first; a node without Text adds
 * nothing.
 */
private fun subtreeTexts(node: SemanticsNode): List<String> =
    node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { subtreeTexts(it) }

/** The tag selector's close button: the one small clickable without text. */
private fun closeButton(activity: Activity): SemanticsNode? = Touch.nodes(activity).firstOrNull {
    // Clickable, with no text anywhere below it, and narrower than 60 dp: the width in pixels is
    // compared with 60 times the density.
    SemanticsActions.OnClick in it.config && subtreeTexts(it).isEmpty() && it.size.width < 60 * activity.resources.displayMetrics.density
}
