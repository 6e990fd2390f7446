/*
 * Stand-in for the Chivox AIEngine SDK (not served by any registry), used here under
 * Robolectric. The engine runs locally: it takes the request JSON, collects the fed PCM
 * (16 kHz mono 16-bit), and on stop scores it against the reference text with
 * standin.speech.SpeechScorer. Messages reach the callback as JSON on the engine's own thread:
 * - while feeding, when params.soundIntensityEnable is 1 (the default):
 *   {"uuid":…,"recordId":…,"sound_intensity":0..50}
 * - on stop: {"uuid":…,"recordId":…,"eof":1,"result":{"overall":…,"rank":…,"wavetime":…,
 *   "details":[{"char":word,"score":…,"beginindex":ms,"endindex":ms},…]}} with scores 0..rank
 *   (request.rank, default 100)
 * - or on stop: {"uuid":…,"recordId":…,"eof":1,"errId":…,"error":…} with errId 59001 (reference
 *   text has no words) or 59002 (less than SpeechScorer.MIN_AUDIO_MS of audio).
 * request.refText may be a string or an object with a "text" member.
 */
package com.chivox;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import standin.speech.SpeechScorer;

public class AIEngine {

    public static final int AIENGINE_MESSAGE_TYPE_JSON = 1;

    private static final int ERR_NO_WORDS = 59001;
    private static final int ERR_TOO_SHORT = 59002;
    private static final int INTENSITY_MAX = 50;

    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static final Map<Long, Engine> ENGINES = new ConcurrentHashMap<>();

    public interface aiengine_callback {
        int run(byte[] usrdata, int id, byte[] data, int size);
    }

    /**
     * Returns the engine handle, or 0 when cfg is not a JSON object.
     */
    public static long aiengine_new(String cfg, Context context) {
        try {
            new JSONObject(cfg);
        } catch (JSONException | NullPointerException e) {
            return 0;
        }
        long handle = NEXT_HANDLE.getAndIncrement();
        ENGINES.put(handle, new Engine());
        return handle;
    }

    public static int aiengine_delete(long engine) {
        Engine removed = ENGINES.remove(engine);
        if (removed == null) {
            return -1;
        }
        removed.worker.shutdown();
        return 0;
    }

    /**
     * Opens a session. Returns -1 for an unknown engine or a param that is not a JSON object with
     * a "request" object; problems with the content are reported as an error message on stop.
     */
    public static int aiengine_start(long engine, String param, byte[] usrdata, aiengine_callback callback,
                                     Context context) {
        Engine target = ENGINES.get(engine);
        if (target == null || callback == null) {
            return -1;
        }
        JSONObject params;
        JSONObject request;
        try {
            params = new JSONObject(param);
            request = params.getJSONObject("request");
        } catch (JSONException | NullPointerException e) {
            return -1;
        }
        Object refText = request.opt("refText");
        String text;
        if (refText instanceof JSONObject) {
            text = ((JSONObject) refText).optString("text", "");
        } else if (refText == null || refText == JSONObject.NULL) {
            text = "";
        } else {
            text = refText.toString();
        }
        Session session = new Session();
        session.uuid = UUID.randomUUID().toString();
        session.recordId = session.uuid.replace("-", "");
        session.words = SpeechScorer.words(text);
        session.rank = request.optInt("rank", 100);
        session.intensity = params.optInt("soundIntensityEnable", 1) == 1;
        session.usrdata = usrdata;
        session.callback = callback;
        synchronized (target) {
            target.session = session;
        }
        return 0;
    }

    public static int aiengine_feed(long engine, byte[] data, int size) {
        Engine target = ENGINES.get(engine);
        if (target == null || data == null || size <= 0) {
            return -1;
        }
        Session session;
        synchronized (target) {
            session = target.session;
        }
        if (session == null) {
            return -1;
        }
        session.audio.write(data, 0, Math.min(size, data.length));
        if (session.intensity) {
            int level = SpeechScorer.level(data, 0, Math.min(size, data.length), INTENSITY_MAX);
            target.worker.execute(() -> {
                try {
                    JSONObject message = header(session);
                    message.put("sound_intensity", level);
                    deliver(session, message);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
        return 0;
    }

    /**
     * Ends the session's input; the result or error follows on the engine thread. Returns -1 when
     * no session is open.
     */
    public static int aiengine_stop(long engine) {
        Engine target = ENGINES.get(engine);
        if (target == null) {
            return -1;
        }
        Session session;
        synchronized (target) {
            session = target.session;
            target.session = null;
        }
        if (session == null) {
            return -1;
        }
        target.worker.execute(() -> {
            try {
                deliver(session, evaluate(session));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
        return 0;
    }

    private static JSONObject evaluate(Session session) throws JSONException {
        JSONObject message = header(session);
        message.put("eof", 1);
        byte[] pcm = session.audio.toByteArray();
        if (session.words.isEmpty()) {
            message.put("errId", ERR_NO_WORDS);
            message.put("error", "reference text has no words");
            return message;
        }
        if (SpeechScorer.durationMs(pcm.length) < SpeechScorer.MIN_AUDIO_MS) {
            message.put("errId", ERR_TOO_SHORT);
            message.put("error", "audio is too short");
            return message;
        }
        SpeechScorer.Result scored = SpeechScorer.score(pcm, pcm.length, session.words);
        JSONArray details = new JSONArray();
        List<String> words = scored.words;
        for (int i = 0; i < words.size(); i++) {
            JSONObject detail = new JSONObject();
            detail.put("char", words.get(i));
            detail.put("score", Math.round(scored.wordScores[i] * session.rank));
            detail.put("beginindex", scored.wordBeginMs[i]);
            detail.put("endindex", scored.wordEndMs[i]);
            details.put(detail);
        }
        JSONObject result = new JSONObject();
        result.put("overall", Math.round(scored.sentence * session.rank));
        result.put("rank", session.rank);
        result.put("wavetime", scored.voicedMs);
        result.put("details", details);
        message.put("result", result);
        return message;
    }

    private static JSONObject header(Session session) throws JSONException {
        JSONObject message = new JSONObject();
        message.put("uuid", session.uuid);
        message.put("recordId", session.recordId);
        return message;
    }

    private static void deliver(Session session, JSONObject message) {
        byte[] bytes = message.toString().getBytes(StandardCharsets.UTF_8);
        session.callback.run(session.usrdata, AIENGINE_MESSAGE_TYPE_JSON, bytes, bytes.length);
    }

    private static final class Engine {
        final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "standin-chivox-engine");
            thread.setDaemon(true);
            return thread;
        });
        Session session;
    }

    private static final class Session {
        String uuid;
        String recordId;
        List<String> words;
        int rank;
        boolean intensity;
        byte[] usrdata;
        aiengine_callback callback;
        final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    }
}
