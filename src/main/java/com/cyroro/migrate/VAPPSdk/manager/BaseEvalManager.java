/*
 * Provides a default failure hook that only logs the extra map under the tag sendFailAction, so
 * extraMap must be non-null.
 */
package com.cyroro.migrate.VAPPSdk.manager;

import android.util.Log;

import com.cyroro.migrate.response.vo.EvalContent;

import java.util.Map;

public class BaseEvalManager {
    protected void sendFailAction(int actionId, EvalContent evalContent, Map<String, String> extraMap) {
        Log.i("sendFailAction", extraMap.toString());
    }
}
