/*
 * Immutable snapshot of the bookshelf screen: the loaded books, an optional warning, and loading
 * and first-load flags.
 */
package com.cyroro.foloStudy.ui.home.bookshelf

import com.cyroro.foloStudy.ui.components.SnackMessage
import com.cyroro.shared.data.Book

data class BookShelfState(
    val books: List<Book> = emptyList(),
    val errorMessage: SnackMessage? = null,
    val isLoading: Boolean = false,
    val isInitialized: Boolean = false,
)
