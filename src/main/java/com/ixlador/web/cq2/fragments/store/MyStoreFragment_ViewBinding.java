/*
 * Looks up the indicator and pager views of a MyStoreFragment layout and stores them in its
 * fields, throwing if either id is missing or has another type; unbind clears both fields and
 * throws if it is called again.
 */
package com.ixlador.web.cq2.fragments.store;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MyStoreFragment_ViewBinding implements Unbinder {
  private MyStoreFragment target;

  @UiThread
  public MyStoreFragment_ViewBinding(MyStoreFragment target, View source) {
    this.target = target;

    target.myStoreIndicator = Utils.findRequiredViewAsType(source, R.id.my_store_indicator, "field 'myStoreIndicator'", MagicIndicator.class);
    target.viewPagerMyStore = Utils.findRequiredViewAsType(source, R.id.view_pager_my_store, "field 'viewPagerMyStore'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that a second unbind call fails the check above.
    this.target = null;

    target.myStoreIndicator = null;
    target.viewPagerMyStore = null;
  }
}
