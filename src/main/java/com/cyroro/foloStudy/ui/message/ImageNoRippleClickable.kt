/*
 * Makes an image tappable without a ripple, sending the message's linkUrl and the context to the
 * view model on click. As in the card variant, the interaction source lives in a remembered slot
 * of the composition.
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
private class ImageNoRippleClickable(
    private val viewModel: MessageViewModel,
    private val context: Context,
    private val message: MessageItem
): (@JvmSuppressWildcards Modifier, @JvmSuppressWildcards Composer, @JvmSuppressWildcards Int) -> Modifier {

    // Clickable without ripple; the interaction source is remembered across recompositions
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        composer.startReplaceableGroup(2061549763)
        // This inner group wraps only the remember step and ends before clickable is applied.
        composer.startReplaceableGroup(-492369756)
        sourceInformation(composer, "C(remember):Composables.kt#9igjgp")
        var interactionSource = composer.rememberedValue()
        // Composer.Empty means nothing is stored yet, and saving the new source lets
        // recompositions reuse one instance rather than reset interaction state.
        if (interactionSource == Composer.Empty) {
            interactionSource = MutableInteractionSource()
            composer.updateRememberedValue(interactionSource)
        }
        composer.endReplaceableGroup()
        val clickable = modifier.clickable(
            interactionSource = interactionSource as MutableInteractionSource,
            indication = null
        ) {
            viewModel.clickLinkUrl(context, message.linkUrl!!)
        }
        // Closes the outer group opened at entry, keeping the group nesting balanced.
        composer.endReplaceableGroup()
        return clickable
    }
}
