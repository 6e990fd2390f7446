package com.cyroro.shared.data.generated.vo

/**
 * VO of a student lesson list response.
 */
data class StudentLessonListResponse (
    val studentLessonList: List<StudentLessonVo>? = null,
    val totalCount: Int? = null,
)
