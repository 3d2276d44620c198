/*
 * Copies views from a MessageActivity's layout into the activity's fields and routes clicks on
 * seven views to its onClick. The constructor searches a source view, by default the window's
 * decor view, and records each click view in clickViews at the same index as its id in CLICK_IDS.
 * unbind undoes both steps and may be called only once.
 */
package com.ixlador.web.cq2.im;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MessageActivity_ViewBinding implements Unbinder {
  /**
   * message_at_tv appears here and is also bound to the messageAtTv field below, so that view is
   * both a field and a click source.
   */
  private static final int[] CLICK_IDS = {R.id.message_send_tv, R.id.message_picture_tv, R.id.message_camera_tv,
      R.id.message_file_tv, R.id.message_setting_tv, R.id.message_reply_close_tv, R.id.message_at_tv};

  private MessageActivity target;

  /**
   * clickViews[i] holds the view found for CLICK_IDS[i], so unbind can detach exactly the
   * listeners set here.
   */
  private View[] clickViews = new View[CLICK_IDS.length];

  @UiThread
  public MessageActivity_ViewBinding(MessageActivity target) {
    // The decor view is the search root, so the activity's content must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.messageRv = Utils.findRequiredViewAsType(source, R.id.message_rv, "field 'messageRv'", RecyclerView.class);
    target.messageReplyLl = Utils.findRequiredViewAsType(source, R.id.message_reply_ll, "field 'messageReplyLl'", LinearLayout.class);
    target.messageReplyTv = Utils.findRequiredViewAsType(source, R.id.message_reply_tv, "field 'messageReplyTv'", TextView.class);
    target.messageAtTv = Utils.findRequiredViewAsType(source, R.id.message_at_tv, "field 'messageAtTv'", TextView.class);
    target.messageEt = Utils.findRequiredViewAsType(source, R.id.message_et, "field 'messageEt'", EditText.class);
    for (int i = 0; i < CLICK_IDS.length; i++) {
      View view = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onClick'");
      clickViews[i] = view;
      // Every listener forwards to the same target.onClick, which must tell the views apart by the
      // view it receives; the debouncing base ignores a repeat click that comes in quick
      // succession.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes unbind single-use: a second call sees null and
    // throws instead of clearing twice.
    this.target = null;

    target.toolbar = null;
    target.titleText = null;
    target.refreshLayout = null;
    target.messageRv = null;
    target.messageReplyLl = null;
    target.messageReplyTv = null;
    target.messageAtTv = null;
    target.messageEt = null;
    // Removing the listeners drops their reference to the activity, as each anonymous listener
    // holds the target.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
