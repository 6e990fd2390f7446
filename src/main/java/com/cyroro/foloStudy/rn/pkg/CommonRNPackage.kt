/*
 * Registers this app's native bridge modules with React Native. When React builds its module
 * registry, it calls this package, which returns one new instance of each module, all bound to the
 * given context. The package supplies no custom views.
 */
package com.cyroro.foloStudy.rn.pkg

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.cyroro.foloStudy.rn.module.MediaModule
import com.cyroro.foloStudy.rn.module.PayModule
import com.cyroro.foloStudy.rn.module.StorageModule
import com.cyroro.foloStudy.rn.module.UserModule
import com.cyroro.migrate.VAPPSdk.react_native.module.AppEntityModule
import com.cyroro.migrate.VAPPSdk.react_native.module.BaseRNModule
import com.cyroro.migrate.VAPPSdk.react_native.module.EvalRecordModule
import com.cyroro.migrate.VAPPSdk.react_native.module.FileModule
import com.cyroro.migrate.VAPPSdk.react_native.module.RnEventModule

class CommonRNPackage: ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // The list is typed as BaseRNModule, so only subclasses of it compile here. A module left
        // out of this list is not registered by this package.
        return listOf<BaseRNModule>(
            EvalRecordModule(reactContext),
            RnEventModule(reactContext),
            AppEntityModule(reactContext),
            UserModule(reactContext),
            StorageModule(reactContext),
            FileModule(reactContext),
            MediaModule(reactContext),
            PayModule(reactContext)
        )
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
        emptyList()

}
