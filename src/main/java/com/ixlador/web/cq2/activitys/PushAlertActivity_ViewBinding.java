/*
 * Binds PushAlertActivity's title text view and sends clicks on the cancel and confirm views to
 * the activity's single onClick method, then undoes those links in unbind. The one-argument
 * constructor searches the window's decor view, so it can only run after the activity's content
 * view has been set. view1 and view2 keep the two clickable views so unbind can detach their
 * listeners later. unbind works only once, because it clears target first and any later call
 * throws.
 */
package com.ixlador.web.cq2.activitys;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

public class PushAlertActivity_ViewBinding implements Unbinder {
    private PushAlertActivity target;
    private View view1;
    private View view2;

    @UiThread
    public PushAlertActivity_ViewBinding(PushAlertActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PushAlertActivity_ViewBinding(final PushAlertActivity target, View source) {
        this.target = target;

        View view;
        target.title_tv = Utils.findRequiredViewAsType(source, R.id.title, "field 'title_tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cancel_tv, "method 'onClick'");
        view1 = view;
        // Both buttons call the same target.onClick, so the activity must tell cancel from confirm
        // by the clicked view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_tv, "method 'onClick'");
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PushAlertActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before anything else, so a second unbind call fails at the null check
        // instead of clearing fields twice.
        this.target = null;

        target.title_tv = null;

        view1.setOnClickListener(null);
        view1 = null;
        view2.setOnClickListener(null);
        view2 = null;
    }
}
