/*
 * Pins an element's top and start edges to its parent, with margins scaled by ratio.
 */
package com.cyroro.foloStudy.ui.home

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import com.cyroro.foloStudy.utils.ratio

private object HomeMainTabConstraints : ConstrainScope.() -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // Each margin is multiplied by ratio before converting to dp, so a ratio of 2 gives a 24
        // dp top margin.
        constrainAs.top.linkTo(constrainAs.parent.top, (12 * ratio).dp)
        constrainAs.start.linkTo(constrainAs.parent.start, (20 * ratio).dp)
    }
}
