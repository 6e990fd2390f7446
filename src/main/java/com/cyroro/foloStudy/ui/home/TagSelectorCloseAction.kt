package com.cyroro.foloStudy.ui.home

// Forwards a close request to the supplied callback.
internal class TagSelectorCloseAction(
    private val onClose: () -> Unit,
) : () -> Unit {
    /**
     * Calls onClose on every invoke and keeps no state, so repeated calls repeat the close.
     */
    override fun invoke() {
        onClose()
    }
}
