/*
 * Fills a lazy column with one entry per message, each preceded by a spacer and drawn by the
 * composable that matches its type.
 */
package com.cyroro.foloStudy.ui.message

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.cyroro.foloStudy.utils.ratio

private class MessageListContent(
    private val messages: List<MessageItem>
): (@JvmSuppressWildcards LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.items(messages) { message ->
            Spacer(Modifier.size(ratio * 12.dp))
            // UNKNOWN and any other unlisted type hit the empty branch, so they add only the
            // spacer.
            when (message.type) {
                MessageType.TEXT -> TextContent(message)
                MessageType.IMAGE -> ImageContent(message)
                MessageType.CARD -> ImageCardContent(message)
                MessageType.TIME_DIVISION -> TimeDivision(message)
                else -> {}
            }
        }
    }
}
