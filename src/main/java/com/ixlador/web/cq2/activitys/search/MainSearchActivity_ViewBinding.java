/*
 * Binds the search screen's views from a root view into the activity's fields and sends the clicks
 * of twelve views to the activity's single onClick method. The constructor looks up every view as
 * required, so a layout that lacks one of these IDs, or holds a view of another type, fails at
 * bind time rather than later. Views that carry a listener are also kept in this object's own
 * fields so that unbind can detach them. Calling unbind clears both the activity's fields and
 * those listeners, and it may be called only once.
 */
package com.ixlador.web.cq2.activitys.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixlador.web.cq2.R;

public class MainSearchActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind, which sets it to null; a null value marks the bindings
   * as already cleared.
   */
  private MainSearchActivity target;

  /**
   * Each view7f... field holds one of the views given a click listener, kept only so unbind can
   * remove that listener; views bound without a listener get no such field.
   */
  private View view7f090184;

  private View view7f0903e9;

  private View view7f0903db;

  private View view7f0903d9;

  private View view7f0903e4;

  private View view7f0903e1;

  private View view7f090143;

  private View view7f090142;

  private View view7f0903dd;

  private View view7f09012f;

  private View view7f0900f4;

  private View view7f090106;

  @UiThread
  public MainSearchActivity_ViewBinding(MainSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainSearchActivity_ViewBinding(final MainSearchActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text only names the field in the error that is thrown when the view is missing or
    // has the wrong type; it does not affect the lookup.
    target.mainSearchEt = Utils.findRequiredViewAsType(source, R.id.main_search_et, "field 'mainSearchEt'", EditText.class);
    // Views that are both a field and a click target are found first as plain views and then cast,
    // so the same reference can receive the listener and be stored for unbind.
    view = Utils.findRequiredView(source, R.id.collection_clean_iv, "field 'collectionCleanIv' and method 'onClick'");
    target.collectionCleanIv = Utils.castView(view, R.id.collection_clean_iv, "field 'collectionCleanIv'", ImageView.class);
    view7f090184 = view;
    // The debouncing listener drops a second click that arrives before the first one's handling
    // has finished, which stops a quick double tap from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every bound view calls the same onClick with the clicked view, so the activity has to
        // tell them apart by the view's ID.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_search_tv, "field 'mainSearchTv' and method 'onClick'");
    target.mainSearchTv = Utils.castView(view, R.id.main_search_tv, "field 'mainSearchTv'", TextView.class);
    view7f0903e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_search_chat_ll_click, "field 'mainSearchChatLlClick' and method 'onClick'");
    target.mainSearchChatLlClick = Utils.castView(view, R.id.main_search_chat_ll_click, "field 'mainSearchChatLlClick'", LinearLayout.class);
    view7f0903db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_search_app_ll_click, "field 'mainSearchAppLlClick' and method 'onClick'");
    target.mainSearchAppLlClick = Utils.castView(view, R.id.main_search_app_ll_click, "field 'mainSearchAppLlClick'", LinearLayout.class);
    view7f0903d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_search_group_ll_click, "field 'mainSearchGroupLlClick' and method 'onClick'");
    target.mainSearchGroupLlClick = Utils.castView(view, R.id.main_search_group_ll_click, "field 'mainSearchGroupLlClick'", LinearLayout.class);
    view7f0903e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_search_file_ll_click, "field 'mainSearchFileLlClick' and method 'onClick'");
    target.mainSearchFileLlClick = Utils.castView(view, R.id.main_search_file_ll_click, "field 'mainSearchFileLlClick'", LinearLayout.class);
    view7f0903e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The lists, containers and refresh layout from here on are stored in fields only and get no
    // listener.
    target.mainSearchHistoryRv = Utils.findRequiredViewAsType(source, R.id.main_search_history_rv, "field 'mainSearchHistoryRv'", RecyclerView.class);
    target.mainSearchHistoryLl = Utils.findRequiredViewAsType(source, R.id.main_search_history_ll, "field 'mainSearchHistoryLl'", LinearLayout.class);
    target.mainSearchAllLl = Utils.findRequiredViewAsType(source, R.id.main_search_all_ll, "field 'mainSearchAllLl'", LinearLayout.class);
    target.chatLl = Utils.findRequiredViewAsType(source, R.id.chat_ll, "field 'chatLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.choose_type_iv, "field 'chooseTypeIv' and method 'onClick'");
    target.chooseTypeIv = Utils.castView(view, R.id.choose_type_iv, "field 'chooseTypeIv'", ImageView.class);
    view7f090143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mainSearchChatLl = Utils.findRequiredViewAsType(source, R.id.main_search_chat_ll, "field 'mainSearchChatLl'", LinearLayout.class);
    target.mainSearchAppLl = Utils.findRequiredViewAsType(source, R.id.main_search_app_ll, "field 'mainSearchAppLl'", LinearLayout.class);
    target.mainSearchGroupLl = Utils.findRequiredViewAsType(source, R.id.main_search_group_ll, "field 'mainSearchGroupLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.choose_type_file, "field 'chooseTypeFile' and method 'onClick'");
    target.chooseTypeFile = Utils.castView(view, R.id.choose_type_file, "field 'chooseTypeFile'", ImageView.class);
    view7f090142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mainSearchFileLl = Utils.findRequiredViewAsType(source, R.id.main_search_file_ll, "field 'mainSearchFileLl'", LinearLayout.class);
    target.mainSearchRv = Utils.findRequiredViewAsType(source, R.id.main_search_rv, "field 'mainSearchRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.main_search_delete_iv, "field 'mainSearchDeleteIv' and method 'onClick'");
    target.mainSearchDeleteIv = Utils.castView(view, R.id.main_search_delete_iv, "field 'mainSearchDeleteIv'", ImageView.class);
    view7f0903dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mainSearchChatTabRv = Utils.findRequiredViewAsType(source, R.id.main_search_chat_tab_rv, "field 'mainSearchChatTabRv'", RecyclerView.class);
    target.mainSearchFileTabRv = Utils.findRequiredViewAsType(source, R.id.main_search_file_tab_rv, "field 'mainSearchFileTabRv'", RecyclerView.class);
    target.mainSearchLl = Utils.findRequiredViewAsType(source, R.id.main_search_ll, "field 'mainSearchLl'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // These last three views are click targets with no activity field; the view7f... field is
    // their only reference here and exists just so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.chat_time, "method 'onClick'");
    view7f09012f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_in_group, "method 'onClick'");
    view7f0900f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_send_person, "method 'onClick'");
    view7f090106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainSearchActivity target = this.target;
    // A second call throws instead of doing nothing, because the target has already been set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields are, so any later call, even one during this
    // cleanup, hits the check above.
    this.target = null;

    // Setting the activity's view fields to null stops it from reaching the views after unbind;
    // code that reads them afterwards gets null.
    target.mainSearchEt = null;
    target.collectionCleanIv = null;
    target.mainSearchTv = null;
    target.mainSearchChatLlClick = null;
    target.mainSearchAppLlClick = null;
    target.mainSearchGroupLlClick = null;
    target.mainSearchFileLlClick = null;
    target.mainSearchHistoryRv = null;
    target.mainSearchHistoryLl = null;
    target.mainSearchAllLl = null;
    target.chatLl = null;
    target.chooseTypeIv = null;
    target.mainSearchChatLl = null;
    target.mainSearchAppLl = null;
    target.mainSearchGroupLl = null;
    target.chooseTypeFile = null;
    target.mainSearchFileLl = null;
    target.mainSearchRv = null;
    target.mainSearchDeleteIv = null;
    target.mainSearchChatTabRv = null;
    target.mainSearchFileTabRv = null;
    target.mainSearchLl = null;
    target.refreshLayout = null;

    // Removing each listener breaks the link from the view back to the activity that the listener
    // captured; the field is then set to null so this object holds no view either.
    view7f090184.setOnClickListener(null);
    view7f090184 = null;
    view7f0903e9.setOnClickListener(null);
    view7f0903e9 = null;
    view7f0903db.setOnClickListener(null);
    view7f0903db = null;
    view7f0903d9.setOnClickListener(null);
    view7f0903d9 = null;
    view7f0903e4.setOnClickListener(null);
    view7f0903e4 = null;
    view7f0903e1.setOnClickListener(null);
    view7f0903e1 = null;
    view7f090143.setOnClickListener(null);
    view7f090143 = null;
    view7f090142.setOnClickListener(null);
    view7f090142 = null;
    view7f0903dd.setOnClickListener(null);
    view7f0903dd = null;
    view7f09012f.setOnClickListener(null);
    view7f09012f = null;
    view7f0900f4.setOnClickListener(null);
    view7f0900f4 = null;
    view7f090106.setOnClickListener(null);
    view7f090106 = null;
  }
}
