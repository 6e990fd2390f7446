/*
 * Plays one video file full screen with the title in the header, through the app's VideoView.
 * Reached from BaseActivity.gotoVideo; playback starts at once and the player is released when the
 * screen closes.
 */
package com.cyroro.migrate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyroro.migrate.view.VideoView;

/**
 * 视频播放
 */
public class VerticalVideoActivity extends BaseActivity {
    public static final String INTENT_VIDEO_URL = "INTENT_VIDEO_URL";
    public static final String INTENT_VIDEO_TITLE = "INTENT_VIDEO_TITLE";

    private VideoView videoView;

    public static void Start(Context context, String videoUrl, String videoTitle) {
        Intent intent = new Intent(context, VerticalVideoActivity.class);
        intent.putExtra(INTENT_VIDEO_URL, videoUrl);
        intent.putExtra(INTENT_VIDEO_TITLE, videoTitle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        videoView = new VideoView(this);
        setContentView(videoView);

        videoView.forbidHeadView(false);
        videoView.getHeaderBackBtn().setOnClickListener(v -> finish());
        videoView.setData(getIntent().getStringExtra(INTENT_VIDEO_URL), getIntent().getStringExtra(INTENT_VIDEO_TITLE));
        videoView.startPlayVideo();
    }

    @Override
    protected void onDestroy() {
        videoView.releasePlayer();
        super.onDestroy();
    }
}
