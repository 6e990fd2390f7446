/*
 * Stand-in for the iFlytek XIoT client SDK (not served by any registry), used here under
 * Robolectric. ping measures the time to open a TCP connection to the host (port 80) count times,
 * on the calling thread. Each attempt gives a line "<host>: seq=<n> time=<ms> ms" (or
 * "… failed: <reason>"); when at least one attempt connected, a last line
 * "平均延迟:<average>ms" follows (average with one decimal). When none connected, errorOut gets
 * the last failure instead.
 */
package com.iflytek.xiot.client;

import android.content.Context;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Locale;

public class XIoTUtil {

    private static final int PORT = 80;
    private static final int TIMEOUT_MS = 3000;

    private static XIoTUtil instance;

    private XIoTUtil() {
    }

    public static synchronized XIoTUtil getInstance(Context context) {
        if (instance == null) {
            instance = new XIoTUtil();
        }
        return instance;
    }

    public void ping(String host, int count, PingListener listener) {
        double totalMs = 0;
        int connected = 0;
        Exception lastError = null;
        for (int seq = 1; seq <= Math.max(1, count); seq++) {
            long start = System.nanoTime();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(host, PORT), TIMEOUT_MS);
                double ms = (System.nanoTime() - start) / 1000000.0;
                totalMs += ms;
                connected++;
                listener.out(String.format(Locale.US, "%s: seq=%d time=%.1f ms", host, seq, ms));
            } catch (IOException | RuntimeException e) {
                lastError = e;
                listener.out(host + ": seq=" + seq + " failed: " + e.getMessage());
            }
        }
        if (connected > 0) {
            listener.out(String.format(Locale.US, "\u5e73\u5747\u5ef6\u8fdf:%.1fms", totalMs / connected));
        } else {
            listener.errorOut(lastError);
        }
    }
}
