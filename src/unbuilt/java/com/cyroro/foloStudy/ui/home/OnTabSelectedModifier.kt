/*
 * Makes one tab clickable, with no visual feedback, so that a tap selects the HomeTab it holds.
 */
package com.cyroro.foloStudy.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.cache
import androidx.compose.ui.Modifier

/**
 * Each instance keeps both the callback and its own tab, so every tab gets its own modifier that
 * reports which tab was tapped.
 */
class OnTabSelectedModifier(
    private val onTabSelected: (HomeTab) -> Unit,
    private val tabType: HomeTab,
) : Modifier.(Composer, Int) -> Modifier {
    override operator fun invoke(composed: Modifier, composer: Composer, changed: Int): Modifier {
        // Kept in the composition so the same source survives recompositions
        val interactionSource =
            composer.cache(false) { MutableInteractionSource() }
        // Setting indication to null removes the pressed-state visual, and the same cached
        // interaction source is used on every recomposition.
        return composed.clickable(
            interactionSource = interactionSource,
            indication = null,
        ) {
            onTabSelected(tabType)
        }
    }

}
