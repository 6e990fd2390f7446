/*
 * Supplies a rounded-rectangle outline with a fixed corner radius, used for rounding a
 * SurfaceView's corners.
 */
package com.cyroro.migrate.view;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 圆角裁剪SurfaceView用的轮廓(API 21起)
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class SurfaceViewOutLineProvider extends ViewOutlineProvider {
    private final float radius;

    public SurfaceViewOutLineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Built from the view's current size each time the outline is requested, so a resized view
        // still gets matching corners.
        outline.setRoundRect(new Rect(0, 0, view.getWidth(), view.getHeight()), radius);
    }
}
