/*
 * Stand-in for the iFlytek MSC speech SDK (not served by any registry), used here under
 * Robolectric. The type of SpeechEvaluator.createEvaluator's second argument (the app passes
 * null); called on the main thread with 0 once the evaluator is ready.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
