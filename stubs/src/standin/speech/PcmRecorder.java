/*
 * Shared helper of the stand-ins for the Chivox, iFlytek and Tencent TAI speech SDKs (not served
 * by any registry), used here under Robolectric. Records 16 kHz mono 16-bit PCM from the
 * microphone through android.media.AudioRecord on its own thread and hands each 100 ms chunk to a
 * listener. Reads are paced to real time, so a recorder that returns at once (Robolectric's
 * ShadowAudioRecord) still yields one second of audio per second.
 */
package standin.speech;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;

public final class PcmRecorder {

    public static final int SAMPLE_RATE = 16000;
    public static final int BYTES_PER_SECOND = SAMPLE_RATE * 2;
    public static final int CHUNK_BYTES = BYTES_PER_SECOND / 10;

    /**
     * Called on the recording thread. onStopped is called once at the end, with the error that
     * ended the recording or null; onStarted is skipped when the microphone could not be opened.
     */
    public interface Listener {
        void onStarted();

        void onData(byte[] data, int size);

        void onStopped(Exception error);
    }

    private final Listener listener;
    private volatile boolean running;
    private volatile boolean stopRequested;
    private Thread thread;

    public PcmRecorder(Listener listener) {
        this.listener = listener;
    }

    /**
     * Returns false when a recording is already running.
     */
    public synchronized boolean start() {
        if (running) {
            return false;
        }
        running = true;
        stopRequested = false;
        thread = new Thread(this::record, "standin-pcm-recorder");
        thread.start();
        return true;
    }

    /**
     * Ends the recording and waits (up to two seconds) until the listener's onStopped has run,
     * unless called from the recording thread itself.
     */
    public void stop() {
        Thread current;
        synchronized (this) {
            stopRequested = true;
            current = thread;
        }
        if (current != null && current != Thread.currentThread()) {
            try {
                current.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public boolean isRunning() {
        return running;
    }

    private void record() {
        AudioRecord audioRecord = null;
        Exception error = null;
        try {
            int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            int bufferSize = Math.max(minSize, CHUNK_BYTES * 4);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IOException("microphone could not be opened");
            }
            audioRecord.startRecording();
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                throw new IOException("microphone did not start recording");
            }
            listener.onStarted();
            long startNanos = System.nanoTime();
            long totalBytes = 0;
            while (!stopRequested) {
                byte[] chunk = new byte[CHUNK_BYTES];
                int read = audioRecord.read(chunk, 0, CHUNK_BYTES);
                if (read < 0) {
                    throw new IOException("microphone read failed: " + read);
                }
                if (read > 0) {
                    totalBytes += read;
                    listener.onData(chunk, read);
                }
                long aheadMillis = totalBytes * 1000L / BYTES_PER_SECOND
                        - (System.nanoTime() - startNanos) / 1000000L;
                while (aheadMillis > 0 && !stopRequested) {
                    long pause = Math.min(aheadMillis, 20);
                    Thread.sleep(pause);
                    aheadMillis -= pause;
                }
            }
        } catch (Exception e) {
            error = e;
        } finally {
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (IllegalStateException ignored) {
                    // Never started.
                }
                audioRecord.release();
            }
            synchronized (this) {
                thread = null;
            }
            running = false;
            listener.onStopped(error);
        }
    }
}
