/*
 * Hosts React Native pages in a full-screen activity that keeps the screen on. It also offers a
 * launcher that debounces taps and waits for any running RN update to finish. The launcher then
 * starts the activity with the page type and data serialized as JSON in the intent.
 */
package com.cyroro.foloStudy.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import com.facebook.react.ReactActivity
import com.cyroro.foloStudy.manager.RnManager
import com.cyroro.migrate.VAPPSdk.vo.PageType
import com.cyroro.migrate.VAPPSdk.vo.VAppOpenParams
import com.cyroro.shared.util.JsonUtil
import kotlinx.coroutines.flow.first

/**
 * RN的容器页面
 */
class ReactPageActivity : ReactActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The title feature and window flags are set before super.onCreate, because ReactActivity
        // sets its content view there and window features must be requested before that.
        requestWindowFeature(Window.FEATURE_NO_TITLE)////取消标题
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        //保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Passing null drops any saved state, so a recreated page starts its React view fresh
        // instead of restoring it.
        super.onCreate(null)
    }

    /**
     * Must match the component name registered on the JavaScript side.
     */
    override fun getMainComponentName(): String = "RnTest"

    companion object {
        var lastClickTime = 0L
        suspend fun startRnPage(context: Context, pageType: PageType, pageData: Any? = null) {
            val currentTime = System.currentTimeMillis()
            // The time is stored even for rejected taps, so a steady stream keeps being dropped.
            // With taps at 0, 300 and 700 ms, only the first opens a page, since each later tap
            // falls within 500 ms of the one before.
            if (currentTime - lastClickTime < 500) {
                lastClickTime = currentTime
                return
            }
            lastClickTime = currentTime
            // The progress bar is shown only if an update is running at tap time. The next line
            // suspends until isUpdating yields false and returns at once if it already is.
            if (RnManager.isUpdating().value) {
                RnManager.isProgressBarShow().value = true
            }
            // Wait until the update has finished
            RnManager.isUpdating().first { !it }
            val intent = Intent(context, ReactPageActivity::class.java)
            intent.putExtra(
                "INTENT_OPEN_PARAMS",
                JsonUtil.obj2JsonStr(VAppOpenParams(pageType, pageData))
            )
            context.startActivity(intent)
        }
    }
}
