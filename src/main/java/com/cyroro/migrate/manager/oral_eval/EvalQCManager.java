/*
 * Runs one oral-evaluation session at a time on the TAI SDK engine. A session either records from
 * the microphone through startEvaluate, or submits an already recorded WAV file as a single chunk
 * through startLocalEvaluate. Both paths validate their input, set isRunning, and then get engine
 * parameters from getQCParam, which reuses cached temporary credentials or fetches new ones. The
 * shared listener appends audio to a temporary file on one background thread. At the final chunk
 * it either reports failure, or converts the temp file to AAC, parses scores into a
 * RecordEvalResult and notifies the caller on the main thread.
 */
package com.cyroro.migrate.manager.oral_eval;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.cyroro.migrate.R;
import com.cyroro.migrate.VAPPSdk.manager.BaseEvalManager;
import com.cyroro.migrate.exception.MediaProcessException;
import com.cyroro.migrate.listener.RecordEvalListener;
import com.cyroro.migrate.listener.commom.MyConsumer;
import com.cyroro.migrate.manager.MediaManager;
import com.cyroro.migrate.manager.NetworkManager;
import com.cyroro.migrate.manager.vo.Action;
import com.cyroro.migrate.network.BaseException;
import com.cyroro.migrate.network.RequestListener;
import com.cyroro.migrate.response.QCEvalAuthorityResponse;
import com.cyroro.migrate.response.vo.EvalContent;
import com.cyroro.migrate.response.vo.GeneralEvalResult;
import com.cyroro.migrate.response.vo.RecordEvalError;
import com.cyroro.migrate.response.vo.RecordEvalResult;
import com.cyroro.migrate.response.vo.WordScore;
import com.tencent.taisdk.TAIError;
import com.tencent.taisdk.TAIOralEvaluation;
import com.tencent.taisdk.TAIOralEvaluationData;
import com.tencent.taisdk.TAIOralEvaluationListener;
import com.tencent.taisdk.TAIOralEvaluationParam;
import com.tencent.taisdk.TAIOralEvaluationRet;
import com.tencent.taisdk.TAIOralEvaluationWord;
import com.tencent.taisdk.TAIRecorderParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class EvalQCManager extends BaseEvalManager {
    private final String TAG = this.getClass().getSimpleName();

    private final Context context;
    private final MediaManager mediaManager;
    private final NetworkManager networkManager;
    /**
     * Created lazily by initOralEngine on the first start call. stopEvaluate touches it only after
     * isRunning is true, and that happens only once a start call has created it.
     */
    private TAIOralEvaluation oral;
    /**
     * Guards against overlapping sessions. It is set true before the asynchronous credential
     * lookup and cleared in each failure or completion branch below, always in the same
     * main-thread task that notifies the listener.
     */
    private boolean isRunning;
    /**
     * Set only after a microphone recording begins successfully, and set to null by local
     * evaluation. Failure actions and score extras therefore carry content only for microphone
     * sessions.
     */
    private EvalContent curEvalContent;
    private String dstAACPath;
    /**
     * Holds raw engine audio before AAC conversion: dstAACPath plus ".mp3" for recording, or plus
     * ".wav" for local evaluation. It is deleted after a successful conversion.
     */
    private String tempAudioPath;
    private RecordEvalListener recordEvalListener;
    /**
     * Last level reported by onVolumeChanged, reset to 0 at end of speech and at the final chunk.
     * It is written both from SDK callbacks and from the background pool.
     */
    private int volume;

    /**
     * 腾讯口语评测凭证的缓存以及缓存时间，用于在有效期内复用
     */
    private QCEvalAuthorityResponse authorityResponse;
    /**
     * Wall-clock millis when authorityResponse was fetched. Together with the shortened
     * durationSeconds, it decides whether getQCParam may reuse the cached credentials.
     */
    private long lastCacheAuthorityTime;


    public EvalQCManager(Context context) {
        this.context = context;
        mediaManager = MediaManager.GetInstance(context);
        networkManager = NetworkManager.getInstance();
    }

    /**
     * Builds the engine once, with voice activity detection enabled, and attaches the shared
     * listener. The listener has to be attached here because recorded audio chunks and the final
     * result of a recording arrive through it.
     */
    private void initOralEngine() {
        oral = new TAIOralEvaluation();
        // 控制vad的端点检测时间
        TAIRecorderParam mRecorderParam = new TAIRecorderParam();
        //VAD检测参数设置开关
        mRecorderParam.vadEnable = true;
        //识别多长时间的静音
        mRecorderParam.vadInterval = 10000;
        oral.setRecorderParam(mRecorderParam);
        oral.setListener(taiOralEvaluationListener);
    }

    public static final String QC_EVAL_START = "eval_start_qc";
    public static final String QC_EVAL_SUCCESS = "eval_success_qc";
    public static final String QC_EVAL_FAIL = "eval_fail_qc";

    /**
     * Receives audio chunks and the final result from the engine. Each chunk is queued on one
     * single-thread pool, so appends to tempAudioPath stay in arrival order and end-of-stream
     * handling runs after the last write.
     */
    private final TAIOralEvaluationListener taiOralEvaluationListener = new TAIOralEvaluationListener() {
        @Override
        public void onEvaluationData(TAIOralEvaluationData taiOralEvaluationData, TAIOralEvaluationRet result, TAIError error) {
            ThreadUtils.getSinglePool().execute(() -> {
                // Appends every chunk, the final one included, before the result is processed, so
                // the temp file is complete when conversion starts.
                FileIOUtils.writeFileFromBytesByChannel(tempAudioPath, taiOralEvaluationData.audio, true, true);
                // Only the chunk flagged bEnd triggers result handling; earlier chunks only add
                // audio.
                if (taiOralEvaluationData.bEnd) {
                    volume = 0;

                    // The result's sessionId becomes the evaluation id; without a result object,
                    // the id sent with the fail action is null.
                    String evalId = null;
                    if (result != null) {
                        evalId = result.sessionId;
                    }
                    // A nonzero error code means the evaluation failed. A fail action is sent with
                    // the code, message and id, and the listener receives TYPE_SWITCH_RETRY with
                    // the code, description and request id on separate lines.
                    if (error.code != 0) {
                        Log.i(TAG, "evaluate:onEvaluationData fail:" + error.code + "-" + error.desc);

                        Map<String, String> extraData = new HashMap<>();
                        extraData.put(RecordEvalManager.ERROR_CODE, error.code + "");
                        extraData.put(RecordEvalManager.ERROR_MESSAGE, error.desc + "");
                        extraData.put(RecordEvalManager.EVAL_ID, evalId);
                        sendFailAction(Action.ID_ACTION_QC_FAIL, curEvalContent, extraData);

                        runOnUIThread(() -> {
                            isRunning = false;
                            recordEvalListener.onFailure(new RecordEvalError(RecordEvalManager.MODE_EVAL_QCCLOUD,
                                    RecordEvalError.TYPE_SWITCH_RETRY,
                                    error.code + "\n" + error.desc + "\n" + error.requestId));
                        });
                    } else {
                        Map<String, String> extraData = new HashMap<>();
                        extraData.put(RecordEvalManager.EVAL_ID, evalId);
                        // The content's extras are merged and the sentence score is added only
                        // when the session has content with its own extra data. Local evaluation
                        // never does, because it clears curEvalContent.
                        RecordEvalResult recordEvalResult = parseResult(result);
                        if (curEvalContent != null && curEvalContent.extraData != null) {
                            extraData.putAll(curEvalContent.extraData);
                            extraData.put(EvalContent.KEY_SCORE, recordEvalResult.evalResult.sentenceScore.toString());
                        }
                        try {
                            // Converts the temp file to AAC at dstAACPath and deletes the temp
                            // file only if conversion succeeds. A MediaProcessException leaves the
                            // file in place and reports TYPE_STOP instead of success.
                            mediaManager.convertRecordToAACLC(tempAudioPath, dstAACPath);
                            FileUtils.delete(tempAudioPath);
                            Log.i(TAG, "evaluate:result:  sessionId:" + result.sessionId
                                    + "  suggestScore:" + result.suggestedScore
                                    + "  audioUrl:" + result.audioUrl);
                            // isRunning is cleared in the same main-thread task that calls
                            // onSuccess, so the flag and the notification cannot be observed apart
                            // on the UI thread.
                            runOnUIThread(() -> {
                                isRunning = false;
                                recordEvalListener.onSuccess(recordEvalResult);
                            });
                        } catch (MediaProcessException e) {
                            Log.i(TAG, "evaluate:convert aac fail");
                            RecordEvalError failure = new RecordEvalError(RecordEvalManager.MODE_EVAL_QCCLOUD,
                                    RecordEvalError.TYPE_STOP,
                                    Utils.getApp().getString(R.string.st_string_id1047));
                            runOnUIThread(() -> {
                                isRunning = false;
                                recordEvalListener.onFailure(failure);
                            });
                        }
                    }
                }
            });
        }

        @Override
        public void onEndOfSpeech() {
            // The engine's end-of-speech signal drops the meter to 0 until new levels arrive.
            volume = 0;
        }

        @Override
        public void onVolumeChanged(int volume) {
            EvalQCManager.this.volume = volume;
        }
    };

    /**
     * Scales the engine's raw level by 250 for callers; for example, a reported level of 4 returns
     * 1000.
     */
    public int getVolume() {
        Log.i(TAG, "getVolume:" + volume);
        return volume * 250;
    }

    /**
     * Validation order matters. The engine is created first so isRecording can be queried. Calls
     * without a listener, or made during a running or recording session, are ignored silently.
     * Only path or reference-text problems are reported, as TYPE_STOP.
     */
    public void startEvaluate(String dstAACPath, EvalContent evalContent, RecordEvalListener recordEvalListener) {
        if (oral == null) {
            initOralEngine();
        }
        if (recordEvalListener == null) {
            return;
        }
        if (isRunning) {
            return;
        }
        if (oral.isRecording()) {
            return;
        }
        if (StringUtils.isBlank(dstAACPath) || !dstAACPath.endsWith(".aac")) {
            recordEvalListener.onFailure(new RecordEvalError(RecordEvalManager.MODE_EVAL_QCCLOUD,
                    RecordEvalError.TYPE_STOP, Utils.getApp().getString(R.string.st_string_id1045)));
            return;
        }
        if (evalContent == null || StringUtils.isEmpty(evalContent.qcloudRefText)) {
            recordEvalListener.onFailure(new RecordEvalError(RecordEvalManager.MODE_EVAL_QCCLOUD,
                    RecordEvalError.TYPE_STOP, Utils.getApp().getString(R.string.st_string_id1046)));
            return;
        }
        // State is claimed before the credential lookup, which may be asynchronous, so a second
        // call in the meantime returns early at the isRunning check.
        this.isRunning = true;
        this.dstAACPath = dstAACPath;
        this.tempAudioPath = dstAACPath + ".mp3";
        // Removes audio left from an earlier session, because the listener appends to this file
        // rather than overwriting it.
        FileUtils.delete(tempAudioPath);
        this.recordEvalListener = recordEvalListener;
        // fileType 3 is passed for live recording, while local evaluation passes 2. A null
        // parameter means credentials could not be obtained and is reported as TYPE_RETRY.
        getQCParam(evalContent, 3, param -> {
            if (param == null) {
                Log.i(TAG, "getQCParam:param == null");
                this.isRunning = false;
                recordEvalListener.onFailure(new RecordEvalError(RecordEvalManager.MODE_EVAL_QCCLOUD,
                        RecordEvalError.TYPE_RETRY, Utils.getApp().getString(R.string.eval_auth_fail)));
                return;
            }
            // Recording starts only once credentials are ready, and curEvalContent is assigned
            // only when the engine confirms the start.
            this.oral.startRecordAndEvaluation(param, error -> {
                if (error.code == 0) {
                    Log.i(TAG, "evaluate:begin");
                    recordEvalListener.onBegin();
                    curEvalContent = evalContent;
                } else {
                    Log.i(TAG, "evaluate:begin fail:" + error.code + "-" + error.desc);
                    this.isRunning = false;
                    recordEvalListener.onFailure(new RecordEvalError(RecordEvalManager.MODE_EVAL_QCCLOUD,
                            RecordEvalError.TYPE_SWITCH_RETRY, error.desc));
                }
            });
        });
    }

    /**
     * Evaluates an already recorded file instead of the microphone. srcAACPath must end with
     * ".wav" and dstAACPath with ".aac". The whole file is read on the single-thread pool and
     * handed to the engine as one final chunk.
     */
    public void startLocalEvaluate(String srcAACPath, String dstAACPath, EvalContent evalContent, RecordEvalListener recordEvalListener) {
        // 评测引擎未创建时先初始化
        if (oral == null)
            initOralEngine();
        if (recordEvalListener == null)
            return;
        if (isRunning)
            return;
        if (oral.isRecording())
            return;
        if (StringUtils.isBlank(srcAACPath) || !srcAACPath.endsWith(".wav")) {
            recordEvalListener.onFailure(new RecordEvalError(RecordEvalManager.MODE_EVAL_QCCLOUD
                    , RecordEvalError.TYPE_STOP, Utils.getApp().getString(R.string.st_string_id1045)));
            return;
        }
        if (StringUtils.isBlank(dstAACPath) || !dstAACPath.endsWith(".aac")) {
            recordEvalListener.onFailure(new RecordEvalError(RecordEvalManager.MODE_EVAL_QCCLOUD,
                    RecordEvalError.TYPE_STOP, Utils.getApp().getString(R.string.st_string_id1045)));
            return;
        }
        if (evalContent == null || StringUtils.isEmpty(evalContent.qcloudRefText)) {
            recordEvalListener.onFailure(new RecordEvalError(RecordEvalManager.MODE_EVAL_QCCLOUD,
                    RecordEvalError.TYPE_STOP, Utils.getApp().getString(R.string.st_string_id1046)));
            return;
        }
        this.isRunning = true;
        this.dstAACPath = dstAACPath;
        // Here the temp path ends in ".wav". It is deleted on the same single-thread pool before
        // the read, so the deletion is queued ahead of any listener write to it.
        this.tempAudioPath = dstAACPath + ".wav";
        this.recordEvalListener = recordEvalListener;
        ThreadUtils.getSinglePool().execute(() -> {
            FileUtils.delete(tempAudioPath);
            byte[] audio = FileIOUtils.readFile2BytesByChannel(srcAACPath);
            // The file is read off the main thread, then getQCParam and the engine call run back
            // on the main thread.
            runOnUIThread(() -> {
                getQCParam(evalContent, 2, taiOralEvaluationParam -> {
                    if (taiOralEvaluationParam == null) {
                        Log.i(TAG, "getQCParam:param == null");
                        isRunning = false;
                        recordEvalListener.onFailure(new RecordEvalError(RecordEvalManager.MODE_EVAL_QCCLOUD,
                                RecordEvalError.TYPE_RETRY, Utils.getApp().getString(R.string.eval_auth_fail)));
                        return;
                    }
                    TAIOralEvaluationData evaluationData = new TAIOralEvaluationData();
                    // The single chunk carries sequence id 1 and bEnd true, so the whole file goes
                    // out as one complete, final piece.
                    evaluationData.seqId = 1;
                    evaluationData.bEnd = true;
                    evaluationData.audio = audio;

                    oral.oralEvaluation(taiOralEvaluationParam, evaluationData, error -> {
                        if (error.code == 0) {
                            Log.i(TAG, "evaluate:begin");
                            recordEvalListener.onBegin();
                            // No content is kept for local sessions, so result handling adds no
                            // extras and fail actions carry null content.
                            curEvalContent = null;
                        } else {
                            Log.i(TAG, "evaluate:begin fail:" + error.code + "-" + error.desc);
                            isRunning = false;
                            recordEvalListener.onFailure(new RecordEvalError(RecordEvalManager.MODE_EVAL_QCCLOUD,
                                    RecordEvalError.TYPE_SWITCH_RETRY, error.desc));
                        }
                    });
                });
            });
        });

    }

    /**
     * Acts only on a session that is running and still recording; otherwise nothing happens. A
     * successful stop leaves the outcome to the listener's final chunk, and only a stop error is
     * reported here, as TYPE_SWITCH_RETRY.
     */
    public void stopEvaluate() {
        if (!this.isRunning) {
            return;
        }
        if (oral.isRecording()) {
            oral.stopRecordAndEvaluation(error -> {
                if (error.code != 0) {
                    Log.i(TAG, "evaluate:stop fail:" + error.code + "-" + error.desc);

                    Map<String, String> extraData = new HashMap<>();
                    extraData.put(RecordEvalManager.ERROR_CODE, error.code + "");
                    extraData.put(RecordEvalManager.ERROR_MESSAGE, error.desc + "");
                    sendFailAction(Action.ID_ACTION_QC_FAIL, curEvalContent, extraData);

                    runOnUIThread(() -> {
                        isRunning = false;
                        recordEvalListener.onFailure(new RecordEvalError(RecordEvalManager.MODE_EVAL_QCCLOUD,
                                RecordEvalError.TYPE_SWITCH_RETRY, error.desc));
                    });
                }
            });
        }
    }


    /**
     * Builds engine parameters for one request with a fresh random session id. It hands them to
     * the consumer either at once, when cached credentials are still valid, or after a network
     * fetch. If the fetch fails, the consumer receives null before the network failure is handled.
     */
    private void getQCParam(EvalContent evalContent, int fileType, MyConsumer<TAIOralEvaluationParam> consumer) {
        TAIOralEvaluationParam param = new TAIOralEvaluationParam();

        param.context = context;
        // 评测流水号，标识一次评测请求
        param.sessionId = UUID.randomUUID().toString();
        // 腾讯云注册的appId
        param.appId = "YOUR_APP_ID";
        // 腾讯SOE_app_id
        param.soeAppId = "YOUR_SOE_APP_ID";

        // 工作模式
        param.workMode = 0;
        // 评测模式，根据需要选择段落（=输入式）、单词、篇章、自由说评测
        param.evalMode = evalContent.qcloudEvalMode;
        // 存储模式
        param.storageMode = 1;
        // 音频数据的类型
        param.fileType = fileType;
        // 音频的服务加速地区类型
        param.serverType = 0;
        // 文本模式，根据需要选择中文/英文文本
        param.textMode = evalContent.qcloudTextMode;

        //scoreCoeff：评分系数
        param.scoreCoeff = 1.0;
        // 评测内容，即用户要说的文本内容
        param.refText = evalContent.qcloudRefText;

        // timeout：接口获取超时时间，单位秒
        param.timeout = 5 * 1;
        // retryTimes: 接口重试次数
        param.retryTimes = 5;

        // The cache is valid while elapsed millis stay below durationSeconds times 1000. With a
        // stored duration of 1770, credentials fetched at time T are reused until T plus 1,770,000
        // ms.
        if (authorityResponse != null && System.currentTimeMillis() - lastCacheAuthorityTime < authorityResponse.durationSeconds * 1000L) {
            param.secretId = authorityResponse.secretId;
            param.secretKey = authorityResponse.secretKey;
            param.token = authorityResponse.sessionToken;

            consumer.accept(param);
        } else {
            this.networkManager.getQCEvalAuthority(new RequestListener<QCEvalAuthorityResponse>() {
                @Override
                public void onSuccess(QCEvalAuthorityResponse response) {
                    authorityResponse = response;
                    lastCacheAuthorityTime = System.currentTimeMillis();
                    // Shortens the stored lifetime by 30 seconds so cached credentials stop being
                    // reused before they lapse; for example, 1800 becomes 1770. The change is made
                    // on the cached response object itself.
                    authorityResponse.durationSeconds = authorityResponse.durationSeconds - 30;

                    param.secretId = response.secretId;
                    param.secretKey = response.secretKey;
                    param.token = response.sessionToken;

                    consumer.accept(param);
                }

                @Override
                public void onFailure(BaseException e, Throwable throwable) {
                    consumer.accept(null);
                    networkManager.handleNetworkFailure(e, throwable);
                }
            });
        }
    }

    /**
     * Maps the engine result to the app format. A pronFluency of -1 marks the attempt as rejected
     * with a message. The suggested score is divided by 20, so 85 becomes 4.25.
     */
    private RecordEvalResult parseResult(TAIOralEvaluationRet result) {
        RecordEvalResult recordEvalResult = new RecordEvalResult();
        recordEvalResult.mode = RecordEvalManager.MODE_EVAL_QCCLOUD;

        GeneralEvalResult gEvalResult = new GeneralEvalResult();
        recordEvalResult.evalResult = gEvalResult;

        if (result.pronFluency == -1) {
            gEvalResult.isRejected = true;
            gEvalResult.rejectText = Utils.getApp().getString(R.string.st_string_id1084);
        }

        gEvalResult.sentenceScore = result.suggestedScore / 20.0;
        gEvalResult.wordScores = generateWordScores(result.words);
        return recordEvalResult;
    }

    /**
     * Turns the engine's per-word list into one entry per reference word. A reference word carries
     * a numeric suffix after its last underscore. A suffix larger than the last one seen starts a
     * new entry; any other suffix averages its score into the latest entry. Blank words and words
     * without an underscore are skipped, and a suffix that is not an integer makes parseInt throw.
     */
    private List<WordScore> generateWordScores(List<TAIOralEvaluationWord> taiWordScores) {
        List<WordScore> wordDetailList = new ArrayList<>();
        // 参考词形如 "WORD_序号"；同一序号出现多次时取各次得分的平均值
        List<Double> scores = new ArrayList<>();
        int referSingleIndex = -1;
        for (TAIOralEvaluationWord wordScore : taiWordScores) {
            String referWord = wordScore.referenceWord;
            if (StringUtils.isNotBlank(referWord) && referWord.contains("_")) {
                String reference = StringUtils.substring(referWord, 0, referWord.lastIndexOf("_"));
                int singleIndex = Integer.parseInt(StringUtils.substring(referWord, referWord.lastIndexOf("_") + 1, referWord.length()));
                // Example: "cat_0" scoring 4.0, then "cat_0" scoring 3.0, yields one entry cat
                // with 3.5. A following "dog_1" clears the running scores and starts a new entry.
                if (singleIndex > referSingleIndex) {
                    scores.clear();
                    scores.add(resolveWordScore(wordScore));
                    WordScore newWordDetail = new WordScore();
                    newWordDetail.word = reference;
                    newWordDetail.score = resolveWordScore(wordScore);
                    wordDetailList.add(newWordDetail);
                    referSingleIndex = singleIndex;
                } else {
                    WordScore oldResult = wordDetailList.get(wordDetailList.size() - 1);
                    scores.add(resolveWordScore(wordScore));
                    double countScore = 0d;
                    for (double score : scores) {
                        countScore += score;
                    }
                    oldResult.score = countScore / scores.size();
                }
            }
        }
        return wordDetailList;
    }

    /**
     * Averages accuracy divided by 100 with fluency, then multiplies by 5. Accuracy 80 and fluency
     * 0.9 give (0.8 + 0.9) / 2 * 5 = 4.25. A negative value in either field gives 0.
     */
    private double resolveWordScore(TAIOralEvaluationWord w) {
        double score;
        if (w.pronAccuracy < 0 || w.pronFluency < 0) {
            score = 0.0;
        } else {
            score = (w.pronAccuracy / 100.0 + w.pronFluency) / 2.0;
            score = score * 5.0;
        }
        return score;
    }

    /**
     * Posts to the main looper, so listener callbacks and isRunning changes happen on the UI
     * thread even when triggered from the background pool or SDK threads.
     */
    private void runOnUIThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
