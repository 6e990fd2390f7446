/*
 * Runs app startup: it pre-initializes the Umeng SDK, makes sure the calling thread has a Looper,
 * sets up the React Native host and asks for a resource update, then reads the stored
 * policy-agreement flag. Only when that flag is true does it run the SDKs that need consent.
 * initAfterPolicyAgreed is public, so it can also be called on its own once agreement is given
 * later.
 */
package com.cyroro.foloStudy.utils

import android.app.Application
import android.content.Context
import android.os.Looper
import android.util.Log
import com.cyroro.foloStudy.manager.RnManager
import com.cyroro.foloStudy.manager.RnUpdateStatus
import com.cyroro.foloStudy.manager.UpgradeManager
import com.cyroro.migrate.utils.ThirdSDKUtil
import com.cyroro.shared.data.CommonRepository
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.commonsdk.UMConfigure
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first

@Singleton
class InitUtil @Inject constructor(
    private val commonRepository: CommonRepository,
) {

    fun init(application: Application) {
        //U-Share 预初始化
        UMConfigure.preInit(application, "YOUR_UMENG_APP_KEY", "default")
        // Looper.prepare throws if the thread already has a Looper, so it runs only when myLooper
        // returns null.
        Looper.myLooper() ?: Looper.prepare()   // ensure the current thread has a Looper

        RnManager.initReactNativeHost(application)
        // Any exception from the update call is caught and printed, so a failed resource update
        // never stops the rest of startup.
        try {
            RnManager.updateRnIfNeeded(application) { status, msg ->
                when (status) {
                    RnUpdateStatus.SUCCESS -> Log.i("[mainApplication]", "资源更新成功")
                    RnUpdateStatus.FAILED -> Log.e("[mainApplication]", "资源更新失败:$msg")
                    else -> {}
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Blocks the calling thread until the flow's first value has been read on the IO
        // dispatcher, so the consent decision below uses the stored flag.
        val agreed = runBlocking(Dispatchers.IO) {
            commonRepository.policyAgreedFlow.first()
        }

        if (agreed) {
            initAfterPolicyAgreed(application)
        }
    }

    fun initAfterPolicyAgreed(context: Context) {
        //Crashreport(Bugly) 初始化
        CrashReport.initCrashReport(context.applicationContext, "YOUR_BUGLY_APP_ID", true)
        UMConfigure.init(
            context,
            "YOUR_UMENG_APP_KEY",
            "default",
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )

        UpgradeManager.checkForUpdate()
        ThirdSDKUtil.initThirdSDK()
    }
}
