/*
 * Scores spoken English against a reference text with the speech evaluator SDK, either recording
 * live from the microphone or feeding a WAV file already on disk, and reports the outcome to one
 * RecordEvalListener. One SpeechEvaluator is set up in the constructor. Each session overrides the
 * category, audio source and save path, and the isRunning flag refuses a second start until the
 * session ends. The shared evaluatorListener drives the rest: the final result is parsed from XML
 * into sentence and word scores, the saved WAV is converted to AAC on a background pool, and
 * success or failure is posted to the main thread, while SDK errors are mapped to a typed message
 * through a JSON table. A static ping helper measures network latency on its own.
 */
package com.cyroro.migrate.VAPPSdk.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.cyroro.migrate.R;
import com.cyroro.migrate.exception.MediaProcessException;
import com.cyroro.migrate.listener.RecordEvalListener;
import com.cyroro.migrate.manager.MediaManager;
import com.cyroro.migrate.manager.oral_eval.RecordEvalManager;
import com.cyroro.migrate.manager.vo.Action;
import com.cyroro.migrate.response.IflyErrorCodeMapResponse;
import com.cyroro.migrate.response.vo.EvalContent;
import com.cyroro.migrate.response.vo.GeneralEvalResult;
import com.cyroro.migrate.response.vo.IflyHandleOption;
import com.cyroro.migrate.response.vo.KdxfEvalResult;
import com.cyroro.migrate.response.vo.RecordEvalError;
import com.cyroro.migrate.response.vo.RecordEvalResult;
import com.cyroro.migrate.response.vo.WordScore;
import com.cyroro.migrate.response.vo.kdxf.result.Result;
import com.cyroro.migrate.response.vo.kdxf.result.entity.Sentence;
import com.cyroro.migrate.response.vo.kdxf.result.entity.Word;
import com.cyroro.migrate.response.vo.kdxf.result.xml.XmlResultParser;
import com.cyroro.shared.util.DataUtilKt;
import com.cyroro.shared.util.JsonUtil;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.xiot.client.PingListener;
import com.iflytek.xiot.client.XIoTUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds one session's state in instance fields that both start methods write and the listener
 * callbacks read, so each instance runs at most one evaluation at a time.
 */
public class EvalIflyManager extends BaseEvalManager {

    /**
     * Used only after a final result, to turn the saved WAV into the AAC file.
     */
    private MediaManager mediaManager;
    private Context context;

    private SpeechEvaluator speechEvaluator;
    /**
     * Set only when startEvaluating returns 0. It is cleared by cancel, by onError, and inside the
     * main-thread callbacks posted from onResult. While it is true, both start methods return
     * without calling the listener.
     */
    private boolean isRunning;
    /**
     * Replaced by every accepted start; all callbacks report to whichever listener was stored
     * last.
     */
    private RecordEvalListener recordEvalListener;
    /**
     * In live mode the SDK saves the raw recording here; in local mode this is the input file. It
     * is deleted only after a successful AAC conversion.
     */
    private String wavPath;
    private String dstAACPath;
    /**
     * Raw level from onVolumeChanged; it is reset to 0 at end of speech and on the final result,
     * so getVolume reads 0 between sessions.
     */
    private int volume;
    /**
     * Set for live sessions and null for local ones, so only live sessions carry extraData and
     * content into result and failure data.
     */
    private EvalContent curEvalContent;
    /**
     * Static, so every instance shares the last session id seen in onEvent; it is reported under
     * EVAL_ID with results and failures.
     */
    public static String iflySid = "";
    /**
     * Maps the except_info code of a parsed result to the reject text shown to the user; codes not
     * in the map fall back to a default string in parseResult.
     */
    private static HashMap<String, String> kdxfResultCode = new HashMap<>();

    public static final String IFLY_EVAL_START = "eval_start_ifly";
    public static final String IFLY_EVAL_SUCCESS = "eval_success_ifly";
    public static final String IFLY_EVAL_FAIL = "eval_fail_ifly";

    static {
        // The static initializer reads string resources through Utils.getApp(), so the application
        // must be initialized before this class is first loaded.
        kdxfResultCode.put("0", Utils.getApp().getString(R.string.st_string_id46));
        kdxfResultCode.put("28673", Utils.getApp().getString(R.string.st_string_id1083));
        kdxfResultCode.put("28676", Utils.getApp().getString(R.string.st_string_id1084));
        kdxfResultCode.put("28680", Utils.getApp().getString(R.string.st_string_id1085));
        kdxfResultCode.put("28690", Utils.getApp().getString(R.string.st_string_id1086));
    }


    /**
     * The evaluator is created and configured at construction time; if creation yields null, every
     * start call reports failure instead of throwing.
     */
    public EvalIflyManager(Context context) {
        this.context = context;
        mediaManager = MediaManager.GetInstance(context);
        initSpeechEvaluator(context);
    }


    //读取音频文件方法
    private static byte[] readAudioFile(String path) {
        // Allocates a buffer of available() bytes and fills it with one read call. Any IOException
        // is printed and turned into null, which startLocalEvaluate handles by stopping the
        // session without writing audio.
        try {
            InputStream stream = new FileInputStream(path);
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            stream.close();
            return buffer;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * The ping runs on a cached pool thread so the caller isn't blocked. The listener is called
     * straight from the ping callbacks, not posted to the main thread.
     */
    public static void testSpeed(final Context context, final TestIflySpeedListener listener) {
        ThreadUtils.getCachedPool().execute(() -> {
            XIoTUtil.getInstance(context.getApplicationContext()).ping("linkapi.xfyun.cn", 10, new PingListener() {
                @Override
                public void out(String line) {
                    // Only an output line that matches the average-latency pattern produces a
                    // result, and other lines are ignored. For example, "平均延迟:12.7ms" captures
                    // "12.7", which the long cast truncates to 12.
                    Pattern pattern = Pattern.compile("平均延迟:([0-9.]+)ms");
                    Matcher matcher = pattern.matcher(line);
                    if (matcher.find()) {
                        double pingVal = Double.parseDouble(matcher.group(1));
                        listener.onTestSpeedResult((long) pingVal, null);
                    }
                }

                @Override
                public void errorOut(Exception e) {
                    // Errors are reported as -1 together with the exception message, so callers
                    // must treat a negative value as failure.
                    listener.onTestSpeedResult(-1, e.getMessage());
                }
            });

        });
    }

    /**
     * Scales the stored level by 600 before returning it, e.g. level 5 gives 3000, and logs the
     * raw level on every call.
     */
    public int getVolume() {
        Log.d("evalVolume", "ifly: " + volume);
        return volume * 600;
    }


    /**
     * Sets session-independent defaults once; startEvaluate later overwrites "category" with the
     * value carried by the content, and local sessions keep whichever category was set last.
     */
    private void initSpeechEvaluator(Context context) {
        speechEvaluator = SpeechEvaluator.createEvaluator(context, null);

        Log.e("[test] packageName:", context.getPackageName());

        // 设置语言
        speechEvaluator.setParameter("language", "en_us");
        // 设置类型
        speechEvaluator.setParameter("category", "read_sentence");
        // 设置编码
        speechEvaluator.setParameter("text_encoding", "utf-8");
        // 设置前端点
        speechEvaluator.setParameter("vad_bos", "10000");
        // 设置尾端点
        speechEvaluator.setParameter("vad_eos", "10000");
        // 设置录音超时时间
        speechEvaluator.setParameter("speech_timeout", "300000");
        // 设置返回结果格式
        speechEvaluator.setParameter("result_level", "complete");
        speechEvaluator.setParameter("plev", "0");
    }


    /**
     * Checks run in a fixed order, and each failure is reported synchronously with TYPE_STOP. A
     * null listener or a session already in progress is ignored silently, so the caller gets no
     * callback at all.
     */
    public void startEvaluate(String resultPath, EvalContent evalContent, RecordEvalListener listener) {
        if (listener == null) return;
        if (isRunning) {
            return;
        }
        if (speechEvaluator == null) {
            listener.onFailure(new RecordEvalError(RecordEvalManager.MODE_EVAL_IFLY, RecordEvalError.TYPE_STOP, Utils.getApp().getString(R.string.st_string_id1092)));
            return;
        }
        if (StringUtils.isBlank(resultPath) || !resultPath.endsWith(".aac")) {
            listener.onFailure(new RecordEvalError(RecordEvalManager.MODE_EVAL_IFLY, RecordEvalError.TYPE_STOP, Utils.getApp().getString(R.string.st_string_id1045)));
            return;
        }
        if (evalContent == null || StringUtils.isEmpty(evalContent.iflyEvaluatorStr)) {
            listener.onFailure(new RecordEvalError(RecordEvalManager.MODE_EVAL_IFLY, RecordEvalError.TYPE_STOP, Utils.getApp().getString(R.string.st_string_id1046)));
            return;
        }
        this.recordEvalListener = listener;
        this.dstAACPath = resultPath;
        // Derives the WAV save path from the AAC path, e.g. "/rec/a.aac" becomes "/rec/a.wav".
        // String.replace changes every occurrence, so ".aac" elsewhere in the path is rewritten
        // too.
        this.wavPath = this.dstAACPath.replace(".aac", ".wav");

        // Parameters persist on the evaluator between sessions. Each call overwrites only the keys
        // it sets, so a value set by one mode stays in effect for the other; the custom audio
        // source of a local evaluation is cleared, so this session records from the microphone.
        speechEvaluator.setParameter("category", evalContent.iflyIseCategory);
        speechEvaluator.setParameter("audio_source", null);
        //设置语音评测原始音频保存路径
        speechEvaluator.setParameter("audio_format", "wav");
        // The SDK writes the recorded audio to this WAV path; onResult converts it to dstAACPath
        // and then deletes it.
        speechEvaluator.setParameter("ise_audio_path", wavPath);

        // Stored before starting, so the callbacks of this session see its content and extraData.
        curEvalContent = evalContent;
        // A nonzero return means no session started; isRunning stays false, so the caller can
        // retry.
        int ret = speechEvaluator.startEvaluating(evalContent.iflyEvaluatorStr, "", evaluatorListener);
        if (ret != 0) {
            listener.onFailure(new RecordEvalError(RecordEvalManager.MODE_EVAL_IFLY, RecordEvalError.TYPE_STOP, Utils.getApp().getString(R.string.st_string_id1095)));
        } else {
            isRunning = true;
        }

    }

    /**
     * Evaluates an existing WAV file against the reference text in tips. The file is read and
     * written on the calling thread, so this blocks for the read plus a 100 ms pause. aacPath is
     * not checked here and is used only as the conversion target after a result.
     */
    public void startLocalEvaluate(String wavPath, String aacPath, String tips, RecordEvalListener listener) {
        if (listener == null) return;
        if (isRunning) {
            return;
        }
        if (speechEvaluator == null) {
            listener.onFailure(new RecordEvalError(RecordEvalManager.MODE_EVAL_IFLY, RecordEvalError.TYPE_STOP, Utils.getApp().getString(R.string.st_string_id1092)));
            return;
        }
        if (StringUtils.isEmpty(wavPath) || !wavPath.endsWith(".wav")) {
            listener.onFailure(new RecordEvalError(RecordEvalManager.MODE_EVAL_IFLY, RecordEvalError.TYPE_STOP, Utils.getApp().getString(R.string.st_string_id1045)));
            return;
        }
        if (StringUtils.isEmpty(tips)) {
            listener.onFailure(new RecordEvalError(RecordEvalManager.MODE_EVAL_IFLY, RecordEvalError.TYPE_STOP, Utils.getApp().getString(R.string.st_string_id1046)));
            return;
        }
        this.recordEvalListener = listener;
        this.wavPath = wavPath;
        this.dstAACPath = aacPath;
        // 设置自定义录音源
        speechEvaluator.setParameter("audio_source", "-1");


        // Cleared so that a local session doesn't report the content of an earlier live session.
        curEvalContent = null;
        int ret = speechEvaluator.startEvaluating(tips, null, evaluatorListener);
        if (ret != 0) {
            listener.onFailure(new RecordEvalError(RecordEvalManager.MODE_EVAL_IFLY, RecordEvalError.TYPE_STOP, Utils.getApp().getString(R.string.st_string_id1095)));
        } else {
            isRunning = true;

            // 读取音频文件
            byte[] audio_data = readAudioFile(wavPath);
            // Audio is pushed in one writeAudio call after the 100 ms pause, and an interrupt
            // during the pause is ignored. stopEvaluating then closes the input, so the SDK
            // delivers its result or error through evaluatorListener.
            if (null != audio_data) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                // 写入音频数据
                speechEvaluator.writeAudio(audio_data, 0, audio_data.length);
                // 写入完成后停止评测
                speechEvaluator.stopEvaluating();
            } else {
                // Nothing to write: stopping ends the session, and onError reports the failure.
                speechEvaluator.stopEvaluating();
            }
        }

    }

    /**
     * Only ends audio input. isRunning stays true until onResult or onError finishes, so a new
     * start is still refused until then.
     */
    public void stopEvaluate() {
        if (!isRunning) return;
        if (speechEvaluator.isEvaluating()) {
            speechEvaluator.stopEvaluating();
        }
    }

    /**
     * Clears the flag at once rather than waiting for a callback, so a new start is accepted
     * immediately after cancelling.
     */
    public void cancel() {
        if (!isRunning) return;
        speechEvaluator.cancel();
        isRunning = false;
    }

    /**
     * Shared by live and local sessions; every callback reads the fields written by the most
     * recent accepted start.
     */
    private EvaluatorListener evaluatorListener = new EvaluatorListener() {
        @Override
        public void onVolumeChanged(int level, byte[] data) {
            volume = level;
        }

        @Override
        public void onBeginOfSpeech() {
            // recordEvalListener can't be null here, because both start methods return early when
            // the listener is null.
            recordEvalListener.onBegin();
        }

        @Override
        public void onEndOfSpeech() {
            volume = 0;
        }

        @Override
        public void onResult(EvaluatorResult evaluatorResult, boolean isLast) {

            // Only the last chunk is processed; earlier partial results are ignored.
            if (isLast) {

                HashMap<String, String> data = new HashMap<>();
                data.put(RecordEvalManager.EVAL_ID, iflySid);
                volume = 0;
                KdxfEvalResult result;
                try {
                    // requireNonNull turns the null that parseResult returns for an empty string
                    // into an exception, so empty and malformed results take the same failure
                    // path.
                    result = Objects.requireNonNull(parseResult(evaluatorResult.getResultString()));
                    if (curEvalContent != null && curEvalContent.extraData != null) {
                        data.putAll(curEvalContent.extraData);
                        data.put(EvalContent.KEY_SCORE, result.sentenceScore.toString());
                    }
                } catch (Exception e) {
                    if (curEvalContent != null && curEvalContent.extraData != null) {
                        data.putAll(curEvalContent.extraData);
                        data.put(EvalContent.KEY_SCORE, 0 + "");
                    }
                    // The failure is posted to the main thread, and isRunning is cleared there, in
                    // the same runnable that notifies the listener.
                    RecordEvalError evalError = new RecordEvalError(RecordEvalManager.MODE_EVAL_IFLY, RecordEvalError.TYPE_STOP, Utils.getApp().getString(R.string.st_string_id1087));
                    runOnUIThread(() -> {
                        isRunning = false;
                        recordEvalListener.onFailure(evalError);
                    });
                    return;
                }

                // Carries the sentence score, the filtered word scores and the reject flag and
                // text into the mode-independent result type.
                GeneralEvalResult evalResult = new GeneralEvalResult(result.sentenceScore, result.wordScores, result.isRejected, result.rejectText);

                RecordEvalResult recordEvalResult = new RecordEvalResult(RecordEvalManager.MODE_EVAL_IFLY, evalResult);
                // Conversion runs on the single pool, so conversions from successive sessions run
                // one after another. isRunning stays true until the posted callback runs, so no
                // new session can start while a conversion is pending.
                ThreadUtils.getSinglePool().execute(() -> {
                    try {
                        mediaManager.convertRecordToAACLC(wavPath, dstAACPath);
                        // The WAV is deleted only after conversion succeeds; when
                        // MediaProcessException is thrown it stays on disk.
                        FileUtils.delete(wavPath);
                    } catch (MediaProcessException e) {
                        RecordEvalError convertError = new RecordEvalError(RecordEvalManager.MODE_EVAL_IFLY, RecordEvalError.TYPE_STOP, Utils.getApp().getString(R.string.st_string_id1047));
                        runOnUIThread(() -> {
                            isRunning = false;
                            recordEvalListener.onFailure(convertError);
                        });
                        return;
                    }
                    runOnUIThread(() -> {
                        isRunning = false;
                        recordEvalListener.onSuccess(recordEvalResult);
                    });

                });
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            // Unlike onResult, the error path clears the flag and calls the listener directly on
            // the thread the SDK uses for this callback, without posting to the main thread.
            isRunning = false;
            if (speechError != null) {
                int errorCode = speechError.getErrorCode();
                // The default error combines a generic resource message with the SDK description;
                // a matching entry in the code table replaces it.
                RecordEvalError evalError = new RecordEvalError(RecordEvalManager.MODE_EVAL_IFLY, RecordEvalError.TYPE_STOP, Utils.getApp().getString(R.string.st_string_id1089) +
                        speechError.getErrorDescription());

                // The table is read from preferences on every error; when it is empty, the
                // built-in JSON below is used, mapping each code to a handling type and a message.
                String json = DataUtilKt.GetPreference(context, "com_tiantian_student", "IFLY_ERROR_CODE_MAP");
                if (StringUtils.isEmpty(json)) {
                    json = "{\"errorCodeMap\":{\"28673\":{\"type\":1,\"message\":\"小乐不知道你在说什么，请重新录音\"},\"28674\":{\"type\":1,\"message\":\"小乐不知道你在说什么，请重新录音\"},\"28675\":{\"type\":1,\"message\":\"小乐不知道你在说什么，请重新录音\"},\"28676\":{\"type\":1,\"message\":\"小乐不知道你在说什么，请重新录音\"},\"28678\":{\"type\":1,\"message\":\"小乐不知道你在说什么，请重新录音\"},\"28680\":{\"type\":1,\"message\":\"小乐不知道你在说什么，请重新录音\"},\"28681\":{\"type\":1,\"message\":\"小乐不知道你在说什么，请重新录音\"},\"21001\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"21002\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"28682\":{\"type\":2,\"message\":\"当前句子格式有误，暂不支持评分，请使用普通录音完成作业\"},\"21003\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"21004\":{\"type\":1,\"message\":\"语音评测系统加载异常，请重新录音\"},\"21005\":{\"type\":1,\"message\":\"语音评测系统加载异常，请重新录音\"},\"28687\":{\"type\":1,\"message\":\"小乐不知道你在说什么，请重新录音\"},\"28689\":{\"type\":1,\"message\":\"小乐不知道你在说什么，请重新录音\"},\"28690\":{\"type\":1,\"message\":\"小乐不知道你在说什么，请重新录音\"},\"28693\":{\"type\":2,\"message\":\"当前句子格式有误，暂不支持评分，请使用普通录音完成作业\"},\"28694\":{\"type\":2,\"message\":\"当前句子格式有误，暂不支持评分，请使用普通录音完成作业\"},\"10008\":{\"type\":3,\"message\":\"网络状况不佳，请重试\"},\"20001\":{\"type\":3,\"message\":\"网络状况不佳，请重试\"},\"20002\":{\"type\":3,\"message\":\"网络状况不佳，请重试\"},\"20003\":{\"type\":1,\"message\":\"当前网络不给力，请确保网络畅通后重新录音\"},\"10019\":{\"type\":3,\"message\":\"网络状况不佳，请重试\"},\"20004\":{\"type\":1,\"message\":\"小乐不知道你在说什么，请重新录音\"},\"20005\":{\"type\":1,\"message\":\"小乐不知道你在说什么，请重新录音\"},\"20006\":{\"type\":2,\"message\":\"录音失败，请重新录音\"},\"20009\":{\"type\":2,\"message\":\"当前句子格式有误，暂不支持评分，请使用普通录音完成作业\"},\"20011\":{\"type\":1,\"message\":\"语音评测系统加载异常，请重新录音\"},\"20012\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"20014\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"20015\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"20017\":{\"type\":1,\"message\":\"小乐不知道你在说什么，请重新录音\"},\"20021\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"10301\":{\"type\":1,\"message\":\"当前网络不给力，请确保网络畅通后重新录音\"},\"23106\":{\"type\":1,\"message\":\"语音评测系统加载异常，请重新录音\"},\"23108\":{\"type\":1,\"message\":\"语音评测系统加载异常，请重新录音\"},\"23109\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"11602\":{\"type\":1,\"message\":\"小乐不知道你在说什么，请重新录音\"},\"11603\":{\"type\":1,\"message\":\"小乐不知道你在说什么，请重新录音\"},\"11604\":{\"type\":1,\"message\":\"小乐不知道你在说什么，请重新录音\"},\"11605\":{\"type\":1,\"message\":\"小乐不知道你在说什么，请重新录音\"},\"11606\":{\"type\":1,\"message\":\"小乐不知道你在说什么，请重新录音\"},\"11607\":{\"type\":1,\"message\":\"小乐不知道你在说什么，请重新录音\"},\"11608\":{\"type\":1,\"message\":\"小乐不知道你在说什么，请重新录音\"},\"10602\":{\"type\":2,\"message\":\"当前句子格式有误，暂不支持评分，请使用普通录音完成作业\"},\"12400\":{\"type\":1,\"message\":\"当前网络不给力，请确保网络畅通后重新录音\"},\"12401\":{\"type\":1,\"message\":\"当前网络不给力，请确保网络畅通后重新录音\"},\"12402\":{\"type\":1,\"message\":\"当前网络不给力，请确保网络畅通后重新录音\"},\"12403\":{\"type\":1,\"message\":\"当前网络不给力，请确保网络畅通后重新录音\"},\"10101\":{\"type\":1,\"message\":\"语音评测系统加载异常，请重新录音\"},\"10102\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"10103\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"10104\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"10105\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"10106\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"10107\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"10108\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"10109\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"10110\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"10111\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"10112\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"10113\":{\"type\":1,\"message\":\"语音评测系统加载异常，请重新录音\"},\"16001\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"10114\":{\"type\":3,\"message\":\"网络状况不佳，请重试\"},\"16003\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"10116\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"16004\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"16005\":{\"type\":1,\"message\":\"语音评测系统加载异常，请重新录音\"},\"10117\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"10118\":{\"type\":1,\"message\":\"小乐不知道你在说什么，请重新录音\"},\"10119\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"11401\":{\"type\":1,\"message\":\"小乐不知道你在说什么，请重新录音\"},\"10122\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"11404\":{\"type\":2,\"message\":\"当前句子格式有误，暂不支持评分，请使用普通录音完成作业\"},\"11407\":{\"type\":2,\"message\":\"当前句子格式有误，暂不支持评分，请使用普通录音完成作业\"},\"11408\":{\"type\":2,\"message\":\"当前句子格式有误，暂不支持评分，请使用普通录音完成作业\"},\"10129\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"10130\":{\"type\":2,\"message\":\"系统暂不支持语音评测，请使用普通录音\"},\"10131\":{\"type\":1,\"message\":\"小乐不知道你在说什么，请重新录音\"},\"14001\":{\"type\":1,\"message\":\"小乐不知道你在说什么，请重新录音\"},\"14002\":{\"type\":2,\"message\":\"当前句子格式有误，暂不支持评分，请使用普通录音完成作业\"},\"14003\":{\"type\":2,\"message\":\"当前句子格式有误，暂不支持评分，请使用普通录音完成作业\"},\"10702\":{\"type\":2,\"message\":\"当前句子格式有误，暂不支持评分，请使用普通录音完成作业\"},\"10703\":{\"type\":2,\"message\":\"当前句子格式有误，暂不支持评分，请使用普通录音完成作业\"},\"12500\":{\"type\":1,\"message\":\"当前网络不给力，请确保网络畅通后重新录音\"},\"12501\":{\"type\":1,\"message\":\"当前网络不给力，请确保网络畅通后重新录音\"},\"12502\":{\"type\":1,\"message\":\"当前网络不给力，请确保网络畅通后重新录音\"},\"12503\":{\"type\":1,\"message\":\"当前网络不给力，请确保网络畅通后重新录音\"},\"12504\":{\"type\":1,\"message\":\"当前网络不给力，请确保网络畅通后重新录音\"},\"10201\":{\"type\":1,\"message\":\"当前网络不给力，请确保网络畅通后重新录音\"},\"12505\":{\"type\":1,\"message\":\"当前网络不给力，请确保网络畅通后重新录音\"},\"10202\":{\"type\":3,\"message\":\"网络状况不佳，请重试\"},\"23003\":{\"type\":1,\"message\":\"语音评测系统加载异常，请重新录音\"},\"10204\":{\"type\":1,\"message\":\"当前网络不给力，请确保网络畅通后重新录音\"},\"23004\":{\"type\":1,\"message\":\"语音评测系统加载异常，请重新录音\"},\"10205\":{\"type\":3,\"message\":\"网络状况不佳，请重试\"},\"10212\":{\"type\":3,\"message\":\"网络状况不佳，请重试\"},\"10214\":{\"type\":1,\"message\":\"当前网络不给力，请确保网络畅通后重新录音\"},\"10221\":{\"type\":1,\"message\":\"当前网络不给力，请确保网络畅通后重新录音\"},\"10222\":{\"type\":1,\"message\":\"当前网络不给力，请确保网络畅通后重新录音\"},\"10223\":{\"type\":1,\"message\":\"当前网络不给力，请确保网络畅通后重新录音\"},\"10224\":{\"type\":1,\"message\":\"当前网络不给力，请确保网络畅通后重新录音\"},\"10225\":{\"type\":1,\"message\":\"当前网络不给力，请确保网络畅通后重新录音\"},\"10226\":{\"type\":1,\"message\":\"当前网络不给力，请确保网络畅通后重新录音\"}}}\n";
                }

                if (StringUtils.isNotEmpty(json)) {
                    IflyErrorCodeMapResponse iflyErrorCodeMapResponse = JsonUtil.jsonStr2Obj(json, IflyErrorCodeMapResponse.class);
                    // When the table has an entry for the error code, that entry's type and
                    // message replace the default TYPE_STOP error.
                    if (iflyErrorCodeMapResponse.errorCodeMap != null && iflyErrorCodeMapResponse.errorCodeMap.containsKey(errorCode)) {
                        IflyHandleOption iflyHandleOption = iflyErrorCodeMapResponse.errorCodeMap.get(errorCode);
                        evalError = new RecordEvalError(RecordEvalManager.MODE_EVAL_IFLY, iflyHandleOption.type, iflyHandleOption.message);
                    }
                }
                // The listener is notified first; the fail action then records the raw code, the
                // description and the session id through the base class.
                recordEvalListener.onFailure(evalError);
                HashMap<String, String> data = new HashMap<>();
                data.put(RecordEvalManager.ERROR_CODE, speechError.getErrorCode() + "");
                data.put(RecordEvalManager.ERROR_MESSAGE, speechError.getErrorDescription() + "");
                data.put(RecordEvalManager.EVAL_ID, iflySid);
                sendFailAction(Action.ID_ACTION_IFLY_FAIL, curEvalContent, data);
            } else {
                // A null error still produces a failure callback and a fail action, with error
                // code "0" and a fixed resource message in place of an SDK description.
                recordEvalListener.onFailure(new RecordEvalError((byte) 2, (byte) 1, Utils.getApp().getString(R.string.st_string_id329)));
                HashMap<String, String> data = new HashMap<>();
                data.put(RecordEvalManager.ERROR_CODE, "0");
                data.put(RecordEvalManager.ERROR_MESSAGE, Utils.getApp().getString(R.string.st_string_id329));
                data.put(RecordEvalManager.EVAL_ID, iflySid);
                sendFailAction(Action.ID_ACTION_IFLY_FAIL, curEvalContent, data);
            }

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
            // Any event that has a bundle overwrites the shared id. Bundle.getString returns null
            // when "session_id" is missing, so the id can become null.
            if (bundle != null) {
                String sid = bundle.getString("session_id");
                Log.d("iflyEvent", "sid: " + sid);
                iflySid = sid;
            }

        }
    };

    /**
     * Always posts, even when called on the main thread, so the runnable runs later and never
     * inline.
     */
    private void runOnUIThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Returns null for an empty string. Otherwise it parses the XML and, when the result is
     * rejected, zeroes the total score, each sentence score and each word score, leaving the
     * filler tokens sil, silv and fil untouched.
     */
    private KdxfEvalResult parseResult(String xml) {
        if (!TextUtils.isEmpty(xml)) {
            XmlResultParser xmlResultParser = new XmlResultParser();
            Result result = xmlResultParser.parse(xml);
            if (result.is_rejected) {
                result.total_score = 0f;
                for (Sentence se : result.sentences) {
                    if (null == se) {
                        continue;
                    }
                    se.total_score = 0f;
                    for (Word w : se.words) {
                        if (null == w) {
                            continue;
                        }
                        if (w.content.equals("sil") || w.content.equals("silv") || w.content.equals("fil")) {
                            continue;
                        }
                        w.total_score = 0f;
                    }
                }
            }
            KdxfEvalResult kdxfResult = new KdxfEvalResult();
            kdxfResult.isRejected = result.is_rejected;
            // The reject text is filled in even when the result isn't rejected: it is the mapped
            // text for except_info, or a fixed resource string when the code is absent.
            kdxfResult.rejectText = kdxfResultCode.get(result.except_info) != null ? kdxfResultCode.get(result.except_info) : Utils
                    .getApp().getString(R.string.st_string_id1084);
            // The sentence score is the overall total_score, which is already 0 for a rejected
            // result.
            kdxfResult.sentenceScore = (double) result.total_score;
            kdxfResult.wordScores = new ArrayList<>();
            // Word scores skip null entries, the filler tokens and words without a score. For
            // example, words "hello" (80), "sil" and "world" (null) yield only hello=80, or
            // hello=0 if rejected.
            for (Sentence se : result.sentences) {
                if (null == se) {
                    continue;
                }
                for (Word w : se.words) {
                    if (null == w) {
                        continue;
                    }
                    if (w.content.equals("sil") || w.content.equals("silv") || w.content.equals("fil") || w.total_score == null) {
                        continue;
                    }
                    WordScore eachWords = new WordScore();
                    eachWords.word = w.content;
                    eachWords.score = w.total_score;
                    kdxfResult.wordScores.add(eachWords);
                }
            }
            return kdxfResult;
        } else {
            return null;
        }
    }


    /**
     * Reports either a truncated latency in milliseconds with a null error, or -1 with the
     * exception message.
     */
    public interface TestIflySpeedListener {
        void onTestSpeedResult(long pingMs, String error);
    }
}
