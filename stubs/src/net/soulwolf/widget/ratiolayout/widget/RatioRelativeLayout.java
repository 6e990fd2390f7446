/*
 * Stand-in for the ratiolayout library (net.soulwolf.widget.ratiolayout, not served by any
 * registry), used here under Robolectric. A RelativeLayout that, once setRatio is called, keeps
 * width:height = widthRatio:heightRatio: the datum side takes the size the parent offers, the
 * other side is computed from it.
 */
package net.soulwolf.widget.ratiolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import net.soulwolf.widget.ratiolayout.RatioDatumMode;

public class RatioRelativeLayout extends RelativeLayout {

    private RatioDatumMode datumMode;
    private float widthRatio;
    private float heightRatio;

    public RatioRelativeLayout(Context context) {
        super(context);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(RatioDatumMode mode, float widthRatio, float heightRatio) {
        this.datumMode = mode;
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (datumMode == RatioDatumMode.DATUM_HEIGHT && widthRatio > 0 && heightRatio > 0) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int width = Math.round(height * widthRatio / heightRatio);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
