/*
 * Binds DirDetailsActivity's layout views into its fields and sends clicks on five of them to the
 * activity's onClick: the choose icon, the new and save labels, the floating button and the update
 * label. unbind reverses this. When only the activity is given, lookups run against its decor
 * view, so its content must be set first. A missing id or a mismatched class stops construction.
 * unbind is single-use: it nulls the target and all bound fields, removes the five listeners, and
 * throws IllegalStateException if called again.
 */
package com.ixlador.web.cq2.activitys.document;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

public class DirDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and also serves as the already-unbound flag.
     */
    private DirDetailsActivity target;

    /**
     * Kept only so unbind can remove the listeners from these five views.
     */
    private View dirDetailsChooseTvView;
    private View dirDetailsNewTvView;
    private View dirDetailsSaveTvView;
    private View dirDetailFloatButtonView;
    private View updateTvView;

    @UiThread
    public DirDetailsActivity_ViewBinding(DirDetailsActivity target) {
        // Uses the decor view as the root, so setContentView must have run or the first required
        // lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DirDetailsActivity_ViewBinding(final DirDetailsActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.dirDetailsNameTv = Utils.findRequiredViewAsType(source, R.id.dir_details_name_tv, "field 'dirDetailsNameTv'", TextView.class);
        View view;
        // The cast is checked against ImageView, so the layout element for this id must be an
        // ImageView or subclass, or construction throws.
        view = Utils.findRequiredView(source, R.id.dir_details_choose_tv, "field 'dirDetailsChooseTv' and method 'onClick'");
        target.dirDetailsChooseTv = Utils.castView(view, R.id.dir_details_choose_tv, "field 'dirDetailsChooseTv'", ImageView.class);
        dirDetailsChooseTvView = view;
        // Each clickable view gets its own listener instance, but all of them call target.onClick,
        // so onClick must branch on the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.dirDetailsRv = Utils.findRequiredViewAsType(source, R.id.dir_details_rv, "field 'dirDetailsRv'", RecyclerView.class);
        target.dirDetailsFl = Utils.findRequiredViewAsType(source, R.id.dir_details_fl, "field 'dirDetailsFl'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.dir_details_new_tv, "field 'dirDetailsNewTv' and method 'onClick'");
        target.dirDetailsNewTv = Utils.castView(view, R.id.dir_details_new_tv, "field 'dirDetailsNewTv'", TextView.class);
        dirDetailsNewTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.dir_details_save_tv, "field 'dirDetailsSaveTv' and method 'onClick'");
        target.dirDetailsSaveTv = Utils.castView(view, R.id.dir_details_save_tv, "field 'dirDetailsSaveTv'", TextView.class);
        dirDetailsSaveTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.dirDetailsLl = Utils.findRequiredViewAsType(source, R.id.dir_details_ll, "field 'dirDetailsLl'", LinearLayout.class);
        target.dirDetailRl = Utils.findRequiredViewAsType(source, R.id.dir_detail_rl, "field 'dirDetailRl'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.dir_detail_float_button, "field 'dirDetailFloatButton' and method 'onClick'");
        target.dirDetailFloatButton = Utils.castView(view, R.id.dir_detail_float_button, "field 'dirDetailFloatButton'", ImageButton.class);
        dirDetailFloatButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Here update_tv is both bound and clickable, whereas the cloud authority binding only
        // binds it, so the same id behaves differently per screen.
        view = Utils.findRequiredView(source, R.id.update_tv, "field 'updateTv' and method 'onClick'");
        target.updateTv = Utils.castView(view, R.id.update_tv, "field 'updateTv'", TextView.class);
        updateTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // No cast is needed because the field accepts a plain View, so only the view's presence is
        // checked.
        target.bgView = Utils.findRequiredView(source, R.id.bg_view, "field 'bgView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // Taking a local copy lets the target field be cleared first while the activity stays
        // usable for the nulling below.
        DirDetailsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling these fields releases the activity's references to the layout; code in the
        // activity that touches them after unbind sees null.
        target.toolbar = null;
        target.dirDetailsNameTv = null;
        target.dirDetailsChooseTv = null;
        target.dirDetailsRv = null;
        target.dirDetailsFl = null;
        target.dirDetailsNewTv = null;
        target.dirDetailsSaveTv = null;
        target.dirDetailsLl = null;
        target.dirDetailRl = null;
        target.dirDetailFloatButton = null;
        target.updateTv = null;
        target.bgView = null;

        // Each listener is detached before its view reference is dropped, since the listener holds
        // the activity.
        dirDetailsChooseTvView.setOnClickListener(null);
        dirDetailsChooseTvView = null;
        dirDetailsNewTvView.setOnClickListener(null);
        dirDetailsNewTvView = null;
        dirDetailsSaveTvView.setOnClickListener(null);
        dirDetailsSaveTvView = null;
        dirDetailFloatButtonView.setOnClickListener(null);
        dirDetailFloatButtonView = null;
        updateTvView.setOnClickListener(null);
        updateTvView = null;
    }
}
