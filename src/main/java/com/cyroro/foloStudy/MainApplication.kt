/*
 * App startup: Hilt injects InitUtil, which is run at launch, and React Native gets its host from
 * RnManager.
 */
package com.cyroro.foloStudy

import android.app.Application
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.cyroro.foloStudy.manager.RnManager
import com.cyroro.foloStudy.utils.InitUtil
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp(Application::class)
class MainApplication : Hilt_MainApplication(), ReactApplication {
  @Inject
  lateinit var initUtil: InitUtil

  override fun onCreate() {
    // Hilt fills the injected fields inside super.onCreate(), so initUtil can only be used after
    // this call.
    super.onCreate()
    initUtil.init(this)
  }

  /**
   * Throws NullPointerException if RnManager.reactNativeHost is still null when React Native asks
   * for it.
   */
  override val reactNativeHost: ReactNativeHost
    get() = RnManager.reactNativeHost!!
}
