/*
 * Constraint block for Compose ConstraintLayout that pins an element's bottom edge to refPic's
 * bottom and centers it horizontally on refPic.
 */
package com.cyroro.foloStudy.ui.home.learning

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class LessonItemConstrainBottom(private val refPic: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            bottom.linkTo(refPic.bottom)
            centerHorizontallyTo(refPic)
        }
    }
}
