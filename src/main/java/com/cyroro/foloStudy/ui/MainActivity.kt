/*
 * Launches the Compose home screen after recalculating a ratio from the device's smallest screen
 * width in dp.
 */
package com.cyroro.foloStudy.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.cyroro.foloStudy.ui.home.Home
import com.cyroro.foloStudy.utils.reCalculateRdbRatio
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate and before setContent, so this call completes before Home is
        // first composed.
        reCalculateRdbRatio(resources.configuration.smallestScreenWidthDp)
        setContent {
            Home()
        }
    }
}
