/*
 * Wraps a single integer id field.
 */
package com.cyroro.shared.data

data class LessonInfo(
    val id: Int,
)
