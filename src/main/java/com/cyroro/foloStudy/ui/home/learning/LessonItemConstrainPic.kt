/*
 * Constraint block that aligns an element's start and top edges with refPic's, so both share the
 * same top-start corner.
 */
package com.cyroro.foloStudy.ui.home.learning

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class LessonItemConstrainPic(private val refPic: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(refPic.start)
            top.linkTo(refPic.top)
        }
    }
}
