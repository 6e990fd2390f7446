/*
 * Overlays loading and progress panels onto the activity's layout, requests runtime permissions
 * and opens a video player. showLoading and showCustomProgressView each inflate a panel into the
 * shared loadingView field and start its frame animation. They then hand it to
 * showCustomLoadingView, which adds it to the RelativeLayout with id root. hideLoading removes
 * whichever panel is current, so only one overlay shows at a time. Permission callbacks are held
 * until onRequestPermissionsResult forwards the result once.
 */
package com.cyroro.migrate.activity;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;

import com.blankj.utilcode.util.Utils;
import com.cyroro.migrate.R;
import com.cyroro.migrate.manager.MediaManager;
import com.cyroro.migrate.utils.PermissionUtils;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Activity的基类, 处理各种加载提示框 处理各种消息提示框
 */
public class BaseActivity extends AppCompatActivity {
    // 用来控制对话框背景透明与非透明
    public static final Integer STYLE_NORMAL = 0;
    /**
     * The style parameters are compared by value against these after unboxing, so any style other
     * than 1 keeps the normal background.
     */
    public static final Integer STYLE_TRANSPARENT = 1;
    public AnimationDrawable dialogAnimationDrawable;
    /**
     * Animation of the current spinner, shared by showLoadingView and showLoading, so starting one
     * overwrites the other's reference.
     */
    public AnimationDrawable loadingAnimationDrawable;
    /**
     * Current overlay panel, either loading or progress; hideLoading uses it to know what to
     * remove from root.
     */
    protected View loadingView;
    /**
     * Callback from the latest permission request, kept only until its result arrives.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant;
    protected ProgressBar progressView;

    /**
     * 显示加载框
     *
     * @param loadView
     */
    public void showLoadingView(View loadView) {
        // Shows a view already in the layout instead of inflating one. It must contain an
        // ImageView with id loadingview_image whose drawable is an AnimationDrawable.
        loadView.setVisibility(View.VISIBLE);
        loadView.bringToFront();
        ImageView imgView = (ImageView) loadView.findViewById(R.id.loadingview_image);
        loadingAnimationDrawable = (AnimationDrawable) imgView.getDrawable();
        loadingAnimationDrawable.start();
    }

    /**
     * 隐藏加载框
     *
     * @param loadView
     */
    public void hideLoadingView(View loadView) {
        if (loadingAnimationDrawable != null) {
            loadingAnimationDrawable.stop();
            loadingAnimationDrawable = null;
        }
        loadView.setVisibility(View.GONE);
    }

    public void showLoading(String txt) {
        showLoading(txt, STYLE_NORMAL);
    }

    /**
     * 加载框
     *
     * @param txt
     */
    public void showLoading(String txt, int style) {
        // Removes any earlier panel first so that two overlays never stack in root.
        hideLoading();
        LayoutInflater inflater = LayoutInflater.from(this);
        loadingView = inflater.inflate(R.layout.dialog_loading, null);
        View relativeLayout = loadingView.findViewById(R.id.root);
        View progressLayout = loadingView.findViewById(R.id.dialog_loading_container);
        TextView loadingText = (TextView) loadingView.findViewById(R.id.dialog_loading_title);
        ImageView loadingImg = (ImageView) loadingView
                .findViewById(R.id.dialog_loading_img);

        // Transparent style sets the backdrop to full_trans and gives the box
        // shape_fiveradius_black. setBackground needs API 16, so older devices keep the default
        // box.
        if (style == STYLE_TRANSPARENT) {
            relativeLayout.setBackgroundColor(getResources().getColor(
                    R.color.full_trans));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                progressLayout.setBackground(getResources().getDrawable(R.drawable.shape_fiveradius_black));
            }
        }

        if (txt != null) {
            loadingText.setText(txt);
            loadingText.setVisibility(View.VISIBLE);
        } else {
            loadingText.setVisibility(View.GONE);
        }

        loadingAnimationDrawable = (AnimationDrawable) loadingImg.getDrawable();
        loadingAnimationDrawable.start();
        showCustomLoadingView();
    }

    /**
     * 隐藏加载框
     */
    public void hideLoading() {
        // If root is missing or is not a RelativeLayout, the exception is discarded and
        // loadingView keeps its old value.
        try {
            if (loadingAnimationDrawable != null) {
                loadingAnimationDrawable.stop();
            }
            if (loadingView != null) {
                View container = findViewById(R.id.root);
                ((RelativeLayout) container).removeView(loadingView);
                loadingView = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 显示加载框UI
     */
    public void showCustomLoadingView() {
        // Expects loadingView to have just been inflated; any failure inside the try means the
        // panel is simply not shown.
        try {
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            // Placing the panel below the header view leaves that header uncovered.
            View header = findViewById(R.id.header);
            if (header != null) {
                p.addRule(RelativeLayout.BELOW, R.id.header);
            }

            loadingView.setLayoutParams(p);
            // Consuming every touch blocks interaction with the views beneath the panel.
            loadingView.setOnTouchListener((v, event) -> true);

            View container = findViewById(R.id.root);
            ((RelativeLayout) container).addView(loadingView);
            RelativeLayout parent = (RelativeLayout) loadingView.getParent();

            parent.bringChildToFront(loadingView);
        } catch (Exception e) {
        }
    }

    /***********************************************
     * 各种Dialog加载框
     ************************************************/

    /**
     * 显示带进度的模态状态框
     *
     * @param txt
     */
    public void showProgressView(String txt) {
        showProgressView(txt, STYLE_NORMAL);
    }

    /**
     * 显示带进度的模态状态框
     *
     * @param txt
     */
    public void showProgressView(String txt, int style) {
        // Closes any earlier progress panel; showCustomProgressView then also removes a showing
        // spinner through hideLoading.
        hideProgressView();
        progressView = showCustomProgressView(txt, style);
    }

    public void updateProgressView(float value) {
        if (progressView != null) {
            // Value is a fraction: 0.42 becomes 42, and the cast truncates, so 0.999 gives 99.
            progressView.setProgress((int) (value * 100));
        }
    }

    /**
     * 隐藏模态提示框
     */
    public void hideProgressView() {
        if (dialogAnimationDrawable != null) {
            dialogAnimationDrawable.stop();
        }
        // Tears down the overlay only when a progress panel is current, so a spinner from
        // showLoading survives this call.
        if (progressView != null) {
            progressView.setProgress(100);
            hideLoading();
            progressView = null;
        }
    }

    /**
     * 显示带进度的模态状态框
     *
     * @param txt
     * @return
     */
    public ProgressBar showCustomProgressView(String txt) {
        return showCustomProgressView(txt, STYLE_NORMAL);
    }

    /**
     * 显示带进度的模态状态框
     *
     * @param txt
     * @return
     */
    public ProgressBar showCustomProgressView(String txt, int style) {
        hideLoading();
        LayoutInflater inflater = LayoutInflater.from(this);
        loadingView = inflater.inflate(R.layout.dialog_progress_v2, null);
        ProgressBar progressBar = (ProgressBar) loadingView
                .findViewById(R.id.dialog_progress_bar);
        ImageView loadingImg = (ImageView) loadingView
                .findViewById(R.id.dialog_progress_img);
        TextView loadingText = (TextView) loadingView
                .findViewById(R.id.dialog_progress_text);

        // Here transparency only recolours the panel's own background; no rounded box is applied.
        if (style == STYLE_TRANSPARENT) {
            loadingView.setBackgroundColor(getResources().getColor(
                    R.color.full_trans));
        }

        if (txt != null) {
            loadingText.setText(txt);
        }

        dialogAnimationDrawable = (AnimationDrawable) loadingImg.getDrawable();
        dialogAnimationDrawable.start();
        progressBar.setProgress(0);
        showCustomLoadingView();
        return progressBar;
    }

    protected void handleFinish() {
        MediaManager.GetInstance(this).stopPlayAudio();
        finish();
    }

    protected void showText(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void getRecordVideoPermission(PermissionUtils.PermissionGrant pg) {
        List<String> permissions = Arrays.asList(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        getMultiPermissions(pg, permissions);
    }

    public void getMultiPermissions(PermissionUtils.PermissionGrant pg, List<String> permissions) {
        // Only the latest callback is kept, so a second request before the first result replaces
        // it.
        mPermissionGrant = pg;
        PermissionUtils.requestMultiPermissions(this, pg, permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarded once and then cleared, so a result arriving without a pending request is
        // ignored.
        if (mPermissionGrant != null) {
            PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
            mPermissionGrant = null;
        }
    }

    public void gotoVideo(Context activity, String videoUrl, String videoTitle) {
        if (StringUtils.isEmpty(videoUrl)) {
            showText(Utils.getApp().getString(R.string.st_string_id92));
            return;
        }


        if (StringUtils.isEmpty(videoTitle)) {
            videoTitle = Utils.getApp().getString(R.string.st_string_id93);
        }

        // The video's dimensions are probed first. Only when both are positive does the player
        // open; otherwise an error toast appears.
        Pair<Float, Float> params = MediaManager.getVideoWidthAndHeight(videoUrl);
        float width = params.first;
        float height = params.second;

        if (width > 0 && height > 0) {
            // The passed Context, not this activity, starts the player.
            VerticalVideoActivity.Start(activity, videoUrl, videoTitle);
        } else {
            showText(Utils.getApp().getString(R.string.st_string_id94));
        }
    }
}
