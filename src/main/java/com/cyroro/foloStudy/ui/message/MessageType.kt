/*
 * Kinds of message row, including date dividers and unrecognised entries.
 */
package com.cyroro.foloStudy.ui.message

enum class MessageType {
    IMAGE,
    CARD,
    TEXT,
    TIME_DIVISION,
    UNKNOWN
}
