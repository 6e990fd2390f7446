/*
 * Adapts OkHttp calls to coroutines and adds shared query parameters and headers. await resumes
 * with the response or the IOException, and cancelling the coroutine cancels the call.
 */
package com.cyroro.shared.util

import java.io.IOException
import java.util.HashMap
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.closeQuietly

/**
 * Non-2xx responses still resume normally; the caller owns and must close the returned Response.
 */
suspend fun Call.await(): Response {
    return suspendCancellableCoroutine { continuation ->
        enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                continuation.resume(response) {
                    // release the response if the coroutine was cancelled before it could be used
                    if (response.body != null) {
                        response.closeQuietly()
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                continuation.resumeWithException(e)
            }

        })

        // Runs when the coroutine is cancelled; any error thrown by cancel() is ignored.
        continuation.invokeOnCancellation {
            try {
                cancel()
            } catch (t: Throwable) {

            }
        }
    }
}

fun String.addCommonArgs(token: String?): String {
    // A query counts only as "?name="; e.g. "tags?page=1" gets "&", "tags" gets "?".
    val symbol = if (this.contains("\\?\\w+=".toRegex())) "&" else "?"
    return this + symbol + "token=$token" + "&" + "customConfigId=custom_config_id_7678"
}

fun HashMap<String, Any>.addCommonArgs(token: String?): HashMap<String, Any> {
    // A null token is left out; customConfigId is always set.
    if (token != null) {
        this["token"] = token
    }
    this["customConfigId"] = "custom_config_id_7678"
    return this
}

fun Request.Builder.addCommonHeader(): Request.Builder {
    return this
            .addHeader("folo-device", "ANDROID")
            .addHeader("folo-version", "1.0.0")
}
