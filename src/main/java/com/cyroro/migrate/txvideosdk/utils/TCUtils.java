/*
 * Formats a millisecond duration as minutes and seconds for display.
 */
package com.cyroro.migrate.txvideosdk.utils;

import java.util.Locale;

public class TCUtils {
    /**
     * 毫秒转为"分:秒"，例如 65000 -> "01:05"；负数按0处理
     */
    public static String duration(long durationMs) {
        long seconds = Math.max(0, durationMs) / 1000;
        // Minutes are not wrapped into hours: 3,600,000 ms gives "60:00".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
