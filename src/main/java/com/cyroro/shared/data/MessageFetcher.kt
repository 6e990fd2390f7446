package com.cyroro.shared.data

import com.cyroro.shared.data.vo.MessageListResponse
import com.cyroro.shared.data.vo.UnreadVo
import com.cyroro.shared.error.HttpException
import com.cyroro.shared.util.Common
import com.cyroro.shared.util.JsonUtil
import com.cyroro.shared.util.addCommonArgs
import com.cyroro.shared.util.addCommonHeader
import com.cyroro.shared.util.await
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The student's messages (paths as NetworkConsts.MESSAGE_LIST, MESSAGE_UNREAD_COUNT and
 * MESSAGE_NOTIFY_READ). The token of the stored user travels as the token parameter; without a
 * user it is null and the server answers with a login error.
 */
@Singleton
class MessageFetcher @Inject constructor(private val userRepository: UserRepository,
                                         private val okHttpClient: OkHttpClient) {
    /**
     * Never throws: network, HTTP status and parsing failures all become MessageResponse.Error.
     */
    suspend fun fetchMessage(): MessageResponse =
            try {
                _fetchMessage()
            } catch (e: Exception) {
                MessageResponse.Error(e)
            }

    private suspend fun _fetchMessage(): MessageResponse {
        val request = Request.Builder()
                .url("${Common.baseUrl}message-service/student/message/list"
                        .addCommonArgs(userRepository.getUser()?.token))
                .addCommonHeader()
                .build()
        val response = okHttpClient.newCall(request).await()

        // Thrown here so fetchMessage wraps it as Error.
        if (!response.isSuccessful) throw HttpException(response)

        // An unparsable body or a null list yields an empty Success.
        val messages = JsonUtil.jsonStr2Obj(response.body!!.string(), MessageListResponse::class.java)
                ?.studentMessageList
                ?.map {
                    Message(it.id, it.createTime, it.type, it.text, it.imgUrl, it.linkText, it.linkUrl)
                }
                .orEmpty()

        return MessageResponse.Success(messages)
    }

    /**
     * The number of unread messages; null when the request fails.
     */
    suspend fun fetchUnreadCount(): Int? =
            try {
                val request = Request.Builder()
                        .url("${Common.baseUrl}message-service/student/message/unread/count"
                                .addCommonArgs(userRepository.getUser()?.token))
                        .addCommonHeader()
                        .build()
                val response = okHttpClient.newCall(request).await()
                if (!response.isSuccessful) throw HttpException(response)
                JsonUtil.jsonStr2Obj(response.body!!.string(), UnreadVo::class.java)?.count ?: 0
            } catch (e: Exception) {
                null
            }

    /**
     * Marks the message with this id and all older ones read. Returns the unread count left, or
     * null when the request fails.
     */
    suspend fun postMessageRead(id: Long): Int? =
            try {
                val body = FormBody.Builder()
                        .add("id", id.toString())
                        .apply {
                            hashMapOf<String, Any>().addCommonArgs(userRepository.getUser()?.token)
                                    .forEach { (key, value) -> add(key, value.toString()) }
                        }
                        .build()
                val request = Request.Builder()
                        .url("${Common.baseUrl}message-service/student/message/read")
                        .addCommonHeader()
                        .post(body)
                        .build()
                val response = okHttpClient.newCall(request).await()
                if (!response.isSuccessful) throw HttpException(response)
                JsonUtil.jsonStr2Obj(response.body!!.string(), UnreadVo::class.java)?.count ?: 0
            } catch (e: Exception) {
                null
            }
}
