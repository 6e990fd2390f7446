/*
 * Makes an element clickable, with no visual indication, so that a tap runs onClickMessage.
 */
package com.cyroro.foloStudy.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.cache
import androidx.compose.ui.Modifier

/**
 * Has the shape of a composed modifier factory: it receives the incoming Modifier and the current
 * Composer, and returns that modifier with click handling chained on.
 */
class OnClickMessageModifier(private val onClickMessage: () -> Unit) :
    Modifier.(Composer, Int) -> Modifier {

    override fun invoke(composed: Modifier, composer: Composer, changed: Int): Modifier {
        // Kept in the composition so the same source survives recompositions
        val interactionSource =
            composer.cache(false) { MutableInteractionSource() }
        // With indication null, tapping shows no ripple or highlight, but clicks still flow
        // through the cached source.
        return composed.clickable(
            interactionSource = interactionSource,
            indication = null,
        ) {
            onClickMessage()
        }
    }
}
