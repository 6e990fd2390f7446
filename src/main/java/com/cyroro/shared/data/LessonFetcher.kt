/*
 * Loads the student's lesson list and BanXue info from the backend with OkHttp, passing the
 * current user's token to addCommonArgs and adding the common headers. Each public method calls
 * its underscore-prefixed counterpart. That counterpart throws on an HTTP failure or a missing
 * body. The public method wraps any Exception in the matching Error result, so callers get a
 * sealed response instead of an exception.
 */
package com.cyroro.shared.data

import com.cyroro.shared.data.generated.vo.StudentLessonListResponse
import com.cyroro.shared.data.vo.BanXueInfoVo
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
class LessonFetcher @Inject constructor(
    private val userRepository: UserRepository,
    private val okHttpClient: OkHttpClient,
) {
    //获取公开课列表
    suspend fun getLessons(page: Int = 1, pageSize: Int = 10) = try {
        _getLessons(page, pageSize)
    } catch (e: Exception) {
        // An HttpException, a null body or a JSON parse failure from _getLessons all end up here.
        LessonResponse.Error(e)
    }

    //获取公开课列表
    suspend fun _getLessons(page: Int = 1, pageSize: Int = 10): LessonResponse {
        val result = okHttpClient.newCall(
            Request.Builder()
                .url(
                    (Common.baseUrl + "courseplan/student/student_lesson/list?page=$page&pageSize=$pageSize")
                        .addCommonArgs(userRepository.getUser()?.token)
                )
                .addCommonHeader()
                .build()
        ).await()

        // A non-success status throws, so the wrapper reports it as an Error.
        if (!result.isSuccessful) throw HttpException(result)
        val bodyData = result.body!!.string()

        val parsed = JsonUtil.jsonStr2Obj(
            bodyData,
            StudentLessonListResponse::class.java
        )

        // A null parse result or a missing list yields Success with an empty list, not an Error.
        val list = parsed?.studentLessonList ?: listOf()

        return LessonResponse.Success(
            list.map {
                // lessonId and iconUrl are read from the nested lesson, so both are null when it
                // is absent.
                Lesson(
                    it.id,
                    it.lesson?.id,
                    it.title,
                    it.lesson?.iconUrl,
                    it.moduleStat?.toModel()
                )
            }
        )
    }

    //获取伴学信息
    suspend fun getBanXueInfo() = try {
        _getBanXueInfo()
    } catch (e: Exception) {
        BanXueInfoResponse.Error(e)
    }

    //获取伴学信息
    suspend fun _getBanXueInfo(): BanXueInfoResponse {
        val result = okHttpClient.newCall(
            Request.Builder()
                .url(
                    (Common.baseUrl + "student/folo/banxue/info")
                        .addCommonArgs(userRepository.getUser()?.token)
                )
                .addCommonHeader()
                .build()
        ).await()

        if (!result.isSuccessful) throw HttpException(result)
        val bodyData = result.body!!.string()

        val parsed = JsonUtil.jsonStr2Obj(bodyData, BanXueInfoVo::class.java)

        // A null parse result throws here, and getBanXueInfo turns that into
        // BanXueInfoResponse.Error.
        return BanXueInfoResponse.Success(parsed!!)
    }
}
