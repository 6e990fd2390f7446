/*
 * Stand-in for the iFlytek MSC speech SDK (not served by any registry), used here under
 * Robolectric. Initialisation of the SDK; the stand-in evaluator runs locally and needs neither
 * the app id nor any other parameter, so this only hands back an instance.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
