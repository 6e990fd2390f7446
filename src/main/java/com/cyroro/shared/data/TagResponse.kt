/*
 * Result of a tag fetch: the parsed tags or the failure.
 */
package com.cyroro.shared.data

sealed class TagResponse {
    data class Success(val tags: List<Tag>) : TagResponse()
    data class Error(var throwable: Throwable?) : TagResponse()
}
