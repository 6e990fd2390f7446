/*
 * Holds a SnackbarHostState that outlives recomposition, so callers can queue snackbars from
 * outside composition.
 */
package com.cyroro.foloStudy.ui.components

import androidx.compose.material.SnackbarHostState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

class SnackBarViewModel : ViewModel() {
    val snackBarHostState: SnackbarHostState = SnackbarHostState()

    /**
     * 显示SnackBar，显示的类型和message
     */
    fun showSnackBar(message: String, snackBarType: SnackBarType? = null) {
        // showSnackbar suspends until the snackbar is dismissed, so each call gets its own
        // coroutine, which is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            snackBarHostState.showSnackbar(
                message,
                actionLabel = snackBarType?.name,
            )
        }
    }
}
