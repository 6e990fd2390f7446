/*
 * Receives JPush callbacks and parses each payload's extras JSON into a BasePushResponse whose
 * alert is the message or notification text. Custom messages and arrived notifications store that
 * object as PushManager's latest push, then post a NewPushEvent so listeners can fetch it. Opened
 * notifications skip the storage step and hand the parsed object to PushManager.handlePushClick.
 */
package com.cyroro.foloStudy.receiver

import android.content.Context
import android.util.Log
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.cyroro.foloStudy.manager.PushManager
import com.cyroro.migrate.consts.EventConsts
import com.cyroro.migrate.manager.EventManager
import com.cyroro.migrate.receiver.vo.BasePushResponse
import com.cyroro.shared.util.JsonUtil

/**
 * 自定义接收器
 */
class JPushReceiver : JPushMessageReceiver() {
    private val TAG = "JPushReceiver"

    override fun onMessage(context: Context, customMessage: CustomMessage) {
        Log.e(TAG, "[onMessage] $customMessage")
        processCustomMessage(context, customMessage);
    }

    /**
     * A parse failure is only logged. pushResponse then stays null, and that null still replaces
     * the stored push.
     */
    private fun processCustomMessage(context: Context, customMessage: CustomMessage) {
        val extra = customMessage.extra
        var pushResponse: BasePushResponse? = null
        try {
            // If jsonStr2Obj yields null, the non-null cast throws, the catch handles it, and
            // pushResponse stays null.
            pushResponse = JsonUtil.jsonStr2Obj(extra, BasePushResponse::class.java) as BasePushResponse
            // Assigned after parsing, so the message text replaces any alert value that came from
            // the extras JSON.
            pushResponse.alert = customMessage.message
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 保存最新push
        PushManager.setLastPushResponse(context, pushResponse)

        EventManager.GetInstance().post(EventConsts.NewPushEvent())
    }

    override fun onNotifyMessageArrived(context: Context, notificationMessage: NotificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage)
        Log.e(TAG, "onNotifyMessageArrived: $notificationMessage")
        val extra = notificationMessage.notificationExtras

        var pushResponse: BasePushResponse? = null
        try {
            pushResponse = JsonUtil.jsonStr2Obj(extra, BasePushResponse::class.java) as BasePushResponse
            // For notifications the visible notification body becomes the alert text.
            pushResponse.alert = notificationMessage.notificationContent
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 保存最新push
        PushManager.setLastPushResponse(context, pushResponse)

        // Posted even when parsing failed, so listeners may find a null latest push.
        EventManager.GetInstance().post(EventConsts.NewPushEvent())
    }


    override fun onNotifyMessageOpened(context: Context, notificationMessage: NotificationMessage) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮")
        val extra = notificationMessage.notificationExtras
        var pushResponse: BasePushResponse? = null
        try {
            pushResponse = JsonUtil.jsonStr2Obj(extra, BasePushResponse::class.java) as BasePushResponse
            pushResponse.alert = notificationMessage.notificationContent
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Only a successfully parsed payload is forwarded, so a tap with malformed extras does
        // nothing.
        if (null != pushResponse) {
            PushManager.handlePushClick(context, pushResponse)
        }
    }

}
