/*
 * Binds ChooseChatActivity's annotated fields to views found under a root view and routes clicks
 * on update_tv and choose_tv to its onClick. The constructor must run before those fields are
 * used, and unbind reverses every assignment and listener. unbind may be called only once.
 */
package com.ixlador.web.cq2.activitys.search;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

public class ChooseChatActivity_ViewBinding implements Unbinder {
  private ChooseChatActivity target;

  private View view2131298024;
  private View view2131296576;

  @UiThread
  public ChooseChatActivity_ViewBinding(ChooseChatActivity target) {
    // Uses the window's decor view as the root, so all bound ids must exist in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseChatActivity_ViewBinding(final ChooseChatActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails immediately when the id is missing, and the message names the field
    // and method that needed it.
    view = Utils.findRequiredView(source, R.id.update_tv, "field 'updateTv' and method 'onClick'");
    target.updateTv = Utils.castView(view, R.id.update_tv, "field 'updateTv'", TextView.class);
    view2131298024 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so one tap triggers
    // only one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.chooseChatChooseRv = Utils.findRequiredViewAsType(source, R.id.choose_chat_choose_rv, "field 'chooseChatChooseRv'", RecyclerView.class);
    target.chooseChatSearchView = Utils.findRequiredViewAsType(source, R.id.choose_chat_search_view, "field 'chooseChatSearchView'", EditText.class);
    target.chooseChatRl = Utils.findRequiredViewAsType(source, R.id.choose_chat_rl, "field 'chooseChatRl'", RelativeLayout.class);
    target.chooseChatRvSearch = Utils.findRequiredViewAsType(source, R.id.choose_chat_rv_search, "field 'chooseChatRvSearch'", RecyclerView.class);
    target.chooseChatUserRv = Utils.findRequiredViewAsType(source, R.id.choose_chat_user_rv, "field 'chooseChatUserRv'", RecyclerView.class);
    // choose_tv has no field, only a click handler, so only the view reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.choose_tv, "method 'onClick'");
    view2131296576 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseChatActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of acting on a released
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.updateTv = null;
    target.toolbar = null;
    target.chooseChatChooseRv = null;
    target.chooseChatSearchView = null;
    target.chooseChatRl = null;
    target.chooseChatRvSearch = null;
    target.chooseChatUserRv = null;

    // Detaching the listeners releases the anonymous handlers that reference the activity.
    view2131298024.setOnClickListener(null);
    view2131298024 = null;
    view2131296576.setOnClickListener(null);
    view2131296576 = null;
  }
}
