/*
 * Stand-in for the Tencent UGC video editing SDK (not served by any registry), used here under
 * Robolectric. generateVideo cuts the video set by setVideoPath between the times set by
 * setCutFromTime (the whole video when the end is not after the start) with Debian's
 * /usr/bin/ffmpeg, re-encoding it to H.264/AAC MP4. The videoCompressed argument 0..4 caps the
 * shorter side of the picture at 360, 480, 540, 720 or 1080 pixels (never enlarging); other
 * values keep the size. Progress (0..1) and the result (retCode GENERATE_RESULT_OK, or -1 with
 * ffmpeg's error text in descMsg) reach the generate listener on the main thread.
 */
package com.tencent.ugc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TXVideoEditer {

    private static final int RESULT_FAILED = -1;
    private static final int[] SHORT_SIDES = {360, 480, 540, 720, 1080};

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile TXVideoGenerateListener generateListener;
    private String videoPath;
    private long startMs;
    private long endMs;

    public interface TXVideoGenerateListener {
        void onGenerateProgress(float progress);

        void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    public interface TXVideoPreviewListener {
        void onPreviewProgress(int timeMs);

        void onPreviewFinished();
    }

    public TXVideoEditer(Context context) {
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setCutFromTime(long startTime, long endTime) {
        this.startMs = Math.max(0, startTime);
        this.endMs = endTime;
    }

    public void setVideoGenerateListener(TXVideoGenerateListener listener) {
        this.generateListener = listener;
    }

    public void generateVideo(int videoCompressed, String videoOutputPath) {
        String input = videoPath;
        long from = startMs;
        long to = endMs;
        new Thread(() -> generate(input, from, to, videoCompressed, videoOutputPath), "standin-ugc-generate").start();
    }

    private void generate(String input, long from, long to, int videoCompressed, String output) {
        if (input == null || !new File(input).isFile()) {
            complete(RESULT_FAILED, "video not found: " + input);
            return;
        }
        if (output == null) {
            complete(RESULT_FAILED, "no output path");
            return;
        }
        long length = to > from ? to - from : Ffmpeg.videoDurationMs(input) - from;
        List<String> arguments = new ArrayList<>(Arrays.asList("-loglevel", "error", "-y",
                "-ss", Ffmpeg.seconds(from), "-i", input));
        if (to > from) {
            arguments.addAll(Arrays.asList("-t", Ffmpeg.seconds(to - from)));
        }
        arguments.addAll(Arrays.asList("-vf", scale(videoCompressed),
                "-c:v", "libx264", "-preset", "veryfast", "-pix_fmt", "yuv420p",
                "-c:a", "aac", "-movflags", "+faststart",
                "-progress", "pipe:1", "-nostats", output));
        StringBuilder errors = new StringBuilder();
        try {
            Process process = Ffmpeg.start(arguments);
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("out_time_ms=")) {
                        progress(line.substring(line.indexOf('=') + 1), length);
                    } else if (!line.contains("=")) {
                        errors.append(line).append('\n');
                    }
                }
            }
            int code = process.waitFor();
            if (code == 0) {
                post(listener -> listener.onGenerateProgress(1f));
                complete(TXVideoEditConstants.GENERATE_RESULT_OK, "generate success");
            } else {
                complete(RESULT_FAILED, "ffmpeg exit " + code + ": " + errors.toString().trim());
            }
        } catch (IOException e) {
            complete(RESULT_FAILED, "ffmpeg failed: " + e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            complete(RESULT_FAILED, "interrupted");
        }
    }

    private static String scale(int videoCompressed) {
        if (videoCompressed < 0 || videoCompressed >= SHORT_SIDES.length) {
            return "scale=trunc(iw/2)*2:trunc(ih/2)*2";
        }
        int side = SHORT_SIDES[videoCompressed];
        return "scale='if(gt(iw,ih),-2,trunc(min(iw," + side + ")/2)*2)'"
                + ":'if(gt(iw,ih),trunc(min(ih," + side + ")/2)*2,-2)'";
    }

    /**
     * ffmpeg's out_time_ms is in microseconds despite its name.
     */
    private void progress(String microseconds, long lengthMs) {
        if (lengthMs <= 0) {
            return;
        }
        try {
            float fraction = Long.parseLong(microseconds.trim()) / 1000f / lengthMs;
            float clamped = Math.max(0f, Math.min(1f, fraction));
            post(listener -> listener.onGenerateProgress(clamped));
        } catch (NumberFormatException ignored) {
            // "N/A" before the first frame.
        }
    }

    private void complete(int retCode, String descMsg) {
        TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
        result.retCode = retCode;
        result.descMsg = descMsg;
        post(listener -> listener.onGenerateComplete(result));
    }

    private interface Delivery {
        void to(TXVideoGenerateListener listener);
    }

    /**
     * Posts to the listener set at delivery time, so a listener cleared meanwhile gets nothing.
     */
    private void post(Delivery delivery) {
        mainHandler.post(() -> {
            TXVideoGenerateListener listener = generateListener;
            if (listener != null) {
                delivery.to(listener);
            }
        });
    }
}
