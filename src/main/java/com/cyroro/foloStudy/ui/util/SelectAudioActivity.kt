/*
 * Launches an audio pick keyed by an output path: startForResult opens this activity, onCreate
 * hands the path to SelectAudio, and that composable's finishCallback finishes the activity
 * with a reply intent echoing the path plus SUCCESS and ERROR_MSG extras.
 */
package com.cyroro.foloStudy.ui.util

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import com.cyroro.migrate.activity.BaseActivity

class SelectAudioActivity : BaseActivity() {
    companion object {
        const val INTENT_TYPE_AUDIOALBUM = 1003
        const val OUTPUT_PATH = "OUTPUT_PATH"
        const val ERROR_MSG = "ERROR_MSG"
        const val SUCCESS = "SUCCESS"
        fun startForResult(context: Activity, outputPath: String) {
            val intent = Intent(context, SelectAudioActivity::class.java).putExtra(OUTPUT_PATH, outputPath)
            context.startActivityForResult(intent, INTENT_TYPE_AUDIOALBUM)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The non-null assertion below requires the OUTPUT_PATH extra, which startForResult always
        // sets.
        val outputPath  = intent.getStringExtra(OUTPUT_PATH)
        setContent {
            // remember keyed on the activity and path keeps one callback instance across
            // recompositions.
            SelectAudio(
                outputPath = outputPath!!,
                finishCallback = remember(this, outputPath) {
                    { success: Boolean, errMsg: String? ->
                        finishWithResult(success, errMsg, outputPath)
                    }
                }
            )
        }
    }

    private fun finishWithResult(selectSuccess: Boolean, errMsg: String?, outputPath: String?) {
        val resultIntent = Intent()
            .putExtra(OUTPUT_PATH, outputPath)
            .putExtra(SUCCESS, selectSuccess)
            .putExtra(ERROR_MSG, errMsg)
        // The result code is always RESULT_OK, even when selection fails, so callers must read the
        // SUCCESS extra.
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }
}
