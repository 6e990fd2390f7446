/*
 * Outcome of LessonFetcher's lesson list call: mapped lessons, or the caught throwable.
 */
package com.cyroro.shared.data

sealed class LessonResponse {
    data class Error(val throwable: Throwable) : LessonResponse()
    data class Success(val lessons: List<Lesson>) : LessonResponse()
}
