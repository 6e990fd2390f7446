package com.cyroro.migrate.txvideosdk.videoeditor;

import android.graphics.Bitmap;

/**
 * 编辑面板{@link EditPannel}回调的接口
 */
public class Edit {
    //剪切区间变化
    public interface OnCutChangeListener {
        void onCutChangeKeyDown();

        /**
         * @param start 区间起点(毫秒)
         * @param end   区间终点(毫秒)
         */
        void onCutChangeKeyUp(int start, int end);
    }

    //滤镜变化
    public interface OnFilterChangeListener {
        void onFilterChange(Bitmap filterBmp);
    }

    //速度变化
    public interface OnSpeedChangeListener {
        void onSpeedChange(float speedLevel);
    }
}
