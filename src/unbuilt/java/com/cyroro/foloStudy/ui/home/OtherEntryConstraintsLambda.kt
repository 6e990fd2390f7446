/*
 * Pins an element to the top-end corner of refMain rather than to the parent, using negative
 * margins scaled by ratio.
 */
package com.cyroro.foloStudy.ui.home

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.cyroro.foloStudy.utils.ratio

class OtherEntryConstraintsLambda(private val refMain: ConstrainedLayoutReference) :
    ConstrainScope.() -> Unit
{
    override fun invoke(it: ConstrainScope) {
        with(it) {
            // Both the top and end links use a margin of -4dp times ratio, so a ratio of 1.5 gives
            // -6dp on each side, measured from refMain's own edges.
            top.linkTo(
                refMain.top,
                ratio * (-4).dp
            )
            end.linkTo(
                refMain.end,
                ratio * (-4).dp
            )
        }
    }
}
