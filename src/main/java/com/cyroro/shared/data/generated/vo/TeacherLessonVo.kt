/*
 * Lesson record whose only field is a teacher, which may be null.
 */
package com.cyroro.shared.data.generated.vo

data class TeacherLessonVo(val teacher: TeacherVo?)
