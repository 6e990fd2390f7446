package com.cyroro.shared.data.generated.vo

/**
 * VO of student brief.
 */
data class StudentBriefVo (
    val alias: String? = null,
    val id: Long? = null,
    val mobile: String? = null,
    val name: String? = null,
    val orgScheduledDropTime: Long? = null,
    val portraitUrl: String? = null,
    val publicSchoolName: String? = null,
    val sex: Int? = null,
    val unFinishedLessonCount: Int? = null,
)
