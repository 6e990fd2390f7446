package com.cyroro.foloStudy

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.cyroro.foloStudy.manager.RnManager
import com.cyroro.foloStudy.rn.module.UserModule
import com.cyroro.migrate.VAPPSdk.vo.PageType
import com.cyroro.migrate.VAPPSdk.vo.VAppOpenParams
import com.cyroro.shared.data.User
import com.cyroro.shared.util.JsonUtil
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/**
 * Test helpers: the texts of a drawn screen, a logged-in student, waiting for the RN bundle update,
 * the RN page an intent opens.
 */
object AppSteps {
    /** The texts on screen once the window is drawn as a display would (lazy lists lay out their items then). */
    fun shownTexts(activity: Activity): List<String> {
        val view = activity.window.decorView
        view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
        // Laying out starts work on the main thread (new items' effects); left queued at a test's end, it
        // would be dropped and Compose's main dispatcher would wait for it in every later test.
        shadowOf(Looper.getMainLooper()).idle()
        return Screen.texts(activity)
    }

    /** Stores the student through UserRepository, as the debug screen's mock login does. */
    fun logIn(app: Application, id: Int, name: String, token: String) = runBlocking {
        EntryPointAccessors.fromApplication(app, UserModule.UserRepositoryProviderEntryPoint::class.java)
            .userRepository().setUser(User(id, name = name, token = token))
    }

    /** Lets the app settle until check holds, at most 10 s (background work is slow on a busy machine). */
    fun settleUntil(check: () -> Boolean): Boolean {
        repeat(100) { if (!check()) Screen.settle(100) }
        return check()
    }

    /** Waits until the screen shows text. */
    fun awaitText(activity: Activity, text: String) = settleUntil { shownTexts(activity).contains(text) }

    /** Waits until no RN bundle update runs. */
    fun awaitRnUpdate() {
        settleUntil { !RnManager.isUpdating().value }
    }

    /** The page type of the RN page the intent opens. */
    fun rnPage(intent: Intent?): PageType? =
        intent?.getStringExtra("INTENT_OPEN_PARAMS")?.let { JsonUtil.jsonStr2Obj(it, VAppOpenParams::class.java)?.pageType }
}
