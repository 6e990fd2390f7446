package com.cyroro.foloStudy.ui.home

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyroro.foloStudy.ui.ReactPageActivity
import com.cyroro.foloStudy.ui.components.SnackMessage
import com.cyroro.foloStudy.ui.debug.DebugActivity
import com.cyroro.foloStudy.ui.message.MessageActivity
import com.cyroro.migrate.VAPPSdk.vo.PageType
import com.cyroro.shared.data.MessageFetcher
import com.cyroro.shared.data.Tag
import com.cyroro.shared.data.TagRepository
import com.cyroro.shared.data.User
import com.cyroro.shared.data.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val tagRepository: TagRepository,
    private val messageFetcher: MessageFetcher,
) : ViewModel() {

    private val selectedTab = MutableStateFlow(HomeTab.BookShelf)
    private val errorMessage = MutableStateFlow<SnackMessage?>(null)
    private val showNoNetwork = MutableStateFlow(false)
    private val showTagSelector = MutableStateFlow(false)
    var userFlow: Flow<User?> = userRepository.userFlow

    /**
     * Unread messages for the header's red dot; 0 until fetched and when the fetch fails.
     */
    val unreadMessageCount = MutableStateFlow(0)

    /**
     * Written only by the combine in init. The setters update their source flows, which then
     * rebuild this state.
     */
    private val state = MutableStateFlow(HomeState())

    init {
        viewModelScope.launch {
            // Show the tag selector when no tag has been selected yet
            val selectedTag = tagRepository.selectedTagFlow.first()
            // This is set only once, here. Later tag changes do not hide the selector on their
            // own; only setShowTagSelector changes it afterwards.
            showTagSelector.value = selectedTag == null

            // Runs only after the first read above, so getState() keeps the default HomeState()
            // until the selected-tag flow has emitted once. collect never returns while the scope
            // is alive, so nothing can follow it in this coroutine.
            combine(
                selectedTab,
                tagRepository.selectedTagFlow,
                errorMessage,
                showNoNetwork,
                showTagSelector
            ) { tab, tag, errorMessage, showNoNetwork, showTagSelector ->
                HomeState(
                    tab,
                    tag,
                    errorMessage,
                    showNoNetwork,
                    showTagSelector
                )
            }.collect { state.value = it }
        }
    }

    /**
     * Exposes the mutable state as a read-only StateFlow.
     */
    fun getState(): StateFlow<HomeState> = state

    fun onTabSelected(tab: HomeTab) {
        selectedTab.value = tab
    }

    fun onTagSelected(tag: Tag) {

    }

    fun onErrorEmit(message: SnackMessage?) {
        errorMessage.value = message
    }

    fun setShowNoNetwork(show: Boolean) {
        showNoNetwork.value = show
    }

    fun setShowTagSelector(show: Boolean) {
        showTagSelector.value = show
    }

    fun clickMe(context: Context) {
        viewModelScope.launch {
            ReactPageActivity.startRnPage(
                context, PageType.ME
            )
        }
    }

    fun refreshUnreadMessageCount() {
        viewModelScope.launch {
            unreadMessageCount.value = messageFetcher.fetchUnreadCount() ?: 0
        }
    }

    fun clickMessage(context: Context) {
        context.startActivity(Intent(context, MessageActivity::class.java))
    }

    fun clickDebug(context: Context) {
        context.startActivity(Intent(context, DebugActivity::class.java))
    }

}
