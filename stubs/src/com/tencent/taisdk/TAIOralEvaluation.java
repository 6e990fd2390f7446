/*
 * Stand-in for the Tencent TAI oral evaluation SDK (not served by any registry), used here under
 * Robolectric. Evaluates locally with standin.speech.SpeechScorer against param.refText.
 *
 * startRecordAndEvaluation records from the microphone (android.media.AudioRecord through
 * standin.speech.PcmRecorder) and hands the audio to the listener's onEvaluationData in pieces of
 * one second (result null) and a last piece (bEnd true) with the result or an error. The pieces
 * together form one 16 kHz mono 16-bit WAV stream whatever fileType says: the first piece starts
 * with a WAV header whose sizes are 0xFFFFFFFF. The recording ends on stopRecordAndEvaluation,
 * or with TAIRecorderParam.vadEnable after vadInterval ms without voiced audio.
 *
 * oralEvaluation evaluates given audio (16 kHz mono 16-bit PCM or WAV); pieces of one sessionId
 * are collected until the piece with bEnd, and each piece is handed back to onEvaluationData.
 *
 * Error codes: 1 parameter missing or reference text without words, 2 a recording is running,
 * 3 stop without a recording, 4 microphone failure, 5 less than SpeechScorer.MIN_AUDIO_MS of
 * audio.
 */
package com.tencent.taisdk;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standin.speech.PcmRecorder;
import standin.speech.SpeechScorer;
import standin.speech.Wav;

public class TAIOralEvaluation {

    private static final int ERR_PARAM = 1;
    private static final int ERR_BUSY = 2;
    private static final int ERR_NOT_RECORDING = 3;
    private static final int ERR_RECORDER = 4;
    private static final int ERR_TOO_SHORT = 5;
    private static final int VOLUME_MAX = 120;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "standin-tai-evaluation");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, ByteArrayOutputStream> givenAudio = new HashMap<>();
    private TAIRecorderParam recorderParam = new TAIRecorderParam();
    private TAIOralEvaluationListener listener;
    private PcmRecorder recorder;

    public TAIOralEvaluation() {
    }

    public void setRecorderParam(TAIRecorderParam param) {
        recorderParam = param == null ? new TAIRecorderParam() : param;
    }

    public void setListener(TAIOralEvaluationListener listener) {
        this.listener = listener;
    }

    public synchronized boolean isRecording() {
        return recorder != null && recorder.isRunning();
    }

    public synchronized void startRecordAndEvaluation(TAIOralEvaluationParam param, TAIOralEvaluationCallback callback) {
        if (recorder != null && recorder.isRunning()) {
            answer(callback, ERR_BUSY, "a recording is running", null);
            return;
        }
        if (!valid(param)) {
            answer(callback, ERR_PARAM, "parameter missing or reference text without words", param);
            return;
        }
        recorder = new PcmRecorder(new MicListener(param, callback, recorderParam));
        recorder.start();
    }

    public void stopRecordAndEvaluation(TAIOralEvaluationCallback callback) {
        PcmRecorder current;
        synchronized (this) {
            current = recorder;
        }
        if (current == null || !current.isRunning()) {
            answer(callback, ERR_NOT_RECORDING, "no recording is running", null);
            return;
        }
        // The last piece follows from the recorder's onStopped.
        current.stop();
        answer(callback, 0, "ok", null);
    }

    public void oralEvaluation(TAIOralEvaluationParam param, TAIOralEvaluationData data, TAIOralEvaluationCallback callback) {
        if (!valid(param) || data == null || data.audio == null) {
            answer(callback, ERR_PARAM, "parameter missing or reference text without words", param);
            return;
        }
        answer(callback, 0, "ok", param);
        worker.execute(() -> {
            ByteArrayOutputStream collected;
            synchronized (givenAudio) {
                collected = givenAudio.get(param.sessionId);
                if (collected == null) {
                    collected = new ByteArrayOutputStream();
                    givenAudio.put(param.sessionId, collected);
                }
                if (data.bEnd) {
                    givenAudio.remove(param.sessionId);
                }
            }
            byte[] pcm = collected.size() == 0 ? Wav.pcmOf(data.audio) : data.audio;
            collected.write(pcm, 0, pcm.length);
            TAIOralEvaluationListener current = listener;
            if (current == null) {
                return;
            }
            if (!data.bEnd) {
                current.onEvaluationData(data, null, error(0, "ok", param));
                return;
            }
            byte[] all = collected.toByteArray();
            deliverLast(current, data, param, all, null);
        });
    }

    private static boolean valid(TAIOralEvaluationParam param) {
        return param != null && param.context != null && !SpeechScorer.words(param.refText).isEmpty();
    }

    private void deliverLast(TAIOralEvaluationListener current, TAIOralEvaluationData data,
                             TAIOralEvaluationParam param, byte[] pcm, Exception recorderError) {
        if (recorderError != null) {
            current.onEvaluationData(data, null, error(ERR_RECORDER, "microphone failed: " + recorderError.getMessage(), param));
        } else if (SpeechScorer.durationMs(pcm.length) < SpeechScorer.MIN_AUDIO_MS) {
            current.onEvaluationData(data, null, error(ERR_TOO_SHORT, "audio is too short", param));
        } else {
            current.onEvaluationData(data, evaluate(param, pcm), error(0, "ok", param));
        }
    }

    private static TAIOralEvaluationRet evaluate(TAIOralEvaluationParam param, byte[] pcm) {
        List<String> words = SpeechScorer.words(param.refText);
        SpeechScorer.Result scored = SpeechScorer.score(pcm, pcm.length, words);
        TAIOralEvaluationRet ret = new TAIOralEvaluationRet();
        ret.sessionId = param.sessionId;
        ret.suggestedScore = Math.round(scored.sentence * 1000) / 10.0;
        ret.pronFluency = scored.hasSpeech() ? scored.fit : -1;
        ret.words = new ArrayList<>();
        for (int i = 0; i < words.size(); i++) {
            TAIOralEvaluationWord word = new TAIOralEvaluationWord();
            word.referenceWord = words.get(i) + "_" + i;
            word.pronAccuracy = Math.round(scored.wordScores[i] * 1000) / 10.0;
            word.pronFluency = scored.fit;
            ret.words.add(word);
        }
        return ret;
    }

    private static TAIError error(int code, String desc, TAIOralEvaluationParam param) {
        TAIError error = new TAIError();
        error.code = code;
        error.desc = desc;
        error.requestId = param == null ? null : param.sessionId;
        return error;
    }

    private void answer(TAIOralEvaluationCallback callback, int code, String desc, TAIOralEvaluationParam param) {
        if (callback != null) {
            TAIError error = error(code, desc, param);
            mainHandler.post(() -> callback.onResult(error));
        }
    }

    private final class MicListener implements PcmRecorder.Listener {
        private final TAIOralEvaluationParam param;
        private final TAIOralEvaluationCallback callback;
        private final TAIRecorderParam vad;
        private final ByteArrayOutputStream all = new ByteArrayOutputStream();
        private ByteArrayOutputStream piece = new ByteArrayOutputStream();
        private boolean started;
        private int seqId;
        private int recordedMs;
        private int lastVoicedMs;

        MicListener(TAIOralEvaluationParam param, TAIOralEvaluationCallback callback, TAIRecorderParam vad) {
            this.param = param;
            this.callback = callback;
            this.vad = vad;
            piece.write(Wav.header(Wav.UNKNOWN_SIZE), 0, Wav.HEADER_BYTES);
        }

        @Override
        public void onStarted() {
            started = true;
            answer(callback, 0, "ok", param);
        }

        @Override
        public void onData(byte[] data, int size) {
            all.write(data, 0, size);
            piece.write(data, 0, size);
            int volume = SpeechScorer.level(data, 0, size, VOLUME_MAX);
            recordedMs += SpeechScorer.durationMs(size);
            if (SpeechScorer.isVoiced(data, 0, size)) {
                lastVoicedMs = recordedMs;
            }
            TAIOralEvaluationData full = null;
            if (piece.size() >= PcmRecorder.BYTES_PER_SECOND) {
                full = piece(false);
            }
            TAIOralEvaluationData send = full;
            worker.execute(() -> {
                TAIOralEvaluationListener current = listener;
                if (current == null) {
                    return;
                }
                current.onVolumeChanged(volume);
                if (send != null) {
                    current.onEvaluationData(send, null, error(0, "ok", param));
                }
            });
            if (vad.vadEnable && vad.vadInterval > 0 && recordedMs - lastVoicedMs >= vad.vadInterval) {
                synchronized (TAIOralEvaluation.this) {
                    if (recorder != null) {
                        recorder.stop();
                    }
                }
            }
        }

        @Override
        public void onStopped(Exception error) {
            if (!started) {
                answer(callback, ERR_RECORDER, "microphone failed: " + (error == null ? "" : error.getMessage()), param);
                return;
            }
            TAIOralEvaluationData last = piece(true);
            byte[] pcm = all.toByteArray();
            worker.execute(() -> {
                TAIOralEvaluationListener current = listener;
                if (current == null) {
                    return;
                }
                current.onEndOfSpeech();
                deliverLast(current, last, param, pcm, error);
            });
        }

        private TAIOralEvaluationData piece(boolean end) {
            TAIOralEvaluationData data = new TAIOralEvaluationData();
            data.seqId = ++seqId;
            data.bEnd = end;
            data.audio = piece.toByteArray();
            piece = new ByteArrayOutputStream();
            return data;
        }
    }
}
