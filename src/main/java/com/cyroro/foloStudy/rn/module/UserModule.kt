/*
 * Lets React Native JavaScript read, replace and clear the current user under the module name
 * FoloUser. Each bridge method gets UserRepository from the Hilt singleton component, calls its
 * synchronous accessors, then replies through the callback. set expects a JSON request whose user
 * field is itself a JSON string, which a second step parses into a User. delete stores null.
 */
package com.cyroro.foloStudy.rn.module

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.cyroro.foloStudy.rn.dto.SetUserRequest
import com.cyroro.foloStudy.rn.dto.UserResponse
import com.cyroro.migrate.VAPPSdk.react_native.module.BaseRNModule
import com.cyroro.migrate.VAPPSdk.vo.response.BaseVappResponse
import com.cyroro.shared.data.User
import com.cyroro.shared.data.UserRepository
import com.cyroro.shared.util.JsonUtil
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import org.apache.commons.lang3.StringUtils

class UserModule(reactContext: ReactApplicationContext) : BaseRNModule(reactContext) {
    /**
     * Gives this module, which is built outside Hilt, access to the singleton-scoped
     * UserRepository.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface UserRepositoryProviderEntryPoint {
        fun userRepository(): UserRepository
    }

    private fun getUserRepository(): UserRepository {
        return EntryPointAccessors.fromApplication(reactApplicationContext, UserRepositoryProviderEntryPoint::class.java).userRepository()
    }

    @ReactMethod
    fun get(reqStr: String, callback: Callback) {
        // reqStr is not read; the stored user is wrapped in UserResponse as the repository returns
        // it.
        invokeCallback(callback, UserResponse(getUserRepository().syncGetUser()))
    }

    @ReactMethod
    @Throws(InterruptedException::class)
    fun set(reqStr: String, callback: Callback) {
        val req = JsonUtil.jsonStr2Obj(reqStr, SetUserRequest::class.java)
        if (req == null || StringUtils.isEmpty(req.user)) {
            errorCallback(callback, "request不能为空或者数据格式不对")
        } else {
            var user: User? = null
            try {
                // The !! makes a null parse result throw, so an unparseable user string and a null
                // result both end in the same catch.
                user = JsonUtil.jsonStr2Obj(req.user, User::class.java)!!
            } catch (e: Exception) {
                errorCallback(callback, "user对象数据格式不对")
                return
            }
            getUserRepository().syncSetUser(user)
            invokeCallback(callback, BaseVappResponse())
        }
    }

    private fun errorCallback(callback: Callback, message: String) {
        invokeCallback(callback, BaseVappResponse(-1, message))
    }

    @ReactMethod
    @Throws(InterruptedException::class)
    fun delete(reqStr: String, callback: Callback) {
        // Clears the user by storing null rather than by a separate removal call.
        getUserRepository().syncSetUser(null)
        invokeCallback(callback, BaseVappResponse())
    }

    override fun getName(): String {
        return "FoloUser"
    }
}
