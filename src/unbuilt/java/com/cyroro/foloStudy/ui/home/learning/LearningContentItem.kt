/*
 * Renders one lazy list entry by index: the LessonItem for items[index], followed by a square
 * spacer as a scaled gap.
 */
package com.cyroro.foloStudy.ui.home.learning

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyroro.foloStudy.utils.ratio
import com.cyroro.shared.data.Lesson

internal class LearningContentItem(private val items: List<Lesson>) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        with(scope) {
            LessonItem(items[index])
            // size sets width and height alike: 24 dp at ratio 1.0, 36 dp at 1.5.
            Spacer(modifier = Modifier.size((24 * ratio).dp))
        }
    }
}
