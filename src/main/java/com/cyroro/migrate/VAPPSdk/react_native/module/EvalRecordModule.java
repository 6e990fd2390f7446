/*
 * Drives audio recording and speech evaluation for React Native. start makes a fresh record id and
 * .aac path in the vapp record cache and replies with the id. It then either starts
 * RecordEvalManager or, lacking microphone permission, requests it and reports a failure.
 * recordEvalListener turns begin, success and failure into folo:: events sent through sendEvent,
 * while a timer polls the volume every 100 ms during a session. recordId and recordPath are shared
 * by the bridge calls, the listener and the timer thread, and each start overwrites them. Host
 * pause and resume stop any running session, and BaseVAPPEvent posts on the event bus are re-sent
 * as events.
 */
package com.cyroro.migrate.VAPPSdk.react_native.module;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.cyroro.migrate.VAPPSdk.vo.BaseVAPPEvent;
import com.cyroro.migrate.VAPPSdk.vo.request.StartEvalRecordRequest;
import com.cyroro.migrate.VAPPSdk.vo.response.BaseVappResponse;
import com.cyroro.migrate.VAPPSdk.vo.response.record.EvalEvent;
import com.cyroro.migrate.VAPPSdk.vo.response.record.RecordEvent;
import com.cyroro.migrate.VAPPSdk.vo.response.record.RecordFailEvent;
import com.cyroro.migrate.listener.RecordEvalListener;
import com.cyroro.migrate.manager.EventManager;
import com.cyroro.migrate.manager.GlobalSettingManager;
import com.cyroro.migrate.manager.MediaManager;
import com.cyroro.migrate.manager.oral_eval.RecordEvalManager;
import com.cyroro.migrate.response.vo.GeneralEvalResult;
import com.cyroro.migrate.response.vo.KdxfEvalResult;
import com.cyroro.migrate.response.vo.RecordEvalError;
import com.cyroro.migrate.response.vo.RecordEvalResult;
import com.cyroro.migrate.response.vo.WordScore;
import com.cyroro.shared.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("unused")
public class EvalRecordModule extends BaseRNModule implements LifecycleEventListener {
    private static final String MODULE_NAME = "FoloEvalRecord";

    /**
     * This raw volume maps to 1.0. Readings are divided by it and clamped, so 7500 becomes 0.5 and
     * 30000 becomes 1.
     */
    private final float MAX_VOLUME = 15000;
    private Timer listenVolumeTimer;
    private TimerTask listenVolumeTimerTask;
    private String recordId;
    private String recordPath;

    /**
     * One listener instance is passed to every startEvalRecord call. start also calls it directly
     * for the permission failure.
     */
    private RecordEvalListener recordEvalListener = new RecordEvalListener() {
        @Override
        public void onBegin() {
            sendEvent("folo::recordStart", new RecordEvent(recordPath, recordId));
            // Volume polling runs from here until onSuccess or onFailure stops it.
            startListenVolume();
        }

        @Override
        public void onSuccess(RecordEvalResult result) {
            stopListenVolume();

            // Plain recording mode reports only the file duration. Every other mode carries an
            // evaluation result.
            if (result.mode == RecordEvalManager.MODE_COMMON_RECORD) {
                sendEvent("folo::recordStop", new RecordEvent(recordPath, recordId, MediaManager.getDuration(recordPath)));
            } else {
                GeneralEvalResult generalEvalResult = result.evalResult;
                // Scores are scaled by 20 in place on the manager's result object, so a sentence
                // score of 4 becomes 80, and each word score is scaled the same way.
                generalEvalResult.sentenceScore *= 20;
                for (WordScore score : generalEvalResult.wordScores) {
                    score.score *= 20;
                }
                // Copies the scaled fields into the KdxfEvalResult that EvalEvent carries to
                // JavaScript.
                KdxfEvalResult evalResult = new KdxfEvalResult();
                evalResult.sentenceScore = generalEvalResult.sentenceScore;
                evalResult.wordScores = generalEvalResult.wordScores;
                evalResult.isRejected = generalEvalResult.isRejected;
                evalResult.rejectText = generalEvalResult.rejectText;


                // Evaluation has already finished here, so recordStop, evalStart and evalStop are
                // sent back to back in that order.
                sendEvent("folo::recordStop", new RecordEvent(recordPath, recordId, MediaManager.getDuration(recordPath)));
                sendEvent("folo::evalStart", new EvalEvent(recordPath, recordId));
                sendEvent("folo::evalStop", new EvalEvent(recordPath, recordId, evalResult));
            }
        }

        @Override
        public void onFailure(RecordEvalError error) {
            stopListenVolume();
            if (error.mode == RecordEvalManager.MODE_COMMON_RECORD) {
                // The failure code is always -1, and the error's mode picks recordFail or evalFail
                // as the event name.
                sendEvent("folo::recordFail", new RecordFailEvent(recordPath, recordId, -1, error.message));
            } else {
                sendEvent("folo::evalFail", new RecordFailEvent(recordPath, recordId, -1, error.message));
            }
        }

        @Override
        public void onVolumeChange(int volume) {
        }
    };

    public EvalRecordModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        // Lifecycle callbacks let the module stop recording when the host pauses or resumes.
        reactContext.addLifecycleEventListener(this);
        // Registration is posted to the main thread, so it happens after the constructor returns.
        runOnUIThread(() -> EventManager.GetInstance().register(EvalRecordModule.this));
    }

    private static String getVAppRecordDirectory() {
        return GlobalSettingManager.GetCachePath() + "vapp/record/";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseVAPPEvent event) {
        // The payload is cast to BaseVappResponse, so data of any other type throws
        // ClassCastException.
        sendEvent(event.eventType, (BaseVappResponse) event.data);
    }

    @Nonnull
    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        return new HashMap<>();
    }

    @ReactMethod
    public void start(String evtString, Callback callback) {
        StartEvalRecordRequest request = JsonUtil.jsonStr2Obj(evtString, StartEvalRecordRequest.class);
        // When parsing yields null the callback is never invoked.
        if (request == null) {
            return;
        }
        // Overwrites the id and path of any earlier session. The listener and volume timer read
        // these fields when they fire.
        recordId = UUID.randomUUID().toString();
        recordPath = getLocalRecordPath(recordId);
        // The id is returned before recording begins, and the outcome arrives later as events.
        invokeCallback(callback, new RecordEvent(recordId));
        boolean hasAuth = (ActivityCompat.checkSelfPermission(Utils.getApp(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
        if (!hasAuth) {
            Activity activity = getReactApplicationContext().getCurrentActivity();
            // requireNonNull throws if no activity is current. The permission request is
            // asynchronous, so this attempt is reported as failed at once, and nothing retries it
            // after the user grants access.
            ActivityCompat.requestPermissions(Objects.requireNonNull(activity), new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            // request.evalType serves as the error mode, so a plain-record request yields
            // recordFail and any other type yields evalFail.
            recordEvalListener.onFailure(new RecordEvalError(request.evalType, RecordEvalError.TYPE_STOP, "评测需要录音权限"));
        } else {
            RecordEvalManager.GetInstance(getReactApplicationContext()).startEvalRecord(request.evalType, request.content, recordPath, request.maxLength, recordEvalListener);
        }
    }

    @ReactMethod
    public void stop(String evtString, Callback callback) {
        stopRecordEval();
        invokeCallback(callback, new BaseVappResponse());
    }

    @ReactMethod
    public void startV2(String evtString, Callback callback) {
        start(evtString, callback);
    }

    @ReactMethod
    public void stopV2(String evtString, Callback callback) {
        stop(evtString, callback);
    }

    private void stopRecordEval() {
        stopListenVolume();
        // The check avoids creating a manager only to stop it.
        if (RecordEvalManager.hasInstance()) {
            RecordEvalManager.GetInstance(getReactApplicationContext()).stopEvalRecord();
        }
    }

    private void startListenVolume() {
        // Cancels any earlier timer first, so at most one poller runs.
        stopListenVolume();
        listenVolumeTimer = new Timer();
        listenVolumeTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread, not the main thread.
                float volume = RecordEvalManager.GetInstance(getReactApplicationContext()).getVolume();
                volume /= MAX_VOLUME;
                volume = Math.min(1, volume);
                volume = Math.max(0, volume);
                sendEvent("folo::recordSampleData", new RecordEvent(recordPath, recordId, volume));
            }
        };
        // The first sample is taken immediately, then one every 100 ms.
        listenVolumeTimer.schedule(listenVolumeTimerTask, 0, 100);
    }

    private void stopListenVolume() {
        // Cancelling and nulling both the task and the timer makes a repeated call a no-op.
        if (listenVolumeTimerTask != null) {
            listenVolumeTimerTask.cancel();
            listenVolumeTimerTask = null;
        }

        if (listenVolumeTimer != null) {
            listenVolumeTimer.cancel();
            listenVolumeTimer = null;
        }
    }

    private String getLocalRecordPath(String uuid) {
        String dir = getVAppRecordDirectory();
        FileUtils.createOrExistsDir(dir);
        // Gives a path such as <cache>vapp/record/<uuid>.aac and creates the directory if it is
        // missing.
        return dir + uuid + ".aac";
    }

    private String getLocalRecordPCMPath(String uuid) {
        String dir = getVAppRecordDirectory();
        FileUtils.createOrExistsDir(dir);
        return dir + uuid + ".pcm";
    }

    public void clearRecordCache() {
        // Deletes the files inside the record directory and keeps the directory itself.
        FileUtils.deleteFilesInDir(getVAppRecordDirectory());
    }

    @Override
    public void onHostResume() {
        // Any active session is stopped on resume as well as on pause.
        stopRecordEval();
        // Registers again because onHostDestroy drops the subscription.
        EventManager.GetInstance().register(this);
    }

    @Override
    public void onHostPause() {
        stopRecordEval();
    }

    @Override
    public void onHostDestroy() {
        // Only the event bus subscription is dropped, and the lifecycle listener stays attached.
        EventManager.GetInstance().unregister(this);
    }
}
