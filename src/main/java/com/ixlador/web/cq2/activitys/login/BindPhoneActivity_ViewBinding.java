/*
 * Assigns BindPhoneActivity's view fields from a view tree and later clears them. The one-argument
 * constructor searches the activity window's decor view. Each view is looked up by resource id and
 * type, and a missing view or a wrong type raises an exception whose message names the field.
 * unbind() drops the target before clearing the fields, so a second call throws.
 */
package com.ixlador.web.cq2.activitys.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
    this.target = target;

    target.bind_phone_btn = Utils.findRequiredViewAsType(source, R.id.bind_phone_btn, "field 'bind_phone_btn'", TextView.class);
    // The code_btn field is found under the id code_btn_et.
    target.code_btn = Utils.findRequiredViewAsType(source, R.id.code_btn_et, "field 'code_btn'", TextView.class);
    target.code_et = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'code_et'", EditText.class);
    target.phone_et = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phone_et'", EditText.class);
    target.code_rl = Utils.findRequiredViewAsType(source, R.id.code_rl, "field 'code_rl'", RelativeLayout.class);
    target.phone_rl = Utils.findRequiredViewAsType(source, R.id.phone_rl, "field 'phone_rl'", RelativeLayout.class);
    target.top_bg = Utils.findRequiredViewAsType(source, R.id.top_bg, "field 'top_bg'", ImageView.class);
    target.bottom_bg = Utils.findRequiredViewAsType(source, R.id.bottom_bg, "field 'bottom_bg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bind_phone_btn = null;
    target.code_btn = null;
    target.code_et = null;
    target.phone_et = null;
    target.code_rl = null;
    target.phone_rl = null;
    target.top_bg = null;
    target.bottom_bg = null;
  }
}
