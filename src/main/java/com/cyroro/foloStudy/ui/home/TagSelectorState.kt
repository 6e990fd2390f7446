/*
 * An immutable snapshot of the tag selector: the tags, the current choice, an optional snack error
 * and a loading flag; the defaults describe an empty, idle screen.
 */
package com.cyroro.foloStudy.ui.home

import com.cyroro.foloStudy.ui.components.SnackMessage
import com.cyroro.shared.data.Tag

data class TagSelectorState(
    val tags: List<Tag> = emptyList(),
    val selectedTag: Tag? = null,
    val errorMessage: SnackMessage? = null,
    val isLoading: Boolean = false
)
