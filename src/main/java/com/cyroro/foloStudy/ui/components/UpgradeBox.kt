/*
 * Draws a full-screen update prompt: a fixed-size card, centred on the screen, holding a
 * background image, the version heading, a scrollable list of changes and two buttons. The card's
 * children are stacked in one Box, and each is placed by its start and top padding. Every size is
 * multiplied by ratio and every text size uses rsp, so the whole layout scales together. Both
 * button taps are passed to the caller's callbacks; the composable itself holds only the scroll
 * state of the change list.
 */
package com.cyroro.foloStudy.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cyroro.foloStudy.R
import com.cyroro.foloStudy.utils.ratio
import com.cyroro.foloStudy.utils.rsp

/**
 * The version and detail texts are shown as given, and both callbacks do nothing unless the caller
 * supplies them.
 */
@Composable
fun UpgradeBox(
    version: String = "V1.1.0",
    detail: String = "1.XXXXXXXXXXXXXXXXXX\n2.XXXXXXXXXXXXXXXXXXxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxXxxxxxxxxxxXssssss  SSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS",
    onNextClick: () -> Unit = {},
    onCancelClick: () -> Unit = {},
) {
    // The scroll state is remembered here, so the change list keeps its scroll position when the
    // card recomposes.
    val state = rememberScrollState()
    Box(
        modifier = Modifier
            .composed {
                // The click handler is empty and has no indication, so the full-screen layer takes
                // taps meant for content behind the card, with no ripple.
                val interactionSource = remember { MutableInteractionSource() }
                clickable(
                    indication = null, interactionSource = interactionSource
                ) {

                }
            }
            .fillMaxSize(), contentAlignment = Alignment.Center
    ) {
        // Every child below starts at the card's top-start corner; only its padding moves it into
        // place.
        Box(
            modifier = Modifier.size(292.dp * ratio),
        ) {


            // The image has no content description, so accessibility services skip it as
            // decoration.
            Image(
                painter = painterResource(id = R.drawable.bg_upgrade),
                contentDescription = null,
                modifier = Modifier
                    .width(293.dp * ratio)
                    .height(297.dp * ratio)
            )

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.padding(start = 19.dp * ratio, top = 38.dp * ratio)
        ) {


            Text(
                text = "发现新版本", color = Color.White,
                fontWeight = FontWeight.W600, fontSize = 10.rsp, lineHeight = 16.rsp
            )
            Text(
                text = version, color = Color.White,
                fontWeight = FontWeight.W600, fontSize = 18.rsp, lineHeight = 18.rsp
            )
        }

        // The first padding moves the panel, the background fills the 266 × 127 area, and the
        // second padding insets the text by 10 on each side, which leaves 107 in height for
        // content. The panel ends at 105 + 127 = 232, which is 12 above the button row at 244.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .padding(start = 12.dp * ratio, top = 105.dp * ratio)
                .width(266.dp * ratio)
                .height(127.dp * ratio)
                .background(Color(0xffF9F9F9))
                .padding(10.dp * ratio)
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "我们这次更新了以下功能：",
                    color = Color(0xff333333),
                    lineHeight = 17.rsp, fontSize = 14.rsp, fontWeight = FontWeight.W400
                )
                // Of the 107 left inside the panel, this spacer takes 10 and the change list takes
                // 80, which leaves 17 for the heading line.
                Spacer(modifier = Modifier.size(10.dp * ratio))
                // A fixed 80 height plus verticalScroll makes a long detail scroll inside the
                // panel instead of pushing the panel taller.
                Text(
                    text = detail,
                    modifier = Modifier
                        .height(80.dp* ratio)
                        .verticalScroll(state),
                    color = Color(0xff333333),
                    lineHeight = 14.rsp, fontSize = 12.rsp, fontWeight = FontWeight.W400
                )

            }
        }

        //按钮区域
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier.padding(start = 25.dp * ratio, top = 244.dp * ratio)
        ) {
            // A tap here calls onCancelClick directly; this composable does not close the prompt
            // itself.
            Button(
                text = "下次再说",
                textColor = Color(0xffFFA900),
                borderColor = Color(0xffFFA900),
                onClick = onCancelClick
            )

            // The spacer sets a fixed 12 × ratio gap between the two buttons in the row.
            Spacer(modifier = Modifier.size(12.dp * ratio))

            // A tap here calls onNextClick directly, so any next step after it is left to the
            // caller.
            Button(
                text = "确认",
                hasInnerShadow = true,
                color = Color(0xffFFBB44),
                onClick = onNextClick
            )


        }
        }
    }
}
