/*
 * Immutable home UI state whose defaults open the bookshelf tab with no tag, error or overlay.
 */
package com.cyroro.foloStudy.ui.home

import com.cyroro.foloStudy.ui.components.SnackMessage
import com.cyroro.shared.data.Tag

data class HomeState(
    val selectedTab: HomeTab = HomeTab.BookShelf,
    val selectedTag: Tag? = null,
    val errorMessage: SnackMessage? = null,
    val showNoNetwork: Boolean = false,
    val showTagSelector: Boolean = false,
)
