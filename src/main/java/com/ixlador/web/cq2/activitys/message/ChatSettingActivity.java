/*
 * Shows the settings screen for one chat, either a one-to-one chat (type "peer") or a group (type
 * "group"), and is started for a result. initWidget reads the launch extras and fills the header
 * from the local conversation record. For groups it also loads the member list and the latest
 * notice from the server. The do-not-disturb and pin switches update the local conversation store
 * and broadcast a JSON message on the content action. Dissolving, quitting and a changed nickname
 * go back to the caller through setResult with a "type" extra, and sub-screens started with
 * request codes 10014, 10016 and 10017 report back through onActivityResult. Fields such as
 * leader, isCanClickGroup and the member lists are filled by network callbacks and read by the
 * click handlers, so taps made before those responses arrive see their defaults (0, false, empty).
 */
package com.ixlador.web.cq2.activitys.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.handler.runable.Action;
import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.JsonUtil;
import boby.com.common.utils.L;
import boby.com.common.utils.StringUtil;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.JsonObject;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.Constants;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.contacts.ColleaguesDetailsActivity;
import com.ixlador.web.cq2.activitys.contacts.CreateGroupActivity;
import com.ixlador.web.cq2.activitys.contacts.GroupShareActivity;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.model.CommonBusBean;
import com.ixlador.web.cq2.model.Conversation;
import com.ixlador.web.cq2.model.ConversationDB;
import com.ixlador.web.cq2.model.GroupNoticeListBean;
import com.ixlador.web.cq2.model.GroupUserBean;
import com.ixlador.web.cq2.model.db.ImList;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;
import com.ixlador.web.cq2.pop.CenterTitleConfirmPop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * @desc: 聊天设置
 */

public class ChatSettingActivity extends ToolbarActivity {


    @BindView(R.id.chat_setting_all_top_switch)
    Switch chatSettingAllTopSwitch;
    @BindView(R.id.chat_setting_all_top_fl)
    FrameLayout chatSettingAllTopFl;
    @BindView(R.id.chat_setting_all_remind_switch)
    Switch chatSettingAllRemindSwitch;
    @BindView(R.id.chat_setting_all_remind_fl)
    FrameLayout chatSettingAllRemindFl;
    @BindView(R.id.chat_setting_all_setting)
    LinearLayout chatSettingAllSetting;
    @BindView(R.id.chat_setting_group_diss_tv)
    TextView chatSettingGroupDissTv;
    @BindView(R.id.chat_setting_group_exit_tv)
    TextView chatSettingGroupExitTv;
    @BindView(R.id.chat_setting_group_name_tv)
    TextView chatSettingGroupNameTv;
    @BindView(R.id.chat_setting_group_setting)
    LinearLayout chatSettingGroupSetting;
    @BindView(R.id.chat_setting_name_tv)
    TextView chatSettingNameTv;
    @BindView(R.id.chat_setting_group_describe_tv)
    TextView chatSettingGroupDescribeTv;
    @BindView(R.id.chat_setting_detail_tv)
    TextView chatSettingDetailTv;
    @BindView(R.id.chat_setting_group_number_tv)
    TextView chatSettingGroupNumberTv;
    @BindView(R.id.chat_setting_user_chat_recode_fl)
    FrameLayout chatSettingUserChatRecodeFl;
    @BindView(R.id.chat_setting_group_chat_recode_fl)
    FrameLayout chatSettingGroupChatRecodeFl;
    @BindView(R.id.chat_setting_user_create_fl)
    FrameLayout chatSettingUserCreateFl;
    @BindView(R.id.chat_setting_user_message_fl)
    FrameLayout chatSettingUserMessageFl;
    @BindView(R.id.chat_setting_user_setting)
    LinearLayout chatSettingUserSetting;
    @BindView(R.id.chat_setting_group_name_fl)
    RelativeLayout chatSettingGroupNameFl;
    @BindView(R.id.chat_setting_group_describe_fl)
    RelativeLayout chatSettingGroupDescribeFl;
    @BindView(R.id.chat_setting_group_user_rv)
    RecyclerView chatSettingGroupUserRv;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.titleText)
    TextView titleText;

    @BindView(R.id.chat_setting_group_describe_tv_two)
    TextView chatSettingGroupDescribeTvTwo;
    @BindView(R.id.chat_setting_group_describe_iv)
    ImageView chatSettingGroupDescribeIv;
    @BindView(R.id.chat_setting_group_ercode_fl)
    RelativeLayout chatSettingGroupErcodeFl;
    @BindView(R.id.chat_setting_group_ercode_iv)
    ImageView chatSettingGroupErcodeIv;
    @BindView(R.id.chat_setting_group_ercode_tv_two)
    TextView chatSettingGroupErcodeTvTwo;
    @BindView(R.id.chat_setting_group_number_iv)
    ImageView chatSettingGroupNumberIv;
    @BindView(R.id.group_user_all_rl)
    RelativeLayout groupUserAllRl;
    @BindView(R.id.chat_setting_group_name_tv_two)
    TextView chatSettingGroupNameTvTwo;
    @BindView(R.id.chat_setting_group_name_iv)
    ImageView chatSettingGroupNameIv;
    @BindView(R.id.chat_setting_photo_tv)
    ImageView chatSettingPhotoTv;
    @BindView(R.id.chat_setting_group_admin_rl)
    RelativeLayout groupAdminRl;

    @BindView(R.id.chat_setting_group_remark_name)
    TextView nickNameTv;
    @BindView(R.id.chat_setting_group_ercode_iv_right)
    ImageView chatSettingGroupErcodeIvRight;
    @BindView(R.id.chat_setting_group_notice_tv)
    TextView groupNoticeTv;
    @BindView(R.id.chat_setting_group_announce_fl)
    RelativeLayout chatSettingGroupAnnounceFl;
    /**
     * Preview list for the horizontal member strip: at most five real members, followed by
     * placeholder entries whose type is "all" or "add". The adapter holds this same instance, so
     * clearing and appending here changes what it shows.
     */
    private List<GroupUserBean.ListBean.DataBean> mUserDatas;
    /**
     * Full member list from the latest getGroupInfo response. It supplies the preselected ids when
     * adding members and is handed to the full member list screen.
     */
    private List<GroupUserBean.ListBean.DataBean> mAllUserDatas;
    private int size = 5;
    private int groupId;
    private String type;
    private Conversation conversation;
    /**
     * 1 for a peer chat, 2 for a group, and 0 if type is neither; together with cid it is the key
     * for the ConversationDB lookup.
     */
    private int contype;
    private long id;
    /**
     * Conversation id; for groups this is the group id sent to the server as "gid".
     */
    private long cid;
    private String receiverPhoto;
    private PhotoAdapter photoAdapter;
    private ImList imListData;
    /**
     * Starts the screen for a result under the given request code. nick fills the "my remark in
     * this group" row, and groupName fills the group name row when type is "group".
     */
    public static void show(Activity activity, String type, String nick, long cid,long rowid, String receiverPhoto, String groupName, int code) {
        Intent intent = new Intent(activity, ChatSettingActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("cid", cid);
        intent.putExtra("rowid", rowid);
        intent.putExtra("nick",nick);
        intent.putExtra("receiverPhoto", receiverPhoto);
        intent.putExtra("groupName", groupName);
        activity.startActivityForResult(intent, code);
    }

    /**
     * Variant without nick and groupName: the remark row falls back to Account.userName, and the
     * group name row gets no text from the extras.
     */
    public static void show(Activity activity, String type,long cid,long rowid,String receiverPhoto,int code) {
        Intent intent = new Intent(activity, ChatSettingActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("cid", cid);
        intent.putExtra("rowid", rowid);
        intent.putExtra("receiverPhoto", receiverPhoto);
        activity.startActivityForResult(intent, code);
    }
    private CallBackFunction callBackFunction;
    private DeliteUserReceiver deliteUserReceiver;
    private long rowid;
    /**
     * The confirm dialog that was shown last, for either dissolving or quitting.
     */
    private BasePopupView popupView;
    /**
     * Number of members in the loaded first page, which can differ from the server total shown in
     * chatSettingGroupNumberTv.
     */
    private int totalMemberCount;
    /**
     * Starts from the "nick" extra and is replaced when the remark editor returns (10017); when it
     * is non-empty, onBackPressed hands it back to the caller as "nickname".
     */
    private String nickName;
    interface CallBackFunction {
        void changeNickName(String value);
    }

    /**
     * 更改群头像
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetMessage(CommonBusBean commonBusBean) {
        // Because the subscription is sticky, an icon change posted before registration in
        // onCreate is still delivered; other message kinds are ignored. receiverPhoto is
        // overwritten so that the image viewer and the member screens opened later use the new
        // icon.
        if (commonBusBean.message.equals(CommonBusBean.NOTIFICATION_CHANGE_ICON)) {
            this.receiverPhoto = commonBusBean.content;
            GlideApp.with(this)
                    .load(Account.getGroupPhoto(receiverPhoto))
                    .apply(new RequestOptions()
                            .transforms(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(12))))
                    .into(chatSettingPhotoTv);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_chat_setting;
    }

    @Override
    protected int initRansulcent() {

        // Makes the status bar translucent with a white background.
        TranslucentUtils.setWihiteTranslucentStatus(ChatSettingActivity.this);
        TranslucentUtils.setTranslucentColor(ChatSettingActivity.this, Color.parseColor("#ffffff"));

        return -100;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for the sticky group-icon events handled by onGetMessage; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.chat_setting_group_name_fl, R.id.chat_setting_group_describe_fl, R.id.chat_setting_user_create_fl,
            R.id.chat_setting_user_chat_recode_fl,R.id.chat_setting_group_chat_recode_fl,R.id.chat_setting_user_message_fl,
            R.id.group_user_all_rl,R.id.chat_setting_group_diss_tv,R.id.chat_setting_group_exit_tv,
            R.id.chat_setting_group_ercode_fl,R.id.chat_setting_photo_tv,R.id.chat_setting_group_admin_rl,
            R.id.chat_setting_group_remark_rl,R.id.chat_setting_group_announce_fl,2131296535
    })
    void onClick(View view) {

        // Views listed in @OnClick that have no case here reach default and do nothing.
        switch (view.getId()) {
            case R.id.chat_setting_group_announce_fl:
                // Editing the notice is allowed when getNoticeListRequest has set isCanClickGroup,
                // or when the current user is the leader; leader stays 0 until getGroupInfo
                // responds. Otherwise an info popup is shown that can only be closed by its button
                // or the back key.
                if(isCanClickGroup || leader==Account.publicId){
                    GroupNoticeListActivity.show(this, getIntent().getLongExtra("cid", 0),10019);
                }else{
                    CenterTitleConfirmPop centerTitleConfirmPop = new CenterTitleConfirmPop(ChatSettingActivity.this,"只有群主或者管理员才能修改群公告","我知道了");
                    new XPopup.Builder(ChatSettingActivity.this)
                            .isDestroyOnDismiss(true)
                            .isViewMode(true)
                            .dismissOnBackPressed(true)
                            .dismissOnTouchOutside(false)
                            .asCustom(centerTitleConfirmPop)
                            .show();
                }

                break;
            case R.id.chat_setting_group_remark_rl:
                // Request code 10017 returns the new remark as "text", which onActivityResult
                // applies to nickNameTv and nickName.
                ChangeGroupMessageActivity.show(this, "我在群内的备注",nickNameTv.getText().toString(), cid, true, 10017);
                break;
            case R.id.chat_setting_group_admin_rl:
                // Opens the member list in admin mode 2 under request code 10015; onActivityResult
                // has no branch for that code.
                GroupUserListActivity.show(this,cid,10015,receiverPhoto,2);
                break;
            case R.id.chat_setting_photo_tv:
                // The full-size viewer opens only when a local conversation record was found.
                if (null != conversation)
                    new XPopup.Builder(this).isDestroyOnDismiss(true)
                            .asImageViewer(chatSettingPhotoTv, Account.getGroupPhoto(receiverPhoto), true, Color.parseColor("#f1f1f1"), -1, 0, false, Color.BLACK, new SmartGlideImageLoader(R.mipmap.ic_launcher), null)
                            .show();
                break;
            case R.id.chat_setting_group_name_fl:
                // Name and description both use request code 10014; onActivityResult tells them
                // apart by the returned "title".
                ChangeGroupMessageActivity.show(this, "群名称", cid, true, 10014);
                break;
            case R.id.chat_setting_group_describe_fl:
                // The editor may change the description only when the current user is the leader.
                ChangeGroupMessageActivity.show(this, "群描述", cid, leader == Account.publicId ? true : false, 10014);
                break;
            case R.id.chat_setting_group_ercode_fl:
                // The share screen gets the displayed chat name and the stored conversation's
                // headimg.
                GroupShareActivity.show(this, cid,chatSettingNameTv.getText().toString(), conversation.headimg);
                break;
            case R.id.chat_setting_user_create_fl:
                // Starts group creation seeded with this chat's cid, narrowed to int.
                CreateGroupActivity.show(this, (int) getIntent().getLongExtra("cid", 0),true);
                break;
            case R.id.chat_setting_group_diss_tv:
                // dissGroup runs only when the user confirms; cancel has no listener, so
                // cancelling just closes the dialog.
                popupView = new XPopup.Builder(this)
                        .isDestroyOnDismiss(true)
                        .isViewMode(true)
                        .asConfirm("提示", "确定解散群组吗?",
                                "取消", "确定", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        dissGroup(id);
                                    }
                                }, null, false);
                popupView.show();
                break;
            case R.id.chat_setting_group_exit_tv:

                // Same confirm pattern as dissolving, but it calls quitGroup, which removes only
                // the current user.
                popupView = new XPopup.Builder(this)
                        .isDestroyOnDismiss(true)
                        .isViewMode(true)
                        .asConfirm("提示", "确定退出群组吗?",
                                "取消", "确定", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        quitGroup(id);
                                    }
                                }, null, false);
                popupView.show();
                break;
            case R.id.chat_setting_user_message_fl:
                // For a peer chat this resolves the other user's uid on the server before opening
                // the details screen.
                getPublicId();
                break;
            case R.id.group_user_all_rl:
                // Passes the full member list and leader so the list screen can show everything
                // without fetching again.
                GroupUserListActivity.show(this,cid,10015,mAllUserDatas,receiverPhoto,leader);
                break;
            case R.id.chat_setting_user_chat_recode_fl:
            case R.id.chat_setting_group_chat_recode_fl:
                // Record search treats the chat as a group whenever type is not "peer"; the case
                // then falls into default, which only breaks.
                SearchChatRecordActivity.show(ChatSettingActivity.this, cid, !type.equals("peer"),chatSettingNameTv.getText().toString());
            default:

                break;
        }
    }

    //获取公众号pid
    private void getPublicId() {
        // Resolves the user id behind this cid and opens that colleague's details, casting the uid
        // to int. A failed result shows its info text, and a thrown error is turned into a message
        // by ExceptionHandle.
        addDisposable(Api2.getUserId(cid).subscribe(result -> {
            if (result.isSuccssed())
                ColleaguesDetailsActivity.show(this, (int) result.getData().getUid());
            else
                showErrorDialog(0, result.getInfo());
        }, throwable -> {
            showErrorDialog(0, ExceptionHandle.handleException(throwable));
        }));

    }

    @Override
    protected void initWidget() {
        super.initWidget();
        type = getIntent().getStringExtra("type");
        id = getIntent().getLongExtra("id", 0);
        cid = getIntent().getLongExtra("cid", 0);
        rowid = getIntent().getLongExtra("rowid", 0);
        receiverPhoto = getIntent().getStringExtra("receiverPhoto");
        nickName=getIntent().getStringExtra("nick");
        // A missing or empty "nick" extra falls back to the current user's name.
        if(null!=nickName&&!TextUtils.isEmpty(nickName)){
            nickNameTv.setText(nickName);
        }else{
            nickNameTv.setText(Account.userName);
        }
        // type must be non-null here. A value other than "peer" or "group" leaves contype at 0 and
        // skips both setups.
        if (type.equals("peer")) {
            contype = 1;
            chatSettingGroupSetting.setVisibility(View.GONE);
            titleText.setText("聊天设置");

            chatSettingDetailTv.setText(Account.companyName);
        } else if (type.equals("group")) {
            String groupName = getIntent().getStringExtra("groupName");
            chatSettingGroupNameTv.setText(groupName);
            // The notice request and the getGroupInfo call below run independently, and each sets
            // its own fields when its response arrives.
            getNoticeListRequest();
            contype = 2;
            titleText.setText("群组详情");
            mAllUserDatas = new ArrayList<>();
            //添加用户头像
            mUserDatas = new ArrayList<>();
            photoAdapter = new PhotoAdapter(mUserDatas);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            chatSettingGroupUserRv.setLayoutManager(manager);
            chatSettingGroupUserRv.setAdapter(photoAdapter);
            // Entries with no type are real members and open their details. "add" gathers the
            // positive public ids of every loaded member, for example ids 7, 0 and 9 give [7, 9],
            // and passes the joined string as both selection arguments of the add screen under
            // request code 10016. "all" opens the full member list.
            photoAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (TextUtils.isEmpty(mUserDatas.get(position).getType())) {
                    ColleaguesDetailsActivity.show(ChatSettingActivity.this, mUserDatas.get(position).getUid());
                } else if (mUserDatas.get(position).getType().equals("add")) {
                    List<Integer> ids = new ArrayList<>();
                    for (GroupUserBean.ListBean.DataBean userData : mAllUserDatas) {
                        if (userData.getPublic_id() > 0)
                            ids.add(userData.getPublic_id());
                    }
                    String checkId = "";
                    if (ids.size() > 0)
                        checkId = StringUtil.ListToString(ids);
                    //添加群成员
                    CreateGroupActivity.show(ChatSettingActivity.this, cid, 10016, 2, checkId, checkId);
                } else if (mUserDatas.get(position).getType().equals("all"))
                    GroupUserListActivity.show(ChatSettingActivity.this, cid, 10015, mAllUserDatas, receiverPhoto,leader);
            });
            // The peer-only rows are hidden for groups, just as the group rows are hidden for
            // peers above.
            chatSettingUserSetting.setVisibility(View.GONE);
            getGroupInfo(1);
        }

        // The lines below read the record's fields without a null check, so a local conversation
        // for this cid and contype must exist before the screen opens.
        conversation = ConversationDB.getInstance().getConversation(cid, contype);
        // Both branches load the same icon, centre-cropped with 12dp rounded corners.
        if (contype == 1) {

            GlideApp.with(this)
                    .load(Account.getGroupPhoto(receiverPhoto))
                    .apply(new RequestOptions()
                            .transforms(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(12))))
                    .into(chatSettingPhotoTv);
        } else {
            GlideApp.with(this)
                    .load(Account.getGroupPhoto(receiverPhoto))
                    .apply(new RequestOptions()
                            .transforms(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(12))))
                    .into(chatSettingPhotoTv);
        }

        chatSettingNameTv.setText(conversation.getName());
        chatSettingDetailTv.setText(Account.companyName);


        // The remind switch is checked when is_remind is 0. The listener below sends is_rejection
        // 0 when checked, and rejection stores that same value as the remind flag, so the state
        // reads back consistently.
        if (conversation.is_remind == 0) {
            chatSettingAllRemindSwitch.setChecked(true);
        } else {
            chatSettingAllRemindSwitch.setChecked(false);
        }

        if (conversation.is_top == 1) {
            chatSettingAllTopSwitch.setChecked(true);
        } else {
            chatSettingAllTopSwitch.setChecked(false);
        }


        // The listeners are attached only after the initial checked states are set, so filling the
        // switches from the database sends no request or broadcast.
        chatSettingAllRemindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int is_rejection;
                if (isChecked) {
                    is_rejection = 0;
                } else {
                    is_rejection = 1;
                }
                rejection(is_rejection, isChecked);
            }
        });

        // Pinning is a local change: it updates ConversationDB at once with no server call.
        chatSettingAllTopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ConversationDB.getInstance().updateConversationTop(cid, isChecked ? 1 : 0);
                // The broadcast carries JSON with code 1, method "is_top", id cid and type as the
                // new boolean, for listeners on the content action.
                Map<String, Object> map = new HashMap<>();
                map.put("code", 1);
                map.put("method", "is_top");
                map.put("id", cid);
                map.put("type", isChecked);

                Intent intent = new Intent();
                intent.setAction("com.ixlador.web.cq2.content");
                intent.putExtra("message", GsonUtils.toJson(map));
                sendBroadcast(intent);
            }
        });

        // Registered for both chat types, so the unregister in onDestroy always has a receiver to
        // remove.
        doRegisterReceiver();

    }

    /**
     * 注册广播
     */
    private void doRegisterReceiver() {
        deliteUserReceiver = new DeliteUserReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only the delete action is received; DeliteUserReceiver ignores it for peer chats.
        intentFilter.addAction("com.ixlador.web.cq2.delete");
        registerReceiver(deliteUserReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both registrations made in initWidget and onCreate.
        unregisterReceiver(deliteUserReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取最新公告
     */
    private void getNoticeListRequest(){
        // Asks for the notice list of group cid as seen by the current user.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", Account.publicId);
        params.put("gid", cid);
        params.put("appid", Constants.imAppid);
        addDisposable(Api2.getGroupNoticeList(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtil.toJson(params))).subscribe(result -> {
            int code=result.getCode();
            // Code 0 means success; any other code shows the server's info text.
            if(code==0){
                // When notices exist, the first entry is shown as the latest one and editing is
                // allowed.
                if(result.getData().size()>0){
                    isCanClickGroup=true;
                    GroupNoticeListBean item= result.getData().get(0);
                    // Counting code points rather than chars keeps surrogate pairs such as emoji
                    // from being split. A notice of 15 code points is shown as its first 10
                    // followed by "..."; a shorter one is shown whole.
                    int length=item.getContent().codePointCount(0,item.getContent().length());
                    String str=null;
                    if(length>10){
                        // offsetByCodePoints(0, 0) is 0, so this takes the first ten code points.
                        str=item.getContent().substring(item.getContent().offsetByCodePoints(0,0),item.getContent().offsetByCodePoints(0,10))+"...";
                    }else{
                        str=item.getContent();
                    }
                    groupNoticeTv.setText(str);
                }else{
                    // With no notices, user_type 0 blocks editing and any other value allows it.
                    if(result.getUser_type()==0){
                        isCanClickGroup=false;
                    }else{
                        isCanClickGroup=true;
                    }
                }
            }else{
                showErrorDialog(0,result.getInfo());
            }
        }, throwable -> {
            showErrorDialog(0, ExceptionHandle.handleException(throwable));
        }));
    }
    /**
     * 获取群详细信息
     */
    private int leader;
    private boolean isCanClickGroup=false;
    /**
     * Only the first page is requested. The code argument is not read inside, and each reload
     * appends to mUserDatas, so callers clear it first.
     */
    private void getGroupInfo(int code) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("gid", cid + "");
        addDisposable(Api2.getGroupUser(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtil.toJson(params))).subscribe(result -> {
            if (result.isSuccssed()) {

                // Replaces rather than merges the full list, so the add screen and the list screen
                // see only the latest response.
                mAllUserDatas = result.getData().getList().getData();
                totalMemberCount=mAllUserDatas.size();
                leader = result.getData().getLeader();
                // The admin row is shown only for the leader and is never hidden again on reload.
                if(leader==Account.publicId){
                    groupAdminRl.setVisibility(View.VISIBLE);
                }
                // The leader gets the dissolve button and everyone else gets the exit button; a
                // reload makes a button visible again but hides neither.
                if (Account.publicId ==result.getData().getLeader() ) {
                    chatSettingGroupDissTv.setVisibility(View.VISIBLE);
                } else {
                    chatSettingGroupExitTv.setVisibility(View.VISIBLE);
                }
                // Shows the server total, which can exceed the number of members in the loaded
                // page.
                chatSettingGroupNumberTv.setText("共" + result.getData().getList().getTotal() + "人");
                // With 8 members the strip gets the first 5, then "all", then "add", which is 7
                // entries. With exactly 5, or with 3, it gets all of them plus "add" and has no
                // "all" entry.
                if (result.getData().getList().getData().size() > 5) {
                    for (int i = 0; i < result.getData().getList().getData().size() && i < 5; i++) {
                        mUserDatas.add(result.getData().getList().getData().get(i));
                    }
                    GroupUserBean.ListBean.DataBean dataBean = new GroupUserBean.ListBean.DataBean();
                    dataBean.setType("all");
                    mUserDatas.add(dataBean);
                    GroupUserBean.ListBean.DataBean dataBean1 = new GroupUserBean.ListBean.DataBean();
                    dataBean1.setType("add");
                    mUserDatas.add(dataBean1);
                } else {
                    mUserDatas.addAll(result.getData().getList().getData());
                    GroupUserBean.ListBean.DataBean dataBean1 = new GroupUserBean.ListBean.DataBean();
                    dataBean1.setType("add");
                    mUserDatas.add(dataBean1);
                }
                // Hands the adapter the same list instance it already holds, so the new entries
                // are drawn.
                photoAdapter.setList(mUserDatas);
            } else
                showErrorDialog(0, result.getInfo());
        }, throwable -> {
            showErrorDialog(0, ExceptionHandle.handleException(throwable));
        }));

    }



    /**
     * 退出群聊
     */
    private void quitGroup(long id) {
        // Removes only the current user, identified by publicId and userName, from group cid; the
        // id argument is not placed in the request.
        Map<String, Object> params = new HashMap<>();
        params.put("appid", Constants.imAppid);
        params.put("gid", cid);
        List<JsonObject> list = new ArrayList<>();
        JsonObject userData = new JsonObject();
        userData.addProperty("id", Account.publicId);
        userData.addProperty("name", Account.userName);
        list.add(userData);
        params.put("members", list);
        addDisposable(Api2.removeUser(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtil.toJson(params))).subscribe(result -> {
            if (result.getCode() == 0) {
                // The caller gets the group under the key "id" with type "quit", while dissGroup
                // uses the key "cid", so a caller must read the key that matches the type.
                showSuccess(new Action() {
                    @Override
                    public void call() {
                        Intent intent = new Intent();
                        intent.putExtra("id", cid);
                        intent.putExtra("type", "quit");
                        intent.putExtra("rowid", rowid);
                        // Logs the rowid returned to the caller.
                        L.e("rowid======" + rowid);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }, "退出成功");
            } else
                showErrorDialog(0, result.getInfo());
        }, throwable -> {
            showErrorDialog(0, ExceptionHandle.handleException(throwable));
        }));

    }


    /**
     * 解散群
     *
     * @param id
     */
    private void dissGroup(long id) {
        // The current user is sent as the operator. On success the screen finishes at once with
        // type "diss" and shows no success message.
        Map<String, Object> params = new HashMap<>();
        params.put("appid", Constants.imAppid);
        params.put("gid", cid);
        params.put("operator", Account.publicId);
        addDisposable(Api2.dissolution(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtil.toJson(params))).subscribe(result -> {
            if (result.getCode() == 0) {
                Intent intent = new Intent();
                intent.putExtra("cid", cid);
                intent.putExtra("type", "diss");
                intent.putExtra("rowid", rowid);
                L.e("rowid======" + rowid);
                setResult(RESULT_OK, intent);
                finish();
            } else
                showErrorDialog(0, result.getInfo());
        }, throwable -> {
            showErrorDialog(0, ExceptionHandle.handleException(throwable));
        }));

    }

    /**
     * 消息免打扰
     */
    private void rejection(int is_rejection, boolean isChecked) {
        // msg_type is "user" for peer chats and "group" otherwise; is_rejection 0 turns reminders
        // on and 1 turns them off.
        Map<String, Object> params = new HashMap<>();
        params.put("appid", Constants.imAppid);
        params.put("uid", Account.publicId);
        params.put("receiver", cid);
        params.put("msg_type", type.equals("peer") ? "user" : "group");
        params.put("is_rejection", is_rejection);
        addDisposable(Api2.rejection(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtil.toJson(params))).subscribe(result -> {
            if (result.getCode() == 0) {
                // The local remind flag and the broadcast change only after the server accepts; on
                // failure just the error dialog is shown.
                showSuccess(new Action() {
                    @Override
                    public void call() {
                        // Stores is_rejection as the remind flag, the value initWidget reads back
                        // (0 means checked).
                        ConversationDB.getInstance().updateConversationRemind(cid, is_rejection);
                        Map<String, Object> map = new HashMap<>();
                        map.put("code", 1);

                        map.put("method", "is_remind");

                        map.put("id", cid);

                        // type carries the switch's new checked state, in the same JSON shape as
                        // the pin broadcast but with method "is_remind".
                        map.put("type", isChecked);

                        Intent intent = new Intent();
                        intent.setAction("com.ixlador.web.cq2.content");
                        intent.putExtra("message", GsonUtils.toJson(map));
                        sendBroadcast(intent);
                    }
                },"修改成功");

            } else
                showErrorDialog(0, result.getInfo());
        }, throwable -> {
            showErrorDialog(0, ExceptionHandle.handleException(throwable));
        }));
    }


    @Override
    public void onBackPressed() {
        // A result is set only when a nickname is known, and it is set before super.onBackPressed
        // so the caller receives it; otherwise the caller gets whatever result was set earlier.
        if (null!=nickName&&!TextUtils.isEmpty(nickName)) {
            Intent intent = new Intent();
            intent.putExtra("type", "changeNick");
            intent.putExtra("nickname",nickName);
            L.e("rowid======" + rowid);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
        finish();
    }

    /**
     * Binds the member strip: avatars for real members and fixed icons for the "add" and "all"
     * placeholders.
     */
    private class PhotoAdapter extends BaseQuickAdapter<GroupUserBean.ListBean.DataBean, BaseViewHolder> {
        private int type;

        public PhotoAdapter(@Nullable List<GroupUserBean.ListBean.DataBean> data) {
            super(R.layout.item_chat_setting_photo, data);
        }

        @SuppressLint("ResourceType")
        @Override
        protected void convert(@NotNull BaseViewHolder helper, GroupUserBean.ListBean.DataBean item) {
            // Real members show their avatar and name. Names longer than three characters become
            // their first two plus "...", so "abcd" shows as "ab..." and "abc" stays as it is.
            if (TextUtils.isEmpty(item.getType())) {
                GlideApp.with(ChatSettingActivity.this).load(item.getHeadimg()).into((ImageView) helper.getView(R.id.item_chat_setting_photo_iv));
                String username = item.getUsername();
                helper.setText(R.id.item_chat_setting_name_tv, username.length() > 3 ? username.substring(0, 2) + "..." : username);
                helper.setVisible(R.id.item_chat_setting_name_tv, true);
            } else if (item.getType().equals("add")) {
                GlideApp.with(ChatSettingActivity.this).load(R.mipmap.chat_settting_add_icon).into((ImageView) helper.getView(R.id.item_chat_setting_photo_iv));
                helper.setGone(R.id.item_chat_setting_name_tv, true);
            } else if (item.getType().equals("all")) {
                GlideApp.with(ChatSettingActivity.this).load(R.mipmap.chat_settting_more_icon).into((ImageView) helper.getView(R.id.item_chat_setting_photo_iv));
                helper.setGone(R.id.item_chat_setting_name_tv, true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; cancelled sub-screens change nothing.
        switch (resultCode) {
            case RESULT_OK:
                // A returned title of "群名称" updates both name views and renames the stored group
                // conversation (contype 2); any other title is treated as the description.
                if (requestCode == 10014) {
                    if (data.getStringExtra("title").equals("群名称")) {
                        chatSettingNameTv.setText(data.getStringExtra("text"));
                        chatSettingGroupNameTv.setText(data.getStringExtra("text"));
                        ConversationDB.getInstance().updateConversationName(cid, data.getStringExtra("text"), 2);
                    } else {
                        chatSettingDetailTv.setText(data.getStringExtra("text"));
                        chatSettingGroupDescribeTv.setText(data.getStringExtra("text"));
                    }
                }
                // After members are added, the preview is emptied and redrawn before reloading,
                // because getGroupInfo appends and would otherwise duplicate the entries.
                if (requestCode == 10016) {
                    mUserDatas.clear();
                    photoAdapter.notifyDataSetChanged();
                    getGroupInfo(2);
                }
                // Keeps nickName in step with the view so onBackPressed returns the edited remark.
                if (requestCode == 10017) {
                    nickNameTv.setText(data.getStringExtra("text"));
                    nickName = data.getStringExtra("text");
                }
                break;
        }
    }

    public void setCallBackFunction(CallBackFunction callBackFunction) {
        this.callBackFunction = callBackFunction;
    }

    /**
     * Any broadcast on the delete action reloads a group's member preview from the server.
     */
    private class DeliteUserReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // For peer chats the list and adapter are never created, so the broadcast is ignored.
            if (mUserDatas == null || photoAdapter == null) {
                return;
            }
            // Emptied first for the same reason as the 10016 reload: getGroupInfo appends.
            mUserDatas.clear();
            photoAdapter.notifyDataSetChanged();
            getGroupInfo(2);
        }
    }

    @Override
    public BasePresenter initPresenter() {
        // The screen works without a presenter; all requests are made directly through Api2.
        return null;
    }
}
