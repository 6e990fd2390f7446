/*
 * Records 16 kHz mono 16-bit PCM from the microphone into a .pcm file and reports the outcome
 * through a RecordEvalListener. startRecord checks state and path, builds and starts an
 * AudioRecord, and hands the read loop to a cached thread pool. stopRecord only clears
 * isRecording, which ends that loop; the worker then stops and releases the recorder and posts a
 * result holding the length in milliseconds. Each pass of the loop also stores a mean-square level
 * in culVolume, which getVolume scales for callers. isRecordComplete blocks a second start until
 * the worker's finally block has run.
 */
package com.cyroro.migrate.manager;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.cyroro.migrate.R;
import com.cyroro.migrate.listener.RecordEvalListener;
import com.cyroro.migrate.manager.oral_eval.RecordEvalManager;
import com.cyroro.migrate.response.vo.RecordEvalError;
import com.cyroro.migrate.response.vo.RecordEvalResult;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import org.apache.commons.lang3.StringUtils;

/**
 * AudioRecord 录音 pcm 音频类
 */

public class PCMRecordManager {

    private static volatile PCMRecordManager pcmRecordManager;
    private String dstPath;

    private PCMRecordManager() {
    }

    public static PCMRecordManager getInstance() {
        if (pcmRecordManager == null) {
            synchronized (PCMRecordManager.class) {
                if (pcmRecordManager == null) {
                    pcmRecordManager = new PCMRecordManager();
                }
            }
        }
        return pcmRecordManager;
    }

    /**
     * Shared pool from ThreadUtils that runs each recording's read loop away from the calling
     * thread.
     */
    private ExecutorService cachedPool = ThreadUtils.getCachedPool();
    /**
     * Declared volatile because stopRecord clears it from another thread while the worker loop
     * polls it.
     */
    private volatile boolean isRecording;
    /**
     * False from a successful start until the worker's finally block runs, and startRecord refuses
     * to begin while it is false.
     */
    private boolean isRecordComplete = true;
    private RecordEvalListener listener;
    /**
     * Mean-square level of the latest buffer divided by 10000; the worker writes it and getVolume
     * reads it.
     */
    private int culVolume;

    //sampleRateInHz、channelConfig、audioFormat 显示加入extraData中

    /**
     * 采样率，现在能够保证在所有设备上使用的采样率是44100Hz, 但是其他的采样率（22050, 16000, 11025）在一些设备上也可以使用。
     */
    private int sampleRateInHz = 16000;

    /**
     * Used only in extraData; the recorder itself is built with AudioFormat.CHANNEL_IN_MONO.
     */
    private int channelConfig = 1;
    /**
     * 返回的音频数据的格式。ENCODING_PCM_8BIT(8bits per sample ,保证所有设备支持) 和 ENCODING_PCM_16BIT（16bits per sample ,保证所有设备支持）  .
     */
    private int sampleDeepFormat = 16;

    /**
     * Depends on declaration order, since sampleRateInHz and sampleDeepFormat are set above before
     * this line runs. The value 16 fills the channel-mask argument of getMinBufferSize, where it
     * equals AudioFormat.CHANNEL_IN_MONO.
     */
    private int bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, sampleDeepFormat, AudioFormat.ENCODING_PCM_16BIT);
    private AudioRecord audioRecord;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Checks that fail before the recorder starts call onFailure on the calling thread, and
     * onBegin is also called there; everything from the worker is posted to the main thread. A
     * null listener makes the call do nothing.
     */
    public void startRecord(final String dstPath, final RecordEvalListener listener) {
        if (listener == null) {
            return;
        }

        if (!isRecordComplete) {
            listener.onFailure(new RecordEvalError(RecordEvalManager.MODE_COMMON_RECORD_PCM, RecordEvalError.TYPE_STOP, (Utils.getApp().getString(R.string.st_record_not_stop))));
            return;
        }

        if (StringUtils.isBlank(dstPath) || !dstPath.endsWith(".pcm")) {
            listener.onFailure(new RecordEvalError(RecordEvalManager.MODE_COMMON_RECORD_PCM, RecordEvalError.TYPE_STOP, Utils.getApp().getString(R.string.st_string_id1045)));
            return;
        }
        try {
            this.listener = listener;
            this.dstPath = dstPath;
            FileUtils.delete(dstPath);
            createAudioRecord();
            // One buffer is allocated per recording and reused for every read in the loop.
            final byte[] data = new byte[bufferSizeInBytes];
            audioRecord.startRecording();
            isRecording = true;
            isRecordComplete = false;
            listener.onBegin();
            cachedPool.execute(() -> {
                BufferedOutputStream bufferedOutputStream = null;
                try {
                    FileUtils.createOrExistsFile(dstPath);
                    bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(dstPath));

                    while (isRecording) {
                        // A read that returns ERROR_INVALID_OPERATION skips the pass, so nothing
                        // is measured or written for it.
                        if (AudioRecord.ERROR_INVALID_OPERATION == audioRecord.read(data, 0, bufferSizeInBytes)) {
                            continue;
                        }
                        //计算音量
                        long cul = 0;
                        int length = 0;
                        // Reads each byte pair as one little-endian 16-bit sample and sums the
                        // squares. Example: bytes 10 and 2 give 10 + 2*256 = 522, squared 272484.
                        for (int i = 0; i < data.length - 1; i += 2) {
                            int value = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
                            // value lies in -32768..32767, so its square is at most 1073741824 and
                            // fits in an int before widening.
                            cul += (long) (value * value);
                            length++;
                        }
                        // For example, if every sample is 1000, the mean square is 1000000 and
                        // culVolume becomes 100.
                        culVolume = (int) ((double) cul / length / 10000.0);
                        // Writes the whole buffer on each pass as raw little-endian 16-bit PCM
                        // with no file header.
                        bufferedOutputStream.write(data);
                    }
                    bufferedOutputStream.close();

                    // If stop or release throws, only onFailure is posted and no result is sent.
                    // The finally block still releases the recorder and marks the recording
                    // complete.
                    if (audioRecord != null) {
                        try {
                            audioRecord.stop();
                            audioRecord.release();
                            audioRecord = null;
                        } catch (Exception ee) {
                            mainHandler.post(() -> listener.onFailure(new RecordEvalError(RecordEvalManager.MODE_COMMON_RECORD_PCM, RecordEvalError.TYPE_STOP, Utils.getApp().getString(R.string.st_string_id1074))));
                            return;
                        }
                    }

                    RecordEvalResult recordEvalResult = new RecordEvalResult();
                    recordEvalResult.mode = RecordEvalManager.MODE_COMMON_RECORD_PCM;
                    HashMap<String, Object> extraData = new HashMap<>();
                    extraData.put("sampleRateInHz", sampleRateInHz);
                    extraData.put("channelConfig", channelConfig);
                    extraData.put("audioFormat", sampleDeepFormat);
                    recordEvalResult.extraData = extraData;
                    // Length in milliseconds from the file size: bytes / (16000 samples per second
                    // × 2 bytes) × 1000, so a 32000-byte file gives 1000 ms.
                    recordEvalResult.recordLength = (int) (FileUtils.getFileLength(dstPath) / (sampleRateInHz * (sampleDeepFormat / 8F)) * 1000);

                    mainHandler.post(() -> listener.onSuccess(recordEvalResult));
                } catch (FileNotFoundException e) {
                    mainHandler.post(() -> listener.onFailure(new RecordEvalError(RecordEvalManager.MODE_COMMON_RECORD_PCM, RecordEvalError.TYPE_STOP, e.getMessage())));
                } catch (IOException e) {
                    mainHandler.post(() -> listener.onFailure(new RecordEvalError(RecordEvalManager.MODE_COMMON_RECORD_PCM, RecordEvalError.TYPE_STOP, e.getMessage())));
                } finally {
                    // After a failed write the stream is still open and the recorder still holds
                    // the microphone, so both are freed before the next start is allowed.
                    CloseUtils.closeIOQuietly(bufferedOutputStream);
                    if (audioRecord != null) {
                        audioRecord.release();
                        audioRecord = null;
                    }
                    // Set last, so a new startRecord is accepted only after the stream and
                    // recorder have been released.
                    isRecordComplete = true;
                }
            });
        } catch (Exception e) {
            // startRecording can throw after the recorder was built, e.g. when the microphone is busy.
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
            listener.onFailure(new RecordEvalError(RecordEvalManager.MODE_COMMON_RECORD_PCM, RecordEvalError.TYPE_STOP, Utils.getApp().getString(R.string.st_string_id1073)
            ));
        }
    }

    /**
     * Only clears the flag and does not wait. The worker leaves its loop once the read in progress
     * returns, then stops the recorder and reports.
     */
    public void stopRecord() {
        isRecording = false;
    }

    /**
     * The recorder's internal buffer is ten times bufferSizeInBytes, while each read in the loop
     * takes one bufferSizeInBytes chunk.
     */
    private void createAudioRecord() {
        // 音频源、采样率、通道、数据格式、缓冲区大小
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes * 10);
    }

    /**
     * Scales culVolume linearly so that 800 maps to the cap: 100 gives 100 / 800 × 15000 = 1875,
     * and any value of 800 or more returns 15000. Outside a recording it returns 0.
     */
    public int getVolume() {
        if (isRecording && audioRecord != null) {
            int volum = (int) (culVolume / 800F * 15000);
            return Math.min(volum, 15000);
        }
        return 0;
    }
}
