/*
 * Converts shared Message records into the UI model the message list renders, mapping the numeric
 * type code to a MessageType and copying the other fields unchanged.
 */
package com.cyroro.foloStudy.ui.message

import com.cyroro.shared.data.Message

data class MessageItem(
    val type: MessageType,
    val createTime: Long = 0,
    val text: String? = null,
    val imgUrl: String? = null,
    val linkText: String? = null,
    val linkUrl: String? = null
) {
    companion object {
        fun fromMessage(message: Message): MessageItem {
            return MessageItem(
                when {
                    // Any other code, e.g. 0 or 4, becomes UNKNOWN, which the list renders as just
                    // a spacer.
                    message.type == Message.TYPE_TEXT -> MessageType.TEXT
                    message.type == Message.TYPE_IMG -> MessageType.IMAGE
                    message.type == Message.TYPE_TEXT_IMG -> MessageType.CARD
                    else -> MessageType.UNKNOWN
                },
                message.createTime,
                message.text,
                message.imgUrl,
                message.linkText,
                message.linkUrl
            )
        }
    }
}
