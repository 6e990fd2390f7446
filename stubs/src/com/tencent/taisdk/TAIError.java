/*
 * Stand-in for the Tencent TAI oral evaluation SDK (not served by any registry), used here under
 * Robolectric. Outcome of a call: code 0 for success, else an error with its description.
 */
package com.tencent.taisdk;

public class TAIError {
    public int code;
    public String desc;
    public String requestId;
}
