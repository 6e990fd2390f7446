/*
 * Binds one tag to the selection callback so that invoking it reports that tag.
 */
package com.cyroro.foloStudy.ui.home

import com.cyroro.shared.data.Tag

internal class TagItemClickAction(
    private val onTagSelected: (Tag) -> Unit,
    private val tag: Tag,
) : () -> Unit {
    override fun invoke() {
        onTagSelected(tag)
    }
}
