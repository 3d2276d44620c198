/*
 * Connects GroupShareActivity's seven views to its fields by id and routes taps on the save and
 * share views to its onClick method. The constructor looks up and casts each view and fails if one
 * is missing. It keeps the two clickable views so that unbind, after nulling the fields, can
 * remove their listeners. unbind may be called only once.
 */
package com.ixlador.web.cq2.activitys.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

public class GroupShareActivity_ViewBinding implements Unbinder {
  private GroupShareActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View saveTvView;
  private View shareTvView;

  @UiThread
  public GroupShareActivity_ViewBinding(GroupShareActivity target) {
    // Lookups start from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupShareActivity_ViewBinding(final GroupShareActivity target, View source) {
    this.target = target;

    View view;
    target.photoIv = Utils.findRequiredViewAsType(source, R.id.gs_photo_iv, "field 'photoIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.gs_name_tv, "field 'nameTv'", TextView.class);
    target.ercodeIv = Utils.findRequiredViewAsType(source, R.id.gs_ercode_iv, "field 'ercodeIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.gs_save_tv, "field 'saveTv' and method 'onClick'");
    target.saveTv = Utils.castView(view, R.id.gs_save_tv, "field 'saveTv'", TextView.class);
    saveTvView = view;
    // The debouncing listener ignores further taps until the current one is handled, then passes
    // the view to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.gs_share_tv, "field 'shareTv' and method 'onClick'");
    target.shareTv = Utils.castView(view, R.id.gs_share_tv, "field 'shareTv'", TextView.class);
    shareTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.codeLL = Utils.findRequiredViewAsType(source, R.id.code_ll, "field 'codeLL'", LinearLayout.class);
    target.logoIv = Utils.findRequiredViewAsType(source, R.id.right_logo, "field 'logoIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoIv = null;
    target.nameTv = null;
    target.ercodeIv = null;
    target.saveTv = null;
    target.shareTv = null;
    target.codeLL = null;
    target.logoIv = null;

    // Clearing the listeners stops these views from holding a reference back to the activity
    // through the anonymous listeners.
    saveTvView.setOnClickListener(null);
    saveTvView = null;
    shareTvView.setOnClickListener(null);
    shareTvView = null;
  }
}
