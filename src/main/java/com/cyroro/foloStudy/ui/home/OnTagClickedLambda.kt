/*
 * Forwards a call with no arguments to the stored onTagClicked callback.
 */
package com.cyroro.foloStudy.ui.home

class OnTagClickedLambda(private val onTagClicked: () -> Unit) : () -> Unit {
    override fun invoke() {
        onTagClicked()
    }
}
