/*
 * Sends payment requests over OkHttp to create a pre-order for a commodity and to query an order
 * by id. Each public method delegates to an underscore-prefixed worker. The worker adds the
 * current user's token through addCommonArgs, sets the common headers, awaits the call and parses
 * the JSON body into a data class. Any throwable from the worker is caught and returned as an
 * Error result.
 */
package com.cyroro.shared.data

import com.cyroro.shared.error.HttpException
import com.cyroro.shared.util.Common
import com.cyroro.shared.util.JsonUtil
import com.cyroro.shared.util.addCommonArgs
import com.cyroro.shared.util.addCommonHeader
import com.cyroro.shared.util.await
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

@Singleton
class PaymentFetcher @Inject constructor(
    private val userRepository: UserRepository,
    private val okHttpClient: OkHttpClient,
) {
    /**
     * 创建预支付订单
     */
    suspend fun createCommodityPreOrder(commodityId: Long, payPlatform: Int = 2): CreatePreOrderResponse {
        // Every failure, including the HttpException below and failed !! assertions, ends up as
        // CreatePreOrderResponse.Error.
        return try {
            _createCommodityPreOrder(commodityId, payPlatform)
        } catch (t: Throwable) {
            CreatePreOrderResponse.Error(t)
        }
    }

    @Throws(IOException::class)
    suspend fun _createCommodityPreOrder(commodityId: Long, payPlatform: Int = 2): CreatePreOrderResponse {
        // The request fields travel in a JSON POST body. addCommonArgs merges in the shared
        // arguments with the token, which is null when no user is stored.
        val commonArgs = hashMapOf<String, Any>(
            "commodityId" to commodityId,
            "payPlatform" to payPlatform,
        )
        val body = commonArgs.addCommonArgs(userRepository.getUser()?.token)
        val jsonType = "application/json; charset=utf-8".toMediaType()
        val request = Request.Builder()
            .url("${Common.baseUrl}payment_service/pay/commodityPreOrder")
            .addCommonHeader()
            .post(JsonUtil.obj2JsonStr(body)!!.toRequestBody(jsonType))
            .build()
        val response = okHttpClient.newCall(request).await()
        // A non-2xx status throws HttpException. A 2xx body that parses to null fails the !!
        // assertion.
        if (response.isSuccessful) {
            return CreatePreOrderResponse.Success(
                JsonUtil.jsonStr2Obj(response.body!!.string(), PaymentInfo::class.java)!!,
            )
        } else {
            throw HttpException(response)
        }
    }

    /**
     * 查询订单状态
     */
    suspend fun queryOrderInfo(orderId: Long): QueryOrderResponse {
        return try {
            _queryOrderInfo(orderId)
        } catch (t: Throwable) {
            QueryOrderResponse.Error(t)
        }
    }

    @Throws(IOException::class)
    private suspend fun _queryOrderInfo(orderId: Long): QueryOrderResponse {
        // Here the order id sits in the path and the common arguments go on the URL, so this is a
        // GET with no body.
        val request = Request.Builder().url("${Common.baseUrl}payment_service/pay/simplePayInfo/$orderId".addCommonArgs(userRepository.getUser()?.token))
            .addCommonHeader()
            .build()
        val response = okHttpClient.newCall(request).await()
        if (response.isSuccessful) {
            return QueryOrderResponse.Success(
                JsonUtil.jsonStr2Obj(response.body!!.string(), OrderInfo::class.java)!!,
            )
        } else {
            throw HttpException(response)
        }
    }
}
