/*
 * Three full-screen overlays that block touches to whatever lies beneath them while showing a
 * loading indicator. Each one builds a screen-filling Box, drawn above its siblings, that takes
 * clicks and does nothing with them. A centred visual sits inside it: a spinning icon, a progress
 * ring with a caption, or a cycling sequence of frames. The two animated overlays keep their
 * current angle or frame index in remembered state. A LaunchedEffect loop started once on entering
 * composition advances that state, and each write triggers a recomposition.
 */
package com.cyroro.foloStudy.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.cyroro.foloStudy.R
import com.cyroro.foloStudy.utils.ratio
import com.cyroro.foloStudy.utils.rsp
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds
import org.apache.commons.lang3.StringUtils

/**
 * Shows a small translucent square with an icon rotating at speed turns per second, updated in
 * frames steps per second.
 */
@Composable
fun Loading(
    speed: Float = 3f,
    frames: Int = 60,
) {
    // Angle in degrees is kept in [0, 360) by the modulo below, and remember preserves it across
    // the recompositions that each tick causes.
    var degree by remember { mutableStateOf(0f) }
    Box(
        // Swallows clicks without a ripple so the content underneath can't be touched
        modifier = Modifier
            .composed {
                // The remember inside composed gives each place this modifier is used its own
                // interaction source.
                clickable(
                    indication = null,
                    interactionSource = remember { MutableInteractionSource() },
                    onClick = {},
                )
            }
            .fillMaxSize()
            .zIndex(1000f),
        contentAlignment = Alignment.Center,
    ) {
        // Dark rounded badge whose sizes all scale by ratio, so with a ratio of 1 it is 56 dp with
        // 14 dp corners.
        Box(modifier = Modifier
            .size((56 * ratio).dp)
            .background(
                color = Color.Black.copy(alpha = 0.4f),
                shape = RoundedCornerShape((14 * ratio).dp),
            ),
            contentAlignment = Alignment.Center,
            content = {
                Image(
                    painter = painterResource(
                        id = R.drawable.img_jiazai,
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .size((26 * ratio).dp)
                        .rotate(degree),
                )
            },)
    }
    // Keyed on Unit, so the loop starts once when the overlay enters composition and is cancelled
    // when it leaves.
    LaunchedEffect(key1 = Unit) {
        // Integer division means frames must be positive, since zero throws, and any value above
        // 1000 yields a zero delay. With the default of 60 each tick waits 16 ms.
        delay((1000 / frames).milliseconds)
        while (true) {
            // With the defaults, each tick adds 3 * 360 / 60 = 18 degrees, so about 20 ticks make
            // one turn. That gives roughly three turns per second, slightly fewer in practice
            // because the delay was truncated to 16 ms.
            degree = (degree + speed * 360 / frames) % 360
            delay((1000 / frames).milliseconds)
        }
    }
}

/**
 * Shows progress as a fixed ring fraction, from 0 for empty to 1 for full, with an optional
 * caption below it. It has no internal state, so callers recompose it with a new progress value to
 * move the ring.
 */
@Composable
fun ProgressLoading(
    text: String? = null,
    progress: Float = 0.3f,
) {
    Box(
        // Swallows clicks without a ripple so the content underneath can't be touched
        modifier = Modifier
            .composed {
                clickable(
                    indication = null,
                    interactionSource = remember { MutableInteractionSource() },
                    onClick = {},
                )
            }
            .fillMaxSize()
            .zIndex(1000f),
        contentAlignment = Alignment.Center,
    ) {
        // Ring and caption are stacked and centred in a 120-unit dark square. A caption longer
        // than two lines at 88 units wide is cut off with an ellipsis.
        Column(modifier = Modifier
            .size((120 * ratio).dp)
            .background(
                color = Color.Black.copy(alpha = 0.7f),
                shape = RoundedCornerShape((8 * ratio).dp),
            ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            content = {
                CircularProgressIndicator(
                    progress = progress,
                    modifier = Modifier
                        .size((40 * ratio).dp),
                    color = Color(0xFFFFD400),
                )
                Spacer(modifier = Modifier.size((6 * ratio).dp))
                if (StringUtils.isNotEmpty(text)) {
                    // isNotEmpty is false for both null and "", so the !! here is reached only
                    // with a non-empty string.
                    Text(
                        text = text!!,
                        modifier = Modifier
                            .width((88 * ratio).dp),
                        color = Color.White,
                        fontSize = 14.rsp,
                        textAlign = TextAlign.Center,
                        lineHeight = 20.rsp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                }
            },)
    }
}

/**
 * Covers the screen with a cropped background image and plays a 20-frame flip animation, with an
 * optional caption. One full cycle through the frames takes period seconds.
 */
@Composable
fun FullScreenLoading(
    text: String? = null,
    period: Float = 0.5f,
) {
    // Frame order in this list is playback order, and the list size sets both the per-frame delay
    // and the wrap-around point.
    val images = listOf(
        R.drawable.img_loading_1,
        R.drawable.img_loading_2,
        R.drawable.img_loading_3,
        R.drawable.img_loading_4,
        R.drawable.img_loading_5,
        R.drawable.img_loading_6,
        R.drawable.img_loading_7,
        R.drawable.img_loading_8,
        R.drawable.img_loading_9,
        R.drawable.img_loading_10,
        R.drawable.img_loading_11,
        R.drawable.img_loading_12,
        R.drawable.img_loading_13,
        R.drawable.img_loading_14,
        R.drawable.img_loading_15,
        R.drawable.img_loading_16,
        R.drawable.img_loading_17,
        R.drawable.img_loading_18,
        R.drawable.img_loading_19,
        R.drawable.img_loading_20,
    )
    // With the defaults, 0.5 / 20 * 1000 = 25 ms per frame. toInt truncates, so a very small
    // period can round this to 0.
    val millisecondEach = (period / images.size * 1000).toInt()
    // Index into images; it stays within 0 until images.size because of the modulo in the loop
    // below.
    var imageIdx by remember { mutableStateOf(0) }
    Box(
        // Swallows clicks without a ripple so the content underneath can't be touched
        modifier = Modifier
            .composed {
                clickable(
                    indication = null,
                    interactionSource = remember { MutableInteractionSource() },
                    onClick = {},
                )
            }
            .fillMaxSize()
            .zIndex(1000f),
        contentAlignment = Alignment.Center,
    ) {
        // Drawn first, so the Column below appears on top of it.
        Image(
            painter = painterResource(id = R.drawable.bg_jiazai),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // Keeps the frame and caption centred horizontally on each other; the parent Box centres
        // the whole group.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Image(
                painter = painterResource(id = images[imageIdx]),
                contentDescription = null,
                modifier = Modifier.width((133.5f * ratio).dp)
                    .height((100 * ratio).dp),
                contentScale = ContentScale.Crop,
            )
            // The spacer is inside the check, so without text the frame sits alone with no extra
            // gap.
            if (StringUtils.isNotEmpty(text)) {
                Spacer(modifier = Modifier.size((6 * ratio).dp))
                Text(
                    text = text!!,
                    color = Color(0xFF666666),
                    fontSize = 14.rsp,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.rsp,
                )
            }
        }
        // Runs once per entry into composition. It reads millisecondEach as computed at launch, so
        // later changes to period do not affect a running loop.
        LaunchedEffect(key1 = Unit) {
            while (true) {
                delay(millisecondEach.milliseconds)
                imageIdx = (imageIdx + 1) % images.size
            }
        }
    }
}
