/*
 * Stand-in for the Tencent TAI oral evaluation SDK (not served by any registry), used here under
 * Robolectric. One piece of audio of a session: its sequence number, whether it is the
 * last one, and its bytes.
 */
package com.tencent.taisdk;

public class TAIOralEvaluationData {
    public int seqId;
    public boolean bEnd;
    public byte[] audio;
}
