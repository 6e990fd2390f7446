/*
 * Stand-in for the iFlytek MSC speech SDK (not served by any registry), used here under
 * Robolectric. A local speech evaluator: it records from the microphone (android.media.AudioRecord
 * through standin.speech.PcmRecorder), or takes the audio given to writeAudio when the parameter
 * audio_source is "-1", and scores it against the text given to startEvaluating with
 * standin.speech.SpeechScorer. Listener callbacks are posted to the main thread.
 *
 * Parameters read: category (read_word and read_syllable make one sentence per word; others
 * split the text into sentences), language (default en_us), audio_source, ise_audio_path (the
 * audio is saved there as 16 kHz mono 16-bit WAV), vad_bos (ms without speech before the
 * recording ends with error 10118; default 5000), vad_eos (ms of silence after speech that end
 * the recording; default 1800), speech_timeout (longest recording in ms; default 60000). Others
 * are kept and ignored.
 *
 * Errors (onError): 10118 no speech before vad_bos, or less than SpeechScorer.MIN_AUDIO_MS of
 * audio; 20006 the microphone could not be opened or read. startEvaluating returns 20009 when the
 * text has no words, 20010 when a session is running or the listener is null.
 *
 * Result XML (one onResult with isLast true); scores are 0..5 with two decimals, positions are in
 * 10 ms frames from the start of the audio:
 * <?xml version="1.0" encoding="utf-8"?>
 * <xml_result><read_sentence lan="en" type="study"><rec_paper>
 * <read_chapter content="Good morning." total_score="3.42" is_rejected="false" except_info="0"
 *     beg_pos="0" end_pos="150" time_len="150">
 *   <sentence index="0" content="Good morning." total_score="3.42" beg_pos="12" end_pos="140"
 *       time_len="128">
 *     <word index="0" content="sil" beg_pos="0" end_pos="12" time_len="12"/>
 *     <word index="1" content="Good" total_score="3.90" beg_pos="12" end_pos="60" time_len="48"/>
 *     <word index="2" content="morning" total_score="3.10" beg_pos="60" end_pos="140" time_len="80"/>
 *     <word index="3" content="sil" beg_pos="140" end_pos="150" time_len="10"/>
 *   </sentence>
 * </read_chapter>
 * </rec_paper></read_sentence></xml_result>
 * The outer element is the category (lan "en", or "cn" for a language starting with zh); the
 * inner one is read_chapter for read_sentence, else the category again.
 * The "sil" words (no total_score) stand for the silence before the first and after the last
 * voiced frame, in the first and last sentence. When nothing is voiced, is_rejected is "true",
 * except_info is "28673" and every score is 0.00.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import standin.speech.PcmRecorder;
import standin.speech.SpeechScorer;
import standin.speech.Wav;

public class SpeechEvaluator {

    private static final String TAG = "SpeechEvaluator";

    private static final int ERROR_NO_SPEECH = 10118;
    private static final int ERROR_RECORDER = 20006;
    private static final int ERROR_TEXT = 20009;
    private static final int ERROR_BUSY = 20010;
    private static final int EVENT_SESSION_BEGIN = 1;
    private static final String EXCEPT_NO_SPEECH = "28673";
    private static final int VOLUME_MAX = 30;
    private static final double SCORE_MAX = 5;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private Session session;

    private SpeechEvaluator() {
    }

    public static SpeechEvaluator createEvaluator(Context context, InitListener listener) {
        SpeechEvaluator evaluator = new SpeechEvaluator();
        if (listener != null) {
            evaluator.mainHandler.post(() -> listener.onInit(0));
        }
        return evaluator;
    }

    /**
     * Sets a parameter for the following sessions; a null value removes it.
     */
    public synchronized boolean setParameter(String key, String value) {
        if (key == null) {
            return false;
        }
        if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    /**
     * Starts a session evaluating text; params is ignored. Returns 0 or an error code.
     */
    public synchronized int startEvaluating(String text, String params, EvaluatorListener listener) {
        if (listener == null || (session != null && !session.finished)) {
            return ERROR_BUSY;
        }
        String content = text == null ? "" : text.replace("\uFEFF", "").trim();
        if (SpeechScorer.words(content).isEmpty()) {
            return ERROR_TEXT;
        }
        Session current = new Session();
        current.text = content;
        current.listener = listener;
        current.category = parameter("category", "read_sentence");
        current.language = parameter("language", "en_us");
        current.audioPath = parameters.get("ise_audio_path");
        current.bosMs = intParameter("vad_bos", 5000);
        current.eosMs = intParameter("vad_eos", 1800);
        current.timeoutMs = intParameter("speech_timeout", 60000);
        current.sessionId = "ise" + UUID.randomUUID().toString().replace("-", "");
        session = current;

        Bundle bundle = new Bundle();
        bundle.putString("session_id", current.sessionId);
        post(current, () -> listener.onEvent(EVENT_SESSION_BEGIN, 0, 0, bundle));
        if ("-1".equals(parameters.get("audio_source"))) {
            post(current, listener::onBeginOfSpeech);
        } else {
            current.recorder = new PcmRecorder(new MicListener(current));
            current.recorder.start();
        }
        return 0;
    }

    /**
     * Adds audio to a session started with audio_source "-1": 16 kHz mono 16-bit PCM, or a whole
     * WAV file (its header is skipped).
     */
    public synchronized boolean writeAudio(byte[] data, int offset, int length) {
        Session current = session;
        if (current == null || current.finished || current.recorder != null || data == null) {
            return false;
        }
        byte[] chunk = new byte[length];
        System.arraycopy(data, offset, chunk, 0, length);
        if (current.audio.size() == 0) {
            chunk = Wav.pcmOf(chunk);
        }
        current.audio.write(chunk, 0, chunk.length);
        int volume = SpeechScorer.level(chunk, 0, chunk.length, VOLUME_MAX);
        byte[] delivered = chunk;
        post(current, () -> current.listener.onVolumeChanged(volume, delivered));
        return true;
    }

    /**
     * Ends the input; the result or error follows on the main thread.
     */
    public void stopEvaluating() {
        Session current;
        synchronized (this) {
            current = session;
            if (current == null || current.finished || current.stopping) {
                return;
            }
            current.stopping = true;
        }
        if (current.recorder != null) {
            // The recorder's onStopped finishes the session.
            current.recorder.stop();
        } else {
            post(current, current.listener::onEndOfSpeech);
            finish(current, null);
        }
    }

    public synchronized boolean isEvaluating() {
        return session != null && !session.finished;
    }

    /**
     * Ends the session without any further callback.
     */
    public void cancel() {
        Session current;
        synchronized (this) {
            current = session;
            if (current == null || current.finished) {
                return;
            }
            current.finished = true;
            current.cancelled = true;
        }
        if (current.recorder != null) {
            current.recorder.stop();
        }
    }

    private void finish(Session current, SpeechError recorderError) {
        synchronized (this) {
            if (current.cancelled || current.finished) {
                return;
            }
            current.finished = true;
        }
        byte[] pcm = current.audio.toByteArray();
        if (current.audioPath != null && !current.audioPath.isEmpty()) {
            try {
                Wav.write(current.audioPath, pcm, pcm.length);
            } catch (IOException e) {
                Log.e(TAG, "cannot save " + current.audioPath, e);
            }
        }
        SpeechError error = recorderError;
        if (error == null && current.noSpeech) {
            error = new SpeechError(ERROR_NO_SPEECH, "no speech within vad_bos");
        }
        if (error == null && SpeechScorer.durationMs(pcm.length) < SpeechScorer.MIN_AUDIO_MS) {
            error = new SpeechError(ERROR_NO_SPEECH, "audio is too short");
        }
        if (error != null) {
            SpeechError reported = error;
            mainHandler.post(() -> current.listener.onError(reported));
            return;
        }
        EvaluatorResult result = new EvaluatorResult(buildXml(current, pcm));
        mainHandler.post(() -> current.listener.onResult(result, true));
    }

    private String buildXml(Session current, byte[] pcm) {
        List<String> words = SpeechScorer.words(current.text);
        SpeechScorer.Result scored = SpeechScorer.score(pcm, pcm.length, words);
        boolean rejected = !scored.hasSpeech();
        List<String> sentences = new ArrayList<>();
        if ("read_word".equals(current.category) || "read_syllable".equals(current.category)) {
            sentences.addAll(words);
        } else {
            sentences.addAll(SpeechScorer.sentences(current.text));
        }
        int endFrame = scored.audioMs / 10;
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        String paper = "read_sentence".equals(current.category) ? "read_chapter" : current.category;
        xml.append("<xml_result><").append(escape(current.category))
                .append(" lan=\"").append(current.language.startsWith("zh") ? "cn" : "en")
                .append("\" type=\"study\"><rec_paper>\n");
        xml.append("<").append(escape(paper))
                .append(" content=\"").append(escape(current.text))
                .append("\" total_score=\"").append(score(rejected ? 0 : scored.sentence))
                .append("\" is_rejected=\"").append(rejected)
                .append("\" except_info=\"").append(rejected ? EXCEPT_NO_SPEECH : "0")
                .append("\" beg_pos=\"0\" end_pos=\"").append(endFrame)
                .append("\" time_len=\"").append(endFrame).append("\">\n");
        int next = 0;
        for (int s = 0; s < sentences.size(); s++) {
            int count = SpeechScorer.words(sentences.get(s)).size();
            int first = Math.min(next, words.size());
            int last = Math.min(next + count, words.size());
            next = last;
            if (s == sentences.size() - 1) {
                last = words.size();
            }
            double sum = 0;
            for (int w = first; w < last; w++) {
                sum += scored.wordScores[w];
            }
            double sentenceScore = last > first && !rejected ? scored.fit * sum / (last - first) : 0;
            int begin = last > first ? scored.wordBeginMs[first] / 10 : 0;
            int end = last > first ? scored.wordEndMs[last - 1] / 10 : 0;
            xml.append("  <sentence index=\"").append(s)
                    .append("\" content=\"").append(escape(sentences.get(s)))
                    .append("\" total_score=\"").append(score(sentenceScore))
                    .append("\" beg_pos=\"").append(begin)
                    .append("\" end_pos=\"").append(end)
                    .append("\" time_len=\"").append(end - begin).append("\">\n");
            int index = 0;
            if (s == 0 && scored.hasSpeech() && scored.speechBeginMs > 0) {
                silence(xml, index++, 0, scored.speechBeginMs / 10);
            }
            for (int w = first; w < last; w++) {
                int wordBegin = scored.wordBeginMs[w] / 10;
                int wordEnd = scored.wordEndMs[w] / 10;
                xml.append("    <word index=\"").append(index++)
                        .append("\" content=\"").append(escape(words.get(w)))
                        .append("\" total_score=\"").append(score(rejected ? 0 : scored.wordScores[w]))
                        .append("\" beg_pos=\"").append(wordBegin)
                        .append("\" end_pos=\"").append(wordEnd)
                        .append("\" time_len=\"").append(wordEnd - wordBegin).append("\"/>\n");
            }
            if (s == sentences.size() - 1 && scored.hasSpeech() && scored.speechEndMs / 10 < endFrame) {
                silence(xml, index, scored.speechEndMs / 10, endFrame);
            }
            xml.append("  </sentence>\n");
        }
        xml.append("</").append(escape(paper)).append(">\n");
        xml.append("</rec_paper></").append(escape(current.category)).append("></xml_result>\n");
        return xml.toString();
    }

    private static void silence(StringBuilder xml, int index, int begin, int end) {
        xml.append("    <word index=\"").append(index)
                .append("\" content=\"sil\" beg_pos=\"").append(begin)
                .append("\" end_pos=\"").append(end)
                .append("\" time_len=\"").append(end - begin).append("\"/>\n");
    }

    private static String score(double fraction) {
        return String.format(Locale.US, "%.2f", fraction * SCORE_MAX);
    }

    private static String escape(String text) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    out.append("&amp;");
                    break;
                case '<':
                    out.append("&lt;");
                    break;
                case '>':
                    out.append("&gt;");
                    break;
                case '"':
                    out.append("&quot;");
                    break;
                case '\n':
                    out.append("&#10;");
                    break;
                default:
                    if (c >= 0x20 || c == '\t') {
                        out.append(c);
                    }
            }
        }
        return out.toString();
    }

    private String parameter(String key, String fallback) {
        String value = parameters.get(key);
        return value == null || value.isEmpty() ? fallback : value;
    }

    private int intParameter(String key, int fallback) {
        try {
            return Integer.parseInt(parameters.get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Posts a callback unless the session was cancelled by then.
     */
    private void post(Session current, Runnable callback) {
        mainHandler.post(() -> {
            if (!current.cancelled) {
                callback.run();
            }
        });
    }

    private final class MicListener implements PcmRecorder.Listener {
        private final Session current;
        private int recordedMs;
        private int lastVoicedMs = -1;

        MicListener(Session current) {
            this.current = current;
        }

        @Override
        public void onStarted() {
            post(current, current.listener::onBeginOfSpeech);
        }

        @Override
        public void onData(byte[] data, int size) {
            current.audio.write(data, 0, size);
            int volume = SpeechScorer.level(data, 0, size, VOLUME_MAX);
            post(current, () -> current.listener.onVolumeChanged(volume, data));
            recordedMs += SpeechScorer.durationMs(size);
            if (SpeechScorer.isVoiced(data, 0, size)) {
                lastVoicedMs = recordedMs;
            }
            if (lastVoicedMs < 0 && recordedMs >= current.bosMs) {
                current.noSpeech = true;
                current.recorder.stop();
            } else if (lastVoicedMs >= 0 && recordedMs - lastVoicedMs >= current.eosMs) {
                current.recorder.stop();
            } else if (recordedMs >= current.timeoutMs) {
                current.recorder.stop();
            }
        }

        @Override
        public void onStopped(Exception error) {
            if (current.cancelled) {
                return;
            }
            if (error != null) {
                finish(current, new SpeechError(ERROR_RECORDER, "recording failed: " + error.getMessage()));
                return;
            }
            post(current, current.listener::onEndOfSpeech);
            finish(current, null);
        }
    }

    private static final class Session {
        String text;
        String category;
        String language;
        String audioPath;
        String sessionId;
        int bosMs;
        int eosMs;
        int timeoutMs;
        EvaluatorListener listener;
        PcmRecorder recorder;
        final ByteArrayOutputStream audio = new ByteArrayOutputStream();
        volatile boolean noSpeech;
        volatile boolean stopping;
        volatile boolean finished;
        volatile boolean cancelled;
    }
}
