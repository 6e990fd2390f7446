/*
 * Pairs an integer error code with an optional message text.
 */
package com.cyroro.shared.data.vo

data class CommonError(val code: Int, val message: String?)
