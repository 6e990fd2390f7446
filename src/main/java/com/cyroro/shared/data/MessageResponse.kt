package com.cyroro.shared.data

/**
 * Result of a message list fetch: the messages, newest first, or the caught failure.
 */
sealed class MessageResponse {
    data class Success(val messages: List<Message>) : MessageResponse()
    data class Error(val throwable: Exception) : MessageResponse()
}
