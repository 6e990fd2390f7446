/*
 * Draws a swipe-to-refresh indicator. While refreshing it shows a spinning loading icon, and
 * during a pull it shows a still copy of the icon that tracks the pull offset. A remembered angle
 * state is advanced by a coroutine launched once, so each new angle recomposes the spinning image.
 */
package com.cyroro.foloStudy.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.cyroro.foloStudy.R
import com.cyroro.foloStudy.utils.ratio
import com.google.accompanist.swiperefresh.SwipeRefreshState
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

@Composable
fun RefreshIndicator(
    swipeRefreshState: SwipeRefreshState,
    refreshTriggerDistance: Dp,
    indicatorSize: Dp = ratio * 50.dp
) {
    val degree = remember { mutableStateOf(0f) }
    val density = LocalDensity.current
    if (swipeRefreshState.isRefreshing) {
        Image(
            painter = painterResource(id = R.drawable.ic_jiazai),
            contentDescription = null,
            modifier = Modifier
                .size(indicatorSize)
                .rotate(degree.value)
        )
    }
    // Skipped when the trigger distance is zero; subtracting indicatorSize puts the icon's bottom
    // edge at the pull offset, so it starts hidden above the top.
    if (swipeRefreshState.isSwipeInProgress && refreshTriggerDistance != 0.dp) {
        Image(
            painter = painterResource(id = R.drawable.ic_jiazai),
            contentDescription = null,
            modifier = Modifier
                .size(indicatorSize)
                .offset(y = with(density) { swipeRefreshState.indicatorOffset.toDp() } - indicatorSize)
        )
    }
    val frames = 60
    val speed = 3f
    // Keyed on Unit, so the loop starts once and is cancelled only when this composable leaves
    // composition; it keeps ticking even while not refreshing.
    LaunchedEffect(key1 = Unit, block = {
        // 按帧率循环旋转加载图标，每帧转 speed * 360 / frames 度
        while (true) {
            delay((1000 / frames).milliseconds)
            // Each tick of about 16 ms (integer 1000/60) adds 3*360/60 = 18 degrees, giving one
            // turn every 20 ticks; the modulo keeps the angle within [0, 360).
            degree.value = (degree.value + speed * 360 / frames) % 360
        }
    })
}
