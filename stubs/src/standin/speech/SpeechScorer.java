/*
 * Shared helper of the stand-ins for the Chivox, iFlytek and Tencent TAI speech SDKs (not served
 * by any registry), used here under Robolectric. Scores a recording against its reference text
 * from the audio alone:
 * - the audio (16 kHz mono 16-bit PCM) is cut into 20 ms frames; a frame is voiced when its RMS
 *   is above VOICED_RMS;
 * - each reference word is expected to take 120 ms plus 70 ms per letter (300 ms per Chinese
 *   character); fit = min(r, 1 / r), where r is voiced time over expected time;
 * - the span from the first to the last voiced frame is shared among the words in proportion to
 *   their expected time; a word scores the voiced fraction of its share;
 * - the sentence scores fit times the mean word score.
 * All scores are 0 to 1; each stand-in scales them to its SDK's range.
 */
package standin.speech;

import java.util.ArrayList;
import java.util.List;

public final class SpeechScorer {

    public static final int FRAME_MS = 20;
    public static final int VOICED_RMS = 500;
    /** Recordings shorter than this are reported as too short by the engines. */
    public static final int MIN_AUDIO_MS = 300;

    private static final int FRAME_BYTES = PcmRecorder.BYTES_PER_SECOND * FRAME_MS / 1000;

    private SpeechScorer() {
    }

    public static final class Result {
        public int audioMs;
        public int voicedMs;
        /** First and last voiced millisecond, or -1 when nothing is voiced. */
        public int speechBeginMs = -1;
        public int speechEndMs = -1;
        public double fit;
        public double sentence;
        public List<String> words = new ArrayList<>();
        public double[] wordScores = new double[0];
        public int[] wordBeginMs = new int[0];
        public int[] wordEndMs = new int[0];

        public boolean hasSpeech() {
            return voicedMs > 0;
        }
    }

    /**
     * Splits a reference text into words: runs of letters and digits (inner apostrophes and
     * hyphens kept), each Chinese character on its own. Punctuation is dropped.
     */
    public static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        if (text == null) {
            return words;
        }
        StringBuilder current = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (isHan(cp)) {
                flush(current, words);
                words.add(new String(Character.toChars(cp)));
            } else if (Character.isLetterOrDigit(cp)) {
                current.appendCodePoint(cp);
            } else if ((cp == '\'' || cp == '-' || cp == '\u2019') && current.length() > 0
                    && i < text.length() && Character.isLetterOrDigit(text.codePointAt(i))) {
                current.appendCodePoint(cp);
            } else {
                flush(current, words);
            }
        }
        flush(current, words);
        return words;
    }

    /**
     * Splits a reference text into sentences at . ! ? ; and line ends (and their Chinese
     * forms); sentences without words are dropped.
     */
    public static List<String> sentences(String text) {
        List<String> sentences = new ArrayList<>();
        if (text == null) {
            return sentences;
        }
        StringBuilder current = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            current.append(c);
            if (".!?;\n\u3002\uff01\uff1f\uff1b".indexOf(c) >= 0) {
                addSentence(current, sentences);
            }
        }
        addSentence(current, sentences);
        return sentences;
    }

    /**
     * Volume of a chunk on a 0..max scale: its RMS level from -60 dBFS (0) to 0 dBFS (max).
     */
    public static int level(byte[] pcm, int offset, int length, int max) {
        double rms = rms(pcm, offset, length);
        if (rms <= 0) {
            return 0;
        }
        double db = 20 * Math.log10(rms / 32768.0);
        long value = Math.round((db + 60) / 60 * max);
        return (int) Math.max(0, Math.min(max, value));
    }

    /**
     * Whether a chunk of PCM is voiced: its RMS is above VOICED_RMS.
     */
    public static boolean isVoiced(byte[] pcm, int offset, int length) {
        return rms(pcm, offset, length) > VOICED_RMS;
    }

    public static int durationMs(int pcmBytes) {
        return (int) (pcmBytes * 1000L / PcmRecorder.BYTES_PER_SECOND);
    }

    public static Result score(byte[] pcm, int length, List<String> words) {
        Result result = new Result();
        result.words = new ArrayList<>(words);
        int frames = length / FRAME_BYTES;
        boolean[] voiced = new boolean[frames];
        int voicedFrames = 0;
        int first = -1;
        int last = -1;
        for (int f = 0; f < frames; f++) {
            voiced[f] = rms(pcm, f * FRAME_BYTES, FRAME_BYTES) > VOICED_RMS;
            if (voiced[f]) {
                voicedFrames++;
                if (first < 0) {
                    first = f;
                }
                last = f;
            }
        }
        result.audioMs = durationMs(length);
        result.voicedMs = voicedFrames * FRAME_MS;
        if (first >= 0) {
            result.speechBeginMs = first * FRAME_MS;
            result.speechEndMs = (last + 1) * FRAME_MS;
        }

        int count = words.size();
        result.wordScores = new double[count];
        result.wordBeginMs = new int[count];
        result.wordEndMs = new int[count];
        if (count == 0) {
            return result;
        }
        double[] expected = new double[count];
        double expectedTotal = 0;
        for (int w = 0; w < count; w++) {
            expected[w] = expectedMs(words.get(w));
            expectedTotal += expected[w];
        }
        double ratio = result.voicedMs / expectedTotal;
        result.fit = ratio <= 0 ? 0 : Math.min(ratio, 1 / ratio);

        // Words share the voiced span, or the whole recording when nothing is voiced.
        int spanFirst = first >= 0 ? first : 0;
        int spanFrames = first >= 0 ? last - first + 1 : frames;
        double sum = 0;
        double position = 0;
        for (int w = 0; w < count; w++) {
            int from = spanFirst + (int) Math.round(position / expectedTotal * spanFrames);
            position += expected[w];
            int to = spanFirst + (int) Math.round(position / expectedTotal * spanFrames);
            int voicedInShare = 0;
            for (int f = from; f < to && f < frames; f++) {
                if (voiced[f]) {
                    voicedInShare++;
                }
            }
            result.wordScores[w] = to > from ? (double) voicedInShare / (to - from) : 0;
            result.wordBeginMs[w] = from * FRAME_MS;
            result.wordEndMs[w] = to * FRAME_MS;
            sum += result.wordScores[w];
        }
        result.sentence = result.fit * sum / count;
        return result;
    }

    private static double expectedMs(String word) {
        if (word.codePointCount(0, word.length()) == 1 && isHan(word.codePointAt(0))) {
            return 300;
        }
        int letters = 0;
        for (int i = 0; i < word.length(); i++) {
            if (Character.isLetterOrDigit(word.charAt(i))) {
                letters++;
            }
        }
        return 120 + 70 * letters;
    }

    private static double rms(byte[] pcm, int offset, int length) {
        int samples = length / 2;
        if (samples == 0) {
            return 0;
        }
        double sum = 0;
        for (int s = 0; s < samples; s++) {
            int i = offset + s * 2;
            short value = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            sum += (double) value * value;
        }
        return Math.sqrt(sum / samples);
    }

    private static boolean isHan(int codePoint) {
        return Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN;
    }

    private static void flush(StringBuilder current, List<String> words) {
        if (current.length() > 0) {
            words.add(current.toString());
            current.setLength(0);
        }
    }

    private static void addSentence(StringBuilder current, List<String> sentences) {
        String sentence = current.toString().trim();
        current.setLength(0);
        if (!words(sentence).isEmpty()) {
            sentences.add(sentence);
        }
    }
}
