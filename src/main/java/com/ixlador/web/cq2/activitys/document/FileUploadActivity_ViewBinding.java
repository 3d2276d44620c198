/*
 * Looks up the views of FileUploadActivity's layout, stores them in its fields and routes their
 * clicks to its onCLick and onClick handlers; unbind undoes both. The constructor keeps each
 * clickable view in a field so that unbind can detach its listener later.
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

public class FileUploadActivity_ViewBinding implements Unbinder {
  private FileUploadActivity target;

  private View view7f09026c;

  private View view7f09026d;

  private View view7f090270;

  private View view7f0904ad;

  @UiThread
  public FileUploadActivity_ViewBinding(FileUploadActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileUploadActivity_ViewBinding(final FileUploadActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the description string names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.file_upload_chat_tv, "field 'fileUploadChatTv' and method 'onCLick'");
    target.fileUploadChatTv = Utils.castView(view, R.id.file_upload_chat_tv, "field 'fileUploadChatTv'", TextView.class);
    view7f09026c = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap runs
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_upload_phone_tv, "field 'fileUploadPhoneTv' and method 'onCLick'");
    target.fileUploadPhoneTv = Utils.castView(view, R.id.file_upload_phone_tv, "field 'fileUploadPhoneTv'", TextView.class);
    view7f09026d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPagerGroup = Utils.findRequiredViewAsType(source, R.id.view_pager_group, "field 'viewPagerGroup'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.file_upload_tv, "field 'fileUploadTv' and method 'onClick'");
    target.fileUploadTv = Utils.castView(view, R.id.file_upload_tv, "field 'fileUploadTv'", TextView.class);
    view7f090270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This button has no field and is kept only so that its listener can be detached.
    view = Utils.findRequiredView(source, R.id.oss_upload_tv, "method 'onClick'");
    view7f0904ad = view;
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
    FileUploadActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fileUploadChatTv = null;
    target.fileUploadPhoneTv = null;
    target.toolbar = null;
    target.viewPagerGroup = null;
    target.fileUploadTv = null;

    // Removing the listeners stops the views from holding the activity after unbind.
    view7f09026c.setOnClickListener(null);
    view7f09026c = null;
    view7f09026d.setOnClickListener(null);
    view7f09026d = null;
    view7f090270.setOnClickListener(null);
    view7f090270 = null;
    view7f0904ad.setOnClickListener(null);
    view7f0904ad = null;
  }
}
