/*
 * Draws an empty Box that fills the screen with a yellow background; WXPayEntryActivity sets it as
 * its whole content while it handles the WeChat callback.
 */
package com.cyroro.foloStudy.wxapi

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun WxPayContent() {
    Box(
        modifier = Modifier
            .background(Color.Yellow)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
    }
}
