/*
 * Checks the server for a newer APK, offers it, downloads it and opens the system installer.
 * checkForUpdate stores the offer in updateInfo and raises isUpdatePromoteShow. downloadApk takes
 * a url, such as the offer's, then hides the prompt, shows the progress bar and feeds
 * updatingProgress through the shared OkHttpClient.download helper. Both calls run on an IO
 * coroutine scope, so the flows are how results reach the UI.
 */
package com.cyroro.foloStudy.manager

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.cyroro.foloStudy.BuildConfig
import com.cyroro.migrate.consts.NetworkConsts
import com.cyroro.shared.util.Common
import com.cyroro.shared.util.JsonUtil
import com.cyroro.shared.util.addCommonHeader
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * App升级: 检查更新, 提示, 下载APK并交给系统安装
 */
object UpgradeManager {
    /**
     * The mutable flow stays private and is exposed read-only; only a successful check,
     * closeUpdatePromote and downloadApk change it.
     */
    private val _isUpdatePromoteShow = MutableStateFlow(false)
    val isUpdatePromoteShow: StateFlow<Boolean> = _isUpdatePromoteShow
    private val isProgressBarShow = MutableStateFlow(false)
    private val updatingProgress = MutableStateFlow(0f)
    /**
     * Holds the last offer; a check that finds no update leaves the previous value in place.
     */
    private val updateInfo = MutableStateFlow<UpdateInfo?>(null)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val okHttpClient = OkHttpClient()

    fun isProgressBarShow(): StateFlow<Boolean> = isProgressBarShow

    fun getUpdatingProgress(): StateFlow<Float> = updatingProgress

    fun getUpdateInfo(): StateFlow<UpdateInfo?> = updateInfo

    fun closeUpdatePromote() {
        _isUpdatePromoteShow.value = false
    }

    /**
     * Shows the upgrade box when the server offers a newer version; a failed check is only logged.
     */
    fun checkForUpdate() {
        scope.launch {
            try {
                val url = Common.baseUrl + NetworkConsts.ANDROID_UPDATE_CHECK + "?versionCode=" + BuildConfig.VERSION_CODE
                val body = okHttpClient.newCall(Request.Builder().url(url).addCommonHeader().build()).execute().use {
                    // return@launch ends the coroutine on a non-2xx status without showing
                    // anything.
                    if (!it.isSuccessful) return@launch
                    it.body!!.string()
                }
                val info = JsonUtil.jsonStr2Obj(body, UpdateInfo::class.java)
                // A null parse result, or hasUpdate false, changes no state.
                if (info != null && info.hasUpdate) {
                    updateInfo.value = info
                    _isUpdatePromoteShow.value = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Downloads the APK into the cache with the progress bar, then hands it to the installer.
     */
    fun downloadApk(context: Context, url: String) {
        // A second tap during a download is ignored; the finally block clears the flag however the
        // download ends.
        if (isProgressBarShow.value) return
        closeUpdatePromote()
        isProgressBarShow.value = true
        // Reset so the bar starts from 0 rather than where the last download stopped, because
        // download never sets progress when no length is sent.
        updatingProgress.value = 0f
        val appContext = context.applicationContext
        scope.launch {
            try {
                // The file name is the same every time, so each download overwrites the previous
                // APK.
                val apk = File(appContext.cacheDir, "apk/update.apk")
                apk.parentFile!!.mkdirs()
                okHttpClient.download(url, apk, updatingProgress)
                install(appContext, apk)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                isProgressBarShow.value = false
            }
        }
    }

    private fun install(context: Context, apk: File) {
        // The authority must match a FileProvider declared as packageName.fileprovider whose paths
        // cover cacheDir/apk; otherwise getUriForFile throws, and downloadApk catches it.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", apk)
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }
}
