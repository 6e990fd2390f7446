/*
 * Shared base for the React Native bridge modules. It replies through a JS callback with a
 * JSON-serialized response, posts named events on the app event bus, runs work on the main thread
 * and locates the vapp cache directory.
 */
package com.cyroro.migrate.VAPPSdk.react_native.module;

import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.cyroro.migrate.VAPPSdk.vo.response.BaseVappResponse;
import com.cyroro.migrate.consts.EventConsts;
import com.cyroro.migrate.manager.EventManager;
import com.cyroro.migrate.manager.GlobalSettingManager;
import com.cyroro.shared.util.JsonUtil;

import javax.annotation.Nonnull;

public abstract class BaseRNModule extends ReactContextBaseJavaModule {
    public BaseRNModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Events go to EventManager as RNEvent objects, not straight to JavaScript.
     */
    protected void sendEvent(String eventName, BaseVappResponse response) {
        EventManager.GetInstance().post(new EventConsts.RNEvent(eventName, response));
    }

    protected void invokeCallback(Callback callback, BaseVappResponse response) {
        callback.invoke(JsonUtil.obj2JsonStr(response));
    }

    protected void runOnUIThread(Runnable runnable) {
        // Each call makes a new Handler on the main looper, and the runnable runs later, after
        // this method returns.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    protected String getVAppDirectory() {
        // Plain concatenation, so the directory is only well formed if GetCachePath ends with a
        // separator.
        return GlobalSettingManager.GetCachePath() + "vapp/";
    }
}
