/*
 * Lets the user pick a segment of one video, cuts it out and hands the saved path on through
 * EventManager. Video info is read on the "LoadData" HandlerThread and passed to mMainHandler,
 * which starts a looping preview and enables the done button; thumbnails are sampled on a pool
 * thread and posted back to EditPannel. Confirming runs doSave, doTranscode, handleOp(4), then
 * startFormatVideo, whose cut result comes back to onCutComplete and then ffmTransCoding. That
 * last step either finishes at once or re-encodes with a bitrate cap. mCurrentState, isCuting and
 * isConverting are shared across these threads and gate playback and leaving the screen.
 */
package com.cyroro.migrate.txvideosdk.videoeditor;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.util.Pair;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.cyroro.migrate.R;
import com.cyroro.migrate.activity.BaseActivity;
import com.cyroro.migrate.consts.EventConsts;
import com.cyroro.migrate.exception.MediaProcessException;
import com.cyroro.migrate.manager.EventManager;
import com.cyroro.migrate.manager.MediaManager;
import com.cyroro.migrate.txvideosdk.utils.TCUtils;
import com.cyroro.migrate.txvideosdk.utils.TCVideoFileInfo;
import com.cyroro.migrate.txvideosdk.widget.VideoWorkProgressFragment;
import com.cyroro.migrate.utils.CommonUtils;
import com.cyroro.migrate.utils.DialogUtils;
import com.cyroro.migrate.view.VideoView;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 1.负责视频的截取，显示ui使用{@link EditPannel}实现。<br>
 * 2.负责获取视频的缩略图。<br>
 * 2.1调用{@link com.tencent.ugc.TXVideoInfoReader#getVideoFileInfo(String)} 接口获取（可以获取视频信息，宽高，时长，码率，帧率等）<br>
 * 2.2调用{@link com.tencent.ugc.TXVideoInfoReader#getSampleImages(int, String, TXVideoInfoReader.OnSampleProgrocess)}接口获取制定数量的缩略图
 */

public class TCVideoEditorActivity extends BaseActivity implements View.OnClickListener,
        TXVideoInfoReader.OnSampleProgrocess, TXVideoEditer.TXVideoPreviewListener,
        Edit.OnCutChangeListener, Edit.OnFilterChangeListener, Edit.OnSpeedChangeListener, TXVideoEditer.TXVideoGenerateListener {
    private static final String TAG = "TCVideoEditorActivity";
    private static final int CONVERT_MAX_HEIGHT = 720;
    private static final int CONVERT_MAX_WIDTH = 1280;
    // 状态：0 空闲，1 播放中，3 已暂停，4 剪切/转码中
    private int mCurrentState = 0;
    /**
     * Set on the cut worker thread when the cut starts, cleared in onCutComplete, on a cut
     * exception or by the stop button; while true, leaving the screen is refused.
     */
    private boolean isCuting;
    /**
     * True only while the bitrate re-encode in ffmTransCoding runs; it also blocks the timer's
     * posted progress updates once the work has ended.
     */
    private boolean isConverting;
    private TextView mTvDone;
    private EditPannel mEditPannel;
    private TextView mTvCurrent;
    private TextView mTvDuration;
    private VideoWorkProgressFragment mWorkProgressDialog;
    private LinearLayout mLayoutEditer;
    private VideoView mVideoView;
    private MediaManager mediaManager;
    private String videoConvertPath;
    /**
     * Written by the timer thread and read by runnables posted to the main thread; it is reset to
     * 0 before each conversion and only ever rises within one run.
     */
    private float lastProgress = 0f;
    /**
     * Built without a Looper while the activity is constructed, so it posts to the main thread;
     * the conversion thread uses it for all UI updates.
     */
    private Handler handler = new Handler();
    private TXVideoInfoReader mTXVideoInfoReader;
    private TCVideoFileInfo mTCVideoFileInfo;
    private TXVideoEditConstants.TXVideoInfo mTXVideoInfo;
    /**
     * Bound to mBGMHandlerThread's looper, so MSG_LOAD_VIDEO_INFO does the blocking info read off
     * the main thread.
     */
    private BackGroundHandler mHandler;
    private HandlerThread mBGMHandlerThread;
    private static final int MSG_LOAD_VIDEO_INFO = 1000;
    private static final int MSG_RET_VIDEO_INFO = 1001;
    public static final int MSG_CUT_VIDEO_INFO = 1002;
    /**
     * Taken from the INTENT_OUT_PATH extra; it is both the cut target and the final re-encoded
     * file.
     */
    private String mVideoOutputPath;
    private Dialog mDialog;

    private TXVideoEditConstants.TXGenerateResult mResult;
    /**
     * Segment length, end minus start, as read from EditPannel in showDialog.
     */
    private int mCutVideoDuration;
    private static final String INTENT_OUT_PATH = "INTENT_OUT_PATH";
    private static final String INTENT_NEED_SUBMIT = "INTENT_NEED_SUBMIT";
    /**
     * Last value from onSpeedChange; it only scales the elapsed-time label.
     */
    private float mSpeedLevel = 1.0f;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        mediaManager = MediaManager.GetInstance(getApplicationContext());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_video_editer);

        // Must be read before initViews, which passes its file path to the player.
        mTCVideoFileInfo = (TCVideoFileInfo) getIntent().getSerializableExtra("single_video");

        initViews();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // State 4 means a cut is under way: op 6 resets the state to 0 and the progress dialog is
        // closed. Otherwise op 1 pauses playback, and it does nothing unless the video is playing.
        if (mCurrentState == 4) {
            handleOp(6, 0, 0);   //停止转码
            if (mWorkProgressDialog != null && mWorkProgressDialog.isAdded()) {
                mWorkProgressDialog.dismiss();  //隐藏进度条对话框
            }
        } else {
            handleOp(1, 0, 0);
        }
        // A running cut or re-encode goes on writing mVideoOutputPath, so done stays locked until
        // it ends.
        if (!isCuting && !isConverting) {
            mTvDone.setClickable(true); //启动完成按钮
            mTvDone.setEnabled(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Quitting the loader thread first means no new info read starts; the thumbnail reader is
        // then cancelled and the player released.
        if (mBGMHandlerThread != null) {
            mBGMHandlerThread.quit();
        }
        handleOp(6, 0, 0);
        mTXVideoInfoReader.cancel();
        mVideoView.releasePlayer();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A running cut or re-encode writes to mVideoOutputPath, so the screen stays open and only
        // a message is shown.
        if (isCuting || isConverting) {
            showText(Utils.getApp().getString(R.string.st_string_id1390));
            return;
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_done: //预览，合成视频
                showDialog();
                break;
            case R.id.back_tv:
                // When busy this falls back to onBackPressed, which shows the message. Otherwise
                // thumbnail sampling and playback are stopped before finishing.
                if (isConverting || isCuting) {
                    onBackPressed();
                } else {
                    mTXVideoInfoReader.cancel();
                    handleOp(6, 0, 0);
                    finish();
                }
        }
    }

    private void initViews() {
        mEditPannel = findViewById(R.id.edit_pannel);
        mEditPannel.setCutChangeListener(this);
        mEditPannel.setFilterChangeListener(this);
        mEditPannel.setSpeedChangeListener(this);
        mTvCurrent = findViewById(R.id.tv_current);
        mTvDuration = findViewById(R.id.tv_duration);
        mVideoView = findViewById(R.id.video_view);
        mVideoView.setData(mTCVideoFileInfo.getFilePath());
        mVideoView.setCircular(true);
        mVideoView.hideWindowView();
        mVideoView.forbidHeadView(true);
        mVideoView.getSeekBar().setVisibility(View.INVISIBLE);
        mTvDone = findViewById(R.id.btn_done);
        mTvDone.setOnClickListener(this);
        // Stays unclickable until MSG_RET_VIDEO_INFO arrives, so a segment cannot be confirmed
        // before the video's duration is known.
        mTvDone.setClickable(false);
        mLayoutEditer = findViewById(R.id.layout_editer);
        mLayoutEditer.setEnabled(true);
        findViewById(R.id.back_tv).setOnClickListener(this);
        initWorkProgressPopWin();
        // Posted so the loading view is shown once the view hierarchy is attached.
        mVideoView.post(new Runnable() {
            @Override
            public void run() {
                showLoading(null);
            }
        });
    }

    /**
     * Creates the progress fragment once. Its stop button re-enables done, clears isCuting, resets
     * the progress to 0 and returns the state to idle.
     */
    private void initWorkProgressPopWin() {
        if (mWorkProgressDialog == null) {
            mWorkProgressDialog = new VideoWorkProgressFragment();
            mWorkProgressDialog.setOnClickStopListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mTvDone.setClickable(true);
                    mTvDone.setEnabled(true);
                    mWorkProgressDialog.dismiss();

                    isCuting = false;
                    Toast.makeText(TCVideoEditorActivity.this, Utils.getApp().getString(R.string.st_string_id1391), Toast.LENGTH_SHORT).show();
                    mWorkProgressDialog.setProgress(0);
                    mCurrentState = 0;
                }
            });
        }
        mWorkProgressDialog.setProgress(0);
    }


    /**
     * 操作：0 播放，1 暂停，3 预览，4 开始剪切转码，6 停止
     */
    private synchronized boolean handleOp(int op, int start, int end) {
        switch (op) {
            case 0:
                if (mCurrentState != 0 && mCurrentState != 3) {
                    return false;
                }
                if (end <= 0) {
                    return false;
                }
                mVideoView.setPlayTimelineScope(start, end);
                mVideoView.playVideoByPosition(start);
                mCurrentState = 1;
                break;
            case 1:
                if (mCurrentState != 1) {
                    return false;
                }
                mVideoView.pauseVideo();
                mCurrentState = 3;
                break;
            case 3:
                if (mCurrentState == 4) {
                    return false;
                }
                mVideoView.setPlayTimelineScope(start, end);
                mVideoView.playVideoByPosition(start);
                mCurrentState = 1;
                break;
            case 6:
                if (mCurrentState == 1 || mCurrentState == 3) {
                    mVideoView.pauseVideo();
                }
                mCurrentState = 0;
                break;
            case 4:
                if (mCurrentState == 1 || mCurrentState == 3) {
                    mVideoView.pauseVideo();
                }
                // startFormatVideo only hands the work to a pool thread, so the state becomes 4
                // right after the cut has been queued.
                startFormatVideo();
                mCurrentState = 4;
                break;
            default:
                return false;
        }
        return true;
    }


    private void initData() {
        // The thread must be started before getLooper() returns a usable looper for
        // BackGroundHandler.
        mBGMHandlerThread = new HandlerThread("LoadData");
        mBGMHandlerThread.start();
        mHandler = new BackGroundHandler(mBGMHandlerThread.getLooper());

        mTXVideoInfoReader = TXVideoInfoReader.getInstance();
        String outpath = getIntent().getStringExtra(INTENT_OUT_PATH);

        if (!StringUtils.isEmpty(outpath)) {
            mVideoOutputPath = outpath;
        }
        // For example, "/x/out.mp4" gives "/x/out.mp4.convert.mp4"; this copy is the re-encode
        // source.
        videoConvertPath = mVideoOutputPath + ".convert.mp4";
        mHandler.sendEmptyMessage(MSG_LOAD_VIDEO_INFO);

        // Ten thumbnails are requested; the reader calls sampleProcess on its own thread for each
        // one.
        ThreadUtils.getSinglePool().execute(() -> {
            mTXVideoInfoReader.getSampleImages(10, mTCVideoFileInfo.getFilePath(), TCVideoEditorActivity.this);
        });
    }

    private void showDialog() {
        // Limits are in the same units as the segment values, which are later divided by 1000. For
        // example, a 2000 to 5000 range gives 3000 and is rejected as too short, while 2000 to
        // 5001 passes; anything over 900000 is rejected as too long.
        mCutVideoDuration = mEditPannel.getSegmentTo() - mEditPannel.getSegmentFrom();
        if (mCutVideoDuration > 900000) {
            Toast.makeText(this, Utils.getApp().getString(R.string.st_string_id1392), Toast.LENGTH_SHORT).show();
            return;
        } else if (mCutVideoDuration <= 3000) {
            Toast.makeText(this, Utils.getApp().getString(R.string.st_string_id1393), Toast.LENGTH_SHORT).show();
            return;
        }
        DialogUtils.showConfirmCancelDialog(this, Utils.getApp().getString(R.string.st_string_id1394), v -> {
            doSave();
        }, v -> {
        });

    }

    /**
     * Locks the done button and editor and stops thumbnail sampling before op 4, so no second cut
     * can start while this one runs.
     */
    private void doTranscode() {
        mTvDone.setEnabled(false);
        mTvDone.setClickable(false);
        mTXVideoInfoReader.cancel();  //取消缩略图获取操作
        mLayoutEditer.setEnabled(false);//禁用主界面UI相应
        handleOp(4, 0, 0);   //暂停播放器等操作，开始进行转码操作
    }

    private void startFormatVideo() {
        // Clears any earlier output and convert copy so a stale file cannot be taken for this
        // cut's result.
        deleteTempFile();
        showLoading(Utils.getApp().getString(R.string.st_string_id1397), STYLE_TRANSPARENT);
        ThreadUtils.getCachedPool().execute(() -> {
            try {
                isCuting = true;
                MediaManager mediaManager = MediaManager.GetInstance(this);
                // Integer division gives the start and the length. For example, a 2500 to 12900
                // segment cuts from 2 with length 10, dropping the sub-unit parts.
                int code = mediaManager.cutVideo(mTCVideoFileInfo.getFilePath(), mVideoOutputPath,
                        mEditPannel.getSegmentFrom() / 1000,
                        (mEditPannel.getSegmentTo() - mEditPannel.getSegmentFrom()) / 1000);
                Log.d(TAG, "run: start=" + mEditPannel.getSegmentFrom() + ",,end=" + mEditPannel.getSegmentTo());
                // The result code travels in arg1 to mMainHandler, which calls onCutComplete on
                // the main thread.
                Message message = new Message();
                message.what = MSG_CUT_VIDEO_INFO;
                message.arg1 = code;
                mMainHandler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
                // On an exception the flags, button and state are restored on the main thread so
                // the user can try again.
                mMainHandler.post(() -> {
                    isCuting = false;
                    hideLoading();
                    Toast.makeText(this, Utils.getApp().getString(R.string.st_string_id1396), Toast.LENGTH_SHORT).show();
                    mTvDone.setEnabled(true);
                    mTvDone.setClickable(true);
                    mCurrentState = 0;
                });
            }
        });
    }

    /**
     * 确认编辑结果，开始合成视频
     */
    private void doSave() {
        mTvDone.setEnabled(false);
        mTvDone.setClickable(false);
        mTXVideoInfoReader.cancel();  //取消缩略图获取操作
        mLayoutEditer.setEnabled(false);//禁用主界面UI相应
        doTranscode();
    }

    /**
     * 显示暂不支持对话框,读取视频信息失败时使用
     */
    private void showUnSupportDialog(String message) {
        // Its only button closes the dialog, and the activity stays open; it is shown when the
        // video info cannot be read.
        TextView msg, title;
        Button btnDone;
        Dialog unSupportDialog = new Dialog(TCVideoEditorActivity.this, R.style.NormalDialog);
        unSupportDialog.setContentView(LayoutInflater.from(TCVideoEditorActivity.this).inflate(R.layout.dialog_ugc_tip, null));

        title = unSupportDialog.findViewById(R.id.tv_title);
        msg = unSupportDialog.findViewById(R.id.tv_msg);
        btnDone = unSupportDialog.findViewById(R.id.btn_ok);
        title.setText(Utils.getApp().getString(R.string.st_string_id1399));
        msg.setText(message);
        btnDone.setOnClickListener(v -> unSupportDialog.dismiss());
        unSupportDialog.show();
    }

    @Override
    public void sampleProcess(final int index, final Bitmap bitmap) {
        // Called on the sampling thread, so adding the bitmap at its index is moved to the main
        // thread.
        mMainHandler.post(() -> mEditPannel.addBitmap(index, bitmap));
    }

    private void ffmTransCoding() {
        // Bytes times 8000 over a duration in milliseconds gives bits per second. For example,
        // 5,000,000 bytes over 10000 gives 4,000,000, above the 2,000,000 cap, so the file is
        // re-encoded.
        float bitRate = 8000L * new File(mVideoOutputPath).length() / (MediaManager.getDuration(mVideoOutputPath) * 1.0f);
        long maxBitRate = 2000000;
       if (bitRate <= maxBitRate) {
            // At or under the cap, the cut file is used as is: the path is posted as the selection
            // result and the screen closes.
            hideLoading();
          EventManager.GetInstance().post(new EventConsts.VideoSelectFinishEvent(mVideoOutputPath));
          finish();
        } else {
            hideLoading();
           isConverting = true;
            // onCutComplete unlocked done; it stays locked while the re-encode writes the output.
            mTvDone.setEnabled(false);
            mTvDone.setClickable(false);
            showProgressView(Utils.getApp().getString(R.string.st_string_id1400));
            updateProgressView(0f);
            new Thread(() -> {
                Timer timer = new Timer();
                try {
                    // The cut file is moved to videoConvertPath so the re-encoder can write its
                    // output back to mVideoOutputPath.
                    CommonUtils.copyFile(mVideoOutputPath, videoConvertPath);
                    FileUtils.delete(mVideoOutputPath);
                    lastProgress = 0f;
                    final long videoDuration = MediaManager.getDuration(videoConvertPath);
                    File fileExist = new File(mVideoOutputPath);

                    // 修改后的视频文件通过定时器定时刷新文件大小，以此来定期上报进度信息(以原先视频时长估算)
                    float finalSize = (videoDuration * maxBitRate) / 8000;
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            try {
                                handler.post(() -> {
                                    if (!isConverting)
                                        return;
                                    if (progressView != null && !progressView.isShown()) {
                                        showProgressView(Utils.getApp().getString(R.string.st_string_id1400));
                                    }
                                    // The shown value is clamped to 0..1, since the real output
                                    // can grow past the estimate.
                                    updateProgressView(Math.max(0, Math.min(1.0f, lastProgress)));
                                });

                                float progress = fileExist.length() / finalSize;// 估算当前进度
                                if (progress >= lastProgress) {
                                    lastProgress = progress;
                                }
                            } catch (Exception ignore) {
                            }
                        }
                    };
                    // Polls the growing output file every 100 ms from time zero.
                    timer.schedule(task, 0, 100);
                    float videoDar = mVideoView.getVideoDar();
                    Pair<String, String> scaleResolution = null;
                    // Landscape (dar above 1) targets 1280x720 and everything else 720x1280; a dar
                    // of 0 or below leaves no target resolution.
                    if (videoDar > 0) {
                        if (videoDar > 1) {
                            scaleResolution = new Pair<>("1280", "720");
                        } else {
                            scaleResolution = new Pair<>("720", "1280");
                        }
                    }
                    mediaManager.convertVideoBitRateWithConfig(videoConvertPath,
                            mVideoOutputPath, maxBitRate, videoDar, scaleResolution);
                    // The convert call blocks this thread, so the timer is stopped only after the
                    // output is complete or has failed.
                    timer.cancel();
                    task.cancel();
                    final File outputVideoFile = new File(mVideoOutputPath);
                    handler.post(() -> {
                        isConverting = false;
                        hideProgressView();
                        // A missing output counts as failure and both files are deleted. On
                        // success only the copy is removed before the path is posted.
                        if (!outputVideoFile.exists()) {
                            showText(Utils.getApp().getString(R.string.st_string_id1402));
                            deleteTempFile();
                            mTvDone.setEnabled(true);
                            mTvDone.setClickable(true);
                        } else {
                            FileUtils.delete(videoConvertPath);
                            EventManager.GetInstance().post(new EventConsts.VideoSelectFinishEvent(mVideoOutputPath));
                            finish();
                        }
                    });
                } catch (MediaProcessException e) {
                    // Failure clears both files and shows the exception's message on the main
                    // thread.
                    timer.cancel();
                    handler.post(() -> {
                        isConverting = false;
                        deleteTempFile();
                        hideProgressView();
                        showText(e.getMessage());
                        mTvDone.setEnabled(true);
                        mTvDone.setClickable(true);
                    });
                }
            }).start();
        }
    }

    @Override
    public void onPreviewProgress(int timeMs) {
        if (mTvCurrent != null) {
            // The division is on ints before scaling. For example, timeMs = 2500 at speed 2.0 gives
            // 2 × 2.0 = 4.
            mTvCurrent.setText(TCUtils.duration((long) (timeMs / 1000 * mSpeedLevel)));
        }
    }

    @Override
    public void onPreviewFinished() {
        // Restarts playback over the chosen segment so the preview loops; this is refused while
        // state 4 holds.
        handleOp(3, mEditPannel.getSegmentFrom(), mEditPannel.getSegmentTo());
    }

    @Override
    public void onCutChangeKeyDown() {


    }

    @Override
    public void onCutChangeKeyUp(int start, int end) {
        // The arguments are ignored; the range is read back from EditPannel, the same source the
        // cut uses.
        handleOp(3, mEditPannel.getSegmentFrom(), mEditPannel.getSegmentTo());

    }
    @Override
    public void onFilterChange(Bitmap filterBmp) {

    }

    @Override
    public void onGenerateProgress(float progress) {
        Log.d(TAG, "cut progress: " + progress);
        // The progress fraction from 0 to 1 becomes a percentage for the dialog.
        mWorkProgressDialog.setProgress((int) (progress * 100));
    }

    @Override
    public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result) {
        isCuting = false;
        mTvDone.setEnabled(true);
        mTvDone.setClickable(true);

        if (result.retCode == TXVideoEditConstants.GENERATE_RESULT_OK) {
            if (mTXVideoInfo != null) {
                mResult = result;
            }
            if (mWorkProgressDialog != null && mWorkProgressDialog.isAdded()) {
                mWorkProgressDialog.dismiss();
            }

            Pair<Float, Float> pair = MediaManager.getVideoWidthAndHeight(mVideoOutputPath);
            if (pair.first <= 0 || pair.second <= 0) {
                showText(Utils.getApp().getString(R.string.st_string_id1403));
                return;
            }
            ffmTransCoding();
        } else {
            if (mWorkProgressDialog != null && mWorkProgressDialog.isAdded()) {
                mWorkProgressDialog.dismiss();
            }
            Toast.makeText(this, result.descMsg, Toast.LENGTH_SHORT).show();
        }
        mCurrentState = 0;
    }


    /**
     * Runs on the "LoadData" thread. A null info result means the file cannot be read: the
     * unsupported dialog is shown and no preview starts.
     */
    class BackGroundHandler extends Handler {
        public BackGroundHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_LOAD_VIDEO_INFO) {  //加载视频宽高等信息
                TXVideoEditConstants.TXVideoInfo info = mTXVideoInfoReader.getVideoFileInfo(mTCVideoFileInfo.getFilePath());
                if (info == null) {
                    mMainHandler.post(() -> {
                        hideLoading();
                        showUnSupportDialog(Utils.getApp().getString(R.string.st_string_id1406));
                    });
                    return;
                }
                Message message = new Message();
                message.what = MSG_RET_VIDEO_INFO;
                message.obj = info;
                mMainHandler.sendMessage(message);
            }
        }
    }

    /**
     * Built on the main looper, so all UI work from the worker threads goes through here.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RET_VIDEO_INFO:
                    mTXVideoInfo = (TXVideoEditConstants.TXVideoInfo) msg.obj;

                    // The first preview covers the whole video, from 0 to its duration.
                    handleOp(3, 0, (int) mTXVideoInfo.duration);
                    // Delaying the hide by one second gives the player time to start before the
                    // loading view goes.
                    mMainHandler.postDelayed(() -> hideLoading(), 1000);
                    mTvDone.setClickable(true);
                    // The panel needs the info to set the range the segment can be chosen from.
                    mEditPannel.setMediaFileInfo(mTXVideoInfo);
                    //设置编辑界面的播放时长
                    String duration = TCUtils.duration(mTXVideoInfo.duration);
                    String current = TCUtils.duration(0);
                    mTvCurrent.setText(current);
                    mTvDuration.setText(duration);
                    break;
                case MSG_CUT_VIDEO_INFO:
                    int code = msg.arg1;
                    onCutComplete(code);

            }
        }
    };

    /**
     * 剪切完成
     *
     * @param code 剪切结果，0 表示成功
     */
    public void onCutComplete(int code) {
        isCuting = false;
        mTvDone.setEnabled(true);
        mTvDone.setClickable(true);
        if (code == 0) {
            hideLoading();
            Pair<Float, Float> pair = MediaManager.getVideoWidthAndHeight(mVideoOutputPath);
            if (pair.first <= 0 || pair.second <= 0) {
                showText(Utils.getApp().getString(R.string.st_string_id1403));
                mCurrentState = 0;
                return;
            }
            ffmTransCoding();
        } else {
            showText(Utils.getApp().getString(R.string.st_string_id1403));
            hideLoading();
        }
        mCurrentState = 0;
    }

    @Override
    public void onSpeedChange(float speedLevel) {
        // Affects only the elapsed-time label in onPreviewProgress, not the cut.
        mSpeedLevel = speedLevel;
    }

    /**
     * Removes both the cut output and its convert copy; it is called before each new cut and after
     * a failed conversion.
     */
    private void deleteTempFile() {
        FileUtils.delete(mVideoOutputPath);
        FileUtils.delete(videoConvertPath);
    }
}
