/*
 * Runs a bundled ffmpeg executable, MediaPlayer, MediaRecorder and the legacy Camera API through
 * one process-wide instance. Construction copies the raw resource ffmpeg3 into the app-private
 * "bin" directory, makes it executable and stores its path, which the conversion methods prefix to
 * their argument strings; most of them turn a nonzero exit code into MediaProcessException.
 * Starting playback or audio recording first stops both, and the one mediaRecorder field serves
 * audio and video recording alike. Audio is recorded to recordingPath plus ".tmp.aac", and
 * stopRecordAudio transcodes it into recordingPath and reports a RecordFinishListener code. Camera
 * preview and video sizes are chosen from the supported lists nearest to 960x540.
 */
package com.cyroro.migrate.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;

import androidx.core.util.Pair;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.Utils;
import com.cyroro.migrate.R;
import com.cyroro.migrate.consts.EventConsts;
import com.cyroro.migrate.exception.MediaProcessException;
import com.cyroro.migrate.response.vo.Media;
import com.cyroro.migrate.response.vo.Timeline;
import com.cyroro.migrate.utils.CommonUtils;
import com.cyroro.migrate.utils.DeviceUtil;
import com.cyroro.migrate.utils.DialogUtils;
import com.cyroro.migrate.utils.ToastUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class MediaManager {
    public static final int BAD_BITRATE = 2560000;
    /**
     * Used by startRecordVideo as the video encoding bit rate; MediaRecorder takes bits per
     * second, so this is 2,000,000 bit/s.
     */
    public static final int FFM_CONVERT_RATE = 2000 * 1000;
    /**
     * Lazily created by GetInstance and kept for the life of the process.
     */
    private static MediaManager instance = null;
    /**
     * Current playback player, or null when nothing is loaded; startPlayAudio replaces it and
     * stopPlayAudio releases and clears it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Path last passed to startPlayAudio; it is kept after playback stops, so getAudioPath and
     * isAudioPlaying still see it.
     */
    private String audioPath;
    /**
     * Shared by audio and video recording; stopRecorder stops and releases whichever one is
     * active.
     */
    private MediaRecorder mediaRecorder;
    /**
     * Canonical path of the installed binary, set by installFFMpeg and placed in front of every
     * command built here.
     */
    private String ffmpegBinPath;
    /**
     * Open camera or null; set by openCamera and cleared by stopCameraPreview, closeCamera,
     * releaseCamera and the failure paths of openCamera and startPreview.
     */
    private Camera camera;
    private int frameRate;
    /**
     * Set by getCamera and getOptimalPreviewSize to the supported preview size nearest to
     * VIDEO_WIDTH x VIDEO_HEIGHT.
     */
    private Camera.Size optimalPreviewSize;
    /**
     * Chosen in getCamera; startRecordVideo applies it only when it is not null.
     */
    private Camera.Size videoSize;
    /**
     * Final output path of an audio recording; the recorder itself writes to this path plus
     * ".tmp.aac".
     */
    private String recordingPath;
    /**
     * Together with VIDEO_HEIGHT this gives the target ratio 540 / 960 = 0.5625 used by
     * getOptimalSize.
     */
    private final int VIDEO_WIDTH = 960;
    private final int VIDEO_HEIGHT = 540;
    /**
     * 15 * 60 * 1000 + 300 = 900,300 ms, the video recording limit: fifteen minutes plus 300 ms.
     */
    private final int MAX_DURATION = 15 * 60 * 1000 + 300;
    /**
     * 5 * 60 * 1000 = 300,000 ms, the audio limit used when startRecordAudio gets a null duration.
     */
    private final int MAX_AUDIO_DURATION = 5 * 60 * 1000;
    /**
     * Period in milliseconds of the timer that checks the position against a Timeline stop.
     */
    private final int TIME_TASK_GAP = 10;
    /**
     * Timer and task exist only while a Timeline range is playing; stopPlayAudio cancels and
     * clears both.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * True only after startRecordAudio has started the recorder; startRecordVideo leaves it
     * unchanged, and stopRecordAudio clears it.
     */
    private boolean isAudioRecording;

    /**
     * Used for the private bin directory, MediaPlayer.create and dialogs.
     */
    private final Context context;

    /**
     * Installing ffmpeg here means the first construction copies the binary synchronously on the
     * calling thread when it is absent.
     */
    public MediaManager(Context context) {
        this.context = context;
        File binDir = context.getDir("bin", Context.MODE_PRIVATE);
        File ffmpeg = new File(binDir, "ffmpeg3");
        installFFMpeg(context, R.raw.ffmpeg3, ffmpeg);
    }

    /**
     * The Context of the first call is kept; contexts passed on later calls are ignored once
     * instance is set.
     */
    public static MediaManager GetInstance(Context context) {
        if (instance == null) {
            synchronized (MediaManager.class) {
                if (instance == null) {
                    instance = new MediaManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Same probe as getDuration, then 1% is added and the result truncated: 10,000 ms gives
     * 10,100, 999 ms gives 1,008.99 and so 1,008, and a failed probe gives 0.
     */
    public static int getDurationAdd1Percent(String filePath) {
        int duration = 0;
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(filePath);
            mp.prepare();
            int newDur = mp.getDuration();
            // MediaPlayer reports -1 when the duration is unknown; that case, like any failure,
            // leaves 0.
            if (newDur != -1)
                duration = newDur;
        } catch (Exception e) {
            Log.d("HomeworkManager", "get duration error:" + e.getMessage());
        } finally {
            mp.release();
        }
        //加上1%余量
        double durationD = 1.01 * duration;
        return (int) durationD;
    }

    /**
     * Prepares a throwaway player synchronously only to read the duration in milliseconds, then
     * releases it in finally; returns 0 on any error.
     */
    public static int getDuration(String filePath) {
        int duration = 0;
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(filePath);
            mp.prepare();
            int newDur = mp.getDuration();
            if (newDur != -1)
                duration = newDur;
        } catch (Exception e) {
            Log.d("HomeworkManager", "get duration error:" + e.getMessage());
        } finally {
            mp.release();
        }
        return duration;
    }

    /**
     * OPTION_CLOSEST_SYNC at time 0 returns the sync frame nearest the start; any failure,
     * including an unreadable path, yields null, and release errors are swallowed.
     */
    public static Bitmap getFirstVideoFrame( String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(path);
            return media.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                media.release();
            } catch (RuntimeException | java.io.IOException ignored) {
            }
        }
    }

    /**
     * The rotation metadata is a decimal string of degrees such as "90"; a missing or empty value,
     * a non-numeric one or any read error gives 0.
     */
    public static int getVideoRotation(String videoAbsolutePath) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(videoAbsolutePath);
            String rotation = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            return StringUtils.isNotEmpty(rotation) ? Integer.valueOf(rotation) : 0;
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                media.release();
            } catch (RuntimeException | java.io.IOException ignored) {
            }
        }
    }

    /**
     * Returns the pair (width, height) in pixels as floats, or (0, 0) when the file cannot be
     * prepared; the probe player is released before returning.
     */
    public static Pair<Float, Float> getVideoWidthAndHeight(String videoPath) {
        MediaPlayer mediaPlayer = getVideoMediaPlayer(new File(videoPath));
        float videoHeight = mediaPlayer != null ? mediaPlayer.getVideoHeight() : 0;
        float videoWidth = mediaPlayer != null ? mediaPlayer.getVideoWidth() : 0;
        Pair<Float, Float> widthPair = new Pair<>(videoWidth, videoHeight);
        if (mediaPlayer != null) mediaPlayer.release();
        return widthPair;
    }

    /**
     * Opens the file through a Uri made by UriUtils with the application context and prepares it
     * synchronously; the caller owns the returned player and must release it, and null means
     * failure.
     */
    private static MediaPlayer getVideoMediaPlayer(File file) {
        try {
            MediaPlayer mp = new MediaPlayer();
            mp.setDataSource(Utils.getApp(), UriUtils.file2Uri(file));
            mp.prepare();
            return mp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The raw resource is copied only when the target file is missing, so an existing binary is
     * reused as is; reInstallFFMpeg deletes it to force a fresh copy. ffmpegBinPath is set even
     * when the copy failed.
     */
    public void installFFMpeg(Context context, int resId, File ffMpegFile) {
        if (!ffMpegFile.exists()) {
            try {
                copyRawFile(context, resId, ffMpegFile, "0755");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        try {

            ffmpegBinPath = ffMpegFile.getCanonicalPath();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the installed binary and copies it again from the raw resource; any exception is
     * swallowed, so the caller gets no failure signal.
     */
    public void reInstallFFMpeg() {
        try {
            File binDir = context.getDir("bin", Context.MODE_PRIVATE);
            File ffmpeg = new File(binDir, "ffmpeg3");
            FileUtils.delete(ffmpeg);
            installFFMpeg(context, R.raw.ffmpeg3, ffmpeg);
        } catch (Exception e) {
        }
    }

    /**
     * Streams the resource in 1 KB chunks, closes both streams in finally, then runs chmod with
     * the given mode; "0755" gives the owner read, write and execute and everyone else read and
     * execute.
     */
    private void copyRawFile(Context context, int resId, File targetFile,
                             String mode) throws IOException, InterruptedException {
        String abspath = targetFile.getAbsolutePath(); //get target file name
        FileOutputStream out = new FileOutputStream(targetFile); //use stream to access files
        InputStream is = context.getResources().openRawResource(resId);
        byte buf[] = new byte[1024];
        int len;
        try {
            while ((len = is.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } finally {
            out.close();
            is.close();
        }

        // waitFor returns the exit status of chmod, which is only logged; 0 means the mode was
        // applied.
        Log.d("CopyRawFile", "result: " + Runtime.getRuntime().exec("chmod "
                + mode + " " + abspath).waitFor()); //change file permissions
    }

    /**
     * Drains one output stream of a child process line by line on its own thread, so the child
     * never blocks on a full pipe; each line is echoed to stdout and logcat and appended, without
     * a separator, to the builder if there is one.
     */
    private class ExecOutputReader extends Thread {
        InputStream inputStream;
        StringBuilder result;

        /**
         * Gives the reader a private builder that nothing outside the thread reads.
         */
        ExecOutputReader(InputStream inputStream) {
            this.inputStream = inputStream;
            this.result = new StringBuilder();
        }

        ExecOutputReader(InputStream inputStream, StringBuilder result) {
            this.inputStream = inputStream;
            this.result = result;
        }

        @Override
        public void run() {
            try {
                InputStreamReader isr = new InputStreamReader(inputStream);
                BufferedReader br = new BufferedReader(isr);
                String line;
                while ((line = br.readLine()) != null) {
                    System.out.println(line);
                    Log.d("ExecOutputReader", line);
                    // result is null only when the two-argument constructor receives null.
                    if(result != null){
                        // Both readers of a command may share one builder.
                        synchronized (result) {
                            result.append(line);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * lavfi's anullsrc generates silent mono audio at 44,100 Hz for duration seconds, encoded with
     * libfdk_aac; a duration of 2.5 becomes "-t 2.5".
     */
    private void createEmptyAudioFile(String filePath,float duration) {
        String command = "-y -t " + duration + " -f lavfi -i anullsrc=r=44100:cl=mono -c libfdk_aac " + filePath;
        int result = execCustomCmd(command);
        if (result != 0) throw new MediaProcessException("创建空白填充配音音频失败");
    }

    /**
     * Writes an ffmpeg concat list, one "file <path>" line per input in list order, to concat.txt
     * in the cache directory, overwriting any earlier list; "-safe 0" lets the list hold absolute
     * paths, and the joined audio is re-encoded to AAC.
     */
    public void joinAudioFiles(List<String> audioFilePathList, String filePathOutput) {
        try {
            File sourceFile = new File(GlobalSettingManager.GetCachePath(), "concat.txt");
            FileWriter fileWriter = new FileWriter(sourceFile, false);
            for (String path : audioFilePathList) {
                fileWriter.write("file " + path + "\n");
            }
            fileWriter.flush();
            fileWriter.close();

            String command = "-y -f concat -safe 0 -i " + sourceFile.getAbsolutePath() + " -c libfdk_aac " + filePathOutput;
            int result = execCustomCmd(command);
            if (result != 0) throw new MediaProcessException("配音音频拼接失败，ff Exception");
        } catch (IOException e) {
            e.printStackTrace();
            throw new MediaProcessException("配音音频拼接失败，IO Exception");
        }
    }

    /**
     * "0:a:1" is the second audio stream (zero-based index 1) of the first input, copied without
     * re-encoding; an input with a single audio track makes ffmpeg fail and this throws.
     */
    private void exportAudioFromMp4(String inputFilePath, String outputFilePath) {
        // map下标固定为 0:a:1
        String command = "-y -i " + inputFilePath + " -map 0:a:1" + " -c copy " + outputFilePath;
        int result = execCustomCmd(command);
        if (result != 0) throw new MediaProcessException("配音视频音轨导出失败");
    }

    /**
     * amix combines the two inputs for the length of the longer one, and dropout_transition=0
     * stops it from ramping the volume when the shorter input ends.
     */
    private void mixAudioFiles(String inputFilePathVoice, String inputFilePathBg, String outputFilePath) {
        String command = "-y -i " + inputFilePathVoice + " -i " + inputFilePathBg + " -filter_complex amix=inputs=2:duration=longest:dropout_transition=0" +
                " -c libfdk_aac " + outputFilePath;
        int result = execCustomCmd(command);
        if (result != 0) throw new MediaProcessException("配音音频和背景音合成失败");
    }

    /**
     * Takes every video stream from the first input and the audio of the second, both copied
     * unchanged into the output.
     */
    private void mergeMP4WithM4A(String videoFilePath, String audioFilePath, String filePathOutput) {
        // map 1的具体序号没有做容错处理。
        String command = "-y -i " + videoFilePath + " -i " + audioFilePath + " -map 0:v" +
                " -c:v copy -map 1:a -c:a copy" +
                " -c copy " +
                filePathOutput;
        int result = execCustomCmd(command);
        if (result != 0) throw new MediaProcessException("配音音频合成失败");
    }

    /**
     * 压制录音文件：单声道、44100hz采样、libfdk_aac VBR 3 编码。
     *
     * @param ifp input file path
     * @param ofp output file path
     */
    public void convertRecordToAACLC(String ifp, String ofp) {
        String cmd = "-y -i " + ifp + " -c:a libfdk_aac -ac 1 -ar 44100 -vbr 3 " + ofp;
        int result = execCustomCmd(cmd);
        if (result != 0) throw new MediaProcessException("音频转码失败");
    }

    /**
     * "-f mp2" forces MPEG audio Layer II output whatever extension ofp has, resampled to mono at
     * 16,000 Hz.
     */
    public void convertWavToMp3(String ifp, String ofp) {
        String cmd = "-y -i " + ifp + " -f mp2 -ac 1 -ar 16000 " + ofp;
        int result = execCustomCmd(cmd);
        if (result != 0) throw new MediaProcessException("音频转码失败");
    }

    /**
     * atempo changes speed without changing pitch, so a speedRate of 1.5 plays 50% faster; -vn
     * drops any video stream from the output.
     */
    public void changeAudioSpeedRate(String ifp, String ofp,float speedRate){
        String cmd = "-y -i " + ifp + " -filter:a atempo="+ speedRate+" -vn "+ofp;
        int result = execCustomCmd(cmd);
        if (result != 0) throw new MediaProcessException("音频速率改变失败");
    }

    /**
     * br is the target video bit rate in bits per second, for example 2000000; the ultrafast
     * preset trades compression for encoding speed.
     */
    public void convertVideoBitRate(String ifp, String ofp, long br) {
        String cmd = "-y -i " + ifp + " -b:v " + br + " -preset ultrafast " + ofp;
        int result = execCustomCmd(cmd);
        if (result != 0) {
            throw new MediaProcessException(Utils.getApp().getString(R.string.st_string_id1176));
        }
    }

    /**
     * With both whRatio and a positive sar, the command also sets the display aspect and frame
     * size, so sar 1.7777778 with ("960", "540") adds "-aspect 1.7777778 -s 960x540"; otherwise it
     * matches convertVideoBitRate.
     */
    public void convertVideoBitRateWithConfig(String ifp, String ofp, long br, float sar,Pair<String, String> whRatio) {
        StringBuilder sb = new StringBuilder();
        if (whRatio != null && sar > 0) {
            sb.append("-y -i ")
                    .append(ifp)
                    .append(" -b:v ")
                    .append(br)
                    .append(" -preset ultrafast")
                    .append(" -aspect ")
                    .append(sar)
                    .append(" -s ")
                    .append(whRatio.first)
                    .append("x")
                    .append(whRatio.second)
                    .append(" ")
                    .append(ofp);
        } else {
            sb.append("-y -i ")
                    .append(ifp)
                    .append(" -b:v ")
                    .append(br)
                    .append(" -preset ultrafast ")
                    .append(ofp);
        }
        int result = execCustomCmd(sb.toString());
        if (result != 0) {
            throw new MediaProcessException(Utils.getApp().getString(R.string.st_string_id1176));
        }
    }

    /**
     * Writes 16-bit little-endian PCM, mono, 16,000 Hz; the command takes no bit rate.
     */
    public void convertWavSampleRateRate(String ifp, String ofp, long br) {
        String cmd = "-y -i " + ifp + " -acodec pcm_s16le -ac 1 -ar 16000 " + ofp;
        int result = execCustomCmd(cmd);
        if (result != 0) {
            throw new MediaProcessException(Utils.getApp().getString(R.string.st_string_id1178));
        }
    }

    public void rotateMp4(String ifp, String ofp, int rotation) {
        // Only the rotate tag of the video stream changes, and both streams are copied. rotation is in
        // degrees, for example 90.
        String cmd = "-y -i " + ifp + " -metadata:s:v rotate=" + rotation + " -vcodec copy -acodec copy " + ofp;
        int result = execCustomCmd(cmd);
        if (result != 0) {
            throw new MediaProcessException(Utils.getApp().getString(R.string.st_string_id1179));
        }
    }

    /**
     * The argument array goes to the process as is, so a path with spaces stays one argument; for
     * start 5 and length 10 it copies seconds 5 to 15 without re-encoding, shifting timestamps so
     * none are negative. Returns 0 whenever it returns, since any other exit code throws.
     */
    public int cutVideo(String ifp, String ofp, int start_seconds, int length_seconds) {
        String[] cmd = {ffmpegBinPath, "-ss", "" + start_seconds, "-t", "" + length_seconds, "-accurate_seek", "-i", ifp, "-codec", "copy", "-avoid_negative_ts", "1", ofp};
        int result = execCustomCmd(cmd);
        if (result != 0) {
            throw new MediaProcessException(Utils.getApp().getString(R.string.st_string_id1180));
        }
        return result;
    }

    /**
     * ffmpeg with only an input prints stream info and exits with an error code. stdout and stderr
     * go into the same builder, both readers are done before it is returned, and the exit code
     * is ignored.
     */
    public StringBuilder resolveMp4(String ifp) {
        StringBuilder stringBuilder = new StringBuilder();
        String command = ffmpegBinPath + " -y -i " + ifp;
        try {
            Log.d("exec cmd", command);
            Process process = Runtime.getRuntime().exec(command);
            ExecOutputReader reader = new ExecOutputReader(process.getInputStream(), stringBuilder);
            reader.start();
            ExecOutputReader readerErr = new ExecOutputReader(process.getErrorStream(), stringBuilder);
            readerErr.start();
            process.waitFor();
            reader.join();
            readerErr.join();
        } catch (IOException e) {
            Log.d("MediaManager", e.getMessage());
            File file = new File(ffmpegBinPath);
            file.exists();
            e.printStackTrace();
        } catch (InterruptedException e) {
            Log.d("MediaManager", e.getMessage());
            e.printStackTrace();
        }
        return stringBuilder;
    }

    /**
     * Runtime.exec(String) splits the command on whitespace, so no argument, paths included, may
     * contain spaces. Both pipes are drained by reader threads; the result is ffmpeg's exit
     * status, or -1 when the process cannot start or the wait is interrupted.
     */
    private int execCustomCmd(String cmd) {
        cmd = ffmpegBinPath + " " + cmd;
        int result = -1;
        try {
            Log.d("exec cmd", cmd);

            Process process = Runtime.getRuntime().exec(cmd);
            StringBuilder stringBuilder = new StringBuilder();
            ExecOutputReader reader = new ExecOutputReader(process.getInputStream(), stringBuilder);
            reader.start();
            ExecOutputReader readerErr = new ExecOutputReader(process.getErrorStream(), stringBuilder);
            readerErr.start();
            // The readers are not joined, so this logs only what they have appended by this
            // moment, which can be nothing.
            Log.d("exec cmd", stringBuilder.toString());
            result = process.waitFor();
            Log.d("MediaManager", "result  " + result);
            return result;
        } catch (IOException e) {
            Log.d("MediaManager", e.getMessage());
            e.printStackTrace();
        } catch (InterruptedException e) {
            Log.d("MediaManager", e.getMessage());
            e.printStackTrace();
        }
        Log.d("MediaManager", "return  -1");
        return -1;
    }

    /**
     * Element 0 must be the binary path, as cutVideo supplies; each reader keeps its own builder,
     * so output goes only to the logs.
     */
    public int execCustomCmd(String[] cmd) {
        try {
            Log.d("MediaManager","execCustomCmd command: "+ ArrayUtils.toString(cmd));
            Process process = Runtime.getRuntime().exec(cmd);
            ExecOutputReader reader = new ExecOutputReader(process.getInputStream());
            reader.start();
            ExecOutputReader readerErr = new ExecOutputReader(process.getErrorStream());
            readerErr.start();
            return process.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * Position in milliseconds, or -1 when no player is loaded.
     */
    public int getCurrentPosition() {
        if (mediaPlayer == null)
            return -1;
        else
            return mediaPlayer.getCurrentPosition();
    }

    /**
     * Without a loaded player the seek is silently dropped.
     */
    public void seekTo(int mSec) {
        if (mediaPlayer == null)
            return;
        else
            mediaPlayer.seekTo(mSec);
    }

    public synchronized boolean startPlayAudio(String filePath) {
        return startPlayAudio(filePath, 0);
    }

    /**
     * Stopping recording first runs stopRecordAudio's transcode synchronously if a recording is in
     * progress. Returns false for a null path, a missing file or a player MediaPlayer.create could
     * not prepare; audioPath is updated before the existence check. On completion the player is
     * kept, so playAudio can restart it, while errors release it.
     */
    public synchronized boolean startPlayAudio(String filePath, int seekTo) {
        stopPlayAudio();
        stopRecordAudio(null);

        if (filePath == null)
            return false;
        audioPath = filePath;
        File file = new File(audioPath);
        if (!file.exists()) {
            return false;
        }
        Uri uri = UriUtils.file2Uri(file);
        mediaPlayer = MediaPlayer.create(context, uri);

        if (mediaPlayer == null)
            return false;

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopPlayAudio();
                return false;
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                EventManager.GetInstance().post(new EventConsts.MediaStopEvent());
            }
        });
        Log.d("MediaManager", " play audio start:" + seekTo);
        mediaPlayer.seekTo(seekTo);

        mediaPlayer.start();

        EventConsts.MediaStartEvent event = new EventConsts.MediaStartEvent();
        Media media = new Media();
        media.type = Media.AUDIO;
        media.mediaPath = audioPath;
        event.setData(media);
        // The start event carries a Media of type AUDIO with the path being played.
        EventManager.GetInstance().post(event);

        return true;
    }

    /**
     * path must not be null; true only when the loaded player is playing this same path.
     */
    public boolean isAudioPlaying(String path) {
        return isPlaying() && path.equals(audioPath);
    }

    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Timeline start and stop are in milliseconds. For start 2000 and stop 5000 the player seeks
     * to 2,000 ms and a timer checks every 10 ms, stopping playback once the position passes 5,000
     * ms; when stop is not after start no timer is made and playback runs to the end.
     */
    public synchronized boolean startPlayAudio(String filePath, final Timeline finalTimeLine) {
        stopPlayAudio();
        stopRecordAudio(null);

        if (filePath == null)
            return false;

        audioPath = filePath;
        File file = new File(audioPath);
        if (!file.exists()) {
            return false;
        }

        Uri uri = UriUtils.file2Uri(file);
        mediaPlayer = MediaPlayer.create(context, uri);

        if (mediaPlayer == null)
            return false;
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopPlayAudio();
                return false;
            }
        });


        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                EventManager.GetInstance().post(new EventConsts.MediaStopEvent());

            }

        });

        if (finalTimeLine != null) {
            if (finalTimeLine.start > 0) {
                mediaPlayer.seekTo(finalTimeLine.start);
            }
            if (finalTimeLine.stop - finalTimeLine.start > 0) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // This runs on the Timer thread. Holding the manager's lock keeps
                        // stopPlayAudio() from releasing the player while it is read here, and a
                        // run cancelled meanwhile leaves a later playback alone.
                        synchronized (MediaManager.this) {
                            if (timerTask == this && mediaPlayer != null && mediaPlayer.getCurrentPosition() > finalTimeLine.stop) {
                                // stopPlayAudio() cancels this timer too.
                                stopPlayAudio();
                            }
                        }
                    }
                };
                timer = new Timer();
                // A new Timer thread is created for each range, with no initial delay and one
                // check every TIME_TASK_GAP milliseconds.
                timer.scheduleAtFixedRate(timerTask, 0, TIME_TASK_GAP);
            }
        }
        mediaPlayer.start();

        EventConsts.MediaStartEvent event = new EventConsts.MediaStartEvent();
        Media media = new Media();
        media.type = Media.AUDIO;
        media.mediaPath = audioPath;
        event.setData(media);
        EventManager.GetInstance().post(event);

        return true;
    }

    public String getAudioPath() {
        return audioPath;
    }

    /**
     * Resumes a paused or completed player; does nothing when none is loaded.
     */
    public void playAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void pausePlayAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * The timer goes first so no tick outlives the player. The stop event is posted only if the
     * player was playing; isPlaying can throw in an error state, which is caught so the player is
     * still released.
     */
    public synchronized void stopPlayAudio() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (mediaPlayer != null) {
            Log.d(MediaManager.class.getName(), "close mediaPlayer");
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    EventManager.GetInstance().post(new EventConsts.MediaStopEvent());
                }
            } catch (Exception e) {
            }
            mediaPlayer.release();
            mediaPlayer = null;

        }
    }

    /**
     * Records with no info listener.
     */
    public boolean startRecordAudio(String recordPath, Integer audioDuration) {
        return startRecordAudio(recordPath, audioDuration, null);
    }

    /**
     * Any old final and temporary files are deleted first. Audio is captured from the microphone
     * as AAC in an MPEG-4 container at 44,100 Hz and 96,000 bit/s; audioDuration is a limit in
     * milliseconds, so 60000 means one minute, and null means 300,000. On failure the recorder is
     * released and false is returned after a dialog below API 23 or a toast with the message
     * otherwise.
     */
    public boolean startRecordAudio(String recordPath, Integer audioDuration, MediaRecorder.OnInfoListener onInfoListener) {
        stopPlayAudio();
        stopRecordAudio(null);

        this.recordingPath = recordPath;
        File file = new File(recordingPath);
        if (file.exists()) {
            file.delete();
        }
        String tmpFileName = recordingPath + ".tmp.aac";
        File tmpFile = new File(tmpFileName);
        if (tmpFile.exists()) {
            tmpFile.delete();
        }

        try {
            mediaRecorder = new MediaRecorder();
            if (onInfoListener != null)
                mediaRecorder.setOnInfoListener(onInfoListener);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioSamplingRate(44100);
            mediaRecorder.setAudioEncodingBitRate(96000);

            if (null != audioDuration) {
                // When the limit is reached MediaRecorder stops on its own and reports it through
                // the info listener, if one was given.
                mediaRecorder.setMaxDuration(audioDuration);
            } else {
                mediaRecorder.setMaxDuration(MAX_AUDIO_DURATION);
            }
            mediaRecorder.setOutputFile(tmpFileName);

            mediaRecorder.getMaxAmplitude();

            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                DialogUtils.showConfirmDialog(context, Utils.getApp().getString(R.string.st_string_id1181),
                        Utils.getApp().getString(R.string.st_string_id1182), Utils.getApp().getString(R.string.st_string_id147), null);
            }else {
                ToastUtils.showShort(Utils.getApp().getString(R.string.st_string_id1184)+e.getMessage());
            }
            if (mediaRecorder != null) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
            isAudioRecording=false;
            return false;
        }
        isAudioRecording =true;
        return true;
    }

    /**
     * getMaxAmplitude gives the peak since the previous call, from 0 to 32767, so each poll also
     * starts a new window; returns -1 with no recorder and 1 when the call throws.
     */
    public int getSoundSize() {
        if(mediaRecorder!=null){
            try{
                return Math.abs(mediaRecorder.getMaxAmplitude());

            } catch (Exception e) {
                e.printStackTrace();
                return 1;
            }
        }
        return -1;
    }

    /**
     * Outcomes: an exception from stopping, or no audio recording active, gives
     * RESULT_FAILURE_STOP_RECORD; a missing or empty temp file gives RESULT_FAILURE_NO_FILE;
     * otherwise the temp file is transcoded and the result checked. Only RESULT_SUCCESS returns
     * true. The listener may be null.
     */
    public boolean stopRecordAudio(RecordFinishListener listener) {
        try {
            stopRecorder();
        } catch (Exception e) {
            isAudioRecording = false;
            if(listener!=null){
                listener.onRecordFinishResult(RecordFinishListener.RESULT_FAILURE_STOP_RECORD);
            }
            return false;
        }
        if (!isAudioRecording) {
            if (null != listener)
                listener.onRecordFinishResult(RecordFinishListener.RESULT_FAILURE_STOP_RECORD);
            return false;
        }
        isAudioRecording =false;
        String tmpFileName = recordingPath + ".tmp.aac";
        File tmpFile = new File(tmpFileName);
        // A file shorter than 1024 bytes or without a positive duration counts as too short, both
        // after a successful transcode and after the raw fallback.
        if (tmpFile.exists() && tmpFile.length() > 0) {
            // 压缩音频文件。
            try {
                convertRecordToAACLC(tmpFileName, recordingPath);
            } catch (Exception e) {
                // The raw recording is kept at recordingPath, with or without a listener.
                CommonUtils.copyFile(tmpFileName,recordingPath);
                tmpFile.delete();
                if (null != listener) {
                    File file = new File(recordingPath);
                    if(file.exists() && file.length()>= 1024 && getDuration(recordingPath)>0) {
                        listener.onRecordFinishResult(RecordFinishListener.RESULT_CANNOT_CONVERT);
                    }else{
                        listener.onRecordFinishResult(RecordFinishListener.RESULT_FAILURE_TOO_SHORT);
                    }
                }
                return false;
            }
            tmpFile.delete();
            File file = new File(recordingPath);
            if(file.exists() && file.length()>= 1024 && getDuration(recordingPath)>0) {
                if (null != listener)
                    listener.onRecordFinishResult(RecordFinishListener.RESULT_SUCCESS);
                return true;
            }else {
                if (null != listener)
                    listener.onRecordFinishResult(RecordFinishListener.RESULT_FAILURE_TOO_SHORT);
                return false;
            }
        } else if (null != listener) {
            listener.onRecordFinishResult(RecordFinishListener.RESULT_FAILURE_NO_FILE);
            return false;
        }
        // Reached only when the temp file is missing or empty and listener is null, so no callback
        // fires here.
        if (null != listener)
            listener.onRecordFinishResult(RecordFinishListener.RESULT_FAILURE_STOP_RECORD);
        return false;
    }

    /**
     * Result codes passed to onRecordFinishResult by stopRecordAudio.
     */
    public interface RecordFinishListener {
        public static final int RESULT_SUCCESS = 0;
        public static final int RESULT_FAILURE_STOP_RECORD = 1;
        public static final int RESULT_CANNOT_CONVERT = 2; // 转码失败，改用未转码的录音文件。
        public static final int RESULT_FAILURE_NO_FILE = 3;
        public static final int RESULT_FAILURE_TOO_SHORT = 4;
        public void onRecordFinishResult(int result);
    }

    /**
     * Opens the default camera with no orientation override.
     */
    public boolean openCamera(SurfaceHolder holder) {
        return openCamera(holder, null);
    }

    public boolean openCamera(SurfaceHolder holder, Integer cameraId) {
        return openCamera(holder, cameraId, null);
    }

    /**
     * With a camera already open this returns true without touching the holder or orientation. A
     * null cameraId opens the first back-facing camera, and a given orientation replaces the 90
     * degrees set in getCamera. A RuntimeException, such as a busy camera, releases it and returns
     * false.
     */
    public boolean openCamera(SurfaceHolder holder, Integer cameraId, Integer orientation) {
        if (camera == null) {
            try {
                camera = getCamera(cameraId);
                if (orientation != null)
                    camera.setDisplayOrientation(orientation);
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (RuntimeException e) {
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Restarts preview on an already open camera; without one it returns true and does nothing. A
     * RuntimeException releases the camera.
     */
    public boolean startPreview(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (RuntimeException e) {
                camera.stopPreview();
                camera.release();
                camera = null;
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Clears the preview callback before release, and swallows any exception so teardown
     * continues.
     */
    public void stopCameraPreview() {
        try {
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * lock() takes the camera back from MediaRecorder after startRecordVideo's unlock, and has to
     * come before release for a camera that was recording.
     */
    public void closeCamera() {
        try {
            if (camera != null) {
                camera.lock();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            Log.d("MediaManger", "close camera:" + e);
        }
    }

    /**
     * Releases without lock(), as the failure path of startRecordVideo does.
     */
    public void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * The order follows MediaRecorder's state rules: the camera is opened, its preview stopped and
     * unlocked and handed over, sources set before the output format, the format before encoders
     * and size, and prepare before start. If openCamera fails, camera is null and the next call
     * throws, which is caught and yields false.
     */
    public boolean startRecordVideo(String filePath, SurfaceHolder holder, int orientation) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        boolean result = true;
        try {
            mediaRecorder = new MediaRecorder();
            result = openCamera(holder);
            camera.stopPreview();
            camera.unlock();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            if (videoSize != null)
                mediaRecorder.setVideoSize(videoSize.width, videoSize.height);

            int cameraDisplayOrientation = orientation;
            // On a device for which DeviceUtil.isTTLXMonitor() is true the orientation hint is
            // fixed at 90 degrees.
            if(DeviceUtil.isTTLXMonitor())
                cameraDisplayOrientation = 90;
            mediaRecorder.setOrientationHint(cameraDisplayOrientation);
            mediaRecorder.setVideoEncodingBitRate( FFM_CONVERT_RATE);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioSamplingRate(44100);
            // 96 * 1024 = 98,304 bit/s of AAC audio at 44,100 Hz.
            mediaRecorder.setAudioEncodingBitRate(96 * 1024);

            mediaRecorder.setMaxDuration(MAX_DURATION);
            mediaRecorder.setOutputFile(filePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
            if (mediaRecorder != null) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
            releaseCamera();
        }
        return result;
    }

    /**
     * Unlike stopRecordAudio, an exception from MediaRecorder.stop() reaches the caller here.
     */
    public void stopRecordVideo() throws Exception {
        stopRecorder();
    }

    /**
     * Order matters: the recorder is stopped first, then the camera is locked back and released,
     * then the recorder is released. MediaRecorder.stop() throws a RuntimeException when no valid
     * data was captured, for example when it is called right after start(). That exception reaches
     * the caller after the camera and the recorder are released all the same.
     */
    private void stopRecorder() throws Exception {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } finally {
                closeCamera();

                mediaRecorder.release();


                mediaRecorder = null;
            }
        }
    }

    /**
     * Opens camera id 0.
     */
    private Camera getCamera() {
        return getCamera(0);
    }

    /**
     * The sizes are chosen before any parameter is applied; when the camera lists no separate
     * video sizes, the preview sizes are used for recording as well. Display orientation is set to
     * 90 degrees and continuous video focus is used when supported. All parameter changes take
     * effect only at setParameters at the end.
     */
    private Camera getCamera(Integer cameraId) {

        Camera camera;
        if (cameraId == null) {
            camera = Camera.open();
        } else {
            camera = Camera.open(cameraId);
        }
        Camera.Parameters params = camera.getParameters();
        optimalPreviewSize = getOptimalSize(params.getSupportedPreviewSizes(), VIDEO_WIDTH,
                VIDEO_HEIGHT);
        if (params.getSupportedVideoSizes() != null) {
            videoSize = getOptimalSize(params.getSupportedVideoSizes(), VIDEO_WIDTH,
                    VIDEO_HEIGHT);
        } else {
            videoSize = getOptimalSize(params.getSupportedPreviewSizes(), VIDEO_WIDTH,
                    VIDEO_HEIGHT);
        }

        camera.setDisplayOrientation(90);
        Log.d("MediaManager", "optimal width:" + optimalPreviewSize.width + ",optimal height:" + optimalPreviewSize.height);

        params.setPreviewSize(optimalPreviewSize.width, optimalPreviewSize.height);

        List<String> focusModes = params.getSupportedFocusModes();
        if (focusModes != null &&
                focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            // Continuous video focus is supported, use it
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        // Any exception from autoFocus is logged and the request cancelled, so opening the camera
        // continues.
        try {
            camera.autoFocus(null);
        } catch (Exception e) {
            Log.d("MediaManager error", e.getMessage() + e);
            camera.cancelAutoFocus();
        }

        camera.setParameters(params);
        return camera;
    }

    /**
     * Recomputes the preview size from the open camera's current list; null when no camera is
     * open.
     */
    public Camera.Size getOptimalPreviewSize() {
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            optimalPreviewSize = getOptimalSize(params.getSupportedPreviewSizes(), VIDEO_WIDTH,
                    VIDEO_HEIGHT);
            return optimalPreviewSize;
        }
        return null;
    }

    /**
     * Picks, among sizes whose height/width ratio lies within 0.1 of h/w (0.4625 to 0.6625 for
     * 960x540), the one whose height is nearest h; the width test is always true, so only heights
     * decide. For 1280x720, 960x540 and 640x480 the last is rejected (0.75) and 960x540 wins with
     * difference 0. A null or empty list gives null.
     */
    private Camera.Size getOptimalSize(List<Camera.Size> sizes, int w, int h) {
        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) h / w;
        if (sizes == null)
            return null;
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        int targetHeight = h;
// Try to find an size match aspect ratio and size
        for (Camera.Size size : sizes) {
            Log.d("MediaManager", "width:" + size.width + ",height:" + size.height);
            double ratio = (double) size.height / size.width;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
                continue;
            // "<=" lets a later size replace an earlier one with the same height difference, so of
            // 720 and 360 (both 180 from 540) the one listed later wins.
            if (Math.abs(size.height - targetHeight) <= minDiff && Math.abs(size.width - w) <= Double.MAX_VALUE) {
                optimalSize = size;

                minDiff = Math.abs(size.height - targetHeight);
                w = Math.abs(size.width - w);
            }
        }

// Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            // Fallback when no size is within the ratio tolerance: the height nearest h wins among
            // all sizes, with the same tie rule.
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) <= minDiff && Math.abs(size.width - w) <= Double.MAX_VALUE) {
                    optimalSize = size;

                    minDiff = Math.abs(size.height - targetHeight);
                    w = Math.abs(size.width - w);
                }
            }
        }
        return optimalSize;
    }

}
