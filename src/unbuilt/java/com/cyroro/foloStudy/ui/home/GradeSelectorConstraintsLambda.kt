/*
 * Places the grade selector just below the parent's top and to the right of refGradeSelector, with
 * both gaps scaled by ratio.
 */
package com.cyroro.foloStudy.ui.home

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.cyroro.foloStudy.utils.ratio

class GradeSelectorConstraintsLambda(private val refGradeSelector: ConstrainedLayoutReference) :
    ConstrainScope.() -> Unit 
{
    override fun invoke(it: ConstrainScope) {
        with(it) {
            top.linkTo(
                parent.top,
                ratio * 6.dp
            )
            // The start edge follows refGradeSelector's end edge, so this element moves whenever
            // that reference moves; with a ratio of 1.5 the gap is 48dp and the top margin is 9dp.
            start.linkTo(
                refGradeSelector.end,
                ratio * 32.dp
            )
        }
    }
}
