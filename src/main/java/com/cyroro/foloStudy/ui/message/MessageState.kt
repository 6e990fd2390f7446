/*
 * Immutable snapshot of the displayed messages and whether a refresh is running.
 */
package com.cyroro.foloStudy.ui.message

data class MessageState(
    val messages: List<MessageItem> = emptyList(),
    val isRefreshing: Boolean = false
)
