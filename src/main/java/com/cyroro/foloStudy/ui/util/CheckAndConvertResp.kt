/*
 * Two-way result type: Success, or Failed carrying an optional error message.
 */
package com.cyroro.foloStudy.ui.util

sealed class CheckAndConvertResp {
    object Success : CheckAndConvertResp()
    data class Failed(val errMsg: String?) : CheckAndConvertResp()
}
