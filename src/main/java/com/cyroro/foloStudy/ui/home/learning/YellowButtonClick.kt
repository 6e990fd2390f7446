/*
 * Click handler that forwards each invocation to the wrapped onClick lambda.
 */
package com.cyroro.foloStudy.ui.home.learning

internal class YellowButtonClick(private val onClick: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        onClick()
    }
}
