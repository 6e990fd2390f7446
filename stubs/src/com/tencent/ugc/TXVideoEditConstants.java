/*
 * Stand-in for the Tencent UGC video editing SDK (not served by any registry), used here under
 * Robolectric. Result and information types of the editor; durations are in milliseconds.
 */
package com.tencent.ugc;

public class TXVideoEditConstants {

    public static final int GENERATE_RESULT_OK = 0;

    public static class TXGenerateResult {
        public int retCode;
        public String descMsg;
    }

    public static class TXVideoInfo {
        public long duration;
    }
}
