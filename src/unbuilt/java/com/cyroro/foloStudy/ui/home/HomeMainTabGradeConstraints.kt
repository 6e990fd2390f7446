/*
 * Places an element 6 × ratio dp below its parent's top and after the grade selector reference
 * passed to the constructor.
 */
package com.cyroro.foloStudy.ui.home

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.cyroro.foloStudy.utils.ratio

private class HomeMainTabGradeConstraints(private val refGradeSelector: ConstrainedLayoutReference) :
    ConstrainScope.() -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top, (6 * ratio).dp)
        // Linking start to the selector's end keeps the two side by side, 32 × ratio dp apart, so
        // the selector must be laid out in the same layout.
        constrainAs.start.linkTo(refGradeSelector.end, (32 * ratio).dp)
    }
}
