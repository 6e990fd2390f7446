/*
 * Shows a full-area no-network placeholder that acts as one tap target for onClick, with a cropped
 * background, an illustration and a caption placed by ratio-scaled offsets.
 */
package com.cyroro.foloStudy.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cyroro.foloStudy.R
import com.cyroro.foloStudy.utils.rsp
import com.cyroro.foloStudy.utils.ratio

/**
 * 没有网络
 */
@Composable
fun NoInternet(onClick: () -> Unit = {}) {
    // The Box has no size of its own, so the fillMaxSize background makes it, and the tap area,
    // fill the incoming constraints.
    Box(modifier = Modifier.composed {
        clickable(
            //禁用水波纹
            interactionSource = remember {
                MutableInteractionSource()
            },
            indication = null,
            onClick = { onClick() }
        )
    }, contentAlignment = Alignment.TopCenter) {
        // Crop scales the background to cover the whole box and clips any overflow.
        Image(
            painter = painterResource(R.drawable.bg_nonetwork),
            contentDescription = null,
            Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // Size and offset both scale by ratio, so with ratio 1 the illustration spans y 107 to 345
        // dp.
        Image(
            painter = painterResource(R.drawable.img_wuwangluo),
            contentDescription = null,
            Modifier
                .height(238.dp * ratio)
                .width(198.dp * ratio)
                .offset(y = 107.dp * ratio, x = 0.dp)
        )

        // The 248 dp offset places the caption within that span, drawn over the illustration
        // because later children draw on top.
        Text(
            text = "哇哦～信号被劫持啦……",
            modifier = Modifier.offset(y = 248.dp * ratio, x = 0.dp),
            color = Color(0xFFA15B36),
            fontSize = 12.rsp,
            fontWeight = FontWeight.Medium
        )
    }
}
