/*
 * Exposes calls to React Native JavaScript under the name returned by getName. They read the
 * hosting activity's launch parameters, close that activity, build a user-agent string and
 * acknowledge readiness. Each method answers through the JS callback with a BaseVappResponse
 * subtype, which BaseRNModule.invokeCallback serializes to JSON. The V2 variants forward to the
 * plain ones unchanged, and every method ignores its evtString argument.
 */
package com.cyroro.migrate.VAPPSdk.react_native.module;

import android.app.Activity;

import com.blankj.utilcode.util.Utils;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.cyroro.migrate.VAPPSdk.vo.VAppOpenParams;
import com.cyroro.migrate.VAPPSdk.vo.response.BaseVappResponse;
import com.cyroro.migrate.VAPPSdk.vo.response.UserAgentResponse;
import com.cyroro.migrate.VAPPSdk.vo.response.VAppParamsResponse;
import com.cyroro.migrate.utils.LanguageSwitchUtil;
import com.cyroro.shared.util.DataUtilKt;
import com.cyroro.shared.util.JsonUtil;

import javax.annotation.Nonnull;

@SuppressWarnings("unused")
public class AppEntityModule extends BaseRNModule {

    public AppEntityModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return "FoloAppEntity";
    }

    @ReactMethod
    public void getOpenParams(String evtString, Callback callback) {
        // Without a current activity there is no intent to read, so the callback gets an error
        // response with code -1 and nothing else happens.
        if (getCurrentActivity() == null) {
            invokeCallback(callback, new BaseVappResponse(-1, "当前页面状态错误"));
            return;
        }
        // The parameters arrive as a JSON string extra on the activity's launching intent and are
        // parsed into VAppOpenParams.
        VAppOpenParams openParams = JsonUtil.jsonStr2Obj(getCurrentActivity().getIntent().getStringExtra("INTENT_OPEN_PARAMS"), VAppOpenParams.class);
        invokeCallback(callback, new VAppParamsResponse(openParams));
    }

    @ReactMethod
    public void getOpenParamsV2(String evtString, Callback callback) {
        getOpenParams(evtString, callback);
    }

    @ReactMethod
    public void close(String evtString, Callback callback) {
        // The work is posted to the main thread. The success reply goes out before finish(), and
        // finish is skipped if no activity is current when the runnable runs.
        runOnUIThread(() -> {
            Activity activity = getCurrentActivity();
            invokeCallback(callback, new BaseVappResponse());
            if (activity != null) {
                activity.finish();
            }
        });
    }

    @ReactMethod
    public void closeV2(String evtString, Callback callback) {
        close(evtString, callback);
    }

    @ReactMethod
    public void getUserAgent(String evtString, Callback callback) {
        // Reads the boolean CONFIG_HTTPS from the named preference store and treats an unset value
        // as false.
        boolean forceHttps = DataUtilKt.GetPreference(getReactApplicationContext(), "com_tiantian_student_perpetual", "CONFIG_HTTPS", false);
        StringBuilder userAgentBuilder = new StringBuilder();
        // The result is space-separated key/value segments, for example "clientType/foloStudy/
        // env/prod version/1.0.0 Accept-Language/<lang> forceHttps/False
        // customConfigId/custom_config_id_7678". Only the language and the forceHttps value vary.
        userAgentBuilder.append("clientType/").append("foloStudy").append("/");
        userAgentBuilder.append(" env/").append("prod");
        userAgentBuilder.append(" version/").append("1.0.0");
        userAgentBuilder.append(" Accept-Language/").append(LanguageSwitchUtil.getCurrentNetworkAcceptLanguage(Utils.getApp()));
        userAgentBuilder.append(" forceHttps/").append(forceHttps ? "True" : "False");
        userAgentBuilder.append(" customConfigId/").append("custom_config_id_7678");

        invokeCallback(callback, new UserAgentResponse(userAgentBuilder.toString()));
    }

    @ReactMethod
    public void getUserAgentV2(String evtString, Callback callback) {
        getUserAgent(evtString, callback);
    }

    @ReactMethod
    public void ready(String evtString, Callback callback) {
        // Replies with a default success response and changes no state.
        invokeCallback(callback, new BaseVappResponse());
    }
}
