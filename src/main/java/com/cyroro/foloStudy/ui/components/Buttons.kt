/*
 * Draws a fixed-size rounded button that responds to taps without a ripple, with an optional
 * border and inner shadow, and previews two styles of it. The caller's modifier starts the chain,
 * and click handling, fill, border, shadow and size are added after it. Every dimension and font
 * size is scaled through ratio or rsp.
 */
package com.cyroro.foloStudy.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.cyroro.foloStudy.utils.`if`
import com.cyroro.foloStudy.utils.innerShadow
import com.cyroro.foloStudy.utils.ratio
import com.cyroro.foloStudy.utils.rsp

@Composable
fun Button(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color = Color.White,
    hasInnerShadow: Boolean = false,
    color: Color = Color.White,
    borderColor: Color? = null,
    onClick: () -> Unit = {}
) {
    Box(
        modifier = modifier
            // clickable without a ripple indication
            .composed {
                // Wrapping this in composed lets remember run per use of the modifier, so each
                // button keeps its own interaction source across recompositions.
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onClick() }
            }
            .background(color, RoundedCornerShape((12 * ratio).dp))
            .`if`(borderColor != null) {
                // The corner radius matches the background's 12 * ratio so the outline follows the
                // filled shape.
                border( (1 * ratio).dp, borderColor!!, RoundedCornerShape((12 * ratio).dp))
            }
            .`if`(hasInnerShadow) {
                // The shadow is given the fill color and the same 12 * ratio corner radius as the
                // background.
                innerShadow(color,(12 * ratio).dp, (0 * ratio).dp, (4 * ratio).dp,  (-3 * ratio).dp, (0 * ratio).dp)
            }
            .width((115 * ratio).dp)
            .height((32 * ratio).dp),
        contentAlignment = Alignment.Center
    ) {
        // The Box's center alignment centers this single line of text within the button.
        Text(text, color = textColor, fontSize = 14.rsp, lineHeight = 20.rsp)
    }
}

@Preview
@Composable
fun ButtonPreview() {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The outlined style keeps the default white fill and uses one orange for both the border
        // and the text.
        Button(text = "下次再说", textColor = Color(0xffFFA900), borderColor = Color(0xffFFA900))
        Spacer(modifier = Modifier.size((12 * ratio).dp))
        // The filled style has an orange fill, an inner shadow and the default white text.
        Button(text = "确认", hasInnerShadow = true, color = Color(0xffFFBB44))
    }
}
