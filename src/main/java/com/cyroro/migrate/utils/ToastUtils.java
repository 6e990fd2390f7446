/*
 * Shows toasts on the main thread through a Handler on the main Looper, and each new message
 * cancels the toast that show made before.
 */
package com.cyroro.migrate.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

/**
 * <pre>
 *     desc  : Toast 显示的工具类，新提示会取消上一条
 * </pre>
 */

public class ToastUtils {
    /**
     * The toast shown last, kept so the next show or a cancel call can close it; it is null after
     * cancel.
     */
    private static Toast sToast;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void cancel() {
        if (null != sToast) {
            sToast.cancel();
            sToast = null;
        }
    }

    public static void showShort(final CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(final CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    /**
     * Posting to the main looper lets any thread call showShort or showLong. Cancelling before
     * makeText means a new message replaces the old one instead of queuing behind it.
     */
    private static void show(final CharSequence text, final int duration) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                cancel();
                sToast = Toast.makeText(Utils.getApp(), text, duration);
                sToast.show();
            }
        });
    }
}
