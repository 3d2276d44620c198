/*
 * Binds FileListFragment's list view. The constructor looks up group_list_rv in the given view and
 * fails if it is missing or is not a RecyclerView; unbind sets the field back to null.
 */
package com.ixlador.web.cq2.fragments.document;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

public class FileListFragment_ViewBinding implements Unbinder {
  private FileListFragment target;

  @UiThread
  public FileListFragment_ViewBinding(FileListFragment target, View source) {
    this.target = target;

    target.groupListRv = Utils.findRequiredViewAsType(source, R.id.group_list_rv, "field 'groupListRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileListFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupListRv = null;
  }
}
