/*
 * Carries the OkHttp response; its message reads "HTTP code: message".
 */
package com.cyroro.shared.error

import okhttp3.Response

data class HttpException(val response: Response) : RuntimeException("HTTP ${response.code}: ${response.message}")
