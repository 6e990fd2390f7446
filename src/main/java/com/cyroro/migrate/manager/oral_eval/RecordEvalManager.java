/*
 * Single entry point that routes recording and evaluation requests to one of several engines by a
 * mode byte. It remembers that mode so later stop and volume calls reach the same engine. Live
 * sessions go through startEvalRecord, which builds the evaluation content, dispatches it, and
 * arms an optional timer that calls stopEvalRecord when the limit passes. evalPCM instead converts
 * a PCM file to WAV in the background, then either converts it straight to AAC or passes it to the
 * qcloud engine's local evaluation.
 */
package com.cyroro.migrate.manager.oral_eval;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.cyroro.migrate.R;
import com.cyroro.migrate.VAPPSdk.manager.EvalChivoxManager;
import com.cyroro.migrate.VAPPSdk.manager.EvalIflyManager;
import com.cyroro.migrate.listener.RecordEvalListener;
import com.cyroro.migrate.manager.CommonRecordManager;
import com.cyroro.migrate.manager.MediaManager;
import com.cyroro.migrate.response.vo.EvalContent;
import com.cyroro.migrate.response.vo.RecordEvalError;
import com.cyroro.migrate.response.vo.RecordEvalResult;
import com.cyroro.migrate.response.vo.chisheng.RefText;
import com.cyroro.migrate.response.vo.chisheng.Request;
import com.cyroro.migrate.utils.AudioConvertUtil;
import com.cyroro.shared.util.JsonUtil;

public class RecordEvalManager {

    /**
     * Mode bytes shared with the engines and RecordEvalError. startEvalRecord maps
     * MODE_EVAL_OFFLINE to MODE_EVAL_IFLY before dispatch.
     */
    public static final byte MODE_COMMON_RECORD = 0;
    public static final byte MODE_EVAL_OFFLINE = 31; // 离线评测
    public static final byte MODE_EVAL_IFLY = 1;
    public static final byte MODE_EVAL_CHIVOX = 2;
    public static final byte MODE_EVAL_QCCLOUD = 3;
    public static final byte MODE_COMMON_RECORD_PCM = 32;


    /**
     * Tell startEvalRecord how to read the chivox reference text: as a plain string, or as JSON
     * for a RefText object. Undefined is read as a plain string.
     */
    public static final byte QUESTION_CHIVOX_TEXT_TYPE_UNDEFINED = 0;
    public static final byte QUESTION_CHIVOX_TEXT_TYPE_STRING = 1;
    public static final byte QUESTION_CHIVOX_TEXT_TYPE_OBJECT = 2;

    /**
     * Keys of the extra-data maps that EvalQCManager sends with fail actions.
     */
    public static String ERROR_CODE = "error_code";
    public static String ERROR_MESSAGE = "error_message";
    public static String EVAL_ID = "eval_id";

    private static RecordEvalManager instance;
    private final Handler mainHandler;

    private final CommonRecordManager commonRecordManager;
    private final EvalQCManager qcManager;
    private final EvalIflyManager iflyManager;
    private final EvalChivoxManager chivoxManager;
    private CountDownTimer countDownTimer;

    /**
     * Engine of the last dispatch. stopEvalRecord and getVolume route by it, so a start call must
     * set it before they are used.
     */
    private byte mode;

    private RecordEvalManager(Context context) {
        this.chivoxManager = new EvalChivoxManager(context);
        this.iflyManager = new EvalIflyManager(context);
        this.qcManager = new EvalQCManager(context);
        this.commonRecordManager = new CommonRecordManager(context);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static Boolean hasInstance() {
        return instance != null;
    }

    /**
     * Lazy singleton with double-checked locking. The context from the first call builds every
     * engine manager, and contexts passed later are ignored.
     */
    public static RecordEvalManager GetInstance(Context context) {
        if (instance == null) {
            synchronized (RecordEvalManager.class) {
                if (instance == null) {
                    instance = new RecordEvalManager(context);
                }
            }
        }
        return instance;
    }

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void startEvalRecord(byte mode, String dstAACPath,String qReadRefText, Integer limitDurationMillis, RecordEvalListener recordEvalListener) {
        startEvalRecord(mode, QUESTION_CHIVOX_TEXT_TYPE_UNDEFINED, dstAACPath, qReadRefText, limitDurationMillis, recordEvalListener);
    }


    /**
     * Builds one EvalContent that fills every engine's fields from the same text, so whichever
     * engine the mode selects finds its input. Only the object type parses the text as JSON into a
     * RefText, and that type also switches chivox to phonetic text mode.
     */
    public void startEvalRecord(byte mode, byte chivoxTextType, String dstAACPath,String qReadTaskEvaluator, Integer limitDurationMillis, RecordEvalListener recordEvalListener) {
        EvalContent evalContent = new EvalContent();
        evalContent.iflyEvaluatorStr = qReadTaskEvaluator;
        evalContent.iflyIseCategory = "read_sentence";

        //chivox
        evalContent.chivoxCoreType = "en.sent.child";
        if (chivoxTextType == QUESTION_CHIVOX_TEXT_TYPE_STRING) {
            evalContent.chivoxRefText = qReadTaskEvaluator;
        } else if (chivoxTextType == QUESTION_CHIVOX_TEXT_TYPE_OBJECT) {
            evalContent.chivoxTextMode = Request.TEXT_MODE_Phonetic;

            evalContent.chivoxRefText = JsonUtil.jsonStr2Obj(qReadTaskEvaluator,RefText.class);
        } else {
            evalContent.chivoxRefText = qReadTaskEvaluator;
        }

        //qcloud
        evalContent.qcloudEvalMode = 1;
        evalContent.qcloudTextMode = 0;
        evalContent.qcloudRefText = qReadTaskEvaluator;

        startEvalRecord(mode, evalContent, dstAACPath, limitDurationMillis, recordEvalListener);
    }

    /**
     * @param mode               录音/评测模式
     * @param evalContent        评测内容
     * @param dstAACPath         保存路径
     * @param limitDurationMills 多少毫秒时间结束录音
     * @param recordEvalListener 录音评测回调
     */
    public void startEvalRecord(byte mode, EvalContent evalContent, String dstAACPath, Integer limitDurationMills, RecordEvalListener recordEvalListener) {
        // Rejects qcloud requests with eval mode 2, as TYPE_SWITCH_RETRY, before any engine
        // starts. The stored mode and the timer are left unchanged.
        if (mode == MODE_EVAL_QCCLOUD && evalContent.qcloudEvalMode == 2) {
            recordEvalListener.onFailure(new RecordEvalError(mode, RecordEvalError.TYPE_SWITCH_RETRY, Utils.getApp().getString(R.string.st_string_id1087)));
            return;
        }
        
        // The offline mode runs on the ifly engine, and the mapped value is what gets stored.
        if (mode == MODE_EVAL_OFFLINE){
            mode = MODE_EVAL_IFLY;
        }
        switch (mode) {
            case MODE_COMMON_RECORD:
                this.commonRecordManager.startRecord(dstAACPath, limitDurationMills, recordEvalListener);
                break;
            case MODE_EVAL_IFLY:
                this.iflyManager.startEvaluate(dstAACPath, evalContent, recordEvalListener);
                break;
            case MODE_EVAL_CHIVOX:
                this.chivoxManager.startEvaluate(dstAACPath, evalContent, recordEvalListener);
                break;
            case MODE_EVAL_QCCLOUD:
                this.qcManager.startEvaluate(dstAACPath, evalContent, recordEvalListener);
                break;
            // An unknown mode fails and returns before the mode or timer changes, so a previous
            // session's stop routing stays intact.
            default:
                recordEvalListener.onFailure(new RecordEvalError(mode, RecordEvalError.TYPE_SWITCH_RETRY, Utils.getApp().getString(R.string.st_string_id1449)));
                return;
        }

        // Stored after dispatch even when an engine then reports a failure through the listener,
        // since the engine calls return nothing.
        this.mode = mode;

        // Cancels any earlier timer before arming a new one, so an old limit cannot stop this
        // session. A null limit leaves no timer.
        stopCountDown();
        startCountDown(limitDurationMills);
    }


    /**
     * Evaluates an already recorded PCM file. The file is converted on a cached pool to WAV at
     * srcPcmPath plus ".wav". The switch then runs on the main thread using the mode argument, not
     * the stored mode.
     */
    public void evalPCM(byte mode, EvalContent evalContent, String srcPcmPath, String dstAACPath, RecordEvalListener recordEvalListener) {
        // The evaluation modes all run on qcloud's engine below, so stop and volume must reach it.
        this.mode = mode == MODE_EVAL_IFLY || mode == MODE_EVAL_CHIVOX ? MODE_EVAL_QCCLOUD : mode;
        // A timer left from an earlier timed session must not stop this one.
        stopCountDown();
        final String wavFilePath = srcPcmPath + ".wav";
        ThreadUtils.getCachedPool().execute(() -> {
            AudioConvertUtil.pcm2wav(16000, 16, 1, 0, srcPcmPath, wavFilePath);
            mainHandler.post(() -> {
                // The ifly, chivox and qcloud modes all go to EvalQCManager.startLocalEvaluate
                // with the WAV file. Plain record mode converts the WAV to AAC on another pooled
                // thread and reports success, or the exception's message as TYPE_STOP, on the main
                // thread.
                switch (mode) {
                    case MODE_COMMON_RECORD:
                        ThreadUtils.getCachedPool().execute(() -> {
                            try {
                                MediaManager.GetInstance(Utils.getApp()).convertRecordToAACLC(wavFilePath, dstAACPath);
                                // The WAV is deleted only after a successful conversion; on
                                // failure it stays at wavFilePath.
                                FileUtils.delete(wavFilePath);
                                mainHandler.post(() -> {
                                    recordEvalListener.onSuccess(new RecordEvalResult(mode));
                                });
                            } catch (Exception e) {
                                mainHandler.post(() -> {
                                    recordEvalListener.onFailure(new RecordEvalError(mode, RecordEvalError.TYPE_STOP, e.getMessage()));
                                });
                            }
                        });
                        break;
                    case MODE_EVAL_IFLY:
                    case MODE_EVAL_CHIVOX:
                    case MODE_EVAL_QCCLOUD:
                        this.qcManager.startLocalEvaluate(wavFilePath, dstAACPath, evalContent, recordEvalListener);
                        break;
                    default:
                        recordEvalListener.onFailure(new RecordEvalError(mode, RecordEvalError.TYPE_SWITCH_RETRY, Utils.getApp().getString(R.string.st_string_id1449)));
                        return;
                }
            });
        });
    }

    /**
     * 必须在调用startEvalRecord方法后，再调用此方法，否则无效
     */
    public void stopRecordPCM() {
        stopEvalRecord();
    }

    /**
     * 必须在调用startEvalRecord方法后，再调用此方法，否则无效
     */
    public void stopEvalRecord() {
        // Routes by the stored mode. A mode with no case, such as one evalPCM stored before
        // failing in its default branch, does nothing.
        switch (this.mode) {
            case MODE_COMMON_RECORD:
                this.commonRecordManager.stopRecord();
                break;
            case MODE_EVAL_IFLY:
                this.iflyManager.stopEvaluate();
                break;
            case MODE_EVAL_CHIVOX:
                this.chivoxManager.stopEvaluate();
                break;
            case MODE_EVAL_QCCLOUD:
                this.qcManager.stopEvaluate();
                break;
        }
    }

    /**
     * Works when no timer is armed, and always leaves the field null.
     */
    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }

    private void startCountDown(Integer limitDurationMills) {
        if (limitDurationMills != null) {
            // Ticks every 100 ms but ignores them. Only onFinish matters: it stops the current
            // engine once the limit passes, so a limit of 60000 stops the session a minute after
            // the start call.
            countDownTimer = new CountDownTimer(limitDurationMills, 100) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    stopEvalRecord();
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Delegates to the engine of the stored mode; for qcloud this is the raw level times 250.
     */
    public int getVolume(){
        switch (this.mode) {
            // Unknown modes report 0.
            case MODE_COMMON_RECORD:
                return commonRecordManager.getVolume();
            case MODE_EVAL_IFLY:
                return iflyManager.getVolume();
            case MODE_EVAL_CHIVOX:
                return chivoxManager.getVolume();
            case MODE_EVAL_QCCLOUD:
                return qcManager.getVolume();
            default:
                return 0;
        }
    }
}
