/*
 * Mutable holder for a student message list, null until set, and a total count starting at zero.
 */
package com.cyroro.shared.data.vo

class MessageListResponse {
    var totalCount = 0
    var studentMessageList: List<StudentMessage>? = null
}
