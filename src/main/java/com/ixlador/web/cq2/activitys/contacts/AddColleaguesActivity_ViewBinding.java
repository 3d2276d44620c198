/*
 * Connects AddColleaguesActivity's @BindView fields to views found under the given root and sends
 * clicks on left_tx and right_tx to the activity's onClick. The one-argument constructor uses the
 * window's decor view, so the layout must already be inflated. view1 and view2 keep the two
 * clickable views so unbind can remove their listeners. unbind nulls every bound field, and it may
 * run only once.
 */
package com.ixlador.web.cq2.activitys.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class AddColleaguesActivity_ViewBinding implements Unbinder {
    private AddColleaguesActivity target;
    private View view1;
    private View view2;

    @UiThread
    public AddColleaguesActivity_ViewBinding(AddColleaguesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddColleaguesActivity_ViewBinding(final AddColleaguesActivity target, View source) {
        this.target = target;

        View view;
        target.magicIndicatorGroup = Utils.findRequiredViewAsType(source, R.id.magic_indicator_group, "field 'magicIndicatorGroup'", MagicIndicator.class);
        target.viewPagerGroup = Utils.findRequiredViewAsType(source, R.id.view_pager_group, "field 'viewPagerGroup'", ViewPager.class);
        // left_tx is looked up once and used two ways: it is cast to TextView for the field and
        // receives the click listener. If the view is missing or is not a TextView, the lookup
        // throws.
        view = Utils.findRequiredView(source, R.id.left_tx, "field 'left_tx' and method 'onClick'");
        target.left_tx = Utils.castView(view, R.id.left_tx, "field 'left_tx'", TextView.class);
        view1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.right_tx, "field 'right_tx' and method 'onClick'");
        target.right_tx = Utils.castView(view, R.id.right_tx, "field 'right_tx'", TextView.class);
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // logoIv is bound after the click views; initWidget later resizes it.
        target.logoIv = Utils.findRequiredViewAsType(source, R.id.right_logo, "field 'logoIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddColleaguesActivity target = this.target;
        // Clearing target first turns a repeated unbind into an IllegalStateException instead of a
        // silent second pass.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.magicIndicatorGroup = null;
        target.viewPagerGroup = null;
        target.left_tx = null;
        target.right_tx = null;
        target.logoIv = null;

        view1.setOnClickListener(null);
        view1 = null;
        view2.setOnClickListener(null);
        view2 = null;
    }
}
