/*
 * Places an element 6 × ratio dp below its parent's top and after the shelf tab reference passed
 * to the constructor.
 */
package com.cyroro.foloStudy.ui.home

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.cyroro.foloStudy.utils.ratio

private class HomeMainTabShelfConstraints(private val refShelfTab: ConstrainedLayoutReference) :
    ConstrainScope.() -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top, (6 * ratio).dp)
        // Start follows the shelf tab's end, so the horizontal gap is 20 × ratio dp; a ratio of 2
        // gives 40 dp.
        constrainAs.start.linkTo(refShelfTab.end, (20 * ratio).dp)
    }
}
