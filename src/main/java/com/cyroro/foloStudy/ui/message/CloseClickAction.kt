/*
 * Wraps a close-button callback that forwards to the view model with the captured context.
 */
package com.cyroro.foloStudy.ui.message

import android.content.Context

private class CloseClickAction(
    private val viewModel: MessageViewModel,
    private val context: Context
): () -> Unit {

    override fun invoke() {
        viewModel.clickClose(context)
    }
}
