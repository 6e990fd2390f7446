/*
 * Places the main tab near the parent's top-start corner, with both margins scaled by ratio.
 */
package com.cyroro.foloStudy.ui.home

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.constraintlayout.compose.ConstrainScope
import com.cyroro.foloStudy.utils.ratio

object MainTabConstraintsLambda :
    ConstrainScope.() -> Unit
{
    // The element is linked to the parent on two sides, at 12dp from the top and 20dp from the
    // start, each multiplied by ratio; for example, a ratio of 2 gives 24dp and 40dp.
    override fun invoke(it: ConstrainScope) {
        with(it) {
            top.linkTo(
                parent.top,
                ratio * 12.dp
            )
            start.linkTo(
                parent.start,
                ratio * 20.dp
            )
        }
    }
}
