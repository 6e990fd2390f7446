/*
 * Stand-in for the Tencent TAI oral evaluation SDK (not served by any registry), used here under
 * Robolectric. Recorder settings: with vadEnable, vadInterval ms of silence end the
 * recording.
 */
package com.tencent.taisdk;

public class TAIRecorderParam {
    public boolean vadEnable;
    public int vadInterval;
}
