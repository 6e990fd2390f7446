/*
 * Drives a one-screen video recorder. The camera preview runs on a SurfaceView and recording goes
 * to a temporary file. Once stopped, the clip is checked for minimum length, saved to the gallery
 * on most devices and re-encoded if its bit rate is too high, then it can be played back or handed
 * on. The flags isRecording, isComplete and isConverting form a small state machine (wait,
 * recording, converting, complete) that every view-update method sets and that onResume, the
 * buttons and the progress callbacks read. File work runs on plain threads and returns to the main
 * thread through handler.post. Submitting copies the temporary file to the intent's path, posts a
 * VideoSelectFinishEvent and closes the activity.
 */
package com.cyroro.migrate.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;
import com.cyroro.migrate.R;
import com.cyroro.migrate.consts.EventConsts;
import com.cyroro.migrate.exception.MediaProcessException;
import com.cyroro.migrate.manager.EventManager;
import com.cyroro.migrate.manager.GlobalSettingManager;
import com.cyroro.migrate.manager.MediaManager;
import com.cyroro.migrate.utils.AlbumHelper;
import com.cyroro.migrate.utils.CommonUtils;
import com.cyroro.migrate.utils.DeviceUtil;
import com.cyroro.migrate.utils.DialogUtils;
import com.cyroro.migrate.utils.PermissionUtils;
import com.cyroro.migrate.utils.ViewUtils;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import net.soulwolf.widget.ratiolayout.RatioDatumMode;
import net.soulwolf.widget.ratiolayout.widget.RatioRelativeLayout;

/**
 * 录制视频
 */
public class RecordVideoActivity extends BaseActivity implements TXVideoEditer.TXVideoGenerateListener {

    /**
     * Intent extra key for the final destination path; it is read in initData and only
     * showFinishDialog writes to that path.
     */
    public static final String INTENT_VIDEO_PATH = "INTENT_VIDEO_PATH";

    /**
     * Cap of 900,500 ms, compared against elapsed wall-clock time in the recording timer, so the
     * counter shows a full 15:00 (900,000 ms) before the cap is exceeded.
     */
    private final int MAX_DURATION = 900 * 1000 + 500;//720的录制上限为15分钟
    /**
     * Clips whose stored duration is below 3,000 ms are deleted in stopRecordVideo and the screen
     * returns to the waiting state.
     */
    private final int MIN_DURATION = 3 * 1000;//最少3秒
    /**
     * Target frame size for re-encoding; ffmTransCoding swaps this pair for clips tagged with a 90
     * or 270 degree rotation.
     */
    private static final int CONVERT_MAX_WIDTH = 1280;
    private static final int CONVERT_MAX_HEIGHT = 720;

    private final String TEMP_FILE_NAME = "student_temp_record_video.mp4";

    private ImageView videoImageView;
    private TextView recTimeTextView, submitTextView;
    private SurfaceView surfaceView;
    private Button recordBtn;
    private ImageView cancelImageView, switchImageView;
    private RatioRelativeLayout ratioRelativeLayout;
    private Button playBtn;

    private MediaManager mediaManager;
    private MediaPlayer mediaPlayer;

    private Handler handler;

    /**
     * At most one of these flags is true after any view-update method; isConverting stays true
     * from stopRecordVideo until a later updateViewToWait or updateViewToComplete clears it, which
     * keeps onResume from resetting the screen mid-conversion.
     */
    private boolean isRecording = false;
    private boolean isComplete = false;
    private boolean isConverting = false; //是否转码中

    private long recordTimestamp;

    private String videoPath;//视频最终文件路径
    private String tempRecordVideoPath;//录制文件为原始文件的地址
    /**
     * During re-encoding this holds a copy of the raw recording while the encoder writes its
     * output back to tempRecordVideoPath.
     */
    private String tempConvertPath; //视频录制完成，等待转码的文件

    private SurfaceHolder surfaceHolder;
    /**
     * Set and cleared by the surface callbacks; startRecordVideo refuses to start while it is
     * false.
     */
    private boolean isSurfaceCreated;

    private Timer videoTimer;
    private TimerTask videoTimerTask;

    private Bitmap previewBitmap;

    //转码合成进度
    private Timer convertTimer;
    private TimerTask convertTimerTask;
    /**
     * Written by the progress timer thread and read by runnables posted to the main thread; it
     * only ever grows during one conversion.
     */
    private float lastProgress = 0;

    private TXVideoEditer txVideoEditer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //允许屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_record_video);

        initData();

        initView();

        mediaManager = MediaManager.GetInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Orientation tracking is re-armed only when neither a recording nor a conversion is
        // running, so the rotation captured for a recording is not changed underneath it.
        if (!isRecording && !isConverting) {
            rotationListener();
        }
        // During a conversion the completion callbacks decide the next screen, so onResume leaves
        // the view alone.
        if (!isConverting) {
            if (isComplete) {
                updateViewToComplete();
            } else {
                updateViewToWait();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen ends an active recording, which then goes through the normal length
        // check and conversion path.
        if (isRecording) {
            stopRecordVideo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Temporary files never outlive the activity; the editor listener is detached so no
        // callbacks reach a destroyed activity.
        deleteTempFile();
        if (txVideoEditer != null) {
            txVideoEditer.setVideoGenerateListener(null);
        }
        // The player (only ever given the preview surface) and the orientation sensor go with the
        // screen.
        mediaPlayer.release();
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
    }

    @Override
    public void onBackPressed() {
        backEvent();
    }

    //初始化数据
    private void initData() {
        // Both temporary paths are fixed for the screen's life: the convert path is the record
        // path with ".temp.mp4" appended. Leftovers from an earlier session are removed before
        // anything is recorded.
        tempRecordVideoPath = GlobalSettingManager.GetAnswerUploadPath() + TEMP_FILE_NAME;

        tempConvertPath = tempRecordVideoPath + ".temp.mp4";

        //删除临时文件
        deleteTempFile();

        videoPath = getIntent().getStringExtra(INTENT_VIDEO_PATH);
        txVideoEditer = new TXVideoEditer(this);
        //设置生成监听
        txVideoEditer.setVideoGenerateListener(this);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setScreenOnWhilePlaying(true);
        // Created on the main thread, so runnables posted from the worker threads and timers run
        // on the UI thread.
        handler = new Handler();
    }

    //初始化页面
    private void initView() {

        cancelImageView = (ImageView) findViewById(R.id.recordvideo_cancel_text);

        cancelImageView.setOnClickListener(view -> backEvent());

        switchImageView = (ImageView) findViewById(R.id.recordvideo_switch);

        switchImageView.setOnClickListener(view -> switchCamera());

        videoImageView = (ImageView) findViewById(R.id.recordvideo_videoimg);

        submitTextView = (TextView) findViewById(R.id.header_right_text_btn);

        submitTextView.setOnClickListener(view -> {
            // Taps within 3,000 ms of the last one are ignored, so the copy and finish cannot run
            // twice.
            if (ViewUtils.isFastClick(3000)) {
                return;
            }

            // A pending recording is finalised; if none exists and the destination file is also
            // missing, only a message is shown; if the destination already exists, nothing
            // happens.
            if (FileUtils.isFileExists(tempRecordVideoPath)) {//临时文件
                showFinishDialog();
            } else if (!FileUtils.isFileExists(videoPath)) {
                showText(Utils.getApp().getString(R.string.st_string_id516));
            }
        });

        //预览区域
        ratioRelativeLayout = (RatioRelativeLayout) findViewById(R.id.surface_view_container);
        surfaceView = (SurfaceView) findViewById(R.id.recordvideo_surface);

        //录制时间
        recTimeTextView = (TextView) findViewById(R.id.recordvideo_recordduration);

        //录制按钮
        recordBtn = (Button) findViewById(R.id.recordvideo_recordbtn);

        recordBtn.setOnClickListener(view -> {
            getRecordVideoPermission(new PermissionUtils.PermissionGrant() {
                @Override
                public void onPermissionGranted(int requestCode) {
                    // The single button toggles three ways: stop while recording, discard and
                    // reset after completion, otherwise start.
                    if (ViewUtils.isFastClick()) {
                        return;
                    }
                    if (isRecording) {
                        stopRecordVideo();
                    } else {
                        if (isComplete) {
                            deleteTempFile();
                            updateViewToWait();
                        } else {
                            startRecordVideo();
                        }
                    }
                }

                @Override
                public void onPermissionFailed(int requestCode) {
                    showText(Utils.getApp().getString(R.string.st_string_id517));
                }
            });
        });

        //播放按钮
        playBtn = (Button) findViewById(R.id.recordvideo_playbtn);

        playBtn.setOnClickListener(view -> {
            // The camera is released before playback opens the recorded file.
            mediaManager.closeCamera();
            if (FileUtils.isFileExists(tempRecordVideoPath)) {
                gotoVideo(this, tempRecordVideoPath, Utils.getApp().getString(R.string.st_string_id93));
            } else {
                showText(Utils.getApp().getString(R.string.st_string_id519));
            }
        });

        createSurfacedHolder();
    }

    //未录制状态
    private void updateViewToWait() {
        // Resets all flags, returns to the back camera and reopens it, so any earlier front-camera
        // choice is dropped.
        isConverting = false;
        isRecording = false;
        isComplete = false;

        videoImageView.setVisibility(View.GONE);

        cancelImageView.setVisibility(View.VISIBLE);

        recTimeTextView.setText("00:00:00");
        switchImageView.setVisibility(View.VISIBLE);

        recordBtn.setText("");
        recordBtn.setSelected(false);
        cameraPosition = CAMERA_BACK;

        submitTextView.setVisibility(View.GONE);
        playBtn.setVisibility(View.GONE);

        // The camera is stopped and released before reopening; opening failures are only logged,
        // leaving the preview blank.
        mediaManager.stopCameraPreview();
        mediaManager.releaseCamera();
        try {
            mediaManager.openCamera(surfaceHolder);
        } catch (Exception e) {
            e.printStackTrace();
        }


        rotationListener();
    }

    //正在录制
    private void updateRecordingView() {
        isRecording = true;
        isComplete = false;

        videoImageView.setVisibility(View.GONE);

        cancelImageView.setVisibility(View.GONE);

        switchImageView.setVisibility(View.GONE);

        recordBtn.setText("");
        recordBtn.setSelected(true);

        submitTextView.setVisibility(View.GONE);
        playBtn.setVisibility(View.GONE);

        //开始计时
        recordTimestamp = System.currentTimeMillis();
        Handler handler = new Handler();
        videoTimerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(() -> {
                    long duration = System.currentTimeMillis() - recordTimestamp;
                    recTimeTextView.setText(formatTime(duration));

                    //录制多久后自动结束
                    if (duration > MAX_DURATION) {
                        recTimeTextView.setText(formatTime(MAX_DURATION));
                        stopRecordVideo();
                        showText(Utils.getApp().getString(R.string.st_string_id520));
                    }
                });
            }
        };
        videoTimer = new Timer();
        videoTimer.scheduleAtFixedRate(videoTimerTask, 0, 200);

        // 关闭监听
        orientationEventListener.disable();
    }

    //录制完成
    private void updateViewToComplete() {
        isConverting = false;
        isRecording = false;
        isComplete = true;

        // Unlike the live counter, this label shows the duration read from the finished file.
        recTimeTextView.setText(formatTime(MediaManager.getDuration(tempRecordVideoPath)));
        videoImageView.setVisibility(View.VISIBLE);
        previewBitmap = MediaManager.getFirstVideoFrame(tempRecordVideoPath);
        if (previewBitmap != null) {
            videoImageView.setImageBitmap(previewBitmap);
        }
        cancelImageView.setVisibility(View.VISIBLE);

        switchImageView.setVisibility(View.GONE);
        recordBtn.setText(Utils.getApp().getString(R.string.st_string_id521));
        recordBtn.setSelected(false);
        submitTextView.setVisibility(View.VISIBLE);
        playBtn.setVisibility(View.VISIBLE);

        // 开启监听
        orientationEventListener.enable();
    }

    //开始录制
    private boolean startRecordVideo() {
        // Recording needs a ready surface; without one a message is shown and false is returned
        // with no state change.
        if (!isSurfaceCreated) {
            showText(Utils.getApp().getString(R.string.st_string_id522));
            return false;
        }
        previewBitmap = null;
        // The rotation chosen by the orientation listener at this moment is passed to the
        // recorder.
        boolean result = mediaManager.startRecordVideo(tempRecordVideoPath, surfaceHolder, rotationRecord);
        if (result) {
            updateRecordingView();
        } else {
            showText(Utils.getApp().getString(R.string.st_string_id517));
        }
        return result;
    }

    //结束录制
    private void stopRecordVideo() {
        Log.d("HwRecordVideoActivity", isSurfaceCreated + "");
        // Marking the screen as converting here blocks onResume from resetting the view while the
        // worker thread below runs.
        isRecording = false;
        isConverting = true;
        showLoading(Utils.getApp().getString(R.string.st_string_id524));

        // Stopping, measuring and saving run off the main thread; every UI change is posted back
        // through handler.
        new Thread(() -> {
            if (isSurfaceCreated) {
                mediaPlayer.setDisplay(surfaceHolder);
            }

            // The recording timer is cancelled before the recorder is stopped, so no further ticks
            // can trigger another auto stop.
            if (videoTimer != null) {
                videoTimer.cancel();
                videoTimer = null;
            }

            if (videoTimerTask != null) {
                videoTimerTask.cancel();
                videoTimerTask = null;
            }
            try {
                final File file = new File(tempRecordVideoPath);
                // The recorder is stopped only if its output file exists.
                if (file.exists()) {
                    mediaManager.stopRecordVideo();
                }

                // A clip shorter than 3,000 ms is discarded: temporary files go and the screen
                // returns to waiting.
                if (MediaManager.getDuration(tempRecordVideoPath) < MIN_DURATION) {
                    deleteTempFile();
                    handler.post(() -> {
                        showText(Utils.getApp().getString(R.string.st_string_id525));
                        hideLoading();
                        updateViewToWait();
                    });
                    return;
                }

                // The gallery copy is skipped when DeviceUtil.isTTLXMonitor() is true.
                if (!DeviceUtil.isTTLXMonitor()) {
                    AlbumHelper.saveVideoToGallery(this, tempRecordVideoPath);
                }

                // Bit-rate checking and any re-encoding start on the main thread, because
                // ffmTransCoding touches views before starting its own thread.
                handler.post(() -> ffmTransCoding(file));

            } catch (Exception e) {
                Log.d("HwRecordVideoActivity", "stop error：" + e);
                deleteTempFile();
                handler.post(() -> {
                    hideLoading();
                    updateViewToWait();
                });
            }
        }).start();
    }


    //使用腾讯视频接口生成
    private void convertAndGenerate(final File file) {
        //开始转码
        try {
            hideLoading();

            showProgressView(Utils.getApp().getString(R.string.st_string_id526));

            updateProgressView(0);

            txVideoEditer.setVideoPath(tempConvertPath);

            txVideoEditer.setCutFromTime(0, MediaManager.getDuration(tempConvertPath));
            //开始生成
            txVideoEditer.generateVideo(2, tempRecordVideoPath);
            file.delete();
        } catch (Exception e) {
            ffmTransCoding(file);
        }
    }


    //删除临时文件
    private void deleteTempFile() {
        // Removes both the raw recording and the intermediate copy; called at startup, on discard,
        // on errors and on destroy.
        FileUtils.delete(tempRecordVideoPath);
        FileUtils.delete(tempConvertPath);
    }

    //surface创建事件监听
    private void createSurfacedHolder() {
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // Recording is refused until this callback has run.
                isSurfaceCreated = true;
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                try {
                    // The container's ratio is set from the camera's preview size, passing height
                    // before width; preview only starts when a size is available, and a
                    // RuntimeException closes the screen.
                    Camera.Size size = mediaManager.getOptimalPreviewSize();
                    if (size != null) {
                        ratioRelativeLayout.setRatio(RatioDatumMode.DATUM_HEIGHT, size.height, size.width);
                        mediaManager.startPreview(surfaceHolder);
                    }
                } catch (RuntimeException exception) {
                    showText(Utils.getApp().getString(R.string.st_string_id527));
                    finish();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // Preview stops when the surface goes away; surfaceChanged restarts it when a new
                // surface arrives.
                isSurfaceCreated = false;
                mediaManager.stopCameraPreview();
            }
        });
        surfaceHolder.setFormat(PixelFormat.RGBA_8888);
    }

    //保存到最终路径并结束
    private void showFinishDialog() {
        // Copies the temporary clip to the intent's path, removes the temporary file and announces
        // the path before closing the screen.
        CommonUtils.copyFile(tempRecordVideoPath, videoPath);
        FileUtils.delete(tempRecordVideoPath);
        EventManager.GetInstance().post(new EventConsts.VideoSelectFinishEvent(videoPath));
        finish();
    }

    private OrientationEventListener orientationEventListener;
    private static final int CAMERA_FRONT = 0;
    private static final int CAMERA_BACK = 1;
    /**
     * Rotation passed to the recorder, kept at 0, 90, 180 or 270 by the orientation listener; it
     * defaults to 90.
     */
    private int rotationRecord = 90;
    private int cameraPosition = CAMERA_BACK;

    //监听手机旋转
    private void rotationListener() {
        // The listener it replaces stops first, so only one is ever registered.
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                // The recorder's rotation is frozen while recording.
                if (isRecording) {
                    return;
                }
                // Bands overlap at 45, 225 and 315; the earlier branch wins, so 45 and 315 give 90
                // and 225 gives 0. The unknown orientation value -1 matches no branch and keeps
                // the old rotation.
                if ((rotation >= 0 && rotation <= 45) || rotation >= 315) {
                    rotationRecord = 90;
                } else if (rotation >= 225 && rotation <= 315) {
                    rotationRecord = 0;
                } else if (rotation >= 45 && rotation < 135) {
                    rotationRecord = 180;
                } else if (rotation >= 135 && rotation <= 225) {
                    rotationRecord = 270;
                }
                // For the front camera, 90 and 270 swap (sensor at 0 degrees gives 270, at 135
                // gives 90), while 0 and 180 stay.
                if (cameraPosition == CAMERA_FRONT) {
                    if (rotationRecord == 90) {
                        rotationRecord = rotationRecord + 180;
                    } else if (rotationRecord == 270) {
                        rotationRecord = rotationRecord - 180;
                    }
                }
            }
        };
        orientationEventListener.enable();//开启监听
    }

    int frontRotate;

    //计算前置摄像头的预览旋转角度
    private void frontCameraRotate() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);

        int rotation = getDisplayRotation(this);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // With a sensor orientation of 270 and display rotation 0, frontRotate becomes (360 -
            // 270) % 360 = 90; openCamera receives this value when switching to the front camera.
            frontRotate = (360 - (info.orientation + rotation) % 360) % 360;
        } else {
            frontRotate = (info.orientation - rotation + 360) % 360;
        }
    }

    private int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        // Maps the display's rotation constant to degrees; any other value counts as 0.
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return 0;
    }

    //切换摄像头
    private void switchCamera() {
        playBtn.setVisibility(View.GONE);
        Camera.CameraInfo info = new Camera.CameraInfo();
        int num = Camera.getNumberOfCameras();
        // Uses the first camera whose facing differs from the current side; if none is found,
        // cameraPosition stays as it was.
        for (int i = 0; i < num; i++) {
            Camera.getCameraInfo(i, info);
            if (cameraPosition == CAMERA_BACK) {
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    continue;
                }
                mediaManager.stopCameraPreview();
                mediaManager.releaseCamera();
                try {
                    frontCameraRotate();
                    mediaManager.openCamera(surfaceHolder, i, frontRotate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cameraPosition = CAMERA_FRONT;
                break;
            } else {
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    continue;
                }
                mediaManager.stopCameraPreview();
                mediaManager.releaseCamera();
                try {
                    mediaManager.openCamera(surfaceHolder, i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cameraPosition = CAMERA_BACK;
                break;
            }
        }
    }

    //格式化时间
    private String formatTime(long duration) {
        // Zero or negative durations, including a failed duration lookup returning a non-positive
        // value, show as all zeros.
        if (duration <= 0) {
            return "00:00:00";
        }
        // The hour field is always "00" and minutes are not wrapped: 125,000 ms gives minute 2 and
        // second 5, so "00:02:05", and 900,500 ms gives "00:15:00".
        long minute = duration / 60000;
        long second = (duration % 60000) / 1000;
        String minuteText = minute < 10 ? "0" + minute : String.valueOf(minute);

        if (second < 10) {
            return "00:" + minuteText + ":0" + second;
        }
        return "00:" + minuteText + ":" + second;
    }


    private void backEvent() {
        // Both branches ask for confirmation and only differ in the message; confirming deletes
        // the temporary files before closing.
        if (new File(tempRecordVideoPath).exists()) {
            DialogUtils.showConfirmCancelDialog(RecordVideoActivity.this, Utils.getApp().getString(R.string.st_string_id514), view -> {
                deleteTempFile();
                handleFinish();
            }, null);
        } else {
            DialogUtils.showConfirmCancelDialog(RecordVideoActivity.this, Utils.getApp().getString(R.string.st_string_id325), view -> {
                //删除临时文件
                deleteTempFile();
                handleFinish();
            }, null);
        }
    }

    /*******************转码进度***************/

    @Override
    public void onGenerateProgress(float progress) {
        // Progress is shown only while converting; the progress view is reopened if something hid
        // it.
        if (isConverting) {
            if (progressView != null && !progressView.isShown()) {
                showProgressView(Utils.getApp().getString(R.string.st_string_id526));
            }
            updateProgressView(progress);
        }
    }

    @Override
    public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result) {
        // The intermediate copy is removed whatever the result; a non-zero retCode returns the
        // screen to waiting.
        final File file = new File(tempConvertPath);
        if (file.isFile() && file.exists()) {
            file.delete();
        }
        hideProgressView();
        if (result.retCode == TXVideoEditConstants.GENERATE_RESULT_OK) {
            final File outputFile = new File(tempRecordVideoPath);
            if (outputFile.exists()) {
                try {
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    mmr.setDataSource(tempRecordVideoPath);
                    String bitrate = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);

                    // Output above 2,560,000 bit/s goes through ffmTransCoding; a missing or
                    // non-numeric bitrate throws, which deletes the clip and resets the screen.
                    int maxBitRate = 2560000;

                    if (Integer.parseInt(bitrate) > maxBitRate) {
                        ffmTransCoding(outputFile);
                    } else {
                        updateViewToComplete();
                    }
                } catch (Exception e) {
                    outputFile.delete();
                    updateViewToWait();
                }
            } else {
                updateViewToWait();
            }
        } else {
            updateViewToWait();
        }
    }


    //用程序去压缩视频
    private void ffmTransCoding(final File file) {
        hideLoading();
        // Bit rate is file size in bytes times 8,000 over duration in milliseconds, giving bits
        // per second: 30,000,000 bytes over 60,000 ms gives 4,000,000, which is re-encoded.
        long fileSize = new File(tempRecordVideoPath).length();
        long duration = MediaManager.getDuration(tempRecordVideoPath);
        float bitRate = fileSize * 8000 / (duration * 1.0f);
        // Clips at or below 2,560,000 bit/s skip re-encoding, except when
        // DeviceUtil.isTTLXMonitor() is true. A zero duration makes the division non-finite, the
        // comparison fails, and the clip goes to re-encoding.
        if (bitRate <= 2560000 && !DeviceUtil.isTTLXMonitor()) {
            updateViewByVideo();
            return;
        }
        showProgressView(Utils.getApp().getString(R.string.st_string_id529));
        updateProgressView(0);

        new Thread(() -> {
            try {

                // The raw clip is copied aside and the original deleted, so the encoder writes a
                // fresh file at tempRecordVideoPath whose growing size drives the progress bar.
                CommonUtils.copyFile(tempRecordVideoPath, tempConvertPath);
                file.delete();

                lastProgress = 0;
                long actualDuration = MediaManager.getDuration(tempConvertPath);
                File outputFile = new File(tempRecordVideoPath);
                // Expected output size in bytes at the 2,000,000 bit/s target: 60,000 ms gives
                // 2,000,000 × 60,000 / 8,000 = 15,000,000 bytes.
                long estimateLength = 2000000 * actualDuration / 8000;
                convertTimer = new Timer();
                convertTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            handler.post(() -> {
                                if (isConverting) {
                                    if (progressView != null && !progressView.isShown()) {
                                        showProgressView(Utils.getApp().getString(R.string.st_string_id529));
                                    }
                                    updateProgressView(Math.max(0, Math.min(1, lastProgress)));
                                }
                            });

                            // Progress is the output file's current size over that estimate. Lower
                            // readings are ignored, and the displayed value is clamped to between
                            // 0 and 1, so the bar never moves backwards or overshoots.
                            float progress = (float) outputFile.length() / estimateLength;
                            if (progress >= lastProgress) {
                                lastProgress = progress;
                            }
                        } catch (Exception e) {

                        }
                    }
                };
                // Runs every 100 ms alongside the blocking conversion call below and is cancelled
                // once that call returns.
                convertTimer.schedule(convertTimerTask, 0, 100);

                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(tempConvertPath);
                String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                try {
                    mmr.release();
                } catch (IOException ignored) {
                }

                // A missing or non-numeric rotation, width or height throws NumberFormatException,
                // a subclass of IllegalArgumentException, which the second catch handles.
                int orientation = Integer.parseInt(rotation);

                Pair<String, String> size = null;
                float ratio;
                // Rotated clips get the swapped target size and a height-over-width ratio: 1920 ×
                // 1080 tagged 90 gives size (720, 1280) and ratio 1080 / 1920 = 0.5625.
                if (orientation == 90 || orientation == 270) {
                    size = new Pair<>(CONVERT_MAX_HEIGHT + "", CONVERT_MAX_WIDTH + "");
                    ratio = Integer.parseInt(height) * 1.0f / Integer.parseInt(width);
                } else {
                    size = new Pair<>(CONVERT_MAX_WIDTH + "", CONVERT_MAX_HEIGHT + "");
                    ratio = Integer.parseInt(width) * 1.0f / Integer.parseInt(height);
                }
                // Blocks this worker thread until the output is written to tempRecordVideoPath at
                // the same 2,000,000 bit/s used for the progress estimate.
                mediaManager.convertVideoBitRateWithConfig(tempConvertPath, tempRecordVideoPath, 2000000L, ratio, size);
                convertTimer.cancel();
                convertTimer = null;

                convertTimerTask.cancel();
                convertTimerTask = null;
                handler.post(() -> {
                    updateViewByVideo();
                    hideProgressView();
                });
            } catch (MediaProcessException exception) {
                // On failure the progress timer stops, the message is shown, both temporary files
                // are deleted and the screen returns to waiting.
                convertTimer.cancel();
                handler.post(() -> {
                    showText(exception.getMessage());
                    deleteTempFile();
                    hideProgressView();
                    updateViewToWait();
                });
            } catch (IllegalArgumentException exception) {
                convertTimer.cancel();
                handler.post(() -> {
                    showText(exception.getMessage());
                    deleteTempFile();
                    hideProgressView();
                    updateViewToWait();
                });
            }
        }).start();
    }

    //压缩完成
    private void updateViewByVideo() {
        // The result screen depends only on whether the output file exists; afterwards the
        // intermediate copy is removed in either case.
        if (new File(tempRecordVideoPath).exists()) {
            updateViewToComplete();
        } else {
            updateViewToWait();
        }
        final File file = new File(tempConvertPath);
        if (file.exists()) {
            file.delete();
        }
    }
}
