/*
 * Displays an XPopup dialog telling the user the login is no longer valid, with a single confirm
 * button. Title, message and button text come from the four-argument constructor, and any empty
 * one keeps the text from layout_token_expire. The one-argument constructor leaves all three at
 * their layout defaults. The confirm handler runs the listener and then dismisses.
 */
package com.ixlador.web.cq2.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;
import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.R;

public class TokenExpirePop extends BasePopupView {

    private TextView token_expire_pop_et,token_expire_pop_yes_tv,token_expire_title_tv;
    /**
     * These start as empty strings rather than null, so the length checks in onCreate work after
     * the one-argument constructor.
     */
    private String title = "";
    private String content = "";
    private String btnword = "";


    public TokenExpirePop(@NonNull Context context) {
        super(context);
    }

    public TokenExpirePop(@NonNull Context context, String title, String content, String btnword) {
        super(context);
        this.title = title;
        this.content = content;
        this.btnword = btnword;
    }

    @Override
    protected int getInnerLayoutId() {
        return R.layout.layout_token_expire;
    }

    /**
     * Runs when XPopup builds the view, after the constructor, so the stored texts are already
     * set.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        token_expire_pop_yes_tv = findViewById(R.id.token_expire_pop_yes_tv);
        token_expire_pop_et = findViewById(R.id.token_expire_pop_et);
        token_expire_title_tv = findViewById(R.id.token_expire_title_tv);

        if (title.length() > 0) {
            token_expire_title_tv.setText(title);
        }
        if (content.length() > 0) {
            token_expire_pop_et.setText(content);
        }
        if (btnword.length() > 0) {
            token_expire_pop_yes_tv.setText(btnword);
        }

        // Without content passed in, the expiry message replaces the layout's "logged in elsewhere"
        // text when isOtherLogin is false.
        if(content.length() == 0 && !Account.isOtherLogin){
            token_expire_pop_et.setText("您的登录信息已过期,请重新登录.");
        }
        token_expire_pop_yes_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the button does nothing and the dialog stays open; dismissal
                // follows only after confirmClick returns.
                if(onClickBottomListener !=null) {
                    onClickBottomListener.confirmClick();
                    dismiss();
                }
            }
        });
    }

    public interface OnClickBottomListener {
        void confirmClick();
    }

    public OnClickBottomListener onClickBottomListener;

    public TokenExpirePop setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }


}
