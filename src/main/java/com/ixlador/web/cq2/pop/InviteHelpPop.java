package com.ixlador.web.cq2.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;
import com.ixlador.web.cq2.R;

/**
 * XPopup dialog showing layout_invite_help. Its only action, the confirm text, closes it.
 */
public class InviteHelpPop extends BasePopupView {


    private TextView help_confirm_tv;

    public InviteHelpPop(@NonNull Context context) {

        super(context);

    }


    @Override
    protected void onCreate() {
        super.onCreate();

        // The view lookup runs here because the inner layout is only inflated by super.onCreate().
        help_confirm_tv = findViewById(R.id.help_confirm_tv);

        help_confirm_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });


    }

    @Override
    protected int getInnerLayoutId() {
        return R.layout.layout_invite_help;
    }
}
