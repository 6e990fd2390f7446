/*
 * Snackbar kinds; each name is sent as the action label.
 */
package com.cyroro.foloStudy.ui.components

/**
 * 定义snackbar类型
 */
enum class SnackBarType {
    SUCCESS, WARNING
}
