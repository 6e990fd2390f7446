/*
 * Holds the latest parsed push payload in memory and opens a tapped push's link as a view intent.
 * Receivers store payloads through the setter. The getter and setter do not use their context
 * parameters.
 */
package com.cyroro.foloStudy.manager

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.cyroro.migrate.receiver.vo.BasePushResponse
import org.apache.commons.lang3.StringUtils

object PushManager {
    private var lastPushResponse: BasePushResponse? = null

    fun setLastPushResponse(context: Context, pushResponse: BasePushResponse?) {
        lastPushResponse = pushResponse
    }

    fun getLastPushResponse(context: Context): BasePushResponse? {
        return lastPushResponse
    }

    fun handlePushClick(context: Context, pushResponse: BasePushResponse) {
        Log.d("taggggg", "linkUrl:" + pushResponse.linkUrl)
        if (StringUtils.isNotEmpty(pushResponse.linkUrl)) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(pushResponse.linkUrl))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Skips links that no installed app can open, since startActivity would otherwise
            // throw for them.
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            }
        }
    }
}
