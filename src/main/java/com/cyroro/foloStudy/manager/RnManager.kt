/*
 * Hosts React Native and keeps its JS bundle current. initReactNativeHost builds reactNativeHost,
 * whose getJSBundleFile points at the downloaded bundle under filesDir/rn when it exists;
 * otherwise React Native uses the asset. updateRnIfNeeded asks the server for a newer bundle,
 * sending the version from getRnVersion. It downloads into a temporary file and renames that over
 * the bundle. It then stores the version in shared preferences and clears the host instance, so
 * the next instance loads the new bundle. isUpdating, isProgressBarShow and updatingProgress are
 * shared state that pages observe, and they are reset when each run ends.
 */
package com.cyroro.foloStudy.manager

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.cyroro.foloStudy.BuildConfig
import com.cyroro.foloStudy.rn.pkg.CommonRNPackage
import com.cyroro.migrate.response.RNUpdateResponse
import com.cyroro.migrate.response.vo.RNUpdateLog
import com.cyroro.migrate.consts.NetworkConsts
import com.cyroro.shared.util.Common
import com.cyroro.shared.util.JsonUtil
import com.cyroro.shared.util.addCommonHeader
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.shell.MainReactPackage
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
 * React Native的宿主与RN资源(JS bundle)的更新
 */
object RnManager {
    /**
     * The preferences file and key that hold the downloaded bundle's version; getRnVersion trusts
     * the key only while the bundle file exists.
     */
    private const val PREFS = "rn_manager"
    private const val KEY_VERSION = "rn_version"
    private const val BUNDLE_NAME = "index.android.bundle"

    /**
     * Null until initReactNativeHost runs; update clears its instance after a successful download.
     */
    var reactNativeHost: ReactNativeHost? = null

    /**
     * Set before the coroutine starts and reset after it ends, so a call made during a run returns
     * at once.
     */
    private val isUpdating = MutableStateFlow(false)
    private val isProgressBarShow = MutableStateFlow(false)
    private val updatingProgress = MutableStateFlow(0f)
    /**
     * SupervisorJob keeps one failed run from cancelling the scope for later runs; the IO
     * dispatcher suits the blocking network and file calls in update.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val okHttpClient = OkHttpClient()

    fun isUpdating(): StateFlow<Boolean> = isUpdating

    /**
     * Set to true by a page that waits for the update; hidden again when the update ends.
     */
    fun isProgressBarShow(): MutableStateFlow<Boolean> = isProgressBarShow

    fun getUpdatingProgress(): StateFlow<Float> = updatingProgress

    /**
     * The version of the bundle that an update downloaded, else the built-in one.
     */
    fun getRnVersion(context: Context): String =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(KEY_VERSION, null)?.takeIf { bundleFile(context).exists() }
            ?: BuildConfig.BUILD_IN_RN_VERSION

    /**
     * The same path is used by getJSBundleFile, getRnVersion and update, so a renamed download is
     * exactly what the host loads next.
     */
    private fun bundleFile(context: Context) = File(context.filesDir, "rn/$BUNDLE_NAME")

    fun initReactNativeHost(application: Application) {
        reactNativeHost = object : ReactNativeHost(application) {
            override fun getUseDeveloperSupport(): Boolean = BuildConfig.DEBUG

            override fun getPackages(): List<ReactPackage> = listOf(MainReactPackage(), CommonRNPackage())

            override fun getJSMainModuleName(): String = "index"

            override fun getBundleAssetName(): String = BUNDLE_NAME

            // null makes React Native load the built-in bundle from the assets.
            override fun getJSBundleFile(): String? =
                bundleFile(application).takeIf { it.exists() }?.absolutePath
        }
    }

    /**
     * Asks the server for a newer bundle and downloads it in the background; the callback gets
     * UPDATING when a download starts, then SUCCESS or FAILED, or NO_UPDATE.
     */
    fun updateRnIfNeeded(context: Context, callback: (RnUpdateStatus, String?) -> Unit) {
        // A call made while a run is in progress returns without ever invoking its callback.
        if (isUpdating.value) return
        isUpdating.value = true
        // The application context is kept so the coroutine does not hold on to the caller, such as
        // an Activity, after it is gone.
        val appContext = context.applicationContext
        scope.launch {
            // Any exception from update, whether network, parsing or file, becomes FAILED with the
            // exception's message.
            val (status, msg) = try {
                update(appContext, callback)
            } catch (e: Exception) {
                RnUpdateStatus.FAILED to e.message
            }
            // The flags are reset before callback runs, so a callback that starts another update
            // finds isUpdating false.
            updatingProgress.value = 0f
            isProgressBarShow.value = false
            isUpdating.value = false
            callback(status, msg)
        }
    }

    private fun update(context: Context, callback: (RnUpdateStatus, String?) -> Unit): Pair<RnUpdateStatus, String?> {
        // Sends the installed version: after a download of version X, getRnVersion returns X for
        // as long as the bundle file exists.
        val url = Common.baseUrl + NetworkConsts.RN_UPDATE_CHECK +
            "?appCode=" + RNUpdateLog.RN_APP_CODE + "&appVersion=" + getRnVersion(context) +
            "&minVersion=" + RNUpdateLog.RN_VAPP_VERSION
        // execute blocks this IO thread, and use closes the response; a non-2xx status ends the
        // run as FAILED with a message such as "HTTP 500".
        val body = okHttpClient.newCall(Request.Builder().url(url).addCommonHeader().build()).execute().use {
            if (!it.isSuccessful) return RnUpdateStatus.FAILED to "HTTP ${it.code}"
            it.body!!.string()
        }
        val response = JsonUtil.jsonStr2Obj(body, RNUpdateResponse::class.java)
        val log = response?.rnUpdateLog
        // A missing response, hasUpdate false, or a log without a url all count as NO_UPDATE.
        if (response == null || !response.hasUpdate || log?.url == null) {
            return RnUpdateStatus.NO_UPDATE to null
        }
        // The callback runs on the IO thread here, before the download begins.
        callback(RnUpdateStatus.UPDATING, log.version)
        val target = bundleFile(context)
        // Downloading beside the bundle leaves the current bundle untouched if the download
        // throws.
        val temp = File(target.parentFile, "$BUNDLE_NAME.download")
        target.parentFile!!.mkdirs()
        okHttpClient.download(log.url, temp, updatingProgress)
        // When renameTo fails, the version is not stored, so getRnVersion keeps reporting the
        // previous one.
        if (!temp.renameTo(target)) return RnUpdateStatus.FAILED to "rename failed"
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY_VERSION, log.version).apply()
        // The next React instance loads the new bundle.
        Handler(Looper.getMainLooper()).post { reactNativeHost?.let { if (it.hasInstance()) it.clear() } }
        return RnUpdateStatus.SUCCESS to log.version
    }
}

/**
 * Saves what url answers into file, with the progress (0 to 1) as it goes; a non-2xx answer throws.
 */
internal fun OkHttpClient.download(url: String, file: File, progress: MutableStateFlow<Float>) {
    newCall(Request.Builder().url(url).build()).execute().use {
        if (!it.isSuccessful) throw IllegalStateException("HTTP ${it.code}")
        val responseBody = it.body!!
        // contentLength is -1 when the server sends no length; progress then stays at its last
        // value, for example 0 after a reset.
        val total = responseBody.contentLength()
        file.outputStream().use { out ->
            val input = responseBody.byteStream()
            val buffer = ByteArray(8192)
            var done = 0L
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                out.write(buffer, 0, read)
                done += read
                // For example, 4096 of 16384 bytes gives 0.25.
                if (total > 0) progress.value = done.toFloat() / total
            }
        }
    }
}
