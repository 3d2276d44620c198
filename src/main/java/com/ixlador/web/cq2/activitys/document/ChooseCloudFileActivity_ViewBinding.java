/*
 * Connects ChooseCloudFileActivity's annotated fields and its click handler to views found under a
 * source view, and undoes this in unbind. The one-argument constructor uses the window's decor
 * view as that source. Every lookup is required, so a missing id or wrong view type fails at bind
 * time with a message naming the field.
 */
package com.ixlador.web.cq2.activitys.document;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ChooseCloudFileActivity_ViewBinding implements Unbinder {
  private ChooseCloudFileActivity target;

  /**
   * Keeps the update_tv view so unbind can take its click listener off again.
   */
  private View view2131298024;

  @UiThread
  public ChooseCloudFileActivity_ViewBinding(ChooseCloudFileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseCloudFileActivity_ViewBinding(final ChooseCloudFileActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the updateTv field and the click handler, and the message names both
    // for the error.
    view = Utils.findRequiredView(source, R.id.update_tv, "field 'updateTv' and method 'onClick'");
    target.updateTv = Utils.castView(view, R.id.update_tv, "field 'updateTv'", TextView.class);
    view2131298024 = view;
    // The debouncing listener drops rapid repeat taps, so a burst of taps sets the result and
    // finishes only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.magicIndicatorChooseCloudFile = Utils.findRequiredViewAsType(source, R.id.magic_indicator_choose_cloud_file, "field 'magicIndicatorChooseCloudFile'", MagicIndicator.class);
    target.viewPagerChooseCloudFile = Utils.findRequiredViewAsType(source, R.id.view_pager_choose_cloud_file, "field 'viewPagerChooseCloudFile'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseCloudFileActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.updateTv = null;
    target.toolbar = null;
    target.magicIndicatorChooseCloudFile = null;
    target.viewPagerChooseCloudFile = null;

    // Clearing the listener stops the view from holding a reference to the activity after
    // unbinding.
    view2131298024.setOnClickListener(null);
    view2131298024 = null;
  }
}
