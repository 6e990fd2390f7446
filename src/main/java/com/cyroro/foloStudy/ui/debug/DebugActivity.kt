/*
 * Hosts the Compose Debug screen as this activity's content, with Hilt injection supplied by the
 * generated base class.
 */
package com.cyroro.foloStudy.ui.debug

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.ComponentActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class DebugActivity : Hilt_DebugActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            Debug()
        }
    }
}
