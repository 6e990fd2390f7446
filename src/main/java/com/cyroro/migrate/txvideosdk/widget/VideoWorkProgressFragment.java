/*
 * Modal progress dialog for a video job: a percentage, a bar and a stop button. The progress can be
 * set before the dialog is shown; it is applied when the view is created.
 */
package com.cyroro.migrate.txvideosdk.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class VideoWorkProgressFragment extends DialogFragment {
    private View.OnClickListener onClickStopListener;
    private int progress;
    private ProgressBar progressBar;
    private TextView progressText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches cannot dismiss the dialog.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);

        progressText = new TextView(inflater.getContext());
        layout.addView(progressText);

        // The horizontal style attribute gives a determinate 0 to 100 bar instead of the default
        // indeterminate spinner.
        progressBar = new ProgressBar(inflater.getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        layout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button stopBtn = new Button(inflater.getContext());
        stopBtn.setText(android.R.string.cancel);
        // The listener field is read at click time, so setOnClickStopListener may be called before
        // or after the view exists.
        stopBtn.setOnClickListener(v -> {
            if (onClickStopListener != null) {
                onClickStopListener.onClick(v);
            }
        });
        layout.addView(stopBtn);

        // Applies a value stored before the view existed. At that time progressBar was null, so
        // setProgress only saved the number.
        setProgress(progress);
        return layout;
    }

    public void setOnClickStopListener(View.OnClickListener listener) {
        onClickStopListener = listener;
    }

    //进度 0-100
    public void setProgress(int progress) {
        // The value is always stored so a later onCreateView can restore it. The widgets are
        // touched only once they exist. The text shows the raw number, while the bar itself stays
        // within its max of 100.
        this.progress = progress;
        if (progressBar != null) {
            progressBar.setProgress(progress);
            progressText.setText(progress + "%");
        }
    }
}
