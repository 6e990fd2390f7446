package com.cyroro.foloStudy.ui.home

import android.content.Context

/**
 * The onClick action used by the header's personal-centre entry.
 */
class HeaderClickMeAction(private val viewModel: HomeViewModel, private val context: Context) :
    () -> Unit {
    /**
     * Keeps the context given at construction and passes it to clickMe on every click.
     */
    override fun invoke() {
        viewModel.clickMe(context)
    }
}
