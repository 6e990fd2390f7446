/*
 * A custom RelativeLayout that plays one local video file through an ExoPlayer instance and draws
 * its own header, footer, play/pause button and two seek bars over a SurfaceView. setData stores
 * the path, reads the duration and prepares the player. The play methods seek to playerPosition
 * and start playback. A 50 ms timer then advances playerPosition, refreshes the bars and time
 * text, and ends, loops or pauses at playScopeEnd. A separate 500 ms timer hides the controls
 * after about five seconds without user action. Playback state is shared with other media through
 * an event bus, registered only while the view is attached to a window.
 */
package com.cyroro.migrate.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyroro.migrate.R;
import com.cyroro.migrate.consts.EventConsts;
import com.cyroro.migrate.manager.EventManager;
import com.cyroro.migrate.manager.MediaManager;
import com.cyroro.migrate.response.vo.Media;
import com.cyroro.migrate.utils.CommonUtils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;

public class VideoView extends RelativeLayout {
    public final static int VOLUME_EMPTY = 0;
    public final static int VOLUME_FULL = 1;
    public SimpleExoPlayer simpleExoPlayer;
    /**
     * Playback window in milliseconds; setData resets the end to the full duration and
     * setPlayTimelineScope narrows it.
     */
    private long playScopeStart;
    private long playScopeEnd;
    private SurfaceView surfaceView;

    private AspectRatioFrameLayout ratioFrameLayout;
    private String videoPath;
    public DefaultTrackSelector defaultTrackSelector;

    private boolean isCircular;
    private View footer;
    public SeekBar seekBar;
    /**
     * Duration in milliseconds from MediaManager, also used as the max of both seek bars.
     */
    private int totalTime;
    private TextView curTimeTextView;
    private TextView totalTimeTextView;
    public View headerView;
    private ImageView playPauseBtn;
    private ImageButton backBtn;
    private TextView titleTextView;
    private TextView headerRightBtn;
    private ImageButton headShareBtn;
    private Context context;
    /**
     * Playback position in milliseconds, kept by this view rather than read from the player; the
     * progress timer adds 50 per tick and the seek bars overwrite it on every progress change.
     */
    public long playerPosition;
    private Timer hideTimer;
    private TimerTask hideTimerTask;
    /**
     * Milliseconds counted by the hide timer since the last tap, play/pause or seek; each of those
     * resets it to 0.
     */
    private long userLastActionTime;
    public boolean isShowControl;
    private boolean isMute;
    /**
     * Set by setFullScreen so that the next non-visible window change, caused by moving this view
     * between parents, is swallowed instead of pausing playback.
     */
    private boolean isPreFullScreen;
    private float videoWidth = 0;
    private float videoHeight = 0;
    private float videoWidthHeightRatio;
    protected ViewGroup parentView;
    protected ViewGroup.LayoutParams currentLayoutParams;
    /**
     * Defaults to true, so showHeadView does nothing until forbidHeadView(false) is called.
     */
    private boolean isForbiddenHeadView = true;
    private float videoDar;

    private View rootView;
    public ImageView windowImageView;
    public SeekBar bottomSeekBar;

    public VideoView(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout into this view and binds the controls before creating the player,
     * because setVideoSurfaceView needs the SurfaceView found by initView.
     */
    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        playScopeStart = 0;
        playScopeEnd = 0;

        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.videoview, this);

        initView();

        defaultTrackSelector = new DefaultTrackSelector();
        simpleExoPlayer = new SimpleExoPlayer.Builder(context).setTrackSelector(defaultTrackSelector).build();

        simpleExoPlayer.setVideoSurfaceView(surfaceView);
        simpleExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {
                TrackGroupArray audioTrackGroupArray = null;
                if (defaultTrackSelector.getCurrentMappedTrackInfo() != null) {
                    audioTrackGroupArray = defaultTrackSelector.getCurrentMappedTrackInfo().getTrackGroups(C.TRACK_TYPE_AUDIO);
                }

                // pin the audio renderer to the first track of the first group
                if (audioTrackGroupArray != null && audioTrackGroupArray.length > 0) {
                    defaultTrackSelector.setParameters(defaultTrackSelector.buildUponParameters().setSelectionOverride(C.TRACK_TYPE_AUDIO, audioTrackGroupArray, new DefaultTrackSelector.SelectionOverride(0, 0)));
                }
            }
        });

        simpleExoPlayer.addVideoListener(new VideoListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                Log.d("simpleExoPlayer", "onVideoSizeChanged:  " + width + "-" + height + "-" + unappliedRotationDegrees + "-" + pixelWidthHeightRatio);
                // Stores the decoded size and pixel ratio so resizeVideoView can compute the
                // display aspect ratio; the surface-size callback below reuses the stored values.
                videoWidth = width;
                videoHeight = height;
                videoWidthHeightRatio = pixelWidthHeightRatio;

                resizeVideoView();
            }

            @Override
            public void onSurfaceSizeChanged(int width, int height) {
                Log.d("simpleExoPlayer", "onSurfaceSizeChanged:  " + width + "-" + height);

                resizeVideoView();
            }

            @Override
            public void onRenderedFirstFrame() {
                Log.d("simpleExoPlayer", "onRenderedFirstFrame:  ");

            }
        });
    }

    /**
     * Priority 10 makes this run before default-priority subscribers; it pauses this view when a
     * different media path starts, and ignores the event raised for its own path by playVideo.
     */
    @Subscribe(priority = 10)
    public  void onMediaStart(EventConsts.MediaStartEvent e) {
        if (StringUtils.isEmpty(videoPath)) {
            return;
        }

        Media media = (Media)e.data;
        if (videoPath.equals(media.mediaPath)) {
            return;
        }

        if (isPlaying()) {
            pauseVideo();
        }
    }

    /**
     * Any recording start pauses this view if it has a video and is playing.
     */
    @Subscribe
    public  void onRecordStart(EventConsts.RecordStartEvent e) {
        if (StringUtils.isEmpty(videoPath)) {
            return;
        }

        if (isPlaying()) {
            pauseVideo();
        }
    }

    @Subscribe
    public  void pauseVideo(EventConsts.StopVideoEvent e) {
        if (StringUtils.isEmpty(videoPath)) {
            return;
        }

        if (isPlaying()) {
            pauseVideo();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if (visibility != View.VISIBLE) {
            if (isPreFullScreen) {
                isPreFullScreen = false;
                return;
            }

            pauseVideo();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventManager.GetInstance().getEventBus().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventManager.GetInstance().getEventBus().unregister(this);
    }

    private void initView() {
        initHeaderView();
        initSurfaceView();
        initFootControlView();
    }

    private void initHeaderView() {
        headerView = findViewById(R.id.videoview_header);

        backBtn = findViewById(R.id.videoview_back_btn);
        // The context is cast to Activity, so this view must be created with an Activity context;
        // the back button hides the header and requests portrait orientation.
        backBtn.setOnClickListener(v -> {
            headerView.setVisibility(GONE);
            ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        });

        titleTextView = findViewById(R.id.videoview_title);
        headerRightBtn = findViewById(R.id.videoview_header_rightbtn);
        headShareBtn = findViewById(R.id.header_share_btn);
    }

    private void initSurfaceView() {
        ratioFrameLayout = rootView.findViewById(R.id.videoview_surfaceview_container);
        surfaceView = rootView.findViewById(R.id.videoview_surfaceview);
        SurfaceHolder holder = surfaceView.getHolder();

        holder.setFormat(PixelFormat.RGBA_8888);
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });

        // A tap toggles the header and footer; showing them resets the idle count and, during
        // playback, restarts the auto-hide timer.
        surfaceView.setOnClickListener(v -> {
            userLastActionTime = 0;
            isShowControl = !isShowControl;
            if (isShowControl) {
                if (isPlaying()) {
                    startHideTimerTask();
                }
                showFootView();
                showHeadView();
            } else {
                hideFootView();
                hideHeadView();
            }
        });
    }

    private void initFootControlView() {
        footer = rootView.findViewById(R.id.videoview_footer);
        playPauseBtn = rootView.findViewById(R.id.videoview_play_btn);
        // The selected state is flipped first and then read: selected means play. If the position
        // reached the end of the play scope, playback restarts from the scope's start.
        playPauseBtn.setOnClickListener(v -> {
            userLastActionTime = 0;
            playPauseBtn.setSelected(!playPauseBtn.isSelected());
            if (playPauseBtn.isSelected()) {
                if (playerPosition >= playScopeEnd) {
                    playerPosition = playScopeStart;
                }
                playVideoByPosition(playerPosition);

                startHideTimerTask();
            } else {
                pauseVideo();

                stopHideTimerTask();
                stopTimerTask();
            }
        });

        curTimeTextView = rootView.findViewById(R.id.videoview_curtime);
        totalTimeTextView = rootView.findViewById(R.id.videoview_totaltime);
        seekBar = rootView.findViewById(R.id.videoview_seekbar);
        // Both seek bars share one listener, so dragging either one seeks the same player.
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        bottomSeekBar = rootView.findViewById(R.id.videoview_bottom_seekbar);
        bottomSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        windowImageView = rootView.findViewById(R.id.videoview_window);
        windowImageView.setOnClickListener(v-> {
            clickWindowEvent();
        });
    }

    /**
     * Showing the button is a side effect of getting it, since callers use the getter to enable
     * it.
     */
    public  ImageButton getHeaderBackBtn() {
        backBtn.setVisibility(VISIBLE);
        return backBtn;
    }

    public  TextView getHeaderRightBtn() {
        headerRightBtn.setVisibility(VISIBLE);
        return headerRightBtn;
    }

    public  ImageButton getHeaderRightShareBtn() {
        return headShareBtn;
    }

    public View getVideoRootView() {
        return rootView;
    }

    public SurfaceView getSurfaceView() {
            return surfaceView;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public View getFooter() {
        return footer;
    }

    public  void setSurfaceVisible(int visible) {
        if (surfaceView != null) {
            surfaceView.setVisibility(visible);
        }
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    /**
     * A touch listener that always returns true consumes every touch, so the bar can no longer be
     * dragged while it still shows progress.
     */
    public void forbidSeekBar() {
        if (seekBar != null) {
            seekBar.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    public void setBackBtnListener(OnClickListener l) {
        if (backBtn != null) {
            backBtn.setOnClickListener(l);
        }
    }

    /**
     * Outline clipping exists only from API 21; below it, and for a null surface, the call does
     * nothing. A radius of 0 or less turns clipping off.
     */
    public  void setSurfaceViewRadius(float radius) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (surfaceView != null) {
                if (radius > 0) {
                    surfaceView.setOutlineProvider(new SurfaceViewOutLineProvider(radius));
                    surfaceView.setClipToOutline(true);
                } else {
                    surfaceView.setClipToOutline(false);
                }
            }
        }
    }

    /**
     * Posted to the main looper because the player callbacks that call it may not run on the UI
     * thread. The result depends on the measured size at run time. Example: a 1920x1080 video with
     * pixel ratio 1 gives a display ratio of 1.778, and a 1080x1920 view gives 0.5625. The video
     * is wider, so the width is fixed and the height is derived.
     */
    public void resizeVideoView() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            // Until onVideoSizeChanged has reported a size, the ratio would divide by zero, so
            // nothing changes.
            if (videoWidth == 0 || videoHeight == 0) {
                return;
            }

            videoDar = videoWidth * videoWidthHeightRatio / videoHeight;

            float curDar = getMeasuredWidth() * 1.0f / getMeasuredHeight();

            if (videoDar >= curDar) {
                ratioFrameLayout.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
            } else {
                ratioFrameLayout.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
            }

            ratioFrameLayout.setAspectRatio(videoDar);
        });
    }

    /**
     * Toggles only between landscape and portrait; any other requested orientation leads to
     * landscape.
     */
    public void clickWindowEvent() {
        if (((Activity)context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public boolean isMute() {
        return isMute;
    }

    /**
     * Only the flag is stored; it takes effect on the next playVideoByPosition, which sets volume
     * 0 while muted.
     */
    public void setMute(boolean isMute) {
        this.isMute = isMute;
    }

    public void setFullScreenListener(OnClickListener listerer) {
        windowImageView.setOnClickListener(listerer);
    }

    /**
     * Full screen detaches this view from its parent and adds it to the activity content frame at
     * MATCH_PARENT, saving the parent and layout params for the way back. Restoring works only
     * after a full-screen call has set parentView. The view is appended as the last child of the
     * saved parent, and the saved params are then re-applied.
     */
    public void setFullScreen(boolean isFullScreen) {
        isPreFullScreen = true;
        if (isFullScreen) {
            ViewGroup contentView = getRootView().findViewById(android.R.id.content);
            ViewGroup curVideoParent = (ViewGroup) getParent();

            currentLayoutParams = getLayoutParams();
            curVideoParent.removeView(this);

            parentView = curVideoParent;

            contentView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            windowImageView.setSelected(true);

            resizeVideoView();
        } else {
            if (parentView != null) {
                ((ViewGroup) getParent()).removeView(this);
                parentView.addView(this);
                setLayoutParams(currentLayoutParams);
                windowImageView.setSelected(false);

                resizeVideoView();
            }
        }
    }

    /**
     * Positions are cast to int for the seek bars, matching the int duration used as their max.
     */
    private void updateView() {
        long curPosition = simpleExoPlayer.getCurrentPosition();

        seekBar.setProgress((int)curPosition);
        bottomSeekBar.setProgress((int)curPosition);
        curTimeTextView.setText(CommonUtils.GetMinString(curPosition));
    }

    /**
     * The footer and the thin bottom seek bar are shown alternately, never both together.
     */
    public void showFootView() {
        footer.setVisibility(VISIBLE);
        bottomSeekBar.setVisibility(GONE);
    }

    public void hideFootView() {
        footer.setVisibility(GONE);
        bottomSeekBar.setVisibility(VISIBLE);
    }

    private void showHeadView() {
        if (isForbiddenHeadView) {
            return;
        } else {
            headerView.setVisibility(VISIBLE);
        }
    }

    public void hideHeadView() {
        headerView.setVisibility(GONE);
    }

    public void hideWindowView() {
        windowImageView.setVisibility(GONE);
    }

    public void setData(String videoPath) {
        setData(videoPath, null);
    }

    /**
     * The duration is read twice, once to set totalTime and playScopeEnd and once for the label.
     * The player is prepared at once, so a later play only seeks and starts.
     */
    public void setData(String videoPath, String title) {
        this.videoPath = videoPath;
        playScopeEnd = totalTime = MediaManager.getDuration(videoPath);

        String totalTimeText = CommonUtils.GetMinString(MediaManager.getDuration(this.videoPath));

        if (title != null) {
            if (titleTextView != null) {
                titleTextView.setText(title);
            }
        }

        totalTimeTextView.setText(totalTimeText);
        seekBar.setMax(totalTime);
        bottomSeekBar.setMax(totalTime);

        // An earlier video is stopped, so the player is idle again and the new path is prepared.
        pauseVideo();
        simpleExoPlayer.stop();
        preparePlayer();
    }

    /**
     * Clamps to [0, totalTime]. For example, start -200 and end 90000 with a 60000 ms video become
     * 0 and 60000. Call it after setData, because setData resets the end and totalTime is 0 before
     * it.
     */
    public void setPlayTimelineScope(long start, long end) {
        playScopeStart = start > 0 ? start : 0;
        playScopeEnd = end < totalTime ? end : totalTime;
    }

    public void setCircular(boolean circular) {
        isCircular = circular;
    }

    public void startPlayVideo() {
        playVideo();
    }

    private  void playVideo() {
        playVideo(VOLUME_FULL);
    }

    /**
     * The volume argument only sets the isMute flag in the start event; the player volume itself
     * is set by playVideoByPosition.
     */
    private  void playVideo(float volume) {
        if (StringUtils.isEmpty(videoPath)) {
            return;
        }

        preparePlayer();
        startPlayer();

        // Since isPlaying reads play-when-ready, this is true right after startPlayer even while
        // buffering. The button, timers and the start event all follow from that.
        if (isPlaying()) {
            playPauseBtn.setSelected(true);

            startHideTimerTask();

            updateView();
            startTimerTask();

            EventConsts.MediaStartEvent event = new EventConsts.MediaStartEvent();
            Media media = new Media();
            // The start event carries this view and its path, so onMediaStart in other views can
            // pause themselves while this one skips its own event.
            media.type = Media.VIDEO;
            media.videoView = this;
            media.mediaPath = videoPath;
            media.isMute = volume == VOLUME_EMPTY;
            event.setData(media);
            EventManager.GetInstance().post(event);
        }
    }

    /**
     * Pausing clears play-when-ready, stops the progress and hide timers and posts a stop event,
     * only when play-when-ready was set; repeated calls are no-ops.
     */
    public void pauseVideo() {
        if (isPlaying()) {
            simpleExoPlayer.setPlayWhenReady(false);
            stopTimerTask();
            stopHideTimerTask();
            playPauseBtn.setSelected(false);

            EventConsts.MediaStopEvent event = new EventConsts.MediaStopEvent();
            EventManager.GetInstance().post(event);
        }
    }

    /**
     * Reports the play-when-ready flag rather than the playback state, so it stays true while
     * buffering or after reaching the end.
     */
    public boolean isPlaying() {
        return simpleExoPlayer.getPlayWhenReady();
    }

    public long getCurPosition() {
        return simpleExoPlayer.getCurrentPosition();
    }

    public void seekTo(long position) {
        playerPosition = position;
        simpleExoPlayer.seekTo(position);
        updateView();
    }

    public void setTouchable(boolean canTouch) {
        playPauseBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !canTouch;
            }
        });

        seekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !canTouch;
            }
        });
    }

    public void forbidHeadView(boolean forbid) {
        isForbiddenHeadView = forbid;
    }

    public void playVideoByPosition(long position) {
        playVideoByPosition(position, VOLUME_FULL);
    }

    public void playVideoByPosition(long position, float volume) {
        playVideoByPosition(position, volume, true);
    }

    /**
     * Pausing first makes playVideo run its full start path again: it seeks, restarts the timers
     * and posts a new start event. With isPlay false the player is left paused at the new
     * position, which updateView then shows.
     */
    public void playVideoByPosition(long position, float volume, boolean isPlay) {
        playerPosition = position;
        preparePlayer();
        simpleExoPlayer.setVolume(isMute ? VOLUME_EMPTY :volume);

        if (isPlay) {
            pauseVideo();
            playVideo(volume);
        } else {
            pauseVideo();
        }

        updateView();
    }

    private void updateLrcEvent() {
        EventConsts.UpdateLrcEvent event = new EventConsts.UpdateLrcEvent();
        event.setData(simpleExoPlayer.getCurrentPosition());
        EventManager.GetInstance().post(event);
    }

    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Updated for every progress change, including the ones updateView sets each tick, so
            // releasing the bar seeks to where the thumb stands.
            playerPosition = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stopping the progress timer during a drag keeps it from moving the thumb under the
            // finger.
            stopTimerTask();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            userLastActionTime = 0;

            // Listeners get the chosen position before playback resumes there.
            EventConsts.VideoSeekBarEvent seekBarEvent = new EventConsts.VideoSeekBarEvent(VideoView.this);
            seekBarEvent.setData(playerPosition);
            EventManager.GetInstance().post(seekBarEvent);

            playVideoByPosition(playerPosition);
        }
    };

    /**
     * Only an idle player is prepared, so repeated calls from the play paths reuse the loaded
     * source; setData stops the player first. An empty path is ignored. The path is read as a
     * local file.
     */
    public void preparePlayer() {
        if (StringUtils.isEmpty(videoPath)) {
            return;
        }

        if (simpleExoPlayer.getPlaybackState() != Player.STATE_IDLE) {
            return;
        }

        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "TTLX"));
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.fromFile(new File(videoPath)));
        simpleExoPlayer.prepare(mediaSource);
    }

    private void startPlayer()  {
            simpleExoPlayer.seekTo(playerPosition);
            simpleExoPlayer.setPlayWhenReady(true);
    }

    /**
     * Pausing before release lets the stop event go out while the player still answers isPlaying;
     * both timers are then cancelled.
     */
    public void releasePlayer() {
        pauseVideo();
        simpleExoPlayer.release();
        stopTimerTask();
        stopHideTimerTask();
    }

    private Timer timer;
    private TimerTask timerTask;
    /**
     * The handlers are bound to the calling thread's looper, so this must be called on the UI
     * thread. Each tick runs on the Timer thread, adds 50 ms to playerPosition and posts UI work
     * back.
     */
    private void startTimerTask() {
        stopTimerTask();

        final Handler handler = new Handler();
        final Handler stopHandler = new Handler();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                playerPosition += 50;
                // Past playScopeEnd the timer stops and the main thread either replays from
                // playScopeStart when circular, or pauses and posts a completion event. The rest
                // of this tick still runs.
                if (playerPosition > playScopeEnd) {
                    stopTimerTask();

                    stopHandler.post(() -> {
                        if (isCircular) {
                            playVideoByPosition(playScopeStart);
                        } else {
                            pauseVideo();

                            playPauseBtn.setSelected(false);
                            EventConsts.MediaCompleteEvent event = new EventConsts.MediaCompleteEvent(Media.VIDEO);
                            EventManager.GetInstance().post(event);
                        }
                    });
                }

                if (isPlaying()) {

                    handler.post(() -> {
                        updateView();
                        updateLrcEvent();
                    });
                }
            }
        };

        timer = new Timer();
        if (timerTask == null)
            return;
        // The first tick runs immediately, then every 50 ms, which matches the 50 added to
        // playerPosition per tick.
        timer.scheduleAtFixedRate(timerTask, 0, 50);
    }

    /**
     * Both the Timer and the task are cancelled and cleared, so the call is harmless when nothing
     * is scheduled.
     */
    public void stopTimerTask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Ticks every 500 ms starting at once; the count passes 5000 on the eleventh tick, about 5 s
     * after start, and from then on each tick posts a hide. Taps reset the count without
     * restarting the timer.
     */
    private void startHideTimerTask() {
        stopHideTimerTask();

        final Handler handler = new Handler();
        hideTimerTask = new TimerTask() {
            @Override
            public void run() {
                userLastActionTime += 500;
                if (userLastActionTime > 5000) {
                    handler.post(() -> {
                        hideFootView();
                        hideHeadView();
                    });
                }
            }
        };

        hideTimer = new Timer();
        hideTimer.scheduleAtFixedRate(hideTimerTask, 0, 500);
    }

    private void stopHideTimerTask() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }

        if (hideTimerTask != null) {
            hideTimerTask.cancel();
            hideTimerTask = null;
        }
    }

    /**
     * Gives the width-to-height ratio from the last resizeVideoView run, or 0 before a video size
     * has been reported.
     */
    public float getVideoDar() {
        return videoDar;
    }
}
