/*
 * Binds ChooseUserActivity's toolbar and RecyclerView fields to the views found under the given
 * root, and nulls them again in unbind. It has no click handlers, so it keeps no views of its own.
 */
package com.ixlador.web.cq2.activitys.contacts;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

public class ChooseUserActivity_ViewBinding implements Unbinder {
    private ChooseUserActivity target;

    @UiThread
    public ChooseUserActivity_ViewBinding(ChooseUserActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseUserActivity_ViewBinding(ChooseUserActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.chooseUserRv = Utils.findRequiredViewAsType(source, R.id.choose_user_rv, "field 'chooseUserRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseUserActivity target = this.target;
        // A second unbind throws, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.chooseUserRv = null;

    }
}
