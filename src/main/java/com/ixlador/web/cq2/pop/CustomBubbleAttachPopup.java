/*
 * Bubble-style attached popup built on the XPopup library. Its content comes from the
 * custom_bubble_attach_popup layout, drawn on a dark bubble background, and it closes when its tv
 * text view is tapped.
 */
package com.ixlador.web.cq2.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BubbleAttachPopupView;
import com.ixlador.web.cq2.R;

public class CustomBubbleAttachPopup extends BubbleAttachPopupView {

    public CustomBubbleAttachPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setBubbleBgColor(Color.parseColor("#313233"));
        ((TextView) findViewById(R.id.tv)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        // Supplies the layout XPopup uses as this popup's content. It must contain a TextView with
        // id tv, which onCreate looks up and casts.
        return R.layout.custom_bubble_attach_popup;
    }
}
