/*
 * Builds a ripple-free clickable modifier for link cards, where a click opens the message's
 * linkUrl through the view model. The interaction source is kept in the composition's remembered
 * slot, so the same instance survives recompositions.
 */
package com.cyroro.foloStudy.ui.message

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.Composer
import androidx.compose.runtime.sourceInformation
import androidx.compose.ui.Modifier

@OptIn(ComposeCompilerApi::class)
private class CardNoRippleClickable(
    private val viewModel: MessageViewModel,
    private val context: Context,
    private val message: MessageItem
): (@JvmSuppressWildcards Modifier, @JvmSuppressWildcards Composer, @JvmSuppressWildcards Int) -> Modifier {

    // Clickable without ripple; the interaction source is remembered across recompositions
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        // Groups close in reverse order, and this outer group ends just before returning.
        composer.startReplaceableGroup(2061549763)
        composer.startReplaceableGroup(-492369756)
        sourceInformation(composer, "C(remember):Composables.kt#9igjgp")
        // On first composition the slot holds Composer.Empty, so a new source is created and
        // stored, and later passes reuse it.
        var interactionSource = composer.rememberedValue()
        if (interactionSource == Composer.Empty) {
            interactionSource = MutableInteractionSource()
            composer.updateRememberedValue(interactionSource)
        }
        composer.endReplaceableGroup()
        val clickable = modifier.clickable(
            interactionSource = interactionSource as MutableInteractionSource,
            indication = null
        ) {
            // Runs on click, and linkUrl must be set for card messages.
            viewModel.clickLinkUrl(context, message.linkUrl!!)
        }
        composer.endReplaceableGroup()
        return clickable
    }
}
