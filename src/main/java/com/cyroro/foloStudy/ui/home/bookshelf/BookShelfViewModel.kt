/*
 * Loads the books of one series through BookFetcher and publishes them as a single BookShelfState.
 * setBookSeriesId stores the id and then runs refresh. refresh raises the loading flag, clears any
 * error and fetches, then stores either the books or a warning message. The four private flows are
 * combined in init into _state, so a change to any of them emits a new snapshot. clickBook opens a
 * detail page for a book id that must parse as an Int.
 */
package com.cyroro.foloStudy.ui.home.bookshelf

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyroro.foloStudy.rn.model.BookSeriesDetailData
import com.cyroro.foloStudy.ui.ReactPageActivity
import com.cyroro.foloStudy.ui.components.SnackBarType
import com.cyroro.foloStudy.ui.components.SnackMessage
import com.cyroro.migrate.VAPPSdk.vo.PageType
import com.cyroro.shared.data.Book
import com.cyroro.shared.data.BookFetcher
import com.cyroro.shared.data.BooksResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

@HiltViewModel
class BookShelfViewModel @Inject constructor(
    private val bookFetcher: BookFetcher,
) : ViewModel() {
    /**
     * Starts at 0 until setBookSeriesId is called; refresh reads this value rather than taking the
     * id as a parameter.
     */
    private val bookSeriesId = MutableStateFlow(0)

    private val books = MutableStateFlow(emptyList<Book>())
    private val errorMessage = MutableStateFlow<SnackMessage?>(null)

    private val isInitialized = MutableStateFlow(false)
    private val isLoading = MutableStateFlow(false)

    private val _state = MutableStateFlow(BookShelfState())
    val state: StateFlow<BookShelfState> = _state

    init {
        viewModelScope.launch {
            // combine emits only once every source has a value; all four are MutableStateFlows
            // with initial values, so a default snapshot is emitted at once.
            combine(
                books,
                errorMessage,
                isInitialized,
                isLoading,
            ) {
                books, errorMessage, isInitialized, isLoading,
                ->

                BookShelfState(
                    books = books,
                    errorMessage = errorMessage,
                    isLoading = isLoading,
                    isInitialized = isInitialized,
                )
            }.collect {
                _state.value = it
            }
        }
    }


    /**
     * 函数准则 1.Reducer, 只根据传入参数(用户交互+自身状态),修改成员属性(this.state)
     *           2.Saga, 调用reduce, 可以调用API(Repository), 然后再调用reduce来更新成员属性
     *           3.禁止其他方式(eg 外部想要修改成员属性, 不能直接修改, 只能调用函数)
     */
    // reducer
    suspend fun setBookSeriesId(bookSeriesId: Int) {
        this.bookSeriesId.value = bookSeriesId
        // call saga
        refresh()
    }

    // saga
    private suspend fun refresh() {
        // Set before the suspending fetch so the screen can show loading while fetchBooks runs.
        isLoading.value = true
        errorMessage.value = null

        val response = bookFetcher.fetchBooks(
            seriesId = this.bookSeriesId.value
        )

        // Each fetch starts with no error, and Error keeps the previous books; a null throwable
        // message becomes an empty string.
        when (response) {
            is BooksResponse.Success -> {
                // reducer
                this.books.value = response.books
            }

            is BooksResponse.Error -> {
                // reducer
                this.errorMessage.value = SnackMessage(
                    message = response.throwable.message ?: "",
                    type = SnackBarType.WARNING
                )
            }
        }

        // reducer
        isLoading.value = false
        // Becomes true after the first fetch whether it succeeded or failed, so it marks that some
        // result has been shown, not that books loaded.
        isInitialized.value = true
    }


    /**
     * 跳转到RN页面(相当于saga逻辑, 它的内部会调用ReactPageActivity.startRnPage(),
     */
    fun clickBook(bookId: String, context: Context) {
        // bookId must be a decimal integer string, because toInt() throws inside this coroutine
        // for anything else.
        viewModelScope.launch {
            // call RN API
            ReactPageActivity.startRnPage(
                context, PageType.BOOK_SERIES_DETAIL, BookSeriesDetailData(
                    bookId.toInt()
                )
            )
        }
    }
}
