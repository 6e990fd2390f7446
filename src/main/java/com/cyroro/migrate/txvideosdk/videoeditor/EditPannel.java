/*
 * The cut panel of TCVideoEditorActivity: a strip of thumbnails over two seek bars, the first for
 * the start and the second for the end of the segment, both in milliseconds of the video. Neither
 * bar can pass the other. Pressing a bar reports onCutChangeKeyDown and releasing it
 * onCutChangeKeyUp with the segment.
 */
package com.cyroro.migrate.txvideosdk.videoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.tencent.ugc.TXVideoEditConstants;

public class EditPannel extends LinearLayout {
    /**
     * Thumbnail slots are created up front, so addBitmap accepts only indexes 0 to 9.
     */
    private static final int THUMBNAIL_COUNT = 10;

    private final LinearLayout thumbnailLayout;
    private final SeekBar fromSeekBar;
    private final SeekBar toSeekBar;

    private Edit.OnCutChangeListener cutChangeListener;
    private Edit.OnFilterChangeListener filterChangeListener;
    private Edit.OnSpeedChangeListener speedChangeListener;

    public EditPannel(Context context) {
        this(context, null);
    }

    public EditPannel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        // 48 dp converted to pixels for the screen density. For example, this is 96 px at density
        // 2.0.
        int thumbnailHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        thumbnailLayout = new LinearLayout(context);
        thumbnailLayout.setOrientation(HORIZONTAL);
        for (int i = 0; i < THUMBNAIL_COUNT; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Width 0 with weight 1 splits the row equally, so each thumbnail takes a tenth of the
            // width.
            thumbnailLayout.addView(imageView, new LayoutParams(0, thumbnailHeight, 1));
        }
        addView(thumbnailLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        fromSeekBar = new SeekBar(context);
        toSeekBar = new SeekBar(context);
        // With max 0 the bars cannot move until setMediaFileInfo gives them the video's duration.
        fromSeekBar.setMax(0);
        toSeekBar.setMax(0);
        addView(fromSeekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(toSeekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The flag tells the shared listener class which bar it watches, so it knows which other
        // bar to clamp against.
        fromSeekBar.setOnSeekBarChangeListener(new CutSeekBarListener(true));
        toSeekBar.setOnSeekBarChangeListener(new CutSeekBarListener(false));
    }

    /**
     * The segment starts as the whole video.
     */
    public void setMediaFileInfo(TXVideoEditConstants.TXVideoInfo info) {
        // The bars' progress values are the segment bounds in the same units as duration, so start
        // and end read back directly through getSegmentFrom and getSegmentTo.
        int duration = (int) info.duration;
        fromSeekBar.setMax(duration);
        toSeekBar.setMax(duration);
        // Each setProgress also runs the clamping listener; 0 and duration already satisfy start ≤
        // end, so they stay as set.
        fromSeekBar.setProgress(0);
        toSeekBar.setProgress(duration);
    }

    public void addBitmap(int index, Bitmap bitmap) {
        // Indexes outside the created slots are dropped without error, so callers may deliver more
        // frames than there are slots.
        if (index < 0 || index >= thumbnailLayout.getChildCount()) {
            return;
        }
        ((ImageView) thumbnailLayout.getChildAt(index)).setImageBitmap(bitmap);
    }

    //区间起点(毫秒)
    public int getSegmentFrom() {
        // Returns 0 before setMediaFileInfo, because the bar's max is still 0.
        return fromSeekBar.getProgress();
    }

    //区间终点(毫秒)
    public int getSegmentTo() {
        return toSeekBar.getProgress();
    }

    public void setCutChangeListener(Edit.OnCutChangeListener listener) {
        cutChangeListener = listener;
    }

    public void setFilterChangeListener(Edit.OnFilterChangeListener listener) {
        filterChangeListener = listener;
    }

    public void setSpeedChangeListener(Edit.OnSpeedChangeListener listener) {
        speedChangeListener = listener;
    }

    private class CutSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        private final boolean isFrom;

        CutSeekBarListener(boolean isFrom) {
            this.isFrom = isFrom;
        }

        /**
         * Clamping writes back through setProgress, which calls this method again with the clamped
         * value. That value passes both checks, so the recursion stops after one step. For
         * example, with the end at 5000 a start dragged to 6000 becomes 5000.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The start never passes the end and the end never passes the start.
            if (isFrom && progress > toSeekBar.getProgress()) {
                seekBar.setProgress(toSeekBar.getProgress());
            } else if (!isFrom && progress < fromSeekBar.getProgress()) {
                seekBar.setProgress(fromSeekBar.getProgress());
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Fires when the user touches either bar, before any drag changes its progress.
            if (cutChangeListener != null) {
                cutChangeListener.onCutChangeKeyDown();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (cutChangeListener != null) {
                // Both bounds are reported, not only the bar that moved, and they are read after
                // clamping, so start ≤ end holds.
                cutChangeListener.onCutChangeKeyUp(getSegmentFrom(), getSegmentTo());
            }
        }
    }
}
