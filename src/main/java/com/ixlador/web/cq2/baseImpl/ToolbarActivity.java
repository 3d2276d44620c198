package com.ixlador.web.cq2.baseImpl;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import boby.com.common.mvpbase.BasePresenter;

import com.ixlador.web.cq2.R;

/**
 * Base of the screens with a title bar: the window gets the status bar colour the page asks for
 * in initRansulcent(), and the bar's navigation icon goes back.
 */
public abstract class ToolbarActivity<P extends BasePresenter> extends BaseActivity<P> {

    @Override
    protected void initWidows() {
        super.initWidows();
        setRranslucent();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        View view = findViewById(R.id.toolbar);
        if (view instanceof Toolbar) {
            Toolbar toolbar = (Toolbar) view;
            if (toolbar.getNavigationIcon() == null) {
                toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            }
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }
}
