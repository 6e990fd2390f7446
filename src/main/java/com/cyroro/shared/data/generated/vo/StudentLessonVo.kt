package com.cyroro.shared.data.generated.vo

import java.math.BigDecimal

/**
 * VO of studentLesson.
 */
data class StudentLessonVo (
    val classId: Long? = null,
    val courseId: Long? = null,
    val dropStatus: Int? = null,
    val id: Long = 0,
    val info: String? = null,
    val lesson: LessonVo? = null,
    val lessonCount: BigDecimal? = null,
    val lessonDurationSec: Int? = null,
    val lessonId: Long? = null,
    val moduleStat: ModuleStatVO? = null,
    val presentStatus: Int? = null,
    val remedyStatus: Int? = null,
    val status: Int? = null,
    val student: StudentBriefVo? = null,
    val studentCourseId: Long? = null,
    val studentId: Long? = null,
    val studentName: String? = null,
    val title: String? = null,
    val type: Int? = null,
)
