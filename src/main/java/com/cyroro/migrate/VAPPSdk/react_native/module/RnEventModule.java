/*
 * Forwards EventConsts.RNEvent events from EventManager to React Native JavaScript. Each event's
 * response is turned into a JSON string under the "data" key and emitted through
 * RCTDeviceEventEmitter under the event's own name. The module registers on creation and on each
 * host resume, and unregisters on host destroy.
 */
package com.cyroro.migrate.VAPPSdk.react_native.module;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.cyroro.migrate.consts.EventConsts;
import com.cyroro.migrate.manager.EventManager;
import com.cyroro.shared.util.JsonUtil;

import javax.annotation.Nonnull;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RnEventModule extends BaseRNModule implements LifecycleEventListener {
    public RnEventModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addLifecycleEventListener(this);
        // Subscribing at construction lets events reach JS before the first host resume.
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                EventManager.GetInstance().register(RnEventModule.this);
            }
        });
    }

    @Nonnull
    @Override
    public String getName() {
        return "FoloEvent";
    }

    /**
     * Runs on the main thread. JS listeners subscribe by eventName and must parse the "data"
     * string themselves.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventConsts.RNEvent event) {
        WritableMap params = Arguments.createMap();
        params.putString("data", JsonUtil.obj2JsonStr(event.response));
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(event.eventName, params);
    }

    @Override
    public void onHostResume() {
        // Pairs with onHostDestroy, which unregisters, so events reach JS again once a host
        // resumes.
        EventManager.GetInstance().register(this);
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
        EventManager.GetInstance().unregister(this);
    }
}
