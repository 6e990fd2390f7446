/*
 * Stand-in for the Tencent TAI oral evaluation SDK (not served by any registry), used here under
 * Robolectric. Answer to a start, stop or evaluation call, called on the main thread.
 */
package com.tencent.taisdk;

public interface TAIOralEvaluationCallback {
    void onResult(TAIError error);
}
