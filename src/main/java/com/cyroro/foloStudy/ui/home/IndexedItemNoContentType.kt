package com.cyroro.foloStudy.ui.home

import com.cyroro.shared.data.Tag

// Looks the item up but supplies no content type for it.
internal class IndexedItemNoContentType(
    private val items: List<Tag>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Throws for an out-of-range index even though the result is always null.
        val item = items[index]
        return null
    }
}
