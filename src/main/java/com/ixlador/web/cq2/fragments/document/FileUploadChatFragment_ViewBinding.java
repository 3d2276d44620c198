/*
 * Looks up the tab indicator and the view pager in the fragment's inflated view by resource ID and
 * stores them in the fragment's fields. unbind later sets those fields to null so the fragment
 * stops holding the views, and it may run only once per binding.
 */
package com.ixlador.web.cq2.fragments.document;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FileUploadChatFragment_ViewBinding implements Unbinder {
  private FileUploadChatFragment target;

  @UiThread
  public FileUploadChatFragment_ViewBinding(FileUploadChatFragment target, View source) {
    this.target = target;

    // Both lookups are required: if source lacks the ID or the view is not of the stated class,
    // binding fails rather than leaving the field null.
    target.fileUploadChatIndicator = Utils.findRequiredViewAsType(source, R.id.file_upload_chat_indicator, "field 'fileUploadChatIndicator'", MagicIndicator.class);
    target.viewPagerFileUploadChat = Utils.findRequiredViewAsType(source, R.id.view_pager_file_upload_chat, "field 'viewPagerFileUploadChat'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileUploadChatFragment target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fileUploadChatIndicator = null;
    target.viewPagerFileUploadChat = null;
  }
}
