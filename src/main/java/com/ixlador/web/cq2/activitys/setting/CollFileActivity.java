/*
 * Opens a screen for collected files. show starts it with no extras, the content view comes from
 * activity_coll_file, and this class has no presenter, no bound views and no data loading.
 */
package com.ixlador.web.cq2.activitys.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.TranslucentUtils;

import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;

public class CollFileActivity extends ToolbarActivity {

    public static void show(Context context) {
        Intent intent = new Intent(context, CollFileActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initRansulcent() {
        // Applies a white tint and a white translucent status bar, in the same way as the other
        // setting screens.
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#ffffff"));
        TranslucentUtils.setWihiteTranslucentStatus(this);
        return -100;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_coll_file;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
