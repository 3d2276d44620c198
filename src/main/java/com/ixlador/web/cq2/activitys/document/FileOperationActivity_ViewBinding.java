/*
 * Binds FileOperationActivity's views and click handlers for ButterKnife. The constructor looks up
 * each view by id in the source view, stores it in the activity's fields, and routes clicks on
 * both text buttons to the activity's onClick. unbind clears the fields and listeners again.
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

public class FileOperationActivity_ViewBinding implements Unbinder {
  private FileOperationActivity target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View fileOperationNewTvView;

  private View fileOperationSaveTvView;

  /**
   * Uses the window's decor view as the source, so lookups search the whole activity layout.
   */
  @UiThread
  public FileOperationActivity_ViewBinding(FileOperationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileOperationActivity_ViewBinding(final FileOperationActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or has the wrong type, and the message names
    // the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.magicIndicatorFile = Utils.findRequiredViewAsType(source, R.id.magic_indicator_file, "field 'magicIndicatorFile'", MagicIndicator.class);
    target.viewPagerFile = Utils.findRequiredViewAsType(source, R.id.view_pager_file, "field 'viewPagerFile'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.file_operation_new_tv, "field 'fileOperationNewTv' and method 'onClick'");
    target.fileOperationNewTv = Utils.castView(view, R.id.file_operation_new_tv, "field 'fileOperationNewTv'", TextView.class);
    fileOperationNewTvView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_operation_save_tv, "field 'fileOperationSaveTv' and method 'onClick'");
    target.fileOperationSaveTv = Utils.castView(view, R.id.file_operation_save_tv, "field 'fileOperationSaveTv'", TextView.class);
    fileOperationSaveTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FileOperationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.magicIndicatorFile = null;
    target.viewPagerFile = null;
    target.fileOperationNewTv = null;
    target.fileOperationSaveTv = null;

    fileOperationNewTvView.setOnClickListener(null);
    fileOperationNewTvView = null;
    fileOperationSaveTvView.setOnClickListener(null);
    fileOperationSaveTvView = null;
  }
}
