/*
 * Looks up ImageShowActivity's image and text views in a root view and stores them in the
 * activity's fields; unbind nulls them. No click listeners are wired here; the activity sets its
 * own. unbind works once per binding.
 */
package com.ixlador.web.cq2.activitys.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

public class ImageShowActivity_ViewBinding implements Unbinder {
  private ImageShowActivity target;

  @UiThread
  public ImageShowActivity_ViewBinding(ImageShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageShowActivity_ViewBinding(ImageShowActivity target, View source) {
    this.target = target;

    target.imageShowRv = Utils.findRequiredViewAsType(source, R.id.image_show_rv, "field 'imageShowRv'", ImageView.class);
    target.imageShowTv = Utils.findRequiredViewAsType(source, R.id.image_show_tv, "field 'imageShowTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageShowActivity target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageShowRv = null;
    target.imageShowTv = null;
  }
}
