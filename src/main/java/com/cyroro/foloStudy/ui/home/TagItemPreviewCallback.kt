/*
 * A tag callback that ignores its argument, for places that require a handler.
 */
package com.cyroro.foloStudy.ui.home

import com.cyroro.shared.data.Tag

internal object TagItemPreviewCallback : (Tag) -> Unit {
    override fun invoke(it: Tag) {
    }
}
