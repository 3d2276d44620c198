/*
 * Binds CommonWebviewActivity's WebView and title text into the activity's fields. It also routes
 * clicks on the title back button to web_title_back through a debouncing listener. unbind nulls
 * both fields and removes the listener, and it may run only once.
 */
package com.ixlador.web.cq2.activitys.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

public class CommonWebviewActivity_ViewBinding implements Unbinder {
  private CommonWebviewActivity target;

  private View webTitleBackView;

  @UiThread
  public CommonWebviewActivity_ViewBinding(CommonWebviewActivity target) {
    // Searches the whole window from the decor view, so mychatweb, title and web_title_back must
    // exist in the activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonWebviewActivity_ViewBinding(final CommonWebviewActivity target, View source) {
    this.target = target;

    View view;
    target.myweb = Utils.findRequiredViewAsType(source, R.id.mychatweb, "field 'myweb'", WebView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTV'", TextView.class);
    // Only a click handler is bound here; the view is kept in webTitleBackView solely so unbind
    // can detach it.
    view = Utils.findRequiredView(source, R.id.web_title_back, "method 'web_title_back'");
    webTitleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.web_title_back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonWebviewActivity target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myweb = null;
    target.titleTV = null;

    // Detaching the listener drops the listener's captured reference to the activity.
    webTitleBackView.setOnClickListener(null);
    webTitleBackView = null;
  }
}
