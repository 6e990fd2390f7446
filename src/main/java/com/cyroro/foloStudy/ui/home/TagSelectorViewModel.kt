/*
 * Loads a two-level tag list and publishes it, together with the stored selection, a warning
 * message and a loading flag, as one observable screen state. The four sources feed a single
 * combine in init, so callers only change the private flows or the repository and read state.
 * fetchTags fetches the top-level tags first, then fetches the children of each parent in
 * parallel, and publishes the list only when all children are in. A separate tap counter opens a
 * debug screen.
 */
package com.cyroro.foloStudy.ui.home

import android.content.Context
import android.content.Intent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cyroro.foloStudy.ui.components.SnackBarType
import com.cyroro.foloStudy.ui.components.SnackMessage
import com.cyroro.foloStudy.ui.debug.DebugActivity
import com.cyroro.shared.data.Tag
import com.cyroro.shared.data.TagFetcher
import com.cyroro.shared.data.TagRepository
import com.cyroro.shared.data.TagResponse
import com.cyroro.shared.data.prefs.PreferenceStorage

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

@HiltViewModel
class TagSelectorViewModel @Inject constructor(
    private val tagFetcher: TagFetcher,
    private val tagRepository: TagRepository,
    private val preferenceStorage: PreferenceStorage,
) : ViewModel() {

    /**
     * Shared by successive floorClick calls: the number of quick taps in a row and the time of the
     * previous tap in milliseconds.
     */
    private var floorClickCount = 0
    private var lastFloorClick = 0L

    private val tags = MutableStateFlow<List<Tag>>(emptyList())
    private val errorMessage = MutableStateFlow<SnackMessage?>(null)
    private val isLoading = MutableStateFlow<Boolean>(false)

    /**
     * Holds a default TagSelectorState until the combine in init emits its first value.
     */
    private val _state = MutableStateFlow(TagSelectorState())

    val state: StateFlow<TagSelectorState>
        get() = _state

    init {
        viewModelScope.launch {
            // combine emits only after each of the four flows has emitted once, and again whenever
            // any of them changes.
            combine(
                tags, tagRepository.selectedTagFlow, errorMessage, isLoading
            ) { tags, selectedTag, errorMessage, isLoading ->
                TagSelectorState(tags, selectedTag, errorMessage, isLoading)
            }.collect {
                _state.value = it
            }
        }
    }

    fun onTagSelected(tag: Tag) {
        viewModelScope.launch {
            tagRepository.setSelectedTag(tag)
        }
    }

    /**
     * Stores tag as the selection; null clears the stored one (TagRepository only stores tags), so
     * no tag shows as chosen, here or in the home header.
     */
    fun selectTag(tag: Tag?) {
        viewModelScope.launch {
            if (tag != null) tagRepository.setSelectedTag(tag) else preferenceStorage.setSelectedTag(null)
        }
    }

    suspend fun fetchTags() {
        // The work runs in viewModelScope, so this call returns before loading finishes and the
        // loading flag reports progress.
        viewModelScope.launch {
            isLoading.value = true
            when (val res = tagFetcher.fetchTag(null)) {
                is TagResponse.Success -> {
                    val deferredList = mutableListOf<Deferred<Unit>>()

                    // Load the sub tags of every top-level tag that has any, in parallel
                    res.tags.forEach { tag ->
                        if (tag.subTagsCount != 0) {
                            deferredList.add(
                                async {
                                    when (val mainTagRes = tagFetcher.fetchTag(tag.id.toInt())) {
                                        is TagResponse.Success -> {
                                            // Fills the children into the same Tag object that
                                            // sits in res.tags, so the published list carries
                                            // them.
                                            tag.subTags = mainTagRes.tags
                                        }

                                        is TagResponse.Error -> {
                                            // A failed child fetch leaves that parent's subTags
                                            // unchanged and still lets the list be published. Only
                                            // the last failure's message stays in errorMessage.
                                            errorMessage.value = SnackMessage(
                                                mainTagRes.throwable?.message ?: "", SnackBarType.WARNING)
                                        }
                                    }
                                }
                            )
                        }
                    }

                    // Waits for every child fetch so the list is never shown half-filled.
                    deferredList.forEach {
                        it.await()
                    }
                    tags.value = res.tags
                }
                is TagResponse.Error -> errorMessage.value = SnackMessage(
                    res.throwable?.message ?: "", SnackBarType.WARNING)
            }
            isLoading.value = false
        }
    }

    // Six quick taps in the top-left corner open the debug screen
    fun floorClick(context: Context, x: Float, y: Float) {
        // Only taps within 100 units of the top-left corner on both axes count.
        if (x > 100 || y > 100) return
        val now = System.currentTimeMillis()
        // With taps 200 ms apart, the count goes 1, 2 and so on up to 6. Any gap of 300 ms or more
        // restarts it at 1.
        if ((now - lastFloorClick) < 300L) {
            floorClickCount++
        } else {
            floorClickCount = 1
        }
        lastFloorClick = now

        // The debug screen opens only on the sixth tap. Further quick taps raise the count past 6
        // and do not open it again until the count restarts.
        if (floorClickCount == 6) {
            context.startActivity(Intent(context, DebugActivity::class.java))
        }
    }
}
