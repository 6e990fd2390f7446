/*
 * Sets up SpeechUtility with the application context and an app id string, then obtains
 * RecordEvalManager through GetInstance with that context.
 */
package com.cyroro.migrate.utils;

import com.blankj.utilcode.util.Utils;
import com.cyroro.migrate.manager.oral_eval.RecordEvalManager;
import com.iflytek.cloud.SpeechUtility;

public class ThirdSDKUtil {
    public static void initThirdSDK(){
        //加载科大讯飞语音SDK
        SpeechUtility.createUtility(Utils.getApp(), "appid=YOUR_IFLYTEK_APP_ID");
        //加载科大讯飞口语评测SDK
        RecordEvalManager.GetInstance(Utils.getApp());
    }
}
