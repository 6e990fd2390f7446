/*
 * Builds dialogs from the dialog_confirmcancel layout on the activity that ActivityUtils reports
 * as topmost. Each dialog offers either a single confirm button or both confirm and cancel, and
 * every button runs the caller's listener first and then dismisses the dialog.
 */
package com.cyroro.migrate.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.cyroro.migrate.R;

public class DialogUtils {

    /**
     * A null confirmText keeps the layout's own label, and the detail view is shown only when
     * detailText is non-null. With the cancel area hidden and the dialog not cancelable, back
     * press and outside taps do nothing, so only confirm closes it.
     */
    public static void showConfirmDialog(Context context, String title, String detailText, String confirmText, View.OnClickListener onClickListener){
        Activity activity = getTopActivity(context);
        if(activity == null){
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_confirmcancel, null);
        TextView topTitle = (TextView) view.findViewById(R.id.dialog_confirmcancel_title);
        topTitle.setText(title);
        TextView confirmTextView = (TextView) view.findViewById(R.id.dialog_confirmcancel_confirm);
        if(confirmText != null) {
            confirmTextView.setText(confirmText);
        }
        if(detailText != null) {
            TextView detail = (TextView) view.findViewById(R.id.dialog_confirmcancel_detail);
            detail.setVisibility(View.VISIBLE);
            detail.setText(detailText);
        }
        confirmTextView.setOnClickListener(v -> {
            if(onClickListener != null){
                onClickListener.onClick(v);
            }
            dialog.dismiss();
        });
        View cancelContainer = view.findViewById(R.id.dialog_confirmcancel_cancelcontainer);
        cancelContainer.setVisibility(View.GONE);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Confirm and cancel both run their listener (either may be null) and then close the dialog.
     */
    public static void showConfirmCancelDialog(Context context, String title, View.OnClickListener onConfirmListener, View.OnClickListener onCancelListener){
        Activity activity = getTopActivity(context);
        if(activity == null){
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_confirmcancel, null);
        TextView topTitle = (TextView) view.findViewById(R.id.dialog_confirmcancel_title);
        topTitle.setText(title);
        view.findViewById(R.id.dialog_confirmcancel_confirm).setOnClickListener(v -> {
            if(onConfirmListener != null){
                onConfirmListener.onClick(v);
            }
            dialog.dismiss();
        });
        // Set on the container, so a tap anywhere on the cancel area counts.
        view.findViewById(R.id.dialog_confirmcancel_cancelcontainer).setOnClickListener(v -> {
            if(onCancelListener != null){
                onCancelListener.onClick(v);
            }
            dialog.dismiss();
        });
        // Cancelable stays at the Dialog default, so back press can close this dialog without
        // calling either listener.
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * The context is only checked for null. The dialog attaches to ActivityUtils' top activity,
     * not to this context, and a null result makes both show methods return without showing
     * anything.
     */
    public static Activity getTopActivity(Context context){
        return context != null ? ActivityUtils.getTopActivity() : null;
    }
}
