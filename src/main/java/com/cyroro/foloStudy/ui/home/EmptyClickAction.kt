/*
 * A click callback that does nothing, for places that require a () -> Unit.
 */
package com.cyroro.foloStudy.ui.home

internal class EmptyClickAction : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
