/*
 * Positions an element 6dp from the parent's top, beside refShelfTab, with both distances scaled
 * by ratio.
 */
package com.cyroro.foloStudy.ui.home

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.cyroro.foloStudy.utils.ratio

class ShelfTabConstraintsLambda(private val refShelfTab: ConstrainedLayoutReference) :
    ConstrainScope.() -> Unit 
{
    override fun invoke(it: ConstrainScope) {
        with(it) {
            top.linkTo(
                parent.top,
                ratio * 6.dp
            )
            // The start edge is chained to refShelfTab's end edge, so it sits to the right of that
            // tab; with a ratio of 2 the gap is 40dp and the top margin is 12dp.
            start.linkTo(
                refShelfTab.end,
                ratio * 20.dp
            )
        }
    }
}
