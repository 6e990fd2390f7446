/*
 * A stateless no-op action; being an object, one instance serves all callers.
 */
package com.cyroro.foloStudy.ui.home

internal object TagSelectorEmptyAction : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
