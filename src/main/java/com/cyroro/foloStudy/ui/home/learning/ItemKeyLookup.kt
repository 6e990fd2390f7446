package com.cyroro.foloStudy.ui.home.learning

// Maps a lazy list index to the key of the item at that position.
internal class ItemKeyLookup(
    private val key: (Nothing) -> Any,
    private val items: List<Nothing>,
) : (Int) -> Any {

    /**
     * The index must lie in 0 until items.size, or items[index] throws.
     */
    override fun invoke(index: Int): Any {
        return this.key.invoke(items[index])
    }
}
