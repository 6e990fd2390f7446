/*
 * Stand-in for the Chivox AIEngine SDK (not served by any registry), used here under
 * Robolectric. Records 16 kHz mono 16-bit PCM from the microphone (android.media.AudioRecord,
 * through standin.speech.PcmRecorder) into a WAV file and hands each chunk to the callback, on
 * the recorder's own thread. The WAV file is complete before onStopped is called.
 */
package com.chivox;

import android.util.Log;

import java.io.IOException;

import standin.speech.PcmRecorder;
import standin.speech.Wav;

public class AIRecorder {

    private static final String TAG = "AIRecorder";

    public interface Callback {
        void onStarted();

        void onStopped();

        void onData(byte[] data, int size);
    }

    private PcmRecorder recorder;

    public AIRecorder() {
    }

    /**
     * Starts recording into wavPath. Returns -1 when a recording is running already. When the
     * microphone or the file cannot be opened, no callback is called.
     */
    public synchronized int start(String wavPath, Callback callback) {
        if (recorder != null && recorder.isRunning()) {
            return -1;
        }
        recorder = new PcmRecorder(new PcmRecorder.Listener() {
            private Wav wav;

            @Override
            public void onStarted() {
                try {
                    wav = Wav.create(wavPath);
                } catch (IOException e) {
                    Log.e(TAG, "cannot create " + wavPath, e);
                    recorder.stop();
                    return;
                }
                callback.onStarted();
            }

            @Override
            public void onData(byte[] data, int size) {
                if (wav == null) {
                    return;
                }
                try {
                    wav.write(data, 0, size);
                } catch (IOException e) {
                    Log.e(TAG, "cannot write " + wavPath, e);
                }
                callback.onData(data, size);
            }

            @Override
            public void onStopped(Exception error) {
                if (error != null) {
                    Log.e(TAG, "recording ended", error);
                }
                if (wav == null) {
                    return;
                }
                try {
                    wav.close();
                } catch (IOException e) {
                    Log.e(TAG, "cannot close " + wavPath, e);
                }
                callback.onStopped();
            }
        });
        recorder.start();
        return 0;
    }

    /**
     * Stops recording; returns once the WAV file is complete and onStopped has run.
     */
    public int stop() {
        PcmRecorder current;
        synchronized (this) {
            current = recorder;
        }
        if (current == null) {
            return -1;
        }
        current.stop();
        return 0;
    }

    public boolean isRunning() {
        PcmRecorder current = recorder;
        return current != null && current.isRunning();
    }
}
