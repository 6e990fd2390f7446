/*
 * Records the chosen tag in the view model first, then forwards the same tag to the outer
 * callback.
 */
package com.cyroro.foloStudy.ui.home

import com.cyroro.shared.data.Tag

internal class TagSelectionHandler(
    private val viewModel: TagSelectorViewModel,
    private val onTagSelected: (Tag) -> Unit,
) : (Tag) -> Unit {
    override fun invoke(it: Tag) {
        viewModel.onTagSelected(it)
        onTagSelected(it)
    }
}
