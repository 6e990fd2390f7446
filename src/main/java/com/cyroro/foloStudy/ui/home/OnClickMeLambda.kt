/*
 * Forwards a call with no arguments to the stored onClickMe callback.
 */
package com.cyroro.foloStudy.ui.home

class OnClickMeLambda(private val onClickMe: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClickMe()
    }
}
