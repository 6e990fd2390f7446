package com.cyroro.foloStudy.ui.home.learning

// Maps a lazy list index to the content type of the item at that position.
internal class ItemContentTypeLookup(
    private val contentType: (Nothing) -> Any?,
    private val items: List<Nothing>,
) : (Int) -> Any? {

    /**
     * A null result is allowed. An index outside items throws.
     */
    override fun invoke(index: Int): Any? {
        return this.contentType.invoke(items[index])
    }
}
