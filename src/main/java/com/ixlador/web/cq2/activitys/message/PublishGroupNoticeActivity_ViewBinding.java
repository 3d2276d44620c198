/*
 * Looks up the send button and the text field in the activity's view tree and assigns them to its
 * bound fields. unbind clears both fields again.
 */
package com.ixlador.web.cq2.activitys.message;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

public class PublishGroupNoticeActivity_ViewBinding implements Unbinder {
  private PublishGroupNoticeActivity target;

  @UiThread
  public PublishGroupNoticeActivity_ViewBinding(PublishGroupNoticeActivity target) {
    // With no source view given, the window's decor view is used as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishGroupNoticeActivity_ViewBinding(PublishGroupNoticeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has a different view type. The quoted
    // field name is used in that error message.
    target.editTv = Utils.findRequiredViewAsType(source, R.id.edit_tv, "field 'editTv'", TextView.class);
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishGroupNoticeActivity target = this.target;
    // A second unbind fails fast, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTv = null;
    target.contentEt = null;
  }
}
