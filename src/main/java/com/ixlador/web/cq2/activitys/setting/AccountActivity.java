/*
 * Shows the account and security screen, with two tappable rows that each open ChatWebviewActivity
 * on a fixed web address: one for the password page and one for the about page. The screen has no
 * presenter. AccountActivity_ViewBinding fills the view fields and routes both rows' clicks to
 * onClick, which picks the address from the id of the tapped view.
 */
package com.ixlador.web.cq2.activitys.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.web.ChatWebviewActivity;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;

/**
 * 账号与安全
 */
public class AccountActivity extends ToolbarActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.account_pass_fl)
    FrameLayout accountPassFl;
    @BindView(R.id.account_about_fl)
    FrameLayout accountAboutFl;

    /**
     * Starts the screen with no extras, so any Context that can start activities may call it.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, AccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initRansulcent() {
        // Applies a white translucent status bar and a white tint before returning the value the
        // base class asks for.
        TranslucentUtils.setWihiteTranslucentStatus(this);
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#ffffff"));
        return -100;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
    }


    /**
     * Dispatches on the view id. Only the two row ids are bound here, and any other id would fall
     * through the switch and do nothing.
     */
    @OnClick({R.id.account_pass_fl, R.id.account_about_fl})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.account_pass_fl:
                ChatWebviewActivity.show(this, "https://web.example/public/account/password");
                break;
            case R.id.account_about_fl:
                ChatWebviewActivity.show(this, "https://web.example/pages/member/about");
                break;
        }
    }
}
