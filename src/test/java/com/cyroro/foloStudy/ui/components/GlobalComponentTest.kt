/*
 * Checks the privacy agreement and the upgrade prompt that appear over MainActivity on a first
 * start. Each test starts from home(), which waits for the welcome text, then clicks by text,
 * watches which activities the app starts, and reads the preferences file on disk. The shared stub
 * server serves the upgrade offer and the APK, and each test can hold or fail its downloads.
 * release clears both switches after every test, so one test's setting never reaches the next.
 */
package com.cyroro.foloStudy.ui.components

import android.content.Intent
import android.os.Process
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import com.cyroro.foloStudy.AppSteps
import com.cyroro.foloStudy.Screen
import com.cyroro.foloStudy.Touch
import com.cyroro.foloStudy.manager.UpgradeManager
import com.cyroro.foloStudy.ui.MainActivity
import com.cyroro.foloStudy.ui.ReactPageActivity
import com.cyroro.migrate.VAPPSdk.vo.PageType
import com.cyroro.stub.server.StubServer
import com.tencent.bugly.crashreport.CrashReport
import java.io.File
import java.security.Permission
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess

/** The privacy agreement and the app upgrade of GlobalComponent, over the home screen. */
@RunWith(RobolectricTestRunner::class)
class GlobalComponentTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            Screen.server
        }

        /**
         * The welcome text; whether it is on screen tells whether the agreement is showing.
         */
        const val WELCOME = "欢迎使用Folo App服务"
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** The home screen on a first start, with the privacy agreement over it. */
    private fun home() = Robolectric.buildActivity(MainActivity::class.java).setup().also { AppSteps.awaitText(it.get(), WELCOME) }

    /** What a tap on the link does: PrivacyAgreement hands the link's PAGE annotation to the view model. */
    private fun tapPolicy(activity: MainActivity, link: String) {
        // Reads the first Text of each semantics node and keeps the first one whose text holds the
        // link.
        val text = Touch.nodes(activity).mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.firstOrNull() }
            .first { it.text.contains(link) }
        val at = text.text.indexOf(link)
        // The PAGE annotation at the link's first character carries the page the link opens.
        val page = text.getStringAnnotations("PAGE", at, at).first().item
        ViewModelProvider(activity)[GlobalViewModel::class.java].jumpPolicyPage(activity, page)
    }

    @After
    fun release() {
        // Screen.server is shared by the whole class, so both switches are reset after every test.
        Screen.server.holdDownloads(false)
        Screen.server.failDownloads(false)
    }

    @Test
    fun agreeingStoresTheFlagAndStartsTheSdksAndTheUpgradeCheck() {
        val first = home()
        Screen.click(first.get(), "同意并使用")
        AppSteps.awaitText(first.get(), "发现新版本")
        val texts = Screen.texts(first.get())
        assertFalse(texts.contains(WELCOME))
        // Agreeing starts the crash SDK, which its app id being set shows.
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID())
        // the server offers version 1.0.1
        assertTrue(texts.toString(), texts.containsAll(listOf("发现新版本", "1.0.1", "1. 新增消息中心\n2. 修复已知问题")))
        Screen.click(first.get(), "下次再说")
        assertFalse(Screen.texts(first.get()).contains("发现新版本"))

        first.pause().stop().destroy()
        // The activity is destroyed first, then the flag's key is looked for as raw text in the
        // DataStore's protobuf file.
        assertTrue(File(app.filesDir, "datastore/folo_preferences.preferences_pb").readText().contains("privacy-agreed"))
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screen.settle()
        // A fresh start after agreeing shows no agreement.
        assertFalse(Screen.texts(again).contains(WELCOME))
    }

    @Test
    fun disagreeingEndsTheApp() {
        val activity = home().get()
        // This SecurityManager allows everything except System.exit, which becomes an exception
        // carrying the status, so the test JVM keeps running.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        // exit is null if the click returned without exiting, and the exception message otherwise;
        // the manager is removed in finally in both cases.
        val exit = try {
            Screen.click(activity, "不同意，暂不使用")
            null
        } catch (e: SecurityException) {
            e.message
        } finally {
            System.setSecurityManager(null)
        }
        assertEquals("exit 1", exit)
        // The app also kills its own process, which ShadowProcess records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun policyLinksOpenTheirRnPages() {
        val activity = home().get()
        for ((link, page) in listOf("《用户服务协议》" to PageType.USER_POLICY, "《用户隐私政策》" to PageType.PRIVACY_POLICY,
                "《儿童用户隐私政策》" to PageType.CHILDREN_POLICY)) {
            Screen.settle(600) // taps less than 500 ms apart open nothing
            tapPolicy(activity, link)
            // Settles until a start is queued, then takes it off the queue so the next link's
            // check sees only its own start.
            AppSteps.settleUntil { shadowOf(app).peekNextStartedActivity() != null }
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(ReactPageActivity::class.java.name, intent?.component?.className)
            assertEquals(page, AppSteps.rnPage(intent))
        }
    }

    @Test
    fun confirmingTheUpgradeDownloadsTheApkWithProgressAndHandsItToTheInstaller() {
        val activity = home().get()
        Screen.click(activity, "同意并使用")
        AppSteps.awaitText(activity, "发现新版本")
        // Holding downloads keeps the APK request open, so the in-progress state can be seen.
        Screen.server.holdDownloads(true)
        Screen.click(activity, "确认")
        val during = Screen.texts(activity)
        assertTrue(during.toString(), during.contains("应用下载中...") && !during.contains("发现新版本"))
        // Nothing is handed to the installer while the download is held.
        assertNull(shadowOf(app).nextStartedActivity)

        Screen.server.holdDownloads(false)
        // Releasing the hold lets the download finish; the wait lasts until the installer intent
        // is queued and the progress text is gone.
        AppSteps.settleUntil {
            shadowOf(app).peekNextStartedActivity() != null && !Screen.texts(activity).contains("应用下载中...")
        }
        assertFalse(Screen.texts(activity).contains("应用下载中..."))
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The expected bytes are the stub server's own APK resource, compared with what the
        // installer intent's uri opens to.
        val apk = StubServer::class.java.classLoader!!.getResourceAsStream("stub-files/apk/foloStudy-101.apk")!!.readBytes()
        assertArrayEquals(apk, app.contentResolver.openInputStream(install.data!!)!!.readBytes())
    }

    @Test
    fun aFailedApkDownloadEndsTheProgressAndInstallsNothing() {
        val activity = home().get()
        Screen.click(activity, "同意并使用")
        AppSteps.awaitText(activity, "发现新版本")
        Screen.server.failDownloads(true)
        Screen.click(activity, "确认")
        // Waits on UpgradeManager's progress flag rather than on screen text, then checks that
        // nothing was installed.
        AppSteps.settleUntil { !UpgradeManager.isProgressBarShow().value }
        assertFalse(Screen.texts(activity).contains("应用下载中..."))
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
