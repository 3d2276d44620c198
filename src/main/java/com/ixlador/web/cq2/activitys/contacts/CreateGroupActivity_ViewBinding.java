/*
 * Connects CreateGroupActivity's fields to views in its layout and wires three click targets: the
 * update text view goes to onUpdateTv, and the toolbar back and close icons go to onClick. Each
 * field is found by id and cast to its declared type, including several RecyclerViews, a
 * NestedScrollView and a LetterView. The clickable views are held here so unbind can detach them.
 * unbind clears every field and may run only once per binding.
 */
package com.ixlador.web.cq2.activitys.contacts;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

public class CreateGroupActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null to detect a repeated call.
   */
  private CreateGroupActivity target;

  /**
   * Kept only so unbind can reach these views and clear their listeners.
   */
  private View updateTvView;

  private View backIvView;

  private View closeIvView;

  @UiThread
  public CreateGroupActivity_ViewBinding(CreateGroupActivity target) {
    // Searches the whole window, starting from its decor view, for each id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateGroupActivity_ViewBinding(final CreateGroupActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the given description if the id is absent or the view is not of the
    // requested class.
    target.createGroupSearchView = Utils.findRequiredViewAsType(source, R.id.create_group_search_view, "field 'createGroupSearchView'", EditText.class);
    target.createGroupRv = Utils.findRequiredViewAsType(source, R.id.create_group_rv, "field 'createGroupRv'", RecyclerView.class);
    target.indexUserRv = Utils.findRequiredViewAsType(source, R.id.create_group_user_index_rv, "field 'indexUserRv'", RecyclerView.class);
    target.createGroupUserRv = Utils.findRequiredViewAsType(source, R.id.create_group_user_rv, "field 'createGroupUserRv'", RecyclerView.class);
    target.createGroupChooseRv = Utils.findRequiredViewAsType(source, R.id.create_group_choose_rv, "field 'createGroupChooseRv'", RecyclerView.class);
    target.createGroupRl = Utils.findRequiredViewAsType(source, R.id.create_group_rl, "field 'createGroupRl'", LinearLayout.class);
    target.createGroupRvSearch = Utils.findRequiredViewAsType(source, R.id.create_group_rv_search, "field 'createGroupRvSearch'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.update_tv, "field 'updateTv' and method 'onUpdateTv'");
    target.updateTv = Utils.castView(view, R.id.update_tv, "field 'updateTv'", TextView.class);
    updateTvView = view;
    // onUpdateTv takes no argument, so the clicked view is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpdateTv();
      }
    });
    target.colleaguesMemberBg = Utils.findRequiredViewAsType(source, R.id.colleagues_member_bg, "field 'colleaguesMemberBg'", ImageView.class);
    target.line_view = Utils.findRequiredViewAsType(source, R.id.group_line_view, "field 'line_view'", TextView.class);
    target.search_rl = Utils.findRequiredViewAsType(source, R.id.search_rl, "field 'search_rl'", LinearLayout.class);
    target.contain_nt = Utils.findRequiredViewAsType(source, R.id.contain_nest, "field 'contain_nt'", NestedScrollView.class);
    target.section_header_rl = Utils.findRequiredViewAsType(source, R.id.section_rl, "field 'section_header_rl'", RelativeLayout.class);
    target.section_title = Utils.findRequiredViewAsType(source, R.id.section_title, "field 'section_title'", TextView.class);
    // LetterView is referenced without an import, so it resolves to this package.
    target.letterView = Utils.findRequiredViewAsType(source, R.id.let_view, "field 'letterView'", LetterView.class);
    // The back and close icons have no field in the activity and are bound only for their
    // listeners. Both call the same onClick, which has to tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.toolbar_back_iv, "method 'onClick'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_close_iv, "method 'onClick'");
    closeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateGroupActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createGroupSearchView = null;
    target.createGroupRv = null;
    target.indexUserRv = null;
    target.createGroupUserRv = null;
    target.createGroupChooseRv = null;
    target.createGroupRl = null;
    target.createGroupRvSearch = null;
    target.updateTv = null;
    target.colleaguesMemberBg = null;
    target.line_view = null;
    target.search_rl = null;
    target.contain_nt = null;
    target.section_header_rl = null;
    target.section_title = null;
    target.letterView = null;

    // Clearing the listeners drops each view's reference to its anonymous listener, which holds
    // the activity.
    updateTvView.setOnClickListener(null);
    updateTvView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
    closeIvView.setOnClickListener(null);
    closeIvView = null;
  }
}
