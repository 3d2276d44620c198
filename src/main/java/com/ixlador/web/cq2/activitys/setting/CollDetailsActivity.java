/*
 * Shows one collected text record in full. show puts the text into the "contant" extra, onCreate
 * binds the views with ButterKnife, and initWidget copies the extra into collDetailTv. The screen
 * has no presenter.
 */
package com.ixlador.web.cq2.activitys.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;

public class CollDetailsActivity extends ToolbarActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.coll_detail_tv)
    TextView collDetailTv;

    /**
     * The extra key is spelled "contant", and initWidget reads back the same key.
     */
    public static void show(Context context, String contant) {
        Intent intent = new Intent(context, CollDetailsActivity.class);
        intent.putExtra("contant", contant);
        context.startActivity(intent);
    }

    @Override
    protected int initRansulcent() {
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#ffffff"));
        TranslucentUtils.setWihiteTranslucentStatus(this);
        return -100;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_coll_details;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ButterKnife.bind(this);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // If the extra is absent, getStringExtra returns null, and TextView.setText shows null as
        // empty text.
        collDetailTv.setText(getIntent().getStringExtra("contant"));
    }
}
