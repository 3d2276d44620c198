/*
 * Wires MessageDetailsActivity to its layout by filling the activity's view fields by id. It also
 * attaches click listeners to eleven of those views, all of which forward to the activity's single
 * onClick method. The clickable views are also kept in this object's own fields, so unbind can
 * remove their listeners after the activity's fields are nulled. Construction must come after the
 * layout is inflated. Unbind may run only once, and a second call throws.
 */
package com.ixlador.web.cq2.activitys.message;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixlador.web.cq2.R;

public class MessageDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. Unbind sets it to null, which is how a repeated unbind is detected.
   */
  private MessageDetailsActivity target;

  /**
   * This field and the ten after it hold the clickable views so their listeners can be removed in
   * unbind. They are not handed to the activity.
   */
  private View mamessageDetailIvView;

  private View messageDetailBqIvView;

  private View messageDetailOtherIvView;

  private View messageDetailPictureLlView;

  private View messageDetailDirLlView;

  private View messageDetailTakePictureLlView;

  private View messageDetailYunDirLlView;

  private View messageDetailVoteLlView;

  private View messageDetailCollectLlView;

  private View sendMessageTvView;

  /**
   * Holds the delete_iv view. It is separate from the activity's own deleteIvView field, which is
   * bound to delete_iv_view.
   */
  private View deleteIvView;

  @UiThread
  public MessageDetailsActivity_ViewBinding(MessageDetailsActivity target) {
    // Without an explicit root, lookups search the window's decor view, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageDetailsActivity_ViewBinding(final MessageDetailsActivity target, View source) {
    this.target = target;

    // Reused for every view that also gets a click listener: the view is found untyped first, then
    // cast for the field and kept for unbind.
    View view;
    // The description string names both the field and the onClick method. It is used in the error
    // thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.mamessage_detail_iv, "field 'mamessageDetailIv' and method 'onClick'");
    target.mamessageDetailIv = Utils.castView(view, R.id.mamessage_detail_iv, "field 'mamessageDetailIv'", ImageView.class);
    mamessageDetailIvView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so a double
    // tap does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same onClick, so the activity must tell the source apart by the
        // view it receives, for example by its id.
        target.onClick(p0);
      }
    });
    // Views without a click handler are looked up and cast in one step.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.messageDetailRv = Utils.findRequiredViewAsType(source, R.id.message_detail_rv, "field 'messageDetailRv'", RecyclerView.class);
    target.messageDetailEt = Utils.findRequiredViewAsType(source, R.id.message_detail_et, "field 'messageDetailEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.message_detail_bq_iv, "field 'messageDetailBqIv' and method 'onClick'");
    target.messageDetailBqIv = Utils.castView(view, R.id.message_detail_bq_iv, "field 'messageDetailBqIv'", ImageView.class);
    messageDetailBqIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern as above for message_detail_other_iv. castView types the field as ImageView and
    // throws if the view has another type.
    view = Utils.findRequiredView(source, R.id.message_detail_other_iv, "field 'messageDetailOtherIv' and method 'onClick'");
    target.messageDetailOtherIv = Utils.castView(view, R.id.message_detail_other_iv, "field 'messageDetailOtherIv'", ImageView.class);
    messageDetailOtherIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here the clickable views are LinearLayouts. castView checks the view's runtime class
    // against LinearLayout and fails with the field name if it differs.
    view = Utils.findRequiredView(source, R.id.message_detail_picture_ll, "field 'messageDetailPictureLl' and method 'onClick'");
    target.messageDetailPictureLl = Utils.castView(view, R.id.message_detail_picture_ll, "field 'messageDetailPictureLl'", LinearLayout.class);
    messageDetailPictureLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_detail_dir_ll, "field 'messageDetailDirLl' and method 'onClick'");
    target.messageDetailDirLl = Utils.castView(view, R.id.message_detail_dir_ll, "field 'messageDetailDirLl'", LinearLayout.class);
    messageDetailDirLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_detail_take_picture_ll, "field 'messageDetailTakePictureLl' and method 'onClick'");
    target.messageDetailTakePictureLl = Utils.castView(view, R.id.message_detail_take_picture_ll, "field 'messageDetailTakePictureLl'", LinearLayout.class);
    messageDetailTakePictureLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_detail_yun_dir_ll, "field 'messageDetailYunDirLl' and method 'onClick'");
    target.messageDetailYunDirLl = Utils.castView(view, R.id.message_detail_yun_dir_ll, "field 'messageDetailYunDirLl'", LinearLayout.class);
    messageDetailYunDirLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_detail_vote_ll, "field 'messageDetailVoteLl' and method 'onClick'");
    target.messageDetailVoteLl = Utils.castView(view, R.id.message_detail_vote_ll, "field 'messageDetailVoteLl'", LinearLayout.class);
    messageDetailVoteLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_detail_collect_ll, "field 'messageDetailCollectLl' and method 'onClick'");
    target.messageDetailCollectLl = Utils.castView(view, R.id.message_detail_collect_ll, "field 'messageDetailCollectLl'", LinearLayout.class);
    messageDetailCollectLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.messageDetailGreateOtherLl = Utils.findRequiredViewAsType(source, R.id.message_detail_greate_other_ll, "field 'messageDetailGreateOtherLl'", LinearLayout.class);
    target.messageDetailOtherRl = Utils.findRequiredViewAsType(source, R.id.message_detail_other_rl, "field 'messageDetailOtherRl'", RelativeLayout.class);
    // The footer field is bound as a MaterialHeader from the footer id, so its declared type in
    // the activity has to accept that class.
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", MaterialHeader.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    // send_message_tv is bound as a TextView but goes through the same onClick as the image and
    // layout views.
    view = Utils.findRequiredView(source, R.id.send_message_tv, "field 'sendMessageTv' and method 'onClick'");
    target.sendMessageTv = Utils.castView(view, R.id.send_message_tv, "field 'sendMessageTv'", TextView.class);
    sendMessageTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.messageDetailSendLl = Utils.findRequiredViewAsType(source, R.id.message_detail_send_ll, "field 'messageDetailSendLl'", LinearLayout.class);
    target.messageDetailsSendLl = Utils.findRequiredViewAsType(source, R.id.message_details_send_ll, "field 'messageDetailsSendLl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.delete_iv, "field 'deleteIv' and method 'onClick'");
    target.deleteIv = Utils.castView(view, R.id.delete_iv, "field 'deleteIv'", ImageView.class);
    deleteIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mdReplyTv = Utils.findRequiredViewAsType(source, R.id.md_reply_tv, "field 'mdReplyTv'", TextView.class);
    target.replyRl = Utils.findRequiredViewAsType(source, R.id.reply_rl, "field 'replyRl'", RelativeLayout.class);
    target.sendRl = Utils.findRequiredViewAsType(source, R.id.send_rl, "field 'sendRl'", RelativeLayout.class);
    // delete_iv_view is bound as a plain View with no cast, so any view type under that id is
    // accepted.
    target.deleteIvView = Utils.findRequiredView(source, R.id.delete_iv_view, "field 'deleteIvView'");
    target.messageDetailBqRv = Utils.findRequiredViewAsType(source, R.id.message_detail_bq_rv, "field 'messageDetailBqRv'", RecyclerView.class);
    target.messageDetailBqRl = Utils.findRequiredViewAsType(source, R.id.message_detail_bq_rl, "field 'messageDetailBqRl'", RelativeLayout.class);
    target.messageDetailOtherLl = Utils.findRequiredViewAsType(source, R.id.message_detail_other_ll, "field 'messageDetailOtherLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is cleared before anything else. A second
    // unbind therefore throws rather than nulling again.
    MessageDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields lets the views be collected even if the activity object
    // outlives its layout.
    target.mamessageDetailIv = null;
    target.toolbar = null;
    target.messageDetailRv = null;
    target.messageDetailEt = null;
    target.messageDetailBqIv = null;
    target.messageDetailOtherIv = null;
    target.messageDetailPictureLl = null;
    target.messageDetailDirLl = null;
    target.messageDetailTakePictureLl = null;
    target.messageDetailYunDirLl = null;
    target.messageDetailVoteLl = null;
    target.messageDetailCollectLl = null;
    target.messageDetailGreateOtherLl = null;
    target.messageDetailOtherRl = null;
    target.footer = null;
    target.refreshLayout = null;
    target.titleText = null;
    target.sendMessageTv = null;
    target.messageDetailSendLl = null;
    target.messageDetailsSendLl = null;
    target.deleteIv = null;
    target.mdReplyTv = null;
    target.replyRl = null;
    target.sendRl = null;
    target.deleteIvView = null;
    target.messageDetailBqRv = null;
    target.messageDetailBqRl = null;
    target.messageDetailOtherLl = null;

    // Listeners are removed through the saved view references because the activity's fields were
    // nulled just above. Each anonymous listener holds the activity and would otherwise keep it
    // reachable from the views.
    mamessageDetailIvView.setOnClickListener(null);
    mamessageDetailIvView = null;
    messageDetailBqIvView.setOnClickListener(null);
    messageDetailBqIvView = null;
    messageDetailOtherIvView.setOnClickListener(null);
    messageDetailOtherIvView = null;
    messageDetailPictureLlView.setOnClickListener(null);
    messageDetailPictureLlView = null;
    messageDetailDirLlView.setOnClickListener(null);
    messageDetailDirLlView = null;
    messageDetailTakePictureLlView.setOnClickListener(null);
    messageDetailTakePictureLlView = null;
    messageDetailYunDirLlView.setOnClickListener(null);
    messageDetailYunDirLlView = null;
    messageDetailVoteLlView.setOnClickListener(null);
    messageDetailVoteLlView = null;
    messageDetailCollectLlView.setOnClickListener(null);
    messageDetailCollectLlView = null;
    sendMessageTvView.setOnClickListener(null);
    sendMessageTvView = null;
    // This deleteIvView is the binding's delete_iv reference. The activity's deleteIvView was
    // already nulled above and has no listener to remove.
    deleteIvView.setOnClickListener(null);
    deleteIvView = null;
  }
}
