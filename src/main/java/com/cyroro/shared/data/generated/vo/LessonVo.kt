/*
 * Carries one lesson record as an immutable value, with every property nullable and defaulting to
 * null, so a LessonVo can be built from any subset of fields through named arguments.
 */
package com.cyroro.shared.data.generated.vo

import java.math.BigDecimal

/**
 * Because conflictTypeList and studentLessonList are arrays, the generated equals and hashCode
 * compare them by identity, not by contents.
 */
data class LessonVo(
    val classroomId: Long? = null,
    val companyId: Long? = null,
    val conflictTypeList: ByteArray? = null,
    val courseId: Long? = null,
    val courseplanId: Long? = null,
    val courseplanLessonId: Long? = null,
    val createTime: Long? = null,
    val endTime: Long? = null,
    val iconUrl: String? = null,
    val id: Long? = null,
    val idx: Int? = null,
    val info: String? = null,
    val isDeleted: Boolean? = null,
    val lessonCount: BigDecimal? = null,
    val lessonDurationSec: Int? = null,
    val orgId: Long? = null,
    val presentStatus: Int? = null,
    val startTime: Long? = null,
    val status: Int? = null,
    val studentLessonList: Array<StudentLessonVo?>? = null,
    val teacherId: Long? = null,
    val title: String? = null,
    val type: Int? = null,
    val unitId: Long? = null,
    val updateTime: Long? = null,
)
