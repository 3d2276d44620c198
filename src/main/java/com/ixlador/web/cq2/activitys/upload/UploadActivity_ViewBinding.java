/*
 * Finds the toolbar and the RecyclerView of UploadActivity by id, stores them in its fields, and
 * nulls both on unbind. A missing or wrongly typed view makes the constructor throw, and a second
 * unbind throws IllegalStateException.
 */
package com.ixlador.web.cq2.activitys.upload;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

public class UploadActivity_ViewBinding implements Unbinder {
  private UploadActivity target;

  @UiThread
  public UploadActivity_ViewBinding(UploadActivity target) {
    // This searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadActivity_ViewBinding(UploadActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ossUploadRv = Utils.findRequiredViewAsType(source, R.id.oss_upload_rv, "field 'ossUploadRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks the binding as released, which is what the check above relies on.
    this.target = null;

    target.toolbar = null;
    target.ossUploadRv = null;
  }
}
