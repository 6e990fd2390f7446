/*
 * Immutable state value whose defaults mean no lessons, no user or message, isBanXueEnable unset
 * (null), and not loading.
 */
package com.cyroro.foloStudy.ui.home.learning

import com.cyroro.foloStudy.ui.components.SnackMessage
import com.cyroro.shared.data.Lesson
import com.cyroro.shared.data.User

data class LearnState(
    val lessons: List<Lesson> = emptyList(),
    val user: User? = null,
    val errorMessage: SnackMessage? = null,
    val isBanXueEnable: Boolean? = null,
    val isLoading: Boolean = false,
)
