/*
 * Shows an empty-state placeholder: a fixed illustration centred horizontally near the top of the
 * available space, with a caption drawn over the lower part of the picture.
 */
package com.cyroro.foloStudy.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.cyroro.foloStudy.R
import com.cyroro.foloStudy.utils.ratio
import com.cyroro.foloStudy.utils.rsp

/**
 * Fills all the space its parent offers, and callers can pass text to replace the default caption.
 */
@Composable
fun NoContentBox(
    text: String = "暂无内容哦~"
) {
    Column (
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This is the top gap, and like every size here it is multiplied by ratio, so a ratio of
        // 1.5 gives 160.5 dp.
        Spacer(modifier = Modifier.height((107f * ratio).dp))

        // TopCenter stacks the caption on top of the image instead of below it, and the offset on
        // the Text then moves it down.
        Box(contentAlignment = Alignment.TopCenter) {
            Image(
                painter = painterResource(id = R.drawable.img_nocontent),
                contentDescription = null,
                modifier = Modifier.width((238f * ratio).dp).height((198f * ratio).dp)
            )

            // A 134 offset against an image 198 tall puts the caption about two-thirds of the way
            // down the picture for any ratio, since both values scale alike.
            Text(
                text = text,
                modifier = Modifier.offset(y = (134f * ratio).dp),
                color = Color(0xFFA15B36),
                fontSize = 14.rsp,
                lineHeight = 20.rsp,
            )
        }
    }
}
