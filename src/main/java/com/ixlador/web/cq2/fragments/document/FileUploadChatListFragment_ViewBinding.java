/*
 * Finds the fragment's RecyclerView in its inflated view by resource ID and assigns it to the
 * fragment's field. unbind sets that field back to null and may run only once.
 */
package com.ixlador.web.cq2.fragments.document;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

public class FileUploadChatListFragment_ViewBinding implements Unbinder {
  private FileUploadChatListFragment target;

  @UiThread
  public FileUploadChatListFragment_ViewBinding(FileUploadChatListFragment target, View source) {
    this.target = target;

    target.fileUploadChatListRv = Utils.findRequiredViewAsType(source, R.id.file_upload_chat_list_rv, "field 'fileUploadChatListRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileUploadChatListFragment target = this.target;
    // target is set to null right below, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fileUploadChatListRv = null;
  }
}
