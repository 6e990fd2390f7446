/*
 * Requests the tag list over OkHttp, optionally for one tag id, and turns the reply into Tag
 * objects. The user's token from UserRepository is added to the request, and every outcome,
 * success or failure, comes back as a TagResponse.
 */
package com.cyroro.shared.data

import com.cyroro.shared.data.vo.TagListVo
import com.cyroro.shared.error.HttpException
import com.cyroro.shared.util.Common
import com.cyroro.shared.util.JsonUtil
import com.cyroro.shared.util.addCommonArgs
import com.cyroro.shared.util.addCommonHeader
import com.cyroro.shared.util.await
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.Request

@Singleton
class TagFetcher @Inject constructor(private val userRepository: UserRepository,
                                     private val okHttpClient: OkHttpClient) {
    /**
     * Any exception from building, sending or parsing the request becomes TagResponse.Error
     * instead of being thrown.
     */
    suspend fun fetchTag(tagId: Int?): TagResponse =
            try {
                _fetchTag(tagId)
            } catch (t: Throwable) {
                TagResponse.Error(t)
            }

    private suspend fun _fetchTag(tagId: Int?): TagResponse {
        // With tagId 7 the path ends in list?id=7; with null no query is added. If getUser returns
        // null, null is passed as the token.
        val request = Request.Builder()
                .url("${Common.baseUrl}student/folo/tag/list${if (tagId != null) "?id=$tagId" else ""}"
                        .addCommonArgs(userRepository.getUser()?.token))
                .addCommonHeader()
                .build()
        val response = okHttpClient.newCall(request).await()

        if (!response.isSuccessful) throw HttpException(response)

        // A null parse result or null tagList yields Success with an empty list; subTags stay
        // empty and only subTagsCount is filled.
        val tags = JsonUtil.jsonStr2Obj(response.body!!.string(), TagListVo::class.java)
                ?.tagList
                ?.map {
                    Tag(it.id.toString(),
                            it.name,
                            subTagsCount = it.subTagCount)
                }
                .orEmpty()

        return TagResponse.Success(tags)
    }
}
