/*
 * Runs one audio recording at a time through MediaManager and reports the outcome to a
 * RecordEvalListener in common-record mode. startRecord validates the target path and starts
 * recording. stopRecord stops it on a background thread and hands the result code to the main
 * thread, where handleResultCode clears the running flag and picks the callback. isRunning and
 * listener are shared between these steps, so stopRecord acts only after a successful start.
 */
package com.cyroro.migrate.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.cyroro.migrate.R;
import com.cyroro.migrate.listener.RecordEvalListener;
import com.cyroro.migrate.manager.oral_eval.RecordEvalManager;
import com.cyroro.migrate.response.vo.RecordEvalError;
import com.cyroro.migrate.response.vo.RecordEvalResult;

import org.apache.commons.lang3.StringUtils;

public class CommonRecordManager {
    MediaManager mediaManager;
    private boolean isRunning;
    private RecordEvalListener listener;

    public CommonRecordManager(Context context) {
        mediaManager = MediaManager.GetInstance(context);
    }

    /**
     * Ignored without any callback when listener is null or a recording is already running. The
     * path must be non-blank and end in .aac; for example, a.mp3 fails with onFailure before
     * MediaManager is touched.
     */
    public void startRecord(String audioPath, Integer limitDurationMillis, RecordEvalListener listener) {
        if (listener == null) {
            return;
        }
        if (isRunning) {
            return;
        }
        if (StringUtils.isBlank(audioPath) || !audioPath.endsWith(".aac")) {
            listener.onFailure(new RecordEvalError(
                    RecordEvalManager.MODE_COMMON_RECORD,
                    RecordEvalError.TYPE_STOP,
                    Utils.getApp().getString(R.string.st_string_id1045))
            );
            return;
        }
        // Stored before starting so handleResultCode can report to it later; the next accepted
        // start replaces it.
        this.listener = listener;
        // 录音是否可以开启
        boolean res = mediaManager.startRecordAudio(audioPath, limitDurationMillis);
        // isRunning is set only when MediaManager accepted the start, so after a failed start
        // stopRecord does nothing.
        if (res){
            isRunning = true;
            listener.onBegin();
        }
        else {
            listener.onFailure(new RecordEvalError(
                    RecordEvalManager.MODE_COMMON_RECORD,
                    RecordEvalError.TYPE_STOP,
                    Utils.getApp().getString(R.string.st_string_id1073))
            );
        }
    }

    public void stopRecord() {
        if (!isRunning) {
            return;
        }
        // Stopping runs on a single-thread pool off the caller's thread; the result code is then
        // posted to the main looper before the listener is called.
        ThreadUtils.getSinglePool().execute(new Runnable() {
            @Override
            public void run() {
                mediaManager.stopRecordAudio(new MediaManager.RecordFinishListener() {
                    @Override
                    public void onRecordFinishResult(int resultCode) {
                        runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                handleResultCode(resultCode);
                            }
                        });
                    }
                });
            }
        });
    }

    private void handleResultCode(int resultCode) {
        isRunning = false;
        // No-file and too-short share one failure message, and a recording that cannot be
        // converted still counts as success. Unknown codes fire no callback but still clear
        // isRunning.
        switch (resultCode) {
            case MediaManager.RecordFinishListener.RESULT_FAILURE_STOP_RECORD:
                listener.onFailure(new RecordEvalError(
                        RecordEvalManager.MODE_COMMON_RECORD,
                        RecordEvalError.TYPE_STOP,
                        Utils.getApp().getString(R.string.st_string_id1074)));
                break;
            case MediaManager.RecordFinishListener.RESULT_FAILURE_NO_FILE:
            case MediaManager.RecordFinishListener.RESULT_FAILURE_TOO_SHORT:
                listener.onFailure(new RecordEvalError(
                        RecordEvalManager.MODE_COMMON_RECORD,
                        RecordEvalError.TYPE_STOP,
                        Utils.getApp().getString(R.string.st_string_id1075)));
                break;
            case MediaManager.RecordFinishListener.RESULT_SUCCESS:
            case MediaManager.RecordFinishListener.RESULT_CANNOT_CONVERT:
                listener.onSuccess(new RecordEvalResult(
                        RecordEvalManager.MODE_COMMON_RECORD));
                break;
            default:
                break;
        }
    }

    /**
     * Reads the current level from MediaManager on demand; this class never calls onVolumeChange
     * itself.
     */
    public int getVolume() {
        return mediaManager.getSoundSize();
    }

    private void runOnUIThread(Runnable runnable) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }
}
