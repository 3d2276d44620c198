/*
 * Binds the views of a chat settings screen into fields of ChatSettingActivity and routes taps on
 * fifteen of them to that activity's single onClick method. The constructor looks up each view by
 * id under a root view, casts it to the type the field expects, and for clickable ones stores the
 * View in a field of its own and attaches a debouncing listener. Those stored views and the target
 * reference are the only state here. unbind must be called at most once after binding; it nulls
 * every field on the activity, then removes each listener and drops the stored views.
 */
package com.ixlador.web.cq2.activitys.message;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlador.web.cq2.R;

/**
 * Implements the ButterKnife Unbinder contract, so the activity can hold this object and release
 * all bindings through one unbind call.
 */
public class ChatSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs; unbind uses its null value to detect a second
   * call.
   */
  private ChatSettingActivity target;

  /**
   * Each field below keeps a clicked view only so unbind can detach its listener later; the
   * activity fields are set to null first, so these are the only remaining handles to the views.
   */
  private View chatSettingPhotoTvView;
  private View chatSettingGroupChatRecodeFlView;
  private View chatSettingGroupAnnounceFlView;
  private View chatSettingGroupNameFlView;
  private View groupAdminRlView;
  private View chatSettingGroupDescribeFlView;
  private View chatSettingGroupErcodeIvView;
  private View chatSettingGroupErcodeFlView;
  private View chatSettingUserChatRecodeFlView;
  private View chatSettingUserMessageFlView;
  private View chatSettingUserCreateFlView;
  private View groupUserAllRlView;
  private View chatSettingGroupExitTvView;
  private View chatSettingGroupDissTvView;
  private View chatSettingGroupRemarkRlView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs; otherwise the required lookups below fail at once.
   */
  @UiThread
  public ChatSettingActivity_ViewBinding(ChatSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any root view and performs every lookup eagerly. The first id that is absent
   * under source, or whose view has the wrong class, makes ButterKnife throw, and binding stops at
   * that point with only the earlier fields set.
   */
  @UiThread
  public ChatSettingActivity_ViewBinding(final ChatSettingActivity target, View source) {
    this.target = target;

    // Reused for every clickable view: each block assigns it, casts it into the activity field,
    // records it in the matching field here and attaches the listener, in that order.
    View view;
    // Plain fields use findRequiredViewAsType, which finds and casts in one step; the quoted text
    // only names the field in the error message.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.chatSettingNameTv = Utils.findRequiredViewAsType(source, R.id.chat_setting_name_tv, "field 'chatSettingNameTv'", TextView.class);
    target.chatSettingDetailTv = Utils.findRequiredViewAsType(source, R.id.chat_setting_detail_tv, "field 'chatSettingDetailTv'", TextView.class);
    // Clickable views are found and cast in two steps because the same View object is needed
    // untyped for the listener; the message names both the field and onClick, so a missing id
    // reports both users.
    view = Utils.findRequiredView(source, R.id.chat_setting_photo_tv, "field 'chatSettingPhotoTv' and method 'onClick'");
    target.chatSettingPhotoTv = Utils.castView(view, R.id.chat_setting_photo_tv, "field 'chatSettingPhotoTv'", ImageView.class);
    chatSettingPhotoTvView = view;
    // The listener captures target, so while it is attached the view keeps the activity reachable.
    // The debouncing base ignores further clicks until the main thread re-enables them, so a fast
    // double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every listener passes the tapped view to the same method, so onClick is the one place
        // that must tell the fifteen sources apart, for example by view id.
        target.onClick(clicked);
      }
    });
    // The member count, its icon and the member list are bound only as fields and get no listener
    // here.
    target.chatSettingGroupNumberTv = Utils.findRequiredViewAsType(source, R.id.chat_setting_group_number_tv, "field 'chatSettingGroupNumberTv'", TextView.class);
    target.chatSettingGroupNumberIv = Utils.findRequiredViewAsType(source, R.id.chat_setting_group_number_iv, "field 'chatSettingGroupNumberIv'", ImageView.class);
    target.chatSettingGroupUserRv = Utils.findRequiredViewAsType(source, R.id.chat_setting_group_user_rv, "field 'chatSettingGroupUserRv'", RecyclerView.class);
    // Cast types differ between rows: this record row must be a FrameLayout, while the
    // announcement row below must be a RelativeLayout. Changing a row's class in the layout
    // without changing the field type makes castView throw during binding.
    view = Utils.findRequiredView(source, R.id.chat_setting_group_chat_recode_fl, "field 'chatSettingGroupChatRecodeFl' and method 'onClick'");
    target.chatSettingGroupChatRecodeFl = Utils.castView(view, R.id.chat_setting_group_chat_recode_fl, "field 'chatSettingGroupChatRecodeFl'", FrameLayout.class);
    chatSettingGroupChatRecodeFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_setting_group_announce_fl, "field 'chatSettingGroupAnnounceFl' and method 'onClick'");
    target.chatSettingGroupAnnounceFl = Utils.castView(view, R.id.chat_setting_group_announce_fl, "field 'chatSettingGroupAnnounceFl'", RelativeLayout.class);
    chatSettingGroupAnnounceFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Name, description and code sections each bind two text views and an icon as fields; only the
    // row containing them gets a listener.
    target.chatSettingGroupNameTvTwo = Utils.findRequiredViewAsType(source, R.id.chat_setting_group_name_tv_two, "field 'chatSettingGroupNameTvTwo'", TextView.class);
    target.chatSettingGroupNameTv = Utils.findRequiredViewAsType(source, R.id.chat_setting_group_name_tv, "field 'chatSettingGroupNameTv'", TextView.class);
    target.chatSettingGroupNameIv = Utils.findRequiredViewAsType(source, R.id.chat_setting_group_name_iv, "field 'chatSettingGroupNameIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.chat_setting_group_name_fl, "field 'chatSettingGroupNameFl' and method 'onClick'");
    target.chatSettingGroupNameFl = Utils.castView(view, R.id.chat_setting_group_name_fl, "field 'chatSettingGroupNameFl'", RelativeLayout.class);
    chatSettingGroupNameFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The field is named groupAdminRl, but the id and error text use the
    // chat_setting_group_admin_rl resource; look up by id, not by field name, when editing the
    // layout.
    view = Utils.findRequiredView(source, R.id.chat_setting_group_admin_rl, "field 'groupAdminRl' and method 'onClick'");
    target.groupAdminRl = Utils.castView(view, R.id.chat_setting_group_admin_rl, "field 'groupAdminRl'", RelativeLayout.class);
    groupAdminRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.chatSettingGroupDescribeTvTwo = Utils.findRequiredViewAsType(source, R.id.chat_setting_group_describe_tv_two, "field 'chatSettingGroupDescribeTvTwo'", TextView.class);
    target.chatSettingGroupDescribeTv = Utils.findRequiredViewAsType(source, R.id.chat_setting_group_describe_tv, "field 'chatSettingGroupDescribeTv'", TextView.class);
    target.chatSettingGroupDescribeIv = Utils.findRequiredViewAsType(source, R.id.chat_setting_group_describe_iv, "field 'chatSettingGroupDescribeIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.chat_setting_group_describe_fl, "field 'chatSettingGroupDescribeFl' and method 'onClick'");
    target.chatSettingGroupDescribeFl = Utils.castView(view, R.id.chat_setting_group_describe_fl, "field 'chatSettingGroupDescribeFl'", RelativeLayout.class);
    chatSettingGroupDescribeFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The code section binds its icon at 120 with its own listener and also the row at 130 with a
    // separate one, so onClick can receive either view for this section.
    target.chatSettingGroupErcodeTvTwo = Utils.findRequiredViewAsType(source, R.id.chat_setting_group_ercode_tv_two, "field 'chatSettingGroupErcodeTvTwo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chat_setting_group_ercode_iv, "field 'chatSettingGroupErcodeIv' and method 'onClick'");
    target.chatSettingGroupErcodeIv = Utils.castView(view, R.id.chat_setting_group_ercode_iv, "field 'chatSettingGroupErcodeIv'", ImageView.class);
    chatSettingGroupErcodeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The right-hand icon is a plain field with no listener, unlike the icon bound just above.
    target.chatSettingGroupErcodeIvRight = Utils.findRequiredViewAsType(source, R.id.chat_setting_group_ercode_iv_right, "field 'chatSettingGroupErcodeIvRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.chat_setting_group_ercode_fl, "field 'chatSettingGroupErcodeFl' and method 'onClick'");
    target.chatSettingGroupErcodeFl = Utils.castView(view, R.id.chat_setting_group_ercode_fl, "field 'chatSettingGroupErcodeFl'", RelativeLayout.class);
    chatSettingGroupErcodeFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Group and user setting containers are bound as LinearLayout fields without listeners.
    target.chatSettingGroupSetting = Utils.findRequiredViewAsType(source, R.id.chat_setting_group_setting, "field 'chatSettingGroupSetting'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.chat_setting_user_chat_recode_fl, "field 'chatSettingUserChatRecodeFl' and method 'onClick'");
    target.chatSettingUserChatRecodeFl = Utils.castView(view, R.id.chat_setting_user_chat_recode_fl, "field 'chatSettingUserChatRecodeFl'", FrameLayout.class);
    chatSettingUserChatRecodeFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_setting_user_message_fl, "field 'chatSettingUserMessageFl' and method 'onClick'");
    target.chatSettingUserMessageFl = Utils.castView(view, R.id.chat_setting_user_message_fl, "field 'chatSettingUserMessageFl'", FrameLayout.class);
    chatSettingUserMessageFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_setting_user_create_fl, "field 'chatSettingUserCreateFl' and method 'onClick'");
    target.chatSettingUserCreateFl = Utils.castView(view, R.id.chat_setting_user_create_fl, "field 'chatSettingUserCreateFl'", FrameLayout.class);
    chatSettingUserCreateFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The two switches and their frames get no listener from this class; any handling of their
    // toggles is left to the activity.
    target.chatSettingUserSetting = Utils.findRequiredViewAsType(source, R.id.chat_setting_user_setting, "field 'chatSettingUserSetting'", LinearLayout.class);
    target.chatSettingAllTopSwitch = Utils.findRequiredViewAsType(source, R.id.chat_setting_all_top_switch, "field 'chatSettingAllTopSwitch'", Switch.class);
    target.chatSettingAllTopFl = Utils.findRequiredViewAsType(source, R.id.chat_setting_all_top_fl, "field 'chatSettingAllTopFl'", FrameLayout.class);
    target.chatSettingAllRemindSwitch = Utils.findRequiredViewAsType(source, R.id.chat_setting_all_remind_switch, "field 'chatSettingAllRemindSwitch'", Switch.class);
    target.chatSettingAllRemindFl = Utils.findRequiredViewAsType(source, R.id.chat_setting_all_remind_fl, "field 'chatSettingAllRemindFl'", FrameLayout.class);
    target.chatSettingAllSetting = Utils.findRequiredViewAsType(source, R.id.chat_setting_all_setting, "field 'chatSettingAllSetting'", LinearLayout.class);
    // Unlike the rows above, this id has no chat_setting prefix, but it follows the same find,
    // cast, store and listen pattern.
    view = Utils.findRequiredView(source, R.id.group_user_all_rl, "field 'groupUserAllRl' and method 'onClick'");
    target.groupUserAllRl = Utils.castView(view, R.id.group_user_all_rl, "field 'groupUserAllRl'", RelativeLayout.class);
    groupUserAllRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The exit and dissolve text views are clickable and forwarded to onClick like the rows.
    view = Utils.findRequiredView(source, R.id.chat_setting_group_exit_tv, "field 'chatSettingGroupExitTv' and method 'onClick'");
    target.chatSettingGroupExitTv = Utils.castView(view, R.id.chat_setting_group_exit_tv, "field 'chatSettingGroupExitTv'", TextView.class);
    chatSettingGroupExitTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_setting_group_diss_tv, "field 'chatSettingGroupDissTv' and method 'onClick'");
    target.chatSettingGroupDissTv = Utils.castView(view, R.id.chat_setting_group_diss_tv, "field 'chatSettingGroupDissTv'", TextView.class);
    chatSettingGroupDissTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // nickNameTv is filled from the chat_setting_group_remark_name id, so the field name and
    // resource name differ.
    target.nickNameTv = Utils.findRequiredViewAsType(source, R.id.chat_setting_group_remark_name, "field 'nickNameTv'", TextView.class);
    target.groupNoticeTv = Utils.findRequiredViewAsType(source, R.id.chat_setting_group_notice_tv, "field 'groupNoticeTv'", TextView.class);
    // The remark row has no field on the activity: the message names only onClick, there is no
    // castView, and the View is kept solely in this class so its listener can be removed.
    view = Utils.findRequiredView(source, R.id.chat_setting_group_remark_rl, "method 'onClick'");
    chatSettingGroupRemarkRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Clears everything the constructor set. Overriding classes must call this implementation, as
   * CallSuper marks. A second call throws IllegalStateException instead of nulling already cleared
   * fields again.
   */
  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and the field cleared before any other work, so a repeated call
    // hits the null check at once even if this call later fails.
    ChatSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields ensures its code no longer reaches these views through them
    // once they are released; any use after unbind sees null.
    target.titleText = null;
    target.toolbar = null;
    target.chatSettingNameTv = null;
    target.chatSettingDetailTv = null;
    target.chatSettingPhotoTv = null;
    target.chatSettingGroupNumberTv = null;
    target.chatSettingGroupNumberIv = null;
    target.chatSettingGroupUserRv = null;
    target.chatSettingGroupChatRecodeFl = null;
    target.chatSettingGroupAnnounceFl = null;
    target.chatSettingGroupNameTvTwo = null;
    target.chatSettingGroupNameTv = null;
    target.chatSettingGroupNameIv = null;
    target.chatSettingGroupNameFl = null;
    target.groupAdminRl = null;
    target.chatSettingGroupDescribeTvTwo = null;
    target.chatSettingGroupDescribeTv = null;
    target.chatSettingGroupDescribeIv = null;
    target.chatSettingGroupDescribeFl = null;
    target.chatSettingGroupErcodeTvTwo = null;
    target.chatSettingGroupErcodeIv = null;
    target.chatSettingGroupErcodeIvRight = null;
    target.chatSettingGroupErcodeFl = null;
    target.chatSettingGroupSetting = null;
    target.chatSettingUserChatRecodeFl = null;
    target.chatSettingUserMessageFl = null;
    target.chatSettingUserCreateFl = null;
    target.chatSettingUserSetting = null;
    target.chatSettingAllTopSwitch = null;
    target.chatSettingAllTopFl = null;
    target.chatSettingAllRemindSwitch = null;
    target.chatSettingAllRemindFl = null;
    target.chatSettingAllSetting = null;
    target.groupUserAllRl = null;
    target.chatSettingGroupExitTv = null;
    target.chatSettingGroupDissTv = null;
    target.nickNameTv = null;
    target.groupNoticeTv = null;

    // Setting the listener to null removes the anonymous listener, which holds the activity, so a
    // view that outlives the screen no longer keeps the activity reachable; the stored reference
    // is then dropped.
    chatSettingPhotoTvView.setOnClickListener(null);
    chatSettingPhotoTvView = null;
    chatSettingGroupChatRecodeFlView.setOnClickListener(null);
    chatSettingGroupChatRecodeFlView = null;
    chatSettingGroupAnnounceFlView.setOnClickListener(null);
    chatSettingGroupAnnounceFlView = null;
    chatSettingGroupNameFlView.setOnClickListener(null);
    chatSettingGroupNameFlView = null;
    groupAdminRlView.setOnClickListener(null);
    groupAdminRlView = null;
    chatSettingGroupDescribeFlView.setOnClickListener(null);
    chatSettingGroupDescribeFlView = null;
    chatSettingGroupErcodeIvView.setOnClickListener(null);
    chatSettingGroupErcodeIvView = null;
    chatSettingGroupErcodeFlView.setOnClickListener(null);
    chatSettingGroupErcodeFlView = null;
    chatSettingUserChatRecodeFlView.setOnClickListener(null);
    chatSettingUserChatRecodeFlView = null;
    chatSettingUserMessageFlView.setOnClickListener(null);
    chatSettingUserMessageFlView = null;
    chatSettingUserCreateFlView.setOnClickListener(null);
    chatSettingUserCreateFlView = null;
    groupUserAllRlView.setOnClickListener(null);
    groupUserAllRlView = null;
    chatSettingGroupExitTvView.setOnClickListener(null);
    chatSettingGroupExitTvView = null;
    chatSettingGroupDissTvView.setOnClickListener(null);
    chatSettingGroupDissTvView = null;
    // The remark row is cleared here like the others even though it has no activity field, because
    // this stored view is its only handle.
    chatSettingGroupRemarkRlView.setOnClickListener(null);
    chatSettingGroupRemarkRlView = null;
  }
}
