/*
 * Connects CollPictureActivity's toolbar and collPictureRv fields to views found by id, and sets
 * them back to null on unbind.
 */
package com.ixlador.web.cq2.activitys.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

public class CollPictureActivity_ViewBinding implements Unbinder {

    private CollPictureActivity target;

    @UiThread
    public CollPictureActivity_ViewBinding(CollPictureActivity target) {
        // Searches the window's decor view, so both ids must exist in the activity's layout; a
        // missing view, or one of another class, makes the lookup throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CollPictureActivity_ViewBinding(CollPictureActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.collPictureRv = Utils.findRequiredViewAsType(source, R.id.coll_picture_rv, "field 'collPictureRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CollPictureActivity target = this.target;
        // The target is cleared first, so a second unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.collPictureRv = null;
    }
}
