/*
 * Stand-in for the iFlytek XIoT client SDK (not served by any registry), used here under
 * Robolectric. Receives the lines of a ping run, or the error that ended it.
 */
package com.iflytek.xiot.client;

public interface PingListener {
    void out(String line);

    void errorOut(Exception e);
}
