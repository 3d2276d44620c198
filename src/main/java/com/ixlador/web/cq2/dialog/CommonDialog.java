/*
 * The title and button listener are stored by chained setters before show(); onCreate then builds
 * the view, applies the stored title and wires both buttons to the listener. Outside taps don't
 * close the dialog, and neither button dismisses it by itself.
 */
package com.ixlador.web.cq2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlador.web.cq2.R;

/**
 * One-line text input with a title, "取消" and "确定". The typed text goes to onPositiveClick;
 * the caller dismisses.
 */
public class CommonDialog extends Dialog {
    private String title;
    private OnClickBottomListener onClickBottomListener;

    public CommonDialog(Context context) {
        super(context);
    }

    /**
     * Runs on the first show, so a setTitle call made after that only changes the field and no
     * longer reaches the title view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        setCanceledOnTouchOutside(false);
        TextView titleTv = findViewById(R.id.common_dialog_title_tv);
        EditText nameEt = findViewById(R.id.common_dialog_et);
        titleTv.setText(title);
        findViewById(R.id.common_dialog_negative_tv).setOnClickListener(v -> {
            if (onClickBottomListener != null) {
                onClickBottomListener.onNegtiveClick();
            }
        });
        findViewById(R.id.common_dialog_positive_tv).setOnClickListener(v -> {
            if (onClickBottomListener != null) {
                // The entry is trimmed, so spaces-only input arrives as an empty string; with no
                // listener set, both buttons do nothing.
                onClickBottomListener.onPositiveClick(nameEt.getText().toString().trim());
            }
        });
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    /**
     * Button callbacks; onPositiveClick receives the trimmed text.
     */
    public interface OnClickBottomListener {
        void onPositiveClick(String name);

        void onNegtiveClick();
    }
}
