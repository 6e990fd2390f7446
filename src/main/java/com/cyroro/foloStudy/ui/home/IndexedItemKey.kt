/*
 * Computes a list key from an index and the tag at that position in items; an index outside items
 * throws.
 */
package com.cyroro.foloStudy.ui.home

import com.cyroro.shared.data.Tag

internal class IndexedItemKey(
    private val key: (Int, Tag) -> Any,
    private val items: List<Tag>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
