/*
 * Loads messages through the fetcher, keeps the raw list and a refreshing flag in two state flows,
 * and merges them into one MessageState for the screen. refresh must be called to fill the list,
 * while init starts a collector that rebuilds the state, with date dividers added, whenever either
 * flow changes. The view model also opens links in another app and closes the hosting screen.
 */
package com.cyroro.foloStudy.ui.message

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyroro.foloStudy.utils.handleLogin
import com.cyroro.shared.data.MessageFetcher
import com.cyroro.shared.data.MessageResponse
import com.cyroro.shared.util.DateTimeUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.apache.commons.lang3.time.DateUtils

@HiltViewModel
class MessageViewModel @Inject constructor(
    private val messageFetcher: MessageFetcher,
) : ViewModel() {
    /**
     * Raw fetched items without dividers; only refresh writes it, and a failed fetch leaves the
     * previous list in place.
     */
    private val originMessages: MutableStateFlow<List<MessageItem>> = MutableStateFlow(emptyList())

    private val isRefreshing = MutableStateFlow(false)

    private val _state = MutableStateFlow(MessageState())

    val state: StateFlow<MessageState> = _state


    // Inserts a date divider before every message that starts a new day.
    private fun addTimeForMessages(messages: List<MessageItem>): List<MessageItem> {
        val modifyMessages = arrayListOf<MessageItem>()

        var lastMessage: MessageItem? = null

        // lastMessage only ever holds real messages, so dividers never take part in the day
        // comparison; items on day A, day A and day B give divider, A1, A2, divider, B1.
        messages.forEach { message ->
            if (lastMessage == null
                || !DateUtils.isSameDay(Date(lastMessage!!.createTime), Date(message.createTime))
            ) {
                modifyMessages.add(MessageItem(
                    type = MessageType.TIME_DIVISION,
                    createTime = 0L,
                    text = DateTimeUtil.getDateTimeExpression(message.createTime),
                    imgUrl = null,
                    linkText = null,
                    linkUrl = null
                ))
            }

            modifyMessages.add(message)
            lastMessage = message
        }

        return modifyMessages
    }

    fun refresh(context: Context) {

        viewModelScope.launch(Dispatchers.IO) {
            // Set before the fetch and cleared after either outcome, so the flag covers the whole
            // request.
            isRefreshing.value = true
            when (val response = messageFetcher.fetchMessage()) {
                is MessageResponse.Success -> {
                    originMessages.value = response.messages.map { message ->
                        MessageItem.fromMessage(message)
                    }
                    if (response.messages.isNotEmpty()) {
                        // Marks messages read with the id of the first returned item, and only
                        // when the list is not empty.
                        messageFetcher.postMessageRead(response.messages[0].id)
                    }
                }

                is MessageResponse.Error -> {
                    handleLogin(response.throwable, context)
                }
            }
            isRefreshing.value = false
        }
    }

    fun clickLinkUrl(context: Context, url: String) {
        Log.e("#############", "url original: $url")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Starting the activity only when some app can handle the intent avoids an exception for
        // URLs nothing can open.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }

    fun clickClose(context: Context) {
        (context as Activity).finish()
    }

    init {
        viewModelScope.launch {
            // Any change to either flow reruns divider insertion over the full list, even when
            // only the refresh flag changed.
            combine(originMessages, isRefreshing) { messages, refreshing ->
                val items = addTimeForMessages(messages)
                MessageState(
                    messages = items,
                    isRefreshing = refreshing
                )
            }.collect {
                _state.value = it
            }
        }
    }
}
