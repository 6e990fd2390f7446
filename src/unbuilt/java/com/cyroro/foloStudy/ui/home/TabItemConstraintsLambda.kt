/*
 * Anchors an element inside the top-end corner of refMain, with small margins scaled by ratio.
 */
package com.cyroro.foloStudy.ui.home

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.cyroro.foloStudy.utils.ratio

class TabItemConstraintsLambda(private val refMain: ConstrainedLayoutReference) :
    ConstrainScope.() -> Unit
{
    override fun invoke(it: ConstrainScope) {
        with(it) {
            // Top is linked to refMain's top and end to refMain's end, each 2dp times ratio, so a
            // ratio of 3 insets the element by 6dp from both edges.
            top.linkTo(
                refMain.top,
                ratio * 2.dp
            )
            end.linkTo(
                refMain.end,
                ratio * 2.dp
            )
        }
    }
}
