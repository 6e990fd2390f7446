/*
 * Wraps a single Long id that identifies lesson information.
 */
package com.cyroro.foloStudy.rn.model

data class LessonInfoData(val id: Long)
