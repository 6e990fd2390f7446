/*
 * Stand-in for the Tencent UGC video editing SDK (not served by any registry), used here under
 * Robolectric. Reads a video's duration and samples thumbnails with Debian's /usr/bin/ffmpeg.
 */
package com.tencent.ugc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class TXVideoInfoReader {

    private static final int THUMBNAIL_WIDTH = 160;

    private static TXVideoInfoReader instance;

    private volatile int generation;
    private volatile Process running;

    public interface OnSampleProgrocess {
        void sampleProcess(int index, Bitmap bitmap);
    }

    private TXVideoInfoReader() {
    }

    public static synchronized TXVideoInfoReader getInstance() {
        if (instance == null) {
            instance = new TXVideoInfoReader();
        }
        return instance;
    }

    /**
     * Returns null when the file is missing or holds no readable video.
     */
    public TXVideoEditConstants.TXVideoInfo getVideoFileInfo(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        long duration = Ffmpeg.videoDurationMs(path);
        if (duration < 0) {
            return null;
        }
        TXVideoEditConstants.TXVideoInfo info = new TXVideoEditConstants.TXVideoInfo();
        info.duration = duration;
        return info;
    }

    /**
     * Takes count frames spread evenly over the video and hands each to the listener on the
     * calling thread, until cancel() is called. Frames that cannot be read are skipped.
     */
    public void getSampleImages(int count, String path, OnSampleProgrocess listener) {
        int current = generation;
        long duration = path == null ? -1 : Ffmpeg.videoDurationMs(path);
        if (duration < 0 || count <= 0) {
            return;
        }
        for (int i = 0; i < count && current == generation; i++) {
            Bitmap bitmap = frame(path, duration * (2L * i + 1) / (2L * count));
            if (bitmap != null && current == generation) {
                listener.sampleProcess(i, bitmap);
            }
        }
    }

    /**
     * Stops a running getSampleImages.
     */
    public void cancel() {
        generation++;
        Process process = running;
        if (process != null) {
            process.destroy();
        }
    }

    private Bitmap frame(String path, long atMs) {
        File image = null;
        try {
            image = File.createTempFile("txsample", ".png");
            Process process = Ffmpeg.start(Arrays.asList("-loglevel", "error", "-y",
                    "-ss", Ffmpeg.seconds(atMs), "-i", path, "-frames:v", "1",
                    "-vf", "scale=" + THUMBNAIL_WIDTH + ":-2", image.getAbsolutePath()));
            running = process;
            try (InputStream output = process.getInputStream()) {
                byte[] buffer = new byte[4096];
                while (output.read(buffer) >= 0) {
                    // Drained so ffmpeg never blocks on a full pipe.
                }
            }
            int code = process.waitFor();
            running = null;
            return code == 0 && image.length() > 0 ? BitmapFactory.decodeFile(image.getAbsolutePath()) : null;
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } finally {
            if (image != null) {
                image.delete();
            }
        }
    }
}
