/*
 * Connects GroupNoticeListActivity's annotated fields and click handler to views in its layout.
 * The constructor looks up the list, the empty view and the floating button, and fails if a
 * required view is missing or has the wrong type. Clicks on the floating button and on the create
 * link go through debounced listeners to the activity's onClick. unbind reverses this by nulling
 * the fields and clearing the listeners, and it may run only once.
 */
package com.ixlador.web.cq2.activitys.message;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

public class GroupNoticeListActivity_ViewBinding implements Unbinder {
    private GroupNoticeListActivity target;

    private View publishBtnView;
    private View createNoticeView;

    @UiThread
    public GroupNoticeListActivity_ViewBinding(GroupNoticeListActivity target) {
        // With no root given, views are searched from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GroupNoticeListActivity_ViewBinding(final GroupNoticeListActivity target, View source) {
        this.target = target;
        target.groupNoticeRv = Utils.findRequiredViewAsType(source, R.id.group_notice_list_rv, "field 'groupNoticeRv'", RecyclerView.class);
        target.emptyRl = Utils.findRequiredViewAsType(source, R.id.empty_rl, "field 'emptyRl'", RelativeLayout.class);
        // This view feeds both the publishBtn field and a click handler, so it is found once and
        // then cast.
        View publishBtnView = Utils.findRequiredView(source, R.id.notice_float_button, "field 'publishBtn' and method 'onClick'");
        target.publishBtn = Utils.castView(publishBtnView, R.id.notice_float_button, "field 'publishBtn'", ImageButton.class);
        this.publishBtnView = publishBtnView;
        publishBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // create_notice_tv only gets a listener; no field of the activity holds it.
        View createNoticeView = Utils.findRequiredView(source, R.id.create_notice_tv, "method 'onClick'");
        this.createNoticeView = createNoticeView;
        createNoticeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupNoticeListActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.groupNoticeRv = null;
        target.emptyRl = null;
        target.publishBtn = null;
        // Removing the listeners stops these views from calling back into the activity.
        this.publishBtnView.setOnClickListener(null);
        this.publishBtnView = null;
        this.createNoticeView.setOnClickListener(null);
        this.createNoticeView = null;
    }
}
