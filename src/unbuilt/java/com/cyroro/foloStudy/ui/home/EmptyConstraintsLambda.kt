/*
 * Supplies a constraint block that adds no constraints to an element.
 */
package com.cyroro.foloStudy.ui.home

import androidx.constraintlayout.compose.ConstrainScope

object EmptyConstraintsLambda : ConstrainScope.() -> Unit {
    override fun invoke(it: ConstrainScope) {}
}
