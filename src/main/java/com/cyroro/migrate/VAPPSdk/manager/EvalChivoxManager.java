/*
 * Runs spoken-answer evaluation against the Chivox cloud engine. The constructor creates the
 * native engine and recorder on a background thread. startEvaluate records to a WAV file while
 * RecordCallBack streams each captured buffer into the engine, and AIEngineCallBack parses the
 * engine's JSON replies. A volume reply updates volume, a scored reply becomes a RecordEvalResult
 * once the WAV has been converted to the requested AAC file, and any other reply is mapped to a
 * RecordEvalError through an error-code table. isRunning is shared by the recorder, engine and
 * main threads and gates starting and stopping, while testSpeed separately times a WebSocket
 * connect to the cloud endpoint.
 */
package com.cyroro.migrate.VAPPSdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.chivox.AIEngine;
import com.chivox.AIEngineHelper;
import com.chivox.AIRecorder;
import com.cyroro.migrate.R;
import com.cyroro.migrate.exception.MediaProcessException;
import com.cyroro.migrate.listener.RecordEvalListener;
import com.cyroro.migrate.manager.MediaManager;
import com.cyroro.migrate.manager.StudentManager;
import com.cyroro.migrate.manager.oral_eval.RecordEvalManager;
import com.cyroro.migrate.manager.vo.Action;
import com.cyroro.migrate.response.ChivoxErrorCodeMapResponse;
import com.cyroro.migrate.response.StudentInfoResponse;
import com.cyroro.migrate.response.vo.ChivoxHandleOption;
import com.cyroro.migrate.response.vo.EvalContent;
import com.cyroro.migrate.response.vo.GeneralEvalResult;
import com.cyroro.migrate.response.vo.RecordEvalError;
import com.cyroro.migrate.response.vo.RecordEvalResult;
import com.cyroro.migrate.response.vo.WordScore;
import com.cyroro.migrate.response.vo.chisheng.App;
import com.cyroro.migrate.response.vo.chisheng.Audio;
import com.cyroro.migrate.response.vo.chisheng.Cfg;
import com.cyroro.migrate.response.vo.chisheng.ChiShengEvalResult;
import com.cyroro.migrate.response.vo.chisheng.Cloud;
import com.cyroro.migrate.response.vo.chisheng.Details;
import com.cyroro.migrate.response.vo.chisheng.Params;
import com.cyroro.migrate.response.vo.chisheng.Result;
import com.cyroro.shared.util.DataUtilKt;
import com.cyroro.shared.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.apache.commons.lang3.StringUtils;

/**
 * One instance handles one evaluation at a time. startEvaluate ignores calls while isRunning is
 * true, and engine failures are reported through the inherited sendFailAction.
 */
public class EvalChivoxManager extends BaseEvalManager {

    public static final String TAG = "EvalChivoxManager";
    /**
     * Static, so it is shared by every instance. Every JSON message from the engine overwrites its
     * uuid, recordId, errId and error, so it holds the latest message's identifiers, not
     * necessarily those of the final result.
     */
    public static ChiShengEvalResult lastResult;
    private AIRecorder aiRecorder;

    /**
     * Recording target derived from the .aac path. It is deleted only after a successful
     * conversion to AAC.
     */
    private String wavPath;
    private String dstAACPath;
    private EvalContent curEvalContent;
    /**
     * Raw sound_intensity from the latest volume message; getVolume scales it.
     */
    private int volume;
    private MediaManager mediaManager;

    private Context context;

    /**
     * True from a successful engine start in onStarted until the success or failure path clears
     * it. stopEvaluate does nothing while it is false.
     */
    private boolean isRunning;

    /**
     * Native engine handle. 0 means the constructor's background setup has not yet stored a
     * handle, and startEvaluate fails fast in that case.
     */
    private long engine = 0L;

    /**
     * Returns before the engine exists. Provision extraction and engine creation run on a cached
     * pool thread, so startEvaluate called right after construction hits the engine == 0 check.
     */
    public EvalChivoxManager(Context context) {
        this.context = context;
        // Each new manager resets the shared static lastResult.
        lastResult = new ChiShengEvalResult();
        mediaManager = new MediaManager(context);
        ThreadUtils.getCachedPool().execute(() -> {
            // Extracts the provision asset and passes its path to the engine through the config.
            String provisionPath = AIEngineHelper.extractResourceOnce(EvalChivoxManager.this.context, "aiengine.provision", false);

            Log.d(TAG,"provisionPath:" + provisionPath);

            Cfg cfg = new Cfg();

            cfg.appKey = "YOUR_CHIVOX_APP_KEY";
            cfg.secretKey = "YOUR_CHIVOX_SECRET_KEY";

            cfg.cloud = new Cloud();
            // The setting folo.chivoxServer (a system property) points it at another server.
            cfg.cloud.server = System.getProperty("folo.chivoxServer", "wss://cloud.chivox.com:443");
            cfg.cloud.serverTimeout = 10;

            cfg.provision = provisionPath;

            // The config object is serialized to JSON for aiengine_new. The handle is written on
            // the pool thread and read later by startEvaluate on the caller's thread.
            engine = AIEngine.aiengine_new(JsonUtil.obj2JsonStr(cfg), context);

            // Created after aiengine_new returns, so a non-null aiRecorder means the engine call
            // has already finished.
            aiRecorder = new AIRecorder();
        });
    }


    /**
     * Checks run in order: a blank path or one not ending in .aac, then missing content or
     * refText, then an engine that is not ready. Each failure reports a TYPE_STOP error and
     * returns. A null listener or an evaluation already running returns silently, with no
     * callback.
     */
    public void startEvaluate(String audioPath, EvalContent evalContent, final RecordEvalListener listener) {
        if (listener == null) return;
        if (isRunning) return;

        if (StringUtils.isBlank(audioPath) || !audioPath.endsWith(".aac")) {
            listener.onFailure(new RecordEvalError(RecordEvalManager.MODE_EVAL_CHIVOX, RecordEvalError.TYPE_STOP, Utils.getApp().getString(R.string.st_string_id1045)));
            return;
        }

        if (evalContent == null || evalContent.chivoxRefText == null) {
            listener.onFailure(new RecordEvalError(RecordEvalManager.MODE_EVAL_CHIVOX, RecordEvalError.TYPE_STOP, Utils.getApp().getString(R.string.st_string_id1046)));
            return;
        }

        if (engine == 0 || aiRecorder == null) {
            listener.onFailure(new RecordEvalError(RecordEvalManager.MODE_EVAL_CHIVOX, RecordEvalError.TYPE_STOP, Utils.getApp().getString(R.string.st_string_id1080)));
            return;
        }

        this.dstAACPath = audioPath;
        // Every ".aac" in the path becomes ".wav", so /x/rec.aac records into /x/rec.wav. The AAC
        // file at the original path is produced only after a result arrives.
        this.wavPath = audioPath.replace(".aac", ".wav");
        this.curEvalContent = evalContent;
        // The request JSON is built now from evalContent and travels with the callback. isRunning
        // stays false until the recorder reports onStarted.
        aiRecorder.start(this.wavPath, new RecordCallBack(engine, getParam(evalContent), listener));
    }

    /**
     * Only stops the recorder. The recorder's onStopped then calls aiengine_stop, after which the
     * engine sends its final JSON to AIEngineCallBack. Before onStarted has succeeded, this
     * returns without stopping anything.
     */
    public void stopEvaluate() {
        if (!isRunning) return;

        if (aiRecorder != null && aiRecorder.isRunning()) aiRecorder.stop();
    }

    /**
     * Frees the native engine. The 0 check covers a manager released before its background setup
     * has stored a handle.
     */
    public void release() {
        if (engine != 0)
            AIEngine.aiengine_delete(engine);
    }

    public boolean isEvaluting() {
        return isRunning;
    }

    /**
     * Scales the last sound_intensity by 600; for example, an intensity of 50 gives 30000.
     */
    public int getVolume() {
        return volume * 600;
    }

    /**
     * Bridges recorder events to the engine for one evaluation. It holds the engine handle and
     * request JSON captured by startEvaluate, plus one AIEngineCallBack that receives every engine
     * message for this run.
     */
    public class RecordCallBack implements AIRecorder.Callback {
        private String param;
        private long engine;
        private RecordEvalListener listener;
        private AIEngineCallBack aiEngineCallBack;

        public RecordCallBack(long engine, String param, RecordEvalListener listener) {
            this.param = param;
            this.engine = engine;
            this.listener = listener;
            aiEngineCallBack = new AIEngineCallBack(listener);
        }

        /**
         * 录音打开成功回调，开始录音
         */
        @Override
        public void onStarted() {
            // Buffer handed to aiengine_start as usr; nothing here reads it afterwards.
            byte[] usr = new byte[64];
            Log.d(TAG,"engine param: " + param);
            long ret = AIEngine.aiengine_start(engine, param, usr, aiEngineCallBack, Utils.getApp());
            // On -1, onBegin is never called and isRunning stays false; the recording is stopped
            // and the failure reported.
            if (ret == -1) {
                AIEngine.aiengine_stop(engine);
                aiRecorder.stop();
                runOnUIThread(() -> listener.onFailure(new RecordEvalError(RecordEvalManager.MODE_EVAL_CHIVOX, RecordEvalError.TYPE_STOP, Utils.getApp().getString(R.string.st_string_id1095))));
                return;
            }
            // Posted, so onBegin runs on the main thread later, possibly after isRunning is
            // already true.
            runOnUIThread(() -> listener.onBegin());

            isRunning = true;
        }

        /**
         * 录音关闭回调，结束评测
         */
        @Override
        public void onStopped() {
            // Tells the engine no more audio follows. The result or error JSON then arrives
            // through AIEngineCallBack.run.
            AIEngine.aiengine_stop(engine);
        }

        /**
         * 录音过程中数据回调，提供给评测进行评测
         *
         * @param data
         * @param size
         */
        @Override
        public void onData(byte[] data, int size) {
            // Streams each recorded buffer as it is captured, so the cloud evaluation runs
            // alongside the recording rather than on the saved WAV.
            AIEngine.aiengine_feed(engine, data, size);
        }
    }

    /**
     * Receives engine messages on the engine's thread. Only JSON-type messages are handled, and
     * every call returns 0.
     */
    public class AIEngineCallBack implements AIEngine.aiengine_callback {
        public RecordEvalListener listener;

        public AIEngineCallBack(RecordEvalListener listener) {
            this.listener = listener;
        }

        @Override
        public int run(byte[] usrdata, int id, byte[] data, int size) {
            if (id == AIEngine.AIENGINE_MESSAGE_TYPE_JSON) {
                // Only the first size bytes of data are decoded into the JSON text, using the
                // platform default charset.
                String rst = new String(data, 0, size).trim();
                final ChiShengEvalResult chiShengEvalResult = JsonUtil.jsonStr2Obj(rst, ChiShengEvalResult.class);

                // Copied into the static lastResult for every JSON message, including volume
                // updates.
                lastResult.uuid = chiShengEvalResult.uuid;
                lastResult.recordId = chiShengEvalResult.recordId;
                lastResult.errId = chiShengEvalResult.errId;
                lastResult.error = chiShengEvalResult.error;

                // Each message is treated as exactly one kind, checked in this order: volume
                // update, then scored result, otherwise error.
                if (chiShengEvalResult.sound_intensity != null) {
                    volume = chiShengEvalResult.sound_intensity;
                    Log.e("evalVolume", "chisheng: " + volume);
                } else if (chiShengEvalResult.result != null) {
                    HashMap<String, Object> extra = new HashMap<>();
                    extra.put(RecordEvalManager.EVAL_ID, chiShengEvalResult.uuid);
                    final RecordEvalResult result = processResult(chiShengEvalResult.result);
                    // extraData is merged only when the content supplies it. The scaled sentence
                    // score, such as "4.25", is then added under KEY_SCORE next to the eval id.
                    if (curEvalContent != null && curEvalContent.extraData != null) {
                        extra.putAll(curEvalContent.extraData);
                        extra.put(EvalContent.KEY_SCORE, result.evalResult.sentenceScore.toString());
                    }

                    // Conversion runs on the single-thread pool, off the engine thread, one job at
                    // a time. isRunning is cleared on the main thread only after the listener
                    // hears the outcome, so startEvaluate is refused until then.
                    ThreadUtils.getSinglePool().execute(() -> {
                        try {
                            mediaManager.convertRecordToAACLC(wavPath, dstAACPath);
                            FileUtils.delete(wavPath);
                            runOnUIThread(() -> {
                                listener.onSuccess(result);
                                isRunning = false;
                            });
                        } catch (MediaProcessException e) {
                            runOnUIThread(() -> {
                                RecordEvalError error = new RecordEvalError(RecordEvalManager.MODE_EVAL_CHIVOX, RecordEvalError.TYPE_STOP, Utils.getApp().getString(R.string.st_string_id1047));
                                listener.onFailure(error);
                                isRunning = false;
                            });
                        }
                    });
                    // Runs at once, before conversion finishes. isRunning is still true here, so a
                    // recorder that is still recording gets stopped.
                    stopEvaluate();
                } else {
                    runOnUIThread(() -> {
                        RecordEvalError error;
                        // A stored error-code table takes precedence over the built-in default
                        // below.
                        String errorCodeMapStr = DataUtilKt.GetPreference(EvalChivoxManager.this.context,"com_tiantian_student", "CHIVOX_ERROR_CODE_MAP");
                        // 本地没有错误码映射时使用内置的默认映射
                        if (StringUtils.isEmpty(errorCodeMapStr)) {
                            // Each key is an errId string mapped to a type, which becomes the
                            // RecordEvalError type, and a message shown to the user.
                            errorCodeMapStr = "{\"errorCodeMap\":{\"53000\":{\"type\":1,\"message\":\"语音评测系统加载异常，请重新录音\"},\"40092\":{\"type\":1,\"message\":\"录音超过最长时间限制，请重新录音\"},\"52000\":{\"type\":1,\"message\":\"语音评测系统加载异常，请重新录音\"},\"55200\":{\"type\":1,\"message\":\"语音评测系统加载异常，请重新录音\"},\"55201\":{\"type\":1,\"message\":\"语音评测系统加载异常，请重新录音\"},\"55202\":{\"type\":1,\"message\":\"语音评测系统加载异常，请重新录音\"},\"41001\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"41002\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"41003\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"41007\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"41008\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"41009\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"42033\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"41010\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"41011\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"41012\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"41014\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"41015\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"41016\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"51000\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"41017\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"51001\":{\"type\":1,\"message\":\"语音评测系统加载异常，请重新录音\"},\"41018\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"51002\":{\"type\":1,\"message\":\"语音评测系统加载异常，请重新录音\"},\"41019\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"41020\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"41021\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"41022\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"41023\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"41024\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"40001\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"41025\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"40002\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"41030\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"41031\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"41032\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"61001\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"61002\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"61003\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"61004\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"61006\":{\"type\":2,\"message\":\"录音失败，请打开录音权限\"},\"61007\":{\"type\":2,\"message\":\"录音失败，存储空间不足\"},\"61008\":{\"type\":2,\"message\":\"录音失败，存储空间不足\"},\"40400\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"61009\":{\"type\":1,\"message\":\"当前网络不给力，请确保网络畅通后重新录音\"},\"61010\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"61011\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"61012\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"61013\":{\"type\":2,\"message\":\"录音失败，存储空间不足\"},\"40030\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"60001\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"60002\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"60003\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"60004\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"60005\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"60006\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"60007\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"60008\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"60009\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"60010\":{\"type\":3,\"message\":\"网络状况不佳，请重试\"},\"60011\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"60012\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"60013\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"60014\":{\"type\":3,\"message\":\"网络状况不佳，请重试\"},\"60015\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"70001\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"60022\":{\"type\":3,\"message\":\"网络状况不佳，请重试\"},\"5501\":{\"type\":1,\"message\":\"语音评测系统加载异常，请重新录音\"}}}";
                        }

                        ChivoxErrorCodeMapResponse errorCodeMap = JsonUtil.jsonStr2Obj(errorCodeMapStr, ChivoxErrorCodeMapResponse.class);
                        // errId is looked up as a key. If parsing yields null, the table is
                        // absent, or the id is not listed, the engine's own error text is reported
                        // as TYPE_STOP.
                        if (errorCodeMap != null && errorCodeMap.errorCodeMap != null && errorCodeMap.errorCodeMap.containsKey(chiShengEvalResult.errId)) {
                            ChivoxHandleOption option = errorCodeMap.errorCodeMap.get(chiShengEvalResult.errId);
                            error = new RecordEvalError(RecordEvalManager.MODE_EVAL_CHIVOX, option.type, option.message);
                        } else {
                            error = new RecordEvalError(RecordEvalManager.MODE_EVAL_CHIVOX, RecordEvalError.TYPE_STOP, chiShengEvalResult.error);
                        }
                        listener.onFailure(error);
                    });
                    // stopEvaluate must run before isRunning is cleared, because it returns
                    // immediately once the flag is false. Unlike the success path, the flag is
                    // cleared here on the engine thread.
                    stopEvaluate();
                    isRunning = false;
                    HashMap<String, String> extra = new HashMap<>();
                    // The failure report carries the code, message and eval id as strings,
                    // together with the current content.
                    extra.put(RecordEvalManager.ERROR_CODE, chiShengEvalResult.errId + "");
                    extra.put(RecordEvalManager.ERROR_MESSAGE, chiShengEvalResult.error + "");
                    extra.put(RecordEvalManager.EVAL_ID, chiShengEvalResult.uuid);
                    sendFailAction(Action.ID_ACTION_CHIVOX_FAIL, curEvalContent, extra);
                }
            }
            return 0;
        }

        /**
         * Divides each score by 20: an overall of 85 becomes sentenceScore 4.25, and a detail
         * score of 60 becomes 3.0. Each details entry yields one WordScore, in the same order,
         * with charX as its word. details is read without a null check; an empty list gives no
         * word scores.
         */
        public RecordEvalResult processResult(Result result) {
            // 赋值录音记录相关信息
            final RecordEvalResult recordResult = new RecordEvalResult();

            // 赋值生成句子得分结果
            recordResult.evalResult = new GeneralEvalResult();
            recordResult.evalResult.wordScores = new ArrayList<>();
            recordResult.evalResult.sentenceScore = result.overall / 20d;

            // 赋值生成句中韵母得分结果
            List<Details> details = result.details;
            for (int i = 0; i < details.size(); i++) {
                Details detail = details.get(i);
                WordScore wordScore = new WordScore();
                wordScore.score = detail.score / 20d;
                wordScore.word = detail.charX;
                recordResult.evalResult.wordScores.add(wordScore);
            }

            // 赋值评测模式
            recordResult.mode = RecordEvalManager.MODE_EVAL_CHIVOX;
            return recordResult;
        }
    }


    /**
     * Builds the per-evaluation request JSON: cloud evaluation, user id, audio format, and the
     * core type and reference text from the content.
     */
    private String getParam(EvalContent evalContent) {
        // 请求参数
        final Params params = new Params();
        params.coreProvideType = "cloud";
        params.app = new App();
        StudentInfoResponse studentInfoResponse = StudentManager.GetInstance(context).getStudentInfoResponse();

        // Without student info the request is sent as "guest"; otherwise a student with id 42
        // becomes "student_42".
        String userId = "guest";
        if (null != studentInfoResponse) {
            userId = "student_" + studentInfoResponse.student.id;
        }
        params.app.userId = userId;

        // These values describe the raw buffers that onData feeds to the engine.
        params.audio = new Audio();
        params.audio.audioType = "wav";
        params.audio.channel = 1;
        params.audio.sampleBytes = 2;
        params.audio.sampleRate = 16000;

        params.request = new com.cyroro.migrate.response.vo.chisheng.Request();
        params.request.coreType = evalContent.chivoxCoreType;
        params.request.refText = evalContent.chivoxRefText;
        // rank is fixed at 100, and processResult divides the returned scores by 20.
        params.request.rank = 100;
        params.request.attachAudioUrl = 1;

        // textMode is assigned only when the content supplies one.
        if (evalContent.chivoxTextMode != null) {
            params.request.textMode = evalContent.chivoxTextMode;
        }

        // Enables the sound_intensity messages that run turns into volume.
        params.soundIntensityEnable = 1;
        final String paramStr = JsonUtil.obj2JsonStr(params);
        Log.e(TAG, "getParam: " + paramStr);
        return paramStr;
    }

    /**
     * Creates a main-looper Handler for each call and posts to it. Listener callbacks from the
     * recorder, engine and pool threads therefore run on the main thread, after the current work.
     */
    private void runOnUIThread(Runnable runnable) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    public static final String CHIVOX_EVAL_START = "eval_start_chivox";
    public static final String CHIVOX_EVAL_SUCCESS = "eval_success_chivox";
    public static final String CHIVOX_EVAL_FAIL = "eval_fail_chivox";


    /**
     * Times the WebSocket handshake to the Chivox cloud and reports it once. It reports the
     * elapsed milliseconds on open, or -1 with a message on a failure before open. Callbacks
     * arrive on OkHttp's threads, not the main thread.
     */
    public static void testSpeed(final TestChivoxSpeedListener listener){
        final long beforeTime = System.currentTimeMillis();


        // One-element array so the listener callbacks can write the elapsed time; -1 means the
        // socket never opened.
        final long[] gap = {-1};

        // Connecting times out after 3000 ms, and the timeout then surfaces through onFailure.
        final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(3000, TimeUnit.MILLISECONDS)
                .build();
        Request request = new Request.Builder().url("wss://cloud.chivox.com/ws?e=0&t=0&version=2").build();

        client.newWebSocket(request, new WebSocketListener() {
            // 连接成功回调
            @Override
            public void onOpen(final WebSocket webSocket, Response response) {

                // Measured from before the client was built, so client setup is included; an open
                // 1250 ms after the call reports 1250.
                gap[0] = System.currentTimeMillis() - beforeTime;

                listener.onTestSpeedResult(gap[0],null);

                Log.d("websocket", "clien open cost: " + gap[0]);
                Log.d("websocket", "client onOpen");
                Log.d("websocket", "client request header:" + response.request().headers());
                Log.d("websocket", "client response header:" + response.headers());
                Log.d("websocket", "client response:" + response);
                // The socket only serves the timing, so it is cancelled right after reporting.
                webSocket.cancel();

            }

            // 客户端收到消息回调，text为服务器返回的数据
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                Log.d("websocket", "client onMessage");
                Log.d("websocket", "message:" + text);
            }

            // 关闭连接回调
            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                Log.d("websocket", "client onClosing");
                Log.d("websocket", "code:" + code + " reason:" + reason);
            }

            // 关闭连接回调
            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                Log.d("websocket", "client onClosed");
                Log.d("websocket", "code:" + code + " reason:" + reason);
            }

            // 客户端连接失败回调，throwable为错误信息，response为服务器返回数据
            @Override
            public void onFailure(WebSocket webSocket, Throwable throwable, Response response) {
                Log.d("websocket", "client onFailure");
                Log.d("websocket", "throwable:" + throwable);
                Log.d("websocket", "response:" + response);
                // Failures after a successful open, such as one that may follow cancel, are not
                // reported again because gap is no longer -1. The fallback string is used when the
                // throwable has no message.
                if(gap[0] ==-1 )listener.onTestSpeedResult(-1,throwable.getMessage() !=null ? throwable.getMessage() : Utils.getApp().getString(R.string.st_string_id329));

            }
        });

    }

    /**
     * Receives the cost in milliseconds with a null message on success, or -1 and an error message
     * on failure.
     */
    public interface TestChivoxSpeedListener{
        void onTestSpeedResult(long cost,String message);
    }

}
