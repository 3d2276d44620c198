/*
 * Shows an XPopup update prompt with a message and two buttons, skip and update, that report to a
 * listener and then close the dialog. isMustUpdata decides whether skipping is offered.
 */
package com.ixlador.web.cq2.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;
import com.ixlador.web.cq2.R;

public class UpdateInfoPop extends BasePopupView {

    private String content;
    /**
     * 1 marks a forced update; any other value leaves both buttons shown.
     */
    private int isMustUpdata;
    private TextView contentTv,jumpTv,updateTv;
    private View update_info_view;

    public UpdateInfoPop(@NonNull Context context,String content,int isMustUpdata) {
        super(context);
        this.content = content;
        this.isMustUpdata = isMustUpdata;
    }

    @Override
    protected int getInnerLayoutId() {
        return R.layout.layout_update_info;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        contentTv = findViewById(R.id.update_info_content_tv);
        jumpTv = findViewById(R.id.update_info_jump_tv);
        updateTv = findViewById(R.id.update_info_update_tv);
        update_info_view = findViewById(R.id.update_info_view);
        contentTv.setText(content);

        // Hiding jumpTv and update_info_view leaves update as the only button.
        if(isMustUpdata == 1){
            jumpTv.setVisibility(View.GONE);
            update_info_view.setVisibility(View.GONE);
        }

        jumpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks do nothing and the dialog stays; otherwise the
                // callback runs before dismiss.
                if(onClickBottomListener !=null) {
                    onClickBottomListener.onJump();
                    dismiss();
                }
            }
        });

        updateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickBottomListener !=null) {
                    onClickBottomListener.onUpdate();
                    dismiss();
                }
            }
        });

    }

    public interface OnClickBottomListener {
        void onJump();

        void onUpdate();
    }

    public OnClickBottomListener onClickBottomListener;

    /**
     * Chainable, so the listener can be attached where the popup is built.
     */
    public UpdateInfoPop setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }
}
