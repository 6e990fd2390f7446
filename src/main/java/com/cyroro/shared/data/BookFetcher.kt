/*
 * Loads the books of one series over HTTP with the current user's token and turns the JSON config
 * list into Book items. Every outcome is wrapped in BooksResponse, so callers never see an
 * exception.
 */
package com.cyroro.shared.data

import com.cyroro.shared.data.generated.vo.FoloBookSeriesConfigListResponse
import com.cyroro.shared.error.HttpException
import com.cyroro.shared.util.Common
import com.cyroro.shared.util.JsonUtil
import com.cyroro.shared.util.addCommonArgs
import com.cyroro.shared.util.addCommonHeader
import com.cyroro.shared.util.await

import okhttp3.OkHttpClient
import okhttp3.Request

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BookFetcher @Inject constructor(
    private val userRepository: UserRepository,
    private val okHttpClient: OkHttpClient
) {

    /**
     * Any Throwable from the request, status check or parsing becomes BooksResponse.Error instead
     * of propagating.
     */
    suspend fun fetchBooks(seriesId: Int): BooksResponse {
        return try {
            _fetchBooks(seriesId)
        } catch (e: Throwable) {
            BooksResponse.Error(e)
        }
    }

    private suspend fun _fetchBooks(seriesId: Int): BooksResponse {
        val request = Request.Builder()
                .url((Common.baseUrl + "student/folo/book_series/list?id=" + seriesId)
                        .addCommonArgs(userRepository.getUser()?.token))
                .addCommonHeader()
                .build()
        val body = okHttpClient.newCall(request).await().let {
            // A non-2xx status aborts here, and fetchBooks reports it as Error.
            if (!it.isSuccessful) throw HttpException(it)
            it.body!!
        }
        val response = JsonUtil.jsonStr2Obj(body.string(), FoloBookSeriesConfigListResponse::class.java)
        val configList = response?.configList
        // A body that parses to null, or has no configList, gives Success with an empty list
        // rather than an error.
        val books = if (response == null || configList == null) null else {
            configList.map {
                // An entry without a series name throws here, so the whole fetch ends as Error.
                Book(it.id.toString(), it.bookSeries?.coverImgUrl, name = it.bookSeries?.name!!)
            }
        }
        return BooksResponse.Success(true, books ?: emptyList())
    }
}
