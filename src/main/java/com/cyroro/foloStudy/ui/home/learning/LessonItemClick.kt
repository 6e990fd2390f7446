/*
 * Click handler that, when invoked, passes the captured context and the lesson's id to
 * LearnViewModel.clickLesson.
 */
package com.cyroro.foloStudy.ui.home.learning

import android.content.Context
import com.cyroro.shared.data.Lesson

internal class LessonItemClick(
    private val viewModel: LearnViewModel,
    private val context: Context,
    private val lesson: Lesson,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.clickLesson(context, lesson.id)
    }
}
