/*
 * Exposes payment creation and order lookup to React Native JavaScript under the module name
 * FoloPay. Each bridge method parses a JSON request string with JsonUtil, asks the Hilt-provided
 * PayManager to do the work, and answers through the JavaScript callback. Parse failures and
 * payment errors are reported as a BaseVappResponse with code -1 and a message. Successes send a
 * method-specific response object.
 */
package com.cyroro.foloStudy.rn.module

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.cyroro.foloStudy.manager.OrderStatus
import com.cyroro.foloStudy.manager.PayManager
import com.cyroro.foloStudy.manager.PayResponse
import com.cyroro.foloStudy.rn.dto.CreatePayRequest
import com.cyroro.foloStudy.rn.dto.CreatePayResponse
import com.cyroro.foloStudy.rn.dto.QueryOrderRequest
import com.cyroro.foloStudy.rn.dto.QueryOrderResponse
import com.cyroro.migrate.VAPPSdk.react_native.module.BaseRNModule
import com.cyroro.migrate.VAPPSdk.vo.response.BaseVappResponse
import com.cyroro.shared.util.JsonUtil
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

class PayModule(reactContext: ReactApplicationContext) : BaseRNModule(reactContext) {

    /**
     * Lets this module, which Hilt does not construct, fetch the singleton-scoped PayManager from
     * the application's component.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface PayManagerProviderEntryPoint {
        fun payManager(): PayManager
    }

    /**
     * Looks up the PayManager from the application component on every call instead of caching it.
     */
    private fun getPayManager(): PayManager {
        return EntryPointAccessors.fromApplication(reactApplicationContext, PayManagerProviderEntryPoint::class.java).payManager()
    }

    @ReactMethod
    @Throws(InterruptedException::class)
    fun createPay(reqStr: String, callback: Callback) {
        val req = JsonUtil.jsonStr2Obj(reqStr, CreatePayRequest::class.java)
        if (req == null) {
            errorCallback(callback, "参数不合法")
        } else {
            // Needs a current Activity; if none is attached, the !! throws a NullPointerException
            // before PayManager is called.
            val response = getPayManager().createPay(currentActivity!!, req.commodityId, req.payType)
            if (response is PayResponse.Success) {
                val res = CreatePayResponse(response.orderId)
                invokeCallback(callback, res)
            } else if (response is PayResponse.Error) {
                errorCallback(callback, response.msg)
            }
        }
    }

    @ReactMethod
    @Throws(InterruptedException::class)
    fun queryOrder(reqStr: String, callback: Callback) {
        val req = JsonUtil.jsonStr2Obj(reqStr, QueryOrderRequest::class.java)
        if (req == null) {
            errorCallback(callback, "参数不合法")
        } else {
            val resp = getPayManager().queryOrder(req.orderId)
            // Maps the order status to the string that JavaScript receives; only FAILED passes
            // PayManager's message along.
            when (resp.status) {
                OrderStatus.SUCCESS -> invokeCallback(callback, QueryOrderResponse("SUCCESS"))
                OrderStatus.PENDING -> invokeCallback(callback, QueryOrderResponse("PENDING"))
                OrderStatus.FAILED -> invokeCallback(callback, QueryOrderResponse("FAILED", resp.msg))
            }
        }
    }

    private fun errorCallback(callback: Callback, message: String) {
        invokeCallback(callback, BaseVappResponse(-1, message))
    }

    override fun getName(): String {
        return "FoloPay"
    }
}
