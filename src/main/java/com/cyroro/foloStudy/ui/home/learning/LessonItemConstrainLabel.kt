/*
 * Constraint block that places an element below refPic with a scaled gap and centers it
 * horizontally on refPic.
 */
package com.cyroro.foloStudy.ui.home.learning

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.cyroro.foloStudy.utils.ratio

internal class LessonItemConstrainLabel(private val refPic: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            // The gap scales with ratio: 10 dp at ratio 1.0, 15 dp at 1.5.
            this.top.linkTo(refPic.bottom, margin = (10 * ratio).dp)
            centerHorizontallyTo(refPic)
        }
    }
}
