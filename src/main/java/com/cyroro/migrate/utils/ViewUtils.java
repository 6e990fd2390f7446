/*
 * Provides view and text helpers: a full-screen loading overlay added to and removed from a parent
 * ViewGroup, dp/px conversion, grid column counting, SpannableString builders for underline, bold,
 * colour and size, sizing a ListView to its full content, and a click debounce. showLoading and
 * hideLoading find the overlay through the view id vu_loading_view, which marks it inside the
 * parent. Both isFastClick overloads share the static lastClickTime, so a click accepted by one
 * changes what the other returns next.
 */
package com.cyroro.migrate.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.cyroro.migrate.R;

public class ViewUtils {
    /**
     * Values for showLoading's styleFlag; the int argument is compared with these after unboxing.
     */
    public static final Integer STYLE_NORMAL = 0;
    public static final Integer STYLE_TRANSPARENT = 1;
    /**
     * Millisecond time of the last click accepted by either isFastClick overload. It starts at 0,
     * so the first isFastClick() call returns false.
     */
    private static long lastClickTime;

    /**
     * Inflates dialog_loading as a full-size overlay on parent and tags it with vu_loading_view. A
     * second call while it is shown does nothing, and hideLoading can find it.
     */
    public static void showLoading(ViewGroup parent, String msg, int styleFlag) {
        View v = parent.findViewById(R.id.vu_loading_view);
        if (v != null) { //the loading view already show
            return;
        }
        // Inflated without a parent, so full-size layout params are set explicitly before addView.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_loading, null);
        v.setId(R.id.vu_loading_view);
        View container = v.findViewById(R.id.dialog_loading_container);
        TextView title = v.findViewById(R.id.dialog_loading_title);
        ImageView ivLoad = v.findViewById(R.id.dialog_loading_img);
        // STYLE_TRANSPARENT clears the overlay background and gives the inner box a rounded black
        // shape; any other flag keeps the layout's own backgrounds.
        if (styleFlag == STYLE_TRANSPARENT) {
            //transparent background for loading animation
            v.setBackgroundResource(R.color.full_trans);
            container.setBackgroundResource(R.drawable.shape_fiveradius_black);
        }
        if (msg != null) { //if msg is not null,set the text of the loading tips animition
            title.setText(msg);
            title.setVisibility(View.VISIBLE);
        } else {  //hide the text of the loading tips animition
            title.setVisibility(View.GONE);
        }
        // The cast expects the image in dialog_loading to carry an AnimationDrawable.
        AnimationDrawable drawable = (AnimationDrawable) ivLoad.getDrawable();
        drawable.start();
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Consuming every touch keeps taps from reaching the views under the overlay while it is
        // shown.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        parent.addView(v);
        // Moves the overlay to the end of the child order, so it draws above the existing
        // siblings.
        parent.bringChildToFront(v);
    }

    /**
     * Stops the animation and removes the overlay; does nothing when no overlay is present.
     */
    public static void hideLoading(ViewGroup parent) {
        View v = parent.findViewById(R.id.vu_loading_view);
        if (v != null) {
            ImageView ivLoad = v.findViewById(R.id.dialog_loading_img);
            AnimationDrawable drawable = (AnimationDrawable) ivLoad.getDrawable();
            if (drawable != null)
                drawable.stop();
            parent.removeView(v);
        }
    }

    /**
     * n columns fit when n*columnWidth + (n-1)*horizontalSpacing is no more than the screen width
     * in dp minus both paddings, which is why one spacing is added before dividing. All inputs are
     * in dp. Example: 1080px at density 3 is 360dp; with padding 16, spacing 8 and width 100,
     * (360-32+8)/108 = 3.
     */
    public static int caculateGridColNums(Context context, int leftRightPadding, int horizontalSpacing, int columnWidth) {
        return (px2dp(context, ScreenUtils.getScreenWidth()) - (leftRightPadding * 2) + horizontalSpacing) / (horizontalSpacing + columnWidth);
    }

    /**
     * 根据手机分辨率从 px(像素) 的单位 转成为 dp(密度)
     *
     * @param pxValue px值
     * @return dp值
     */
    public static int px2dp(Context context, float pxValue) {
        // Adding 0.5 before truncating rounds positive values to the nearest integer. For example,
        // 100px at density 1.5 is 66.67, plus 0.5, giving 67.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 跟据手机的分辨率从 dp 的单位 转成为 px(像素)
     *
     * @param dpValue dp值
     * @return px值
     */
    public static int dp2px(Context context, int dpValue) {
        // The cast truncates, so 10dp at density 2.75 is 27.5, giving 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Null or empty input returns null rather than an empty span string.
     */
    public static SpannableString getUnderLineString(String unicode){
        if (StringUtils.isEmpty(unicode)) {
            return null;
        }
        SpannableString spannableString = new SpannableString(unicode);
        UnderlineSpan span = new UnderlineSpan();
        spannableString.setSpan(span,0,unicode.length(),0);
        return spannableString;
    }

    public static SpannableString getBoldSpannableString(Context context,String strUnicode){
        SpannableString spanString = new SpannableString(strUnicode);
        StyleSpan span = new StyleSpan(Typeface.BOLD);//需要粗体字
        spanString.setSpan(span, 0, strUnicode.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spanString;
    }

    public static SpannableString getSpannableString(Context context,String strUnicode, String colorCode, int size){
        SpannableString spanString = new SpannableString(strUnicode);
        // Color.parseColor throws IllegalArgumentException when colorCode cannot be parsed.
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(colorCode));
        spanString.setSpan(span, 0, strUnicode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // size is taken in dp and converted, because AbsoluteSizeSpan built this way is measured
        // in pixels.
        AbsoluteSizeSpan spanSize = new AbsoluteSizeSpan(dp2px(context, size)); //AbsoluteSizeSpan 里面为 px值
        spanString.setSpan(spanSize, 0, strUnicode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    public static SpannableString getSizeString(Context context,String unicode, Integer sizeDp) {
        return getSizeString(context, unicode, sizeDp, null, null);
    }

    /**
     * The size span is added only when both context and sizeDp are given. start and end bound it
     * only when both are non-null; otherwise it covers the whole string.
     */
    public static SpannableString getSizeString(Context context,String unicode, Integer sizeDp, Integer start, Integer end) {
        SpannableString spannableString = new SpannableString(unicode);
        if (context != null && sizeDp != null) {
            if (start != null && end != null)
                spannableString.setSpan(new AbsoluteSizeSpan(dp2px(context, sizeDp)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            else
                spannableString.setSpan(new AbsoluteSizeSpan(dp2px(context, sizeDp)), 0, unicode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * colorId is passed to ForegroundColorSpan as an ARGB colour value, not resolved as a
     * resource.
     */
    public static SpannableString getColorString(String unicode, int colorId) {
        return getColorSizeString(unicode, colorId, null, null, null, null);
    }

    public static SpannableString getColorStringWithIndex(String unicode, int colorId, int start, int end) {
        // Returns null for indices out of range. start must be below the length, so on "abc" the
        // empty range 3..3 is rejected while 1..3 colours "bc".
        if (start < 0 || start >= unicode.length() || end < 0 || end > unicode.length() || start > end)
            return null;
        return getColorSizeString(unicode, colorId, null, null, start, end);
    }

    public static SpannableString getColorSizeString(String unicode,int colorId, Context context, Integer sizeDp, Integer start, Integer end) {
        // Null or empty text gives an empty SpannableString instead of null, unlike
        // getUnderLineString.
        if (StringUtils.isEmpty(unicode))
            return new SpannableString("");
        SpannableString spannableString = new SpannableString(unicode);
        // The size span needs both sizeDp and context, while the colour span is always added: over
        // start..end when both are given, otherwise over the whole string.
        if (sizeDp != null && context != null) {
            if(start != null && end != null) {
                spannableString.setSpan(new ForegroundColorSpan(colorId), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(dp2px(context, sizeDp)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //AbsoluteSizeSpan 里面为 px值
            } else {
                spannableString.setSpan(new ForegroundColorSpan(colorId), 0, unicode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(dp2px(context, sizeDp)), 0, unicode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //AbsoluteSizeSpan 里面为 px值
            }
        } else {
            if(start != null && end != null) {
                spannableString.setSpan(new ForegroundColorSpan(colorId), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new ForegroundColorSpan(colorId), 0, unicode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * Sets the list's height to the sum of every item's measured height plus the dividers, so all
     * rows show without inner scrolling. Does nothing if no adapter is set.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
        int totalHeight = 0;
        View listItem = null;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { //listAdapter.getCount()返回数据项的数目
            // Passing the previous item back as convertView lets the adapter reuse one view for
            // every measurement.
            listItem = listAdapter.getView(i, listItem, listView);
            if (i == 0)
                listItem.setLayoutParams(new ViewGroup.LayoutParams(listView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
            // Each item is as wide as the list, so its text wraps as it will there; a height spec
            // of 0 is UNSPECIFIED with size 0, so each item reports its natural height.
            listItem.measure(width, 0); //计算子项View 的宽高, 有些view的宽度是用MATCH_PARENT或具体数值,这里需要转为具体值
            totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between items. For example, 5 items of 40px with a 2px divider give
        // 200 + 4*2 = 208.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Returns true when less than 500 ms have passed since the last accepted click. Only accepted
     * clicks update lastClickTime: after one accepted at 1000 ms, a click at 1300 is rejected and
     * one at 1600 is accepted.
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 500) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }

    /**
     * Works like isFastClick() but with a caller-chosen threshold in milliseconds, and shares the
     * same lastClickTime.
     */
    public static synchronized boolean isFastClick(long threshold) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < threshold) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }

}
