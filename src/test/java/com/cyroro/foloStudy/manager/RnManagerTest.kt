package com.cyroro.foloStudy.manager

import com.cyroro.foloStudy.AppSteps
import com.cyroro.foloStudy.BuildConfig
import com.cyroro.foloStudy.Screen
import com.cyroro.foloStudy.ui.MainActivity
import com.cyroro.foloStudy.ui.ReactPageActivity
import com.cyroro.migrate.VAPPSdk.vo.PageType
import com.cyroro.stub.server.StubServer
import com.facebook.react.ReactNativeHost
import java.io.File
import java.util.Collections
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

/** The RN bundle update that the app's start runs (InitUtil), and what waits for it. */
@RunWith(RobolectricTestRunner::class)
class RnManagerTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            Screen.server
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Where the downloaded bundle is kept under the app's files directory; the tests compare it
     * with the served bytes or delete it.
     */
    private val bundle get() = File(app.filesDir, "rn/index.android.bundle")

    /** Runs an update as InitUtil does and collects the statuses it reports. */
    private fun update(): List<RnUpdateStatus> {
        val statuses = Collections.synchronizedList(mutableListOf<RnUpdateStatus>())
        RnManager.updateRnIfNeeded(app) { status, _ -> statuses += status }
        return statuses
    }

    @After
    fun release() {
        // Releases a held download first, so that the update a test left held can complete before
        // awaitRnUpdate waits on it.
        Screen.server.holdDownloads(false)
        Screen.server.failDownloads(false)
        AppSteps.awaitRnUpdate()
    }

    @Test
    fun theStartLoadsTheNewerBundleForTheHost() {
        AppSteps.awaitRnUpdate()
        assertEquals("1.0.30", RnManager.getRnVersion(app))
        // The served bundle is the stub server's classpath resource, so the saved file must match
        // it byte for byte.
        val served = StubServer::class.java.classLoader!!.getResourceAsStream("stub-files/rn/index.android.bundle")!!.readBytes()
        assertArrayEquals(served, bundle.readBytes())
        // getJSBundleFile is not public on ReactNativeHost, so reflection calls it to check that
        // the host loads the downloaded file.
        val bundleFile = ReactNativeHost::class.java.getDeclaredMethod("getJSBundleFile").apply { isAccessible = true }
        assertEquals(bundle.absolutePath, bundleFile.invoke(RnManager.reactNativeHost))

        // nothing newer than 1.0.30 is offered
        val statuses = update()
        // With the installed version equal to what the server offers, NO_UPDATE is the only
        // status.
        AppSteps.settleUntil { statuses.size == 1 }
        assertEquals(listOf(RnUpdateStatus.NO_UPDATE), statuses)
    }

    @Test
    fun anRnPageOpenedDuringAnUpdateWaitsForIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppSteps.awaitRnUpdate()
        bundle.delete() // back to the built-in bundle, which the server's 1.0.30 is newer than
        // Holding downloads keeps the update in UPDATING, so the tap on the tab lands while it
        // runs.
        Screen.server.holdDownloads(true)
        val statuses = update()
        Screen.click(activity, "个人中心")
        // An RN page opened during an update shows the loading text instead of starting, so no
        // activity has started yet.
        assertTrue(AppSteps.awaitText(activity, "资源加载中..."))
        assertTrue(RnManager.isUpdating().value)
        assertNull(shadowOf(app).nextStartedActivity)

        Screen.server.holdDownloads(false)
        // Waits for both statuses and for the started page, which only appears after the held
        // download is released.
        AppSteps.settleUntil { statuses.size == 2 && shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(listOf(RnUpdateStatus.UPDATING, RnUpdateStatus.SUCCESS), statuses)
        assertEquals("1.0.30", RnManager.getRnVersion(app))
        assertFalse(Screen.texts(activity).contains("资源加载中..."))
        val page = shadowOf(app).nextStartedActivity
        assertEquals(ReactPageActivity::class.java.name, page?.component?.className)
        assertEquals(PageType.ME, AppSteps.rnPage(page))
    }

    @Test
    fun aFailedDownloadKeepsTheBuiltInBundle() {
        AppSteps.awaitRnUpdate()
        bundle.delete()
        // With downloads failing, the update reports UPDATING then FAILED, the version stays the
        // built-in one and the progress returns to 0.
        Screen.server.failDownloads(true)
        val statuses = update()
        AppSteps.settleUntil { statuses.size == 2 }
        assertEquals(listOf(RnUpdateStatus.UPDATING, RnUpdateStatus.FAILED), statuses)
        assertEquals(BuildConfig.BUILD_IN_RN_VERSION, RnManager.getRnVersion(app))
        assertEquals(0f, RnManager.getUpdatingProgress().value)
    }
}
