/*
 * Draws a modal confirmation dialog as a full-screen layer: an outer box fills the available
 * space, swallows taps and centres a fixed-size panel. Inside the panel, a stretched background
 * image sits beneath a column holding the message text and two buttons. Every panel dimension is
 * multiplied by ratio and text sizes use rsp, so the layout keeps its proportions as those values
 * change. The dialog holds no state of its own and both callbacks default to no-ops, so dismissing
 * it after a click is up to the caller.
 */
package com.cyroro.foloStudy.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyroro.foloStudy.R
import com.cyroro.foloStudy.utils.ratio
import com.cyroro.foloStudy.utils.rsp

@Composable
fun Dialog(
    text: String = "我是弹窗",
    onCancelClick: () -> Unit = {},
    onConfirmClick: () -> Unit = {}
) {
    Box(
        modifier = Modifier
            // Consumes taps on the backdrop without a ripple
            .composed {
                // composed is needed because remember may only run inside a composition, and it
                // keeps the same interaction source across recompositions.
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {}
            }
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The panel is 330 by 252 before scaling; the column's fixed pieces (32 + 140 + 22 = 194)
        // leave 58 for the button row.
        Box(modifier = Modifier
            .width(330.dp * ratio)
            .height(252.dp * ratio),
            contentAlignment = Alignment.TopStart){

            // FillBounds stretches the art to the panel's exact size and ignores its aspect ratio.
            Image(
                modifier = Modifier.fillMaxSize(),
                painter = painterResource(R.drawable.img_tanchuang),
                contentDescription = null,
                contentScale = ContentScale.FillBounds
            )

            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally) {

                Spacer(
                    modifier = Modifier
                        .size(32.dp * ratio)
                )

                // The fixed 140-high box centres the message and fits about five lines at the 27
                // line height; the panel does not grow for longer text.
                Box(
                    modifier = Modifier
                        .width(246f.dp * ratio)
                        .height(140.dp*ratio),
                    contentAlignment = Alignment.Center
                ){
                    Text(
                        text = text,
                        color = Color(0xFFA15B36),
                        fontSize = 18.rsp,
                        lineHeight = 27.rsp,
                    )

                }

                Spacer(
                    modifier = Modifier
                        .size(22.dp* ratio)
                )

                // The row matches the text box's 246 width, and Start arrangement leaves any spare
                // width to the right of the buttons.
                Row(
                    modifier = Modifier
                        .width(246f.dp * ratio),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top) {
                    // The left button passes onCancelClick straight through, and its white border
                    // differs from its grey fill.
                    Button(
                        text = "取消",
                        textColor = Color.White,
                        color = Color(0xFFD4D4D4),
                        borderColor = Color(0xFFFFFFFF),
                        onClick = onCancelClick
                    )

                    Spacer(modifier = Modifier.size(16.dp*ratio))

                    Button(
                        text = "确认",
                        textColor = Color.White,
                        color = Color(0xFFFFA800),
                        borderColor = Color(0xFFFFA800),
                        onClick = onConfirmClick
                    )

                }


            }

        }

    }

}
