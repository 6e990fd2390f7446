/*
 * Result of a book fetch: the book list plus an entrance flag, or the error.
 */
package com.cyroro.shared.data

sealed class BooksResponse {
    data class Success(
        val showBanxueEntrance: Boolean = true,
        val books: List<Book>
    ) : BooksResponse()
    data class Error(var throwable: Throwable) : BooksResponse()
}
