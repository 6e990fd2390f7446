/*
 * Forwards a call with no arguments to the stored onClickMessage callback.
 */
package com.cyroro.foloStudy.ui.home

class OnClickMessageLambda(private val onClickMessage: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClickMessage()
    }
}
