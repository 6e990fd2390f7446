/*
 * Gives React Native JavaScript a key-value store under the module name FoloStorage, backed by the
 * preference file named by PrefConsts.RN_STORAGE. putKeyValue, getValueByKey and removeKey each
 * parse a JSON StorageRequest and reject a missing request or an empty key with code -1 before
 * touching storage. clear wipes the whole file. Results go back through the callback as
 * BaseVappResponse or StorageResponse.
 */
package com.cyroro.foloStudy.rn.module

import com.blankj.utilcode.util.StringUtils
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.cyroro.foloStudy.rn.dto.StorageRequest
import com.cyroro.foloStudy.rn.dto.StorageResponse
import com.cyroro.migrate.VAPPSdk.react_native.module.BaseRNModule
import com.cyroro.migrate.VAPPSdk.vo.response.BaseVappResponse
import com.cyroro.migrate.consts.PrefConsts
import com.cyroro.shared.util.ClearPreference
import com.cyroro.shared.util.ClearSinglePreference
import com.cyroro.shared.util.GetPreference
import com.cyroro.shared.util.JsonUtil
import com.cyroro.shared.util.SetPreference

class StorageModule(reactContext: ReactApplicationContext) : BaseRNModule(reactContext) {

    /**
     * Every method here works on this single preference file.
     */
    private val prefsName = PrefConsts.RN_STORAGE

    @ReactMethod
    fun putKeyValue(reqStr: String?, callback: Callback?) {
        val storageRequest = JsonUtil.jsonStr2Obj(reqStr, StorageRequest::class.java)
        // StringUtils.isEmpty is true for both a null and an empty key, so either one ends here
        // with the error callback.
        if (storageRequest == null || StringUtils.isEmpty(storageRequest.key)) {
            invokeCallback(callback, BaseVappResponse(-1, "key不能为空"))
            return
        }
        SetPreference(reactApplicationContext, prefsName, storageRequest.key, storageRequest.value)
        invokeCallback(callback, BaseVappResponse())
    }

    @ReactMethod
    fun getValueByKey(reqStr: String?, callback: Callback?) {
        val storageRequest = JsonUtil.jsonStr2Obj(reqStr, StorageRequest::class.java)
        if (storageRequest == null || StringUtils.isEmpty(storageRequest.key)) {
            invokeCallback(callback, BaseVappResponse(-1, "key不能为空"))
            return
        }
        val value = GetPreference(reactApplicationContext, prefsName, storageRequest.key)
        // Returns whatever GetPreference yields for the key, wrapped in a StorageResponse.
        invokeCallback(callback, StorageResponse(value))
    }

    @ReactMethod
    fun removeKey(reqStr: String?, callback: Callback?) {
        val storageRequest = JsonUtil.jsonStr2Obj(reqStr, StorageRequest::class.java)
        if (storageRequest == null || StringUtils.isEmpty(storageRequest.key)) {
            invokeCallback(callback, BaseVappResponse(-1, "key不能为空"))
            return
        }
        ClearSinglePreference(reactApplicationContext, prefsName, storageRequest.key)
        invokeCallback(callback, BaseVappResponse())
    }

    @ReactMethod
    fun clear(reqStr: String?, callback: Callback?) {
        // Ignores reqStr and removes every entry in the file.
        ClearPreference(reactApplicationContext, prefsName)
        invokeCallback(callback, BaseVappResponse())
    }


    /**
     * JavaScript looks up this module by this name through NativeModules.
     */
    override fun getName(): String {
        return "FoloStorage"
    }
}
