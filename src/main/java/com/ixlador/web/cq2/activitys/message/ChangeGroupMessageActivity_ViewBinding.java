/*
 * Fills the five view fields of ChangeGroupMessageActivity from a view hierarchy and clears them
 * again. A binding instance is made on bind, and unbind reverses it exactly once.
 */
package com.ixlador.web.cq2.activitys.message;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

public class ChangeGroupMessageActivity_ViewBinding implements Unbinder {
  private ChangeGroupMessageActivity target;

  @UiThread
  public ChangeGroupMessageActivity_ViewBinding(ChangeGroupMessageActivity target) {
    // The one-argument form searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeGroupMessageActivity_ViewBinding(ChangeGroupMessageActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type, so the layout and the fields must stay in step.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    target.updateTv = Utils.findRequiredViewAsType(source, R.id.update_tv, "field 'updateTv'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.changeGroupMessageEt = Utils.findRequiredViewAsType(source, R.id.change_group_message_et, "field 'changeGroupMessageEt'", EditText.class);
    target.logoIv = Utils.findRequiredViewAsType(source, R.id.right_logo, "field 'logoIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeGroupMessageActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.updateTv = null;
    target.toolbar = null;
    target.changeGroupMessageEt = null;
    target.logoIv = null;
  }
}
