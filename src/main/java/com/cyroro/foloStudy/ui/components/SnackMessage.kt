/*
 * One snackbar request: the text to show plus an optional type that picks its icon.
 */
package com.cyroro.foloStudy.ui.components

data class SnackMessage(val message: String, val type: SnackBarType? = null)
