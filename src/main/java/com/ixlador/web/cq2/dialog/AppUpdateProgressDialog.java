/*
 * Dialog that outside taps can't close, showing the update download as a bar plus a percent label
 * that setProgress keeps equal.
 */
package com.ixlador.web.cq2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlador.web.cq2.R;

/**
 * Download progress of the new app version, 0 to 100.
 */
public class AppUpdateProgressDialog extends Dialog {
    private final ProgressBar progressBar;
    private final TextView progressTv;

    public AppUpdateProgressDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_app_update_progress);
        setCanceledOnTouchOutside(false);
        progressBar = findViewById(R.id.app_update_progress_pb);
        progressTv = findViewById(R.id.app_update_progress_tv);
    }

    /**
     * The value is neither checked nor clamped; 42 sets the bar to 42 and the text to "42%".
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        progressTv.setText(progress + "%");
    }
}
