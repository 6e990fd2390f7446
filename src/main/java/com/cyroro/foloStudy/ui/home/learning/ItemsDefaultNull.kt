package com.cyroro.foloStudy.ui.home.learning

// Default content type for lazy list items: always null.
internal object ItemsDefaultNull : Function1<Nothing, Nothing?> {
    /**
     * The Nothing parameter lets this one instance stand for any item type.
     */
    override fun invoke(it: Nothing) = null
}
