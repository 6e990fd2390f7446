/*
 * Hosts the message screen as a Hilt-injected activity whose whole content is the MessageScreen
 * composable.
 */
package com.cyroro.foloStudy.ui.message

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.ComponentActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MessageActivity : Hilt_MessageActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before setContent so the activity is initialized.
        super.onCreate(savedInstanceState)
        setContent { MessageScreen() }
    }
}
