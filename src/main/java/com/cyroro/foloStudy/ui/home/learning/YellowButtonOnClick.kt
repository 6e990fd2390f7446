/*
 * Shared click handler singleton that performs no action when invoked.
 */
package com.cyroro.foloStudy.ui.home.learning

internal object YellowButtonOnClick : Function0<Unit> {
    override fun invoke() {
    }
}
