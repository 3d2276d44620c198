/*
 * Shows one conversation as a scrolling chat. It reads the conversation's records from the local
 * DBFlow tables and turns each into a typed list item, with an optional time separator. Live
 * traffic goes through a bound JWebSocketClientService: pushes reach the listener set in
 * onServiceConnected and are appended to or patched into mDatas. Every outgoing action (text,
 * uploaded image, picked file, forward, recall) is a JSON map passed to the service's sendMsg. UI
 * work that follows pushes, read receipts and downloads goes through mHandler by message code. The
 * fields time, isShowTime and showTime are shared scratch state between the loaders and
 * setMessageDetailQuickMultipleEntity, so records must be converted in the order they are meant to
 * be compared.
 */
package com.ixlador.web.cq2.activitys.message;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.FileUtils;
import boby.com.common.utils.L;
import boby.com.common.utils.SystemUtil;
import boby.com.common.utils.TimeUtils;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnUpFetchListener;
import com.chad.library.adapter.base.module.UpFetchModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.Constants;
import com.ixlador.web.cq2.MyApplication;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.document.ChooseCloudFileActivity;
import com.ixlador.web.cq2.activitys.document.FileUploadActivity;
import com.ixlador.web.cq2.activitys.search.ChooseChatActivity;
import com.ixlador.web.cq2.activitys.setting.ImageShowActivity;
import com.ixlador.web.cq2.activitys.web.ChatWebviewActivity;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.helper.PhotoHelper;
import com.ixlador.web.cq2.model.Conversation;
import com.ixlador.web.cq2.model.DocumentListBean;
import com.ixlador.web.cq2.model.EmojiEntity;
import com.ixlador.web.cq2.model.FileUploadServerBean;
import com.ixlador.web.cq2.model.MessageBean;
import com.ixlador.web.cq2.model.MessageDetailQuickMultipleEntity;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.model.db.FileDbBean;
import com.ixlador.web.cq2.model.db.FileDbBean_Table;
import com.ixlador.web.cq2.model.db.ImList;
import com.ixlador.web.cq2.model.db.ImList_Table;
import com.ixlador.web.cq2.model.db.ImRecord;
import com.ixlador.web.cq2.model.db.ImRecord_Table;
import com.ixlador.web.cq2.model.db.User;
import com.ixlador.web.cq2.model.db.User_Table;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;
import com.ixlador.web.cq2.pop.ChatLongClickOtherPop;
import com.ixlador.web.cq2.pop.ChatLongClickPop;
import com.ixlador.web.cq2.service.JWebSocketClientService;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is split between the ButterKnife-bound views below and the plain fields after them.
 * mDatas is handed to the adapter, and the handlers, push listener and loaders treat indexes into
 * it as adapter positions, so every change to it is followed by an adapter notify or add call.
 */
public class MessageDetailsActivity extends ToolbarActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.titleText)
    TextView titleText;
    @BindView(R.id.mamessage_detail_iv)
    ImageView mamessageDetailIv;
    @BindView(R.id.message_detail_rv)
    RecyclerView messageDetailRv;
    @BindView(R.id.message_detail_et)
    EditText messageDetailEt;
    @BindView(R.id.message_detail_other_iv)
    ImageView messageDetailOtherIv;
    @BindView(R.id.send_message_tv)
    TextView sendMessageTv;
    @BindView(R.id.message_detail_picture_ll)
    LinearLayout messageDetailPictureLl;
    @BindView(R.id.message_detail_take_picture_ll)
    LinearLayout messageDetailTakePictureLl;
    @BindView(R.id.message_detail_yun_dir_ll)
    LinearLayout messageDetailYunDirLl;
    @BindView(R.id.message_detail_dir_ll)
    LinearLayout messageDetailDirLl;
    @BindView(R.id.message_detail_greate_other_ll)
    LinearLayout messageDetailGreateOtherLl;
    @BindView(R.id.message_detail_collect_ll)
    LinearLayout messageDetailCollectLl;
    @BindView(R.id.message_detail_vote_ll)
    LinearLayout messageDetailVoteLl;
    @BindView(R.id.message_details_send_ll)
    RelativeLayout messageDetailsSendLl;
    @BindView(R.id.message_detail_send_ll)
    LinearLayout messageDetailSendLl;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.footer)
    MaterialHeader footer;
    @BindView(R.id.message_detail_bq_iv)
    ImageView messageDetailBqIv;
    @BindView(R.id.message_detail_other_ll)
    LinearLayout messageDetailOtherLl;
    @BindView(R.id.delete_iv)
    ImageView deleteIv;
    @BindView(R.id.md_reply_tv)
    TextView mdReplyTv;
    @BindView(R.id.reply_rl)
    RelativeLayout replyRl;
    @BindView(R.id.delete_iv_view)
    View deleteIvView;
    @BindView(R.id.message_detail_bq_rv)
    RecyclerView messageDetailBqRv;
    @BindView(R.id.message_detail_bq_rl)
    RelativeLayout messageDetailBqRl;
    @BindView(R.id.message_detail_other_rl)
    RelativeLayout messageDetailOtherRl;
    @BindView(R.id.send_rl)
    RelativeLayout sendRl;
    /**
     * Conversation id from the launch intent. It selects the ImList row, filters ImRecord by
     * imList_id, is sent as mid with every message, and is compared with the id of each incoming
     * push so pushes for other chats are ignored.
     */
    private long id;
    /**
     * Conversation kind from the launch intent. initWidget acts on "group", "user" and "system";
     * the adapter also reads it to hide read state in group chats, and the header icon reads it to
     * choose the settings mode.
     */
    private String type;
    private LinearLayoutManager linearLayoutManager;
    private List<MessageDetailQuickMultipleEntity> mDatas;
    private MyAdpater myAdapter;
    private InputMethodManager mInputManager;
    private TextWatcher textWatcher;
    private PhotoHelper photoHelper;
    private int photoCode = 100;
    private ImList imList;
    /**
     * Create time of the last record that got a visible time separator.
     * setMessageDetailQuickMultipleEntity measures each record's gap against it and moves it when
     * a new separator is shown. Before each batch, the loaders and handler case 0 point it at a
     * suitable visible separator.
     */
    private String time;
    /**
     * Outputs of each setMessageDetailQuickMultipleEntity call, copied into the item it builds;
     * they carry no meaning between calls.
     */
    private boolean isShowTime;
    private String showTime;
    private Intent intent;
    private JWebSocketClientService.JWebSocketClientBinder binder;
    private JWebSocketClientService jWebSClientService;
    /**
     * Id of the oldest record loaded so far. The pull-down loader asks only for records with a
     * smaller id and then moves it further back.
     */
    private long smallId;
    /**
     * Used only when the screen opens at a search hit: id of the newest record shown so far.
     * Load-more asks for records with a larger id.
     */
    private long bigId;
    /**
     * Record the next text message replies to; 0 means no reply, and sendMessage then leaves the
     * reply_id key out of the payload.
     */
    private long reply_id = 0;
    /**
     * Record a search result jumped to, or 0 for a normal open; initWidget uses it to choose
     * between the newest-page loader and the search loaders.
     */
    private long recodeId;
    private List<ImRecord> allDats;
    /**
     * Forwarding stash: onTurn copies the long-pressed item's c_type, file name and content into
     * these fields before opening the chooser, and case 10017 of onActivityResult sends them.
     * contentStr is also rewritten by the text watcher on every edit.
     */
    private String c_type;
    private String contentStr;
    private String fileName;
    /**
     * Socket method used for every send from this chat, set in initWidget to "sendGroup" or
     * "sendMessage". It stays null for system chats, whose send bar is hidden.
     */
    private String method;
    private List<EmojiEntity> emojiEntityList = new ArrayList<>();
    private EmojiAdapter emojiAdapter;
    private List<ImRecord> imRecords;

    /**
     * Opens the chat expecting a result. The caller's requestCode later receives what case 10018
     * of onActivityResult sets. userId is read only when the header icon opens peer settings and
     * no ImList row was found for the id.
     */
    public static void show(Activity activity, long id, String title, String type, int requestCode, long userId) {
        Intent intent = new Intent(activity, MessageDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("userId", userId);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Opens the chat at a search hit without expecting a result. No title is passed, so the
     * toolbar text comes from the ImList row in queryData. A nonzero recode_id switches initWidget
     * to search paging.
     */
    public static void show(Context context, long id, long recode_id, String search) {

        Intent intent = new Intent(context, MessageDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("recodeId", recode_id);
        intent.putExtra("type", search);
        context.startActivity(intent);

    }

    /**
     * Binds with flags 0, without BIND_AUTO_CREATE, so the connection is delivered only once the
     * service exists. initWidget starts the service right after binding, and that start completes
     * the connection.
     */
    private void bindService() {
        Intent bindIntent = new Intent(this, JWebSocketClientService.class);
        bindService(bindIntent, serviceConnection, 0);
    }


    /**
     * The start intent is kept in the field because onDestroy passes this same intent to
     * stopService.
     */
    private void startJWebSClientService() {
        intent = new Intent(this, JWebSocketClientService.class);
        startService(intent);
    }


    /**
     * Copies the pushed last message into a new ImRecord linked to conversation id, without saving
     * it here. A nested reply, when present, becomes a second ImRecord through setReply and is
     * attached for the quoted line.
     */
    private ImRecord setImRecord(MessageBean.DataBean bean, User user, long id) {
        ImRecord imRecord = new ImRecord();
        imRecord.setId(bean.getGet_last_message().getId());
        imRecord.setUid(bean.getGet_last_message().getUid());
        imRecord.setUser(user);
        imRecord.setFrom_id(bean.getFrom_id());
        imRecord.setType(bean.getGet_last_message().getType());
        imRecord.setC_type(bean.getGet_last_message().getC_type());
        imRecord.setFile_name(bean.getGet_last_message().getFile_name());
        imRecord.setContent(bean.getGet_last_message().getContent());
        imRecord.setIs_deleted(bean.getGet_last_message().getIs_deleted());
        imRecord.setIs_read(bean.getGet_last_message().getIs_read());
        imRecord.setStatus(bean.getGet_last_message().getStatus());
        imRecord.setCreate_time(bean.getGet_last_message().getCreate_time());
        imRecord.setImListId(id);
        if (bean.getGet_last_message().getReply() != null) {
            imRecord.setReply(setReply(bean.getGet_last_message().getReply()));
        }
        return imRecord;
    }

    /**
     * Same field copy for the quoted message, without a user or conversation link, because drawing
     * the quoted line reads only its uid and content.
     */
    private ImRecord setReply(MessageBean.DataBean.GetLastMessageBean.ReplyBean bean) {
        ImRecord imRecord = new ImRecord();
        imRecord.setId(bean.getId());
        imRecord.setUid(bean.getUid());
        imRecord.setType(bean.getType());
        imRecord.setC_type(bean.getC_type());
        imRecord.setFile_name(bean.getFile_name());
        imRecord.setContent(bean.getContent());
        imRecord.setIs_deleted(bean.getIs_deleted());
        imRecord.setIs_read(bean.getIs_read());
        imRecord.setStatus(bean.getStatus());
        imRecord.setCreate_time(bean.getCreate_time());
        return imRecord;
    }

    /**
     * Saves the sender to the User table as a side effect. Later getUserName calls and the
     * quoted-line lookup in the adapter find names by uid only when the user was stored here or
     * elsewhere.
     */
    private User setUser(MessageBean.DataBean.UserDataBean bean) {
        User user = new User();
        user.setUid(bean.getUid());
        user.setHeadimg(bean.getHeadimg());
        user.setUsername(bean.getUsername());
        user.setPublic_id(bean.getPublic_id());
        user.setUser_id(bean.getUser_id());
        user.save();
        return user;
    }


    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            Log.e("MessageDetailsActivity", "服务与活动成功绑定");
            // The cast holds only when the bound service returns JWebSocketClientBinder. Until
            // this runs, jWebSClientService is null; onDestroy checks for that, while sendMessage
            // and recall call it directly.
            binder = (JWebSocketClientService.JWebSocketClientBinder) service;

            jWebSClientService = binder.getService();
            // Set to 1 while this screen is connected; onDestroy sets it back to 0 before stopping
            // the service.
            jWebSClientService.setDetailType(1);
            // Raw push JSON arrives in onPositive, which switches on the "method" field. Read
            // receipts can also arrive already parsed through onPushReadMessage; both paths apply
            // the same rule.
            jWebSClientService.setOnClickBottomListener(new JWebSocketClientService.OnClickBottomListener() {
                @Override
                public void onPositive(String message) {
                    L.e("详情页回调消息=====" + message);
                    L.e("onPositive=====onPositive====" + message);
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        Gson gson = new Gson();
                        switch (jsonObject.optString("method")) {
                            case "pushReadMessage":
                                // A read receipt counts only when its mid is this chat and its
                                // type is "other". It then posts case 3, which marks every message
                                // sent by this account as read. uuid is read but not used.
                                long mid = jsonObject.optJSONObject("data").optLong("mid");
                                String uuid = jsonObject.optJSONObject("data").optString("uuid");
                                String type = jsonObject.optJSONObject("data").optString("type");
                                if (mid == id) {
                                    if (type.equals("other")) {
                                        mHandler.sendEmptyMessage(3);
                                    }
                                }

                                break;
                            case "pushMessage":
                                // Gson maps the whole push onto MessageBean. The data id must
                                // equal this chat's id, otherwise the push is ignored.
                                MessageBean messageBean = gson.fromJson(message, MessageBean.class);

                                if (messageBean.getData().getId() == id) {

                                    if (messageBean.getData().getGet_last_message() != null) {
                                        // Status -1 marks a recall. If the recalled record is
                                        // loaded, its item becomes a type-8 info line in place,
                                        // and case 4 redraws that row by position. The return
                                        // leaves onPositive entirely, so the push is not also
                                        // appended.
                                        if (messageBean.getData().getGet_last_message().getStatus() == -1) {
                                            for (int i = 0; i < mDatas.size(); i++) {
                                                if (mDatas.get(i).getId() == messageBean.getData().getGet_last_message().getId()) {
                                                    mDatas.get(i).setStatus(-1);
                                                    mDatas.get(i).setItemType(8);
                                                    if (mDatas.get(i).getUid() == Account.publicId) {
                                                        mDatas.get(i).setContent("你撤回了一条消息");
                                                    } else {
                                                        mDatas.get(i).setContent(getUserName(mDatas.get(i).getUid()) + "撤回了一条消息");
                                                    }
                                                    // The bundle key "postion" must match the key that
                                                    // handler case 4 reads.
                                                    Message message1 = new Message();
                                                    Bundle bundle = new Bundle();
                                                    bundle.putInt("postion", i);
                                                    message1.what = 4;
                                                    message1.setData(bundle);
                                                    mHandler.sendMessage(message1);
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                    // When the recalled record is not loaded, the loop ends
                                    // without returning and the push is appended below. Conversion
                                    // then turns its status -1 into a recall line anyway.
                                    if (messageBean.getData().getGet_last_message() == null) {
                                        break;
                                    }
                                    // Both branches append the pushed record at the end and notify
                                    // a single insert. A text message posts case 0, which also
                                    // resets time and refocuses the input; any other kind posts
                                    // case 1, which only scrolls.
                                    if (messageBean.getData().getGet_last_message().getC_type().equals("content")) {
                                        ImRecord detailImRecord = setImRecord(messageBean.getData(), setUser(messageBean.getData().getUser_data()), id);

                                        mDatas.add(setMessageDetailQuickMultipleEntity(detailImRecord));
                                        myAdapter.notifyItemInserted(mDatas.size() - 1);
                                        mHandler.sendEmptyMessage(0);

                                    } else {
                                        ImRecord detailImRecord = setImRecord(messageBean.getData(), setUser(messageBean.getData().getUser_data()), id);
                                        mDatas.add(setMessageDetailQuickMultipleEntity(detailImRecord));
                                        myAdapter.notifyItemInserted(mDatas.size() - 1);
                                        mHandler.sendEmptyMessage(1);

                                    }
                                }
                                break;
                        }
                    } catch (JSONException | ParseException e) {
                        // A malformed push, or a create_time that TimeUtils cannot parse during
                        // conversion, is only logged. Nothing is added in either case.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPushReadMessage(JSONObject jsonObject) {
                    // Same rule as the pushReadMessage case in onPositive: only a receipt for this
                    // chat with type "other" posts case 3.
                    long mid = jsonObject.optJSONObject("data").optLong("mid");
                    String uuid = jsonObject.optJSONObject("data").optString("uuid");
                    String type = jsonObject.optJSONObject("data").optString("type");
                    if (mid == id) {
                        if (type.equals("other")) {
                            mHandler.sendEmptyMessage(3);
                        }
                    }
                }
            });

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("MessageDetailsActivity", "服务与活动成功断开");

        }
    };


    /**
     * Stores the conversation row in imList and shows its message_name as the title when one is
     * found. For an unknown id, imList stays null; the header click and handler case 3 check for
     * that.
     */
    public ImList queryData(long id) {
        this.imList = SQLite.select().from(ImList.class).where(ImList_Table.id.is(id)).querySingle();
        if (imList != null) {
            titleText.setText(imList.message_name);
        }
        return this.imList;
    }

    @Override
    protected int initRansulcent() {
        // Paints the status bar area white.
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#ffffff"));
        TranslucentUtils.setWihiteTranslucentStatus(this);
        return -100;
    }

    @OnClick({R.id.message_detail_take_picture_ll, R.id.message_detail_other_iv, R.id.message_detail_picture_ll, R.id.delete_iv, R.id.message_detail_bq_iv, R.id.send_message_tv, R.id.message_detail_yun_dir_ll, R.id.message_detail_dir_ll, R.id.message_detail_collect_ll, R.id.message_detail_vote_ll, R.id.mamessage_detail_iv})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.mamessage_detail_iv:
                // Group settings need only the chat id. Request code 10018 brings the settings
                // screen's answer back to onActivityResult, which passes it to this screen's
                // caller and finishes.
                if (type.equals("group")) {
                    ChatSettingActivity.show(this, type, id, 0, "", 10018);

                } else {
                    // A "user" chat is what ChatSettingActivity calls "peer".
                    if (imList != null) {
                        ChatSettingActivity.show(this, "peer", id, imList.user.getUser_id(), "", 10018);
                    } else {
                        ChatSettingActivity.show(this, "peer", id, Integer.parseInt(getIntent().getLongExtra("userId", 0) + ""), "", 10018);
                    }
                }

                break;
            case R.id.send_message_tv:
                // Sends the typed text as a "content" message and quotes reply_id when a reply is
                // pending. method comes from initWidget.
                sendMessage(method, type, "content", messageDetailEt.getText().toString(), id, "", reply_id);

                break;
            case R.id.message_detail_picture_ll://相册
                photoHelper.show(2);
                break;
            case R.id.message_detail_take_picture_ll://拍照
                photoHelper.show(1);
                break;
            case R.id.message_detail_yun_dir_ll://云文件
                // Each request code here pairs with a case in onActivityResult: 10023 returns a
                // list of cloud files and 10013 returns one uploaded local file.
                ChooseCloudFileActivity.show(this, 10023);
                break;
            case R.id.message_detail_dir_ll://本地文件
                FileUploadActivity.show(this, 10013, 0, "message");
                break;
            case R.id.message_detail_collect_ll://收集
                // Opens the collect form in the in-app web view; the chat id and the account token
                // travel as query parameters. The vote case below works the same way.
                ChatWebviewActivity.show(this, "https://app.example/questionnaire/add_collect?mid=" + id + "&token=" + Account.token, true);
                break;
            case R.id.message_detail_vote_ll://投票
                ChatWebviewActivity.show(this, "https://app.example/questionnaire/add_vote?mid=" + id + "&token=" + Account.token, true);
                break;
            case R.id.message_detail_bq_iv:
                //表情
                mHandler.sendEmptyMessage(6);

                break;
            case R.id.message_detail_other_iv://更多
                // The keyboard is hidden first so keyboard and panel do not take space together.
                // The bottom panel is then shown with the "more" grid visible and the emoji grid
                // hidden, and the list is scrolled so the last message stays above it.
                if (isSoftInputShow()) {
                    KeyboardUtils.hideSoftInput(this);
                }
                if (messageDetailOtherRl.getVisibility() == View.GONE) {
                    messageDetailOtherRl.setVisibility(View.VISIBLE);
                }
                messageDetailBqRl.setVisibility(View.GONE);
                messageDetailOtherLl.setVisibility(View.VISIBLE);

                smoothScrollToBottom();
                break;
            case R.id.delete_iv:
                // Cancels a pending reply. With reply_id at 0, the next sendMessage call leaves
                // the reply_id key out.
                if (replyRl.getVisibility() == View.VISIBLE) {
                    replyRl.setVisibility(View.GONE);
                }
                reply_id = 0;
                break;
        }
    }

    /**
     * Built without a Looper argument, so it uses the looper of the thread that creates the
     * activity, which is the main thread. Callbacks such as the OkHttp download response, which
     * run off the main thread, post here before touching views. Codes: 0 and 1 scroll after a
     * push, 2 swaps the panel for the keyboard, 3 applies a read receipt, 4 redraws one row, 6
     * opens the emoji panel, and 100 opens a downloaded file.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    // Points time at the newest item that shows a separator, so the next pushed
                    // record is grouped against the latest visible time rather than an older
                    // anchor.
                    for (int i = mDatas.size() - 1; i >= 0; i--) {
                        if (mDatas.get(i).isShowTime()) {
                            time = mDatas.get(i).getCreate_time();
                            break;
                        }
                    }
                    // Focus moves to the list while it scrolls to the newest message and then
                    // returns to the input, so typing can continue.
                    messageDetailRv.setFocusable(true);
                    messageDetailRv.setFocusableInTouchMode(true);
                    messageDetailRv.requestFocus();
                    messageDetailRv.requestFocusFromTouch();
                    smoothScrollToBottom();
                    messageDetailEt.setFocusable(true);
                    messageDetailEt.setFocusableInTouchMode(true);
                    messageDetailEt.requestFocus();
                    messageDetailEt.requestFocusFromTouch();

                    break;
                case 1:
                    smoothScrollToBottom();
                    break;
                case 2://键盘
                    messageDetailOtherRl.setVisibility(View.GONE);
                    showSoftInput();
                    break;
                case 3://已读
                    // Every item sent by this account is marked read and its row redrawn. For each
                    // such item, when imList is loaded, every record in imList.getRecodeSelfRead()
                    // is reloaded by id and saved with is_read 1, so the database matches the
                    // screen. Each of those ids must exist as an ImRecord row.
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (mDatas.get(i).getUid() == Account.publicId) {
                            mDatas.get(i).setIs_read(1);
                            myAdapter.notifyItemChanged(i);
                            if (imList != null) {
                                for (int j = 0; j < imList.getRecodeSelfRead().size(); j++) {
                                    ImRecord imRecord = SQLite.select().from(ImRecord.class).where(ImRecord_Table.id.is(imList.getRecodeSelfRead().get(j).getId())).querySingle();
                                    imRecord.setIs_read(1);
                                    imRecord.update();
                                }
                            }
                        }
                    }
                    break;
                case 4:
                    Bundle data = msg.getData();
                    // Reads the position stored by the recall branch of the push listener and
                    // redraws that row, now of type 8.
                    messageDetailRv.setFocusable(true);
                    messageDetailRv.setFocusableInTouchMode(true);
                    messageDetailRv.requestFocus();
                    messageDetailRv.requestFocusFromTouch();
                    myAdapter.notifyItemChanged(data.getInt("postion"));
                    break;
                case 5:
                    long id = msg.getData().getLong("id");
                    if (id != Account.publicId) {
                        ImRecord record = SQLite.select().from(ImRecord.class).where(ImRecord_Table.id.is(id)).querySingle();
                        if (record == null) {
                            ImRecord imRecord = new ImRecord();
                            imRecord.setId(id);
                            imRecord.setIs_read(1);
                            imRecord.save();
                        } else {
                            record.setIs_read(1);
                            record.update();
                        }
                    }
                    break;
                case 100:
                    // The path comes from the bundle that openFileDetail's download callback
                    // fills. The reader's result callback does nothing with its value.
                    int progress = msg.getData().getInt("progress");
                    // Only a finished download, with progress 100, opens the file, while the screen lives.
                    if (progress == 100 && !isDestroyed()) {
                        //读取本地路径下载后的文件
                        QbSdk.openFileReader(context, msg.getData().getString("filePath"), null, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {

                            }
                        });
                    }
                    break;
                case 6:
                    // Same panel switch as the "more" click, but with the emoji grid shown and the
                    // "more" grid hidden. No scroll follows.
                    if (isSoftInputShow()) {
                        KeyboardUtils.hideSoftInput(MessageDetailsActivity.this);
                    }
                    if (messageDetailOtherRl.getVisibility() == View.GONE) {
                        messageDetailOtherRl.setVisibility(View.VISIBLE);
                    }
                    messageDetailOtherLl.setVisibility(View.GONE);
                    messageDetailBqRl.setVisibility(View.VISIBLE);
                    break;
            }
            return false;
        }
    });


    @Override
    protected void initWidget() {
        super.initWidget();
        // Binding is requested before the service is started. Because the binding uses no
        // auto-create flag, the start that follows creates the service and then completes the
        // connection.
        bindService();
        startJWebSClientService();
        titleText.setText(getIntent().getStringExtra("title"));
        id = getIntent().getLongExtra("id", 0);
        // Both show methods put "type" into the intent. The switch below is on this String, so a
        // launch without it throws.
        type = getIntent().getStringExtra("type");
        mamessageDetailIv.setVisibility(View.VISIBLE);

        // For "system" chats the whole send bar and the settings icon are hidden, and method stays
        // null because nothing is sent from here.
        switch (type) {
            case "group":
                method = "sendGroup";
                break;
            case "system":
                messageDetailsSendLl.setVisibility(View.GONE);
                mamessageDetailIv.setVisibility(View.GONE);
                break;
            case "user":
                method = "sendMessage";
                break;
        }

        mInputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Keeps contentStr in step with the input. It also swaps the "more" icon for the send
        // button while text is present, and back when the field is empty. Each swap is posted 100
        // ms later on the send button, and each re-checks visibility, so repeated edits do not
        // stack changes.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                contentStr = s.toString();
                if (!TextUtils.isEmpty(s.toString())) {
                    sendMessageTv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (messageDetailOtherIv.getVisibility() == View.VISIBLE) {
                                messageDetailOtherIv.setVisibility(View.GONE);
                            }
                            if (sendMessageTv.getVisibility() == View.GONE) {
                                sendMessageTv.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 100);
                } else {
                    sendMessageTv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sendMessageTv.getVisibility() == View.VISIBLE) {
                                sendMessageTv.setVisibility(View.GONE);
                            }
                            if (messageDetailOtherIv.getVisibility() == View.GONE) {
                                messageDetailOtherIv.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 100);

                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        messageDetailEt.addTextChangedListener(textWatcher);
        // A touch-down on the input always goes to the keyboard path. With the bottom panel open,
        // case 2 first hides it and then shows the keyboard.
        messageDetailEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (MotionEvent.ACTION_DOWN == motionEvent.getAction()) {
                    if (messageDetailOtherRl.getVisibility() == View.VISIBLE) {
                        mHandler.sendEmptyMessage(2);
                    } else {
                        showSoftInput();

                    }

                    // Returning true consumes the down event, so the EditText does not receive
                    // that ACTION_DOWN itself.
                    return true;
                }
                return false;

            }
        });

        // mDatas is the adapter's data list. The loaders, handlers and push listener all index
        // into it with adapter positions.
        mDatas = new ArrayList<>();
        myAdapter = new MyAdpater(mDatas);
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        // Stacking from the end keeps a short conversation against the input bar instead of at the
        // top of the list.
        linearLayoutManager.setStackFromEnd(true);
        messageDetailRv.setLayoutManager(linearLayoutManager);
        messageDetailRv.setAdapter(myAdapter);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Before loading the previous page, time is set to the oldest item that shows a
                // separator. getAllDatas converts records from newest to oldest, so the first
                // older record is measured against that anchor.
                for (int i = 0; i < mDatas.size(); i++) {
                    if (mDatas.get(i).isShowTime()) {
                        time = mDatas.get(i).getCreate_time();
                        break;
                    }
                }
                getAllDatas();
                L.e("shuaxin====RefreshLayout");
                // The refresh indicator closes at once; getAllDatas inserts its rows later, when
                // its query completes.
                refreshlayout.finishRefresh();
            }
        });
        // The up-fetch listener only logs, and up-fetch is turned off right after; older pages
        // come from the pull-down refresh above.
        myAdapter.getUpFetchModule().setOnUpFetchListener(new OnUpFetchListener() {
            @Override
            public void onUpFetch() {
                L.e("shuaxin====OnUpFetchListener");
            }
        });
        myAdapter.getUpFetchModule().setUpFetchEnable(false);


        myAdapter.addChildLongClickViewIds(R.id.message_chat_other_chatview);
        myAdapter.addChildLongClickViewIds(R.id.message_chat_my_chatview);
        myAdapter.addChildLongClickViewIds(R.id.item_message_chat_system_ll);
        myAdapter.setOnItemChildLongClickListener(new OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

                if (view.getId() == R.id.message_chat_other_chatview) {
                    ChatLongClickOtherPop chatLongClickOtherPop = new ChatLongClickOtherPop(MessageDetailsActivity.this);
                    chatLongClickOtherPop.setOnClickBottomListener(new ChatLongClickOtherPop.OnClickBottomListener() {

                        @Override
                        public void onDelete() {
                            SQLite.delete().from(ImRecord.class).where(ImRecord_Table.id.is(mDatas.get(position).getId())).async().querySingleResultCallback(new QueryTransaction.QueryResultSingleCallback<ImRecord>() {
                                @Override
                                public void onSingleQueryResult(QueryTransaction transaction, @Nullable ImRecord tResult) {

                                }
                            }).success(new Transaction.Success() {
                                @Override
                                public void onSuccess(@NonNull Transaction transaction) {

                                    chatLongClickOtherPop.dismiss();
                                    myAdapter.remove(mDatas.get(position));
                                }
                            }).error(new Transaction.Error() {
                                @Override
                                public void onError(@NonNull Transaction transaction, @NonNull Throwable error) {
                                }
                            }).execute();

                        }

                        @Override
                        public void onReply() {
                            chatLongClickOtherPop.dismiss();
                            if (replyRl.getVisibility() == View.GONE) {
                                replyRl.setVisibility(View.VISIBLE);
                                mdReplyTv.setText("回复 " + mDatas.get(position).getUser().getUsername() + ":" + mDatas.get(position).getContent() + "");
                            } else {
                                mdReplyTv.setText("回复 " + mDatas.get(position).getUser().getUsername() + ":" + mDatas.get(position).getContent() + "");
                            }
                            reply_id = mDatas.get(position).getId();

                        }

                        @Override
                        public void onCollect() {
                            chatLongClickOtherPop.dismiss();
                            collChat(mDatas.get(position).getId());
                        }

                        @Override
                        public void onCopy() {
                            chatLongClickOtherPop.dismiss();
                            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clipData = ClipData.newPlainText("Label", mDatas.get(position).getContent());
                            clipboardManager.setPrimaryClip(clipData);

                        }

                        @Override
                        public void onTurn() {
                            chatLongClickOtherPop.dismiss();
                            c_type = mDatas.get(position).getC_type();
                            fileName = mDatas.get(position).getFile_name();
                            contentStr = mDatas.get(position).getContent();
                            ChooseChatActivity.show(MessageDetailsActivity.this, "", 10017);
                        }


                    });
                    new XPopup.Builder(MessageDetailsActivity.this)
                            .atView(view)  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                            .hasShadowBg(false)
                            .isLightStatusBar(true)
                            .asCustom(chatLongClickOtherPop)
                            .show();
                } else if (view.getId() == R.id.message_chat_my_chatview || view.getId() == R.id.item_message_chat_system_ll) {
                    Log.e("onItemLongClick======", position + "");
                    ChatLongClickPop chatLongClickPop = new ChatLongClickPop(MessageDetailsActivity.this, mDatas.get(position).getCreate_time(), mDatas.get(position).getUid(), type);
                    chatLongClickPop.setOnClickBottomListener(new ChatLongClickPop.OnClickBottomListener() {
                        @Override
                        public void onDelete() {
                            SQLite.delete().from(ImRecord.class).where(ImRecord_Table.id.is(mDatas.get(position).getId())).async().querySingleResultCallback(new QueryTransaction.QueryResultSingleCallback<ImRecord>() {
                                @Override
                                public void onSingleQueryResult(QueryTransaction transaction, @Nullable ImRecord tResult) {

                                }
                            }).success(new Transaction.Success() {
                                @Override
                                public void onSuccess(@NonNull Transaction transaction) {

                                    chatLongClickPop.dismiss();
                                    myAdapter.remove(mDatas.get(position));
                                }
                            }).error(new Transaction.Error() {
                                @Override
                                public void onError(@NonNull Transaction transaction, @NonNull Throwable error) {
                                }
                            }).execute();


                        }

                        @Override
                        public void onReply() {
                            chatLongClickPop.dismiss();
                            if (replyRl.getVisibility() == View.GONE) {
                                replyRl.setVisibility(View.VISIBLE);
                                mdReplyTv.setText("回复 " + Account.userName + ":" + mDatas.get(position).getContent() + "");
                            } else {
                                mdReplyTv.setText("回复 " + Account.userName + ":" + mDatas.get(position).getContent() + "");

                            }
                            reply_id = mDatas.get(position).getId();
                        }

                        @Override
                        public void onDownload() {

                        }

                        @Override
                        public void onCollect() {
                            chatLongClickPop.dismiss();
                            collChat(mDatas.get(position).getId());
                        }

                        @Override
                        public void onRecall() {
                            chatLongClickPop.dismiss();
                            Map params = new HashMap();
                            params.put("method", "withdraw");
                            params.put("record", mDatas.get(position).getId());
                            jWebSClientService.sendMsg(GsonUtils.toJson(params));
                        }

                        @Override
                        public void onCopy() {
                            chatLongClickPop.dismiss();
                            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clipData = ClipData.newPlainText("Label", mDatas.get(position).getContent());
                            clipboardManager.setPrimaryClip(clipData);
                        }

                        @Override
                        public void onTurn() {
                            chatLongClickPop.dismiss();
                            c_type = mDatas.get(position).getC_type();
                            fileName = mDatas.get(position).getFile_name();
                            contentStr = mDatas.get(position).getContent();
                            ChooseChatActivity.show(MessageDetailsActivity.this, "", 10017);
                        }


                    });
                    new XPopup.Builder(MessageDetailsActivity.this)
                            .atView(view)  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                            .hasShadowBg(false)
                            .isLightStatusBar(true)
                            .asCustom(chatLongClickPop)
                            .show();
                }
                return false;
            }
        });


        // Child views whose taps reach the listener below: file rows, image bubbles, and both
        // button forms of the system card.
        myAdapter.addChildClickViewIds(R.id.message_chat_other_content_file_ll);
        myAdapter.addChildClickViewIds(R.id.message_chat_my_content_file_ll);
        myAdapter.addChildClickViewIds(R.id.message_chat_other_content_iv);
        myAdapter.addChildClickViewIds(R.id.message_chat_my_content_iv);
        myAdapter.addChildClickViewIds(R.id.message_chat_my_content_iv);
        myAdapter.addChildClickViewIds(R.id.message_chat_system_button_text_fl);
        myAdapter.addChildClickViewIds(R.id.message_chat_system_button_text_tv);
        myAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.message_chat_other_content_file_ll || view.getId() == R.id.message_chat_my_content_file_ll) {
                    // File messages keep their download URL as content. A FileDbBean row keyed by
                    // that web_url records where the file was saved locally.
                    FileDbBean fileDbBean = SQLite.select().from(FileDbBean.class).where(FileDbBean_Table.web_url.is(mDatas.get(position).getContent())).querySingle();
                    if (fileDbBean == null) {
                        // First open of this file. A row is saved with no local path yet, so
                        // openFileDetail falls back to Constants.file_path plus the file name.
                        FileDbBean file = new FileDbBean();
                        file.setCreate_time(mDatas.get(position).getCreate_time());
                        file.setWeb_url(mDatas.get(position).getContent());
                        file.setName(mDatas.get(position).getFile_name());
                        file.setIs_cloud(1);
                        file.setFile_type(FileUtils.getFileType(mDatas.get(position).getFile_name(), "."));
                        file.save();
                        // On API 23 and above without storage write permission, both storage
                        // permissions are requested and this tap opens nothing; the file opens on
                        // a later tap once permission is granted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && MessageDetailsActivity.this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            String[] permissionList = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            requestPermissions(permissionList, FILE_PERMISSIONS_REQUEST);
                        } else {
                            openFileDetail(mDatas.get(position).getContent(), mDatas.get(position).getFile_name(), file.getPath_url());
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && MessageDetailsActivity.this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            String[] permissionList = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            requestPermissions(permissionList, FILE_PERMISSIONS_REQUEST);
                        } else {
                            openFileDetail(mDatas.get(position).getContent(), mDatas.get(position).getFile_name(), fileDbBean.getPath_url());

                        }
                    }


                } else if (view.getId() == R.id.message_chat_other_content_iv || view.getId() == R.id.message_chat_my_content_iv) {
                    // Image bubbles store the image URL as content, and the viewer receives that
                    // URL.
                    ImageShowActivity.show(MessageDetailsActivity.this, mDatas.get(position).getContent());

                } else if (view.getId() == R.id.message_chat_system_button_text_fl || view.getId() == R.id.message_chat_system_button_text_tv) {

                    try {
                        // System cards keep JSON in content. Its "link" field is opened in the web
                        // view with request code 10020.
                        JSONObject jsonObject = new JSONObject(mDatas.get(position).getContent());
                        ChatWebviewActivity.show(MessageDetailsActivity.this, jsonObject.optString("link"), 10020, "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        // Long-press ids: these file and image ids are added to the bubble and system ids
        // registered earlier, and together they decide which child views report long presses.
        myAdapter.addChildLongClickViewIds(R.id.message_chat_other_content_file_ll);
        myAdapter.addChildLongClickViewIds(R.id.message_chat_my_content_file_ll);
        myAdapter.addChildLongClickViewIds(R.id.message_chat_other_content_iv);
        myAdapter.addChildLongClickViewIds(R.id.message_chat_my_content_iv);
        myAdapter.addChildLongClickViewIds(R.id.message_chat_other_chatview);
        myAdapter.addChildLongClickViewIds(R.id.message_chat_my_chatview);

        myAdapter.setOnItemChildLongClickListener(new OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

                // Others' bubbles, files and images get ChatLongClickOtherPop, which offers
                // delete, reply, collect, copy and forward. Ids for this account's own views fall
                // to the next branch.
                if (view.getId() == R.id.message_chat_other_chatview || view.getId() == R.id.message_chat_other_content_file_ll || view.getId() == R.id.message_chat_other_content_iv) {
                    ChatLongClickOtherPop chatLongClickOtherPop = new ChatLongClickOtherPop(MessageDetailsActivity.this);
                    chatLongClickOtherPop.setOnClickBottomListener(new ChatLongClickOtherPop.OnClickBottomListener() {
                        @Override
                        public void onDelete() {
                            // Deletes the record row asynchronously. Only on success is the popup
                            // closed and the item removed from the adapter, using the position
                            // captured when the menu opened. On error nothing happens and the
                            // popup stays open.
                            SQLite.delete().from(ImRecord.class).where(ImRecord_Table.id.is(mDatas.get(position).getId())).async().querySingleResultCallback(new QueryTransaction.QueryResultSingleCallback<ImRecord>() {
                                @Override
                                public void onSingleQueryResult(QueryTransaction transaction, @Nullable ImRecord tResult) {

                                }
                            }).success(new Transaction.Success() {
                                @Override
                                public void onSuccess(@NonNull Transaction transaction) {

                                    chatLongClickOtherPop.dismiss();
                                    myAdapter.remove(mDatas.get(position));
                                }
                            }).error(new Transaction.Error() {
                                @Override
                                public void onError(@NonNull Transaction transaction, @NonNull Throwable error) {
                                }
                            }).execute();


                        }

                        @Override
                        public void onReply() {
                            // Shows the reply bar with the sender's name and content. reply_id
                            // then goes with the next text send until the bar's close icon sets it
                            // back to 0.
                            chatLongClickOtherPop.dismiss();
                            if (replyRl.getVisibility() == View.GONE) {
                                replyRl.setVisibility(View.VISIBLE);
                                mdReplyTv.setText("回复 " + mDatas.get(position).getUser().getUsername() + ":" + mDatas.get(position).getContent() + "");
                            } else {
                                mdReplyTv.setText("回复 " + mDatas.get(position).getUser().getUsername() + ":" + mDatas.get(position).getContent() + "");

                            }
                            reply_id = mDatas.get(position).getId();
                        }

                        @Override
                        public void onCollect() {
                            // Collection goes to the server with the record id; collChat shows the
                            // outcome.
                            chatLongClickOtherPop.dismiss();
                            collChat(mDatas.get(position).getId());
                        }

                        @Override
                        public void onCopy() {
                            chatLongClickOtherPop.dismiss();
                            // Copies content as plain text. For file and image messages that
                            // content is the stored URL, not the file itself.
                            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clipData = ClipData.newPlainText("Label", mDatas.get(position).getContent());
                            clipboardManager.setPrimaryClip(clipData);
                        }

                        @Override
                        public void onTurn() {
                            // Stashes the item in the forwarding fields before opening the
                            // conversation chooser. Case 10017 of onActivityResult sends these
                            // values to each chosen chat.
                            chatLongClickOtherPop.dismiss();
                            c_type = mDatas.get(position).getC_type();
                            fileName = mDatas.get(position).getFile_name();
                            contentStr = mDatas.get(position).getContent();
                            ChooseChatActivity.show(MessageDetailsActivity.this, "", 10017);
                        }


                    });
                    new XPopup.Builder(MessageDetailsActivity.this)
                            .atView(view)  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                            .hasShadowBg(false)
                            .isLightStatusBar(true)
                            .asCustom(chatLongClickOtherPop)
                            .show();
                } else if (view.getId() == R.id.message_chat_my_chatview || view.getId() == R.id.message_chat_my_content_file_ll || view.getId() == R.id.message_chat_my_content_iv) {
                    Log.e("onItemLongClick======", position + "");
                    // The menu for this account's messages receives the create time turned into a
                    // timestamp string by TimeUtils.toTimeStampTwo with the pattern "yyyy-MM-dd
                    // HH:mm:ss", together with the sender uid and "my".
                    ChatLongClickPop chatLongClickPop = new ChatLongClickPop(MessageDetailsActivity.this, TimeUtils.toTimeStampTwo(mDatas.get(position).getCreate_time(), "yyyy-MM-dd HH:mm:ss") + "", mDatas.get(position).getUid(), "my");
                    chatLongClickPop.setOnClickBottomListener(new ChatLongClickPop.OnClickBottomListener() {
                        @Override
                        public void onDelete() {
                            SQLite.delete().from(ImRecord.class).where(ImRecord_Table.id.is(mDatas.get(position).getId())).async().querySingleResultCallback(new QueryTransaction.QueryResultSingleCallback<ImRecord>() {
                                @Override
                                public void onSingleQueryResult(QueryTransaction transaction, @Nullable ImRecord tResult) {

                                }
                            }).success(new Transaction.Success() {
                                @Override
                                public void onSuccess(@NonNull Transaction transaction) {

                                    chatLongClickPop.dismiss();
                                    myAdapter.remove(mDatas.get(position));
                                }
                            }).error(new Transaction.Error() {
                                @Override
                                public void onError(@NonNull Transaction transaction, @NonNull Throwable error) {
                                }
                            }).execute();


                        }

                        @Override
                        public void onReply() {
                            chatLongClickPop.dismiss();
                            if (replyRl.getVisibility() == View.GONE) {
                                replyRl.setVisibility(View.VISIBLE);
                                mdReplyTv.setText("回复 " + Account.userName + ":" + mDatas.get(position).getContent() + "");
                            } else {
                                mdReplyTv.setText("回复 " + Account.userName + ":" + mDatas.get(position).getContent() + "");

                            }
                            reply_id = mDatas.get(position).getId();
                        }

                        @Override
                        public void onDownload() {

                        }

                        @Override
                        public void onCollect() {
                            chatLongClickPop.dismiss();
                            collChat(mDatas.get(position).getId());
                        }

                        @Override
                        public void onRecall() {
                            // Recall is only a request over the socket. The bubble becomes a
                            // recall line when the server pushes the record back with status -1
                            // and the push listener rewrites it in place.
                            chatLongClickPop.dismiss();
                            Map params = new HashMap();
                            params.put("method", "withdraw");
                            params.put("record", mDatas.get(position).getId());
                            jWebSClientService.sendMsg(GsonUtils.toJson(params));
                        }

                        @Override
                        public void onCopy() {
                            chatLongClickPop.dismiss();
                            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clipData = ClipData.newPlainText("Label", mDatas.get(position).getContent());
                            clipboardManager.setPrimaryClip(clipData);
                        }

                        @Override
                        public void onTurn() {
                            chatLongClickPop.dismiss();
                            c_type = mDatas.get(position).getC_type();
                            fileName = mDatas.get(position).getFile_name();
                            contentStr = mDatas.get(position).getContent();
                            ChooseChatActivity.show(MessageDetailsActivity.this, "", 10017);
                        }


                    });
                    new XPopup.Builder(MessageDetailsActivity.this)
                            .atView(view)  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                            .hasShadowBg(false)
                            .isLightStatusBar(true)
                            .asCustom(chatLongClickPop)
                            .show();
                }
                return false;
            }
        });


        photoHelper = new PhotoHelper(this, 6);
        photoHelper.setMaxSize(3);
        // A picked or taken photo's path is uploaded and then sent as an "image" message; an empty
        // path does nothing.
        photoHelper.setCallBack(new PhotoHelper.CallBack() {
            @Override
            public void getChoeseProject(String path, String cropimgpath) {
                if (!TextUtils.isEmpty(path)) {
                    uploadFileServer(path, "image");
                }
            }
        });
        recodeId = getIntent().getLongExtra("recodeId", 0);
        // With no search hit, the newest page is loaded, the list scrolls to the bottom, and
        // load-more stays off because nothing newer can exist.
        if (recodeId == 0) {
            getRecode();

            refreshLayout.setEnableLoadMore(false);
        } else {
            // For a search hit, the chat loads from the hit forward, and load-more fetches newer
            // pages while pull-down still fetches older ones.
            getSearchRecode();
            refreshLayout.setEnableLoadMore(true);

            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                    // Before each load-more, time is set to the newest item with a separator,
                    // because the new records are appended after it.
                    for (int i = mDatas.size() - 1; i >= 0; i--) {
                        if (mDatas.get(i).isShowTime()) {
                            time = mDatas.get(i).getCreate_time();
                            break;
                        }
                    }
                    getLoadMoreRecode();

                }
            });
        }

        queryData(id);
        // Fills the emoji grid, 8 columns wide, from the application's face list.
        emojiEntityList.addAll(MyApplication.getInstance().getFaceMap());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 8);
        messageDetailBqRv.setLayoutManager(gridLayoutManager);
        emojiAdapter = new EmojiAdapter(emojiEntityList);
        messageDetailBqRv.setAdapter(emojiAdapter);
        emojiAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                 int i=position;
                try {

                    // Decodes the emoji drawable. A resource that does not decode gives null, and
                    // the tap adds nothing.
                    Bitmap b = BitmapFactory.decodeResource(getResources(),
                            emojiEntityList.get(i).getEmojiID());
                    if (b != null) {
                        int photoWidth = b.getWidth();
                        int photoHeight = b.getHeight();
                        // Scales to 48 by 48 pixels: each factor is 48 divided by the source size.
                        // For a 96 by 144 source, the factors are 0.5 and about 0.333.
                        float newWidth = 48;
                        float newHeight = 48;
                        // 计算缩放比例
                        float scaleWidth = newWidth / photoWidth;
                        float scaleHeight = newHeight / photoHeight;
                        Matrix matrix = new Matrix();
                        matrix.postScale(scaleWidth, scaleHeight);
                        // 得到新的图片
                        Bitmap newbm = Bitmap.createBitmap(b, 0, 0, photoWidth,
                                photoHeight, matrix, true);
                        ImageSpan bitImg = new ImageSpan(
                                MessageDetailsActivity.this, newbm);
                        String str = emojiEntityList.get(i).getName();
                        SpannableString spanText = new SpannableString(str);
                        // The image covers the name from its first ':' to its last ':' inclusive,
                        // so the text keeps the name while the field shows the picture. A name
                        // without ':' gives start -1; setSpan then throws, the catch only logs,
                        // and nothing is appended.
                        spanText.setSpan(bitImg, str.indexOf(':'),
                                str.lastIndexOf(':') + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        messageDetailEt.append(spanText);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * 本地文件读取权限申请回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Returns at the first denied permission. Nothing here retries the file open, so the user
        // taps the file again after granting.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isPermitted = false;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        isPermitted = true;
    }

    /**
     * Request code passed with the storage permission request in the file-tap handler.
     */
    private static final int FILE_PERMISSIONS_REQUEST = 1;


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initData() {
        super.initData();
    }


    /**
     * Loads the page before smallId: up to 10 records, newest first. They are converted in that
     * order, reversed, and inserted at the top. Example: with record ids 1 to 25 in time order and
     * 16 to 25 shown, smallId is 16. This call adds 6 to 15 and moves smallId to 6. The next call
     * adds 1 to 5 and, getting fewer than 10, turns pull-down off.
     */
    private void getAllDatas() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SQLite.select().from(ImRecord.class).where(ImRecord_Table.imList_id.eq(id), ImRecord_Table.id.lessThan(smallId)).orderBy(ImRecord_Table.create_time, false).limit(10).async().queryListResultCallback(new QueryTransaction.QueryResultListCallback<ImRecord>() {
                    @Override
                    public void onListQueryResult(QueryTransaction transaction, @NonNull List<ImRecord> tResult) {
                        // Fewer than 10 rows means the start of the chat was reached, so pull-down
                        // is disabled. An empty result inserts nothing and leaves smallId
                        // unchanged.
                        if (tResult.size() < 10) {
                            refreshLayout.setEnableRefresh(false);
                            L.e("没有更多数据");
                        }

                        List<MessageDetailQuickMultipleEntity> list = new ArrayList<>();
                        for (int i = 0; i < tResult.size(); i++) {
                            // The last row of a newest-first result is the oldest, so it becomes
                            // the new lower bound.
                            if (i == tResult.size() - 1) {
                                smallId = tResult.get(i).getId();
                            }
                            try {
                                list.add(setMessageDetailQuickMultipleEntity(tResult.get(i)));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }
                        // Reversal turns the newest-first batch into display order, oldest at the
                        // top, before insertion at index 0.
                        Collections.reverse(list);
                        myAdapter.addData(0, list);


                    }
                }).error(new Transaction.Error() {

                    @Override
                    public void onError(@NonNull Transaction transaction, @NonNull Throwable error) {
                        Log.i("zhh_db_sync", "SyncList--error---" + error.getMessage());
                    }

                }).success(new Transaction.Success() {
                    @Override
                    public void onSuccess(@NonNull Transaction transaction) {
                        Log.i("zhh_db_sync", "SyncList---success--");
                    }
                }).execute();

            }
        }).start();
    }

    public void getRecode() {
        imRecords = new ArrayList<>();
        // Initial load: the 10 newest records of the chat, newest first. They are converted in
        // that order, so time grouping runs backwards from the newest message.
        SQLite.select().from(ImRecord.class).where(ImRecord_Table.imList_id.eq(id)).orderBy(ImRecord_Table.create_time, false).limit(10).async().queryListResultCallback(new QueryTransaction.QueryResultListCallback<ImRecord>() {
            @Override
            public void onListQueryResult(QueryTransaction transaction, @NonNull List<ImRecord> tResult) {

                // Fewer than 10 records means there is nothing older to pull, so refresh is
                // disabled from the start.
                if (tResult.size() < 10) {
                    refreshLayout.setEnableRefresh(false);
                    L.e("没有更多数据");
                }
                imRecords = tResult;
                for (int i = 0; i < tResult.size(); i++) {
                    if (i == tResult.size() - 1) {
                        smallId = tResult.get(i).getId();
                    }
                    try {
                        mDatas.add(setMessageDetailQuickMultipleEntity(tResult.get(i)));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
                // Reverses mDatas in place so the oldest record is first, then redraws the whole
                // list from it.
                Collections.reverse(mDatas);
                myAdapter.setList(mDatas);

                // Scrolls to the last message after a 100 ms delay, once the new rows are laid
                // out.
                scrollToBottom();


            }
        }).error(new Transaction.Error() {

            @Override
            public void onError(@NonNull Transaction transaction, @NonNull Throwable error) {
                Log.i("zhh_db_sync", "SyncList--error---" + error.getMessage());
            }

        }).success(new Transaction.Success() {
            @Override
            public void onSuccess(@NonNull Transaction transaction) {
                Log.i("zhh_db_sync", "SyncList---success--");
            }
        }).execute();
    }

    private void getSearchRecode() {
        imRecords = new ArrayList<>();
        // Search open: every record of this chat from the hit onward (id at least recodeId),
        // newest first, with no limit.
        SQLite.select().from(ImRecord.class).where(ImRecord_Table.imList_id.eq(id), ImRecord_Table.id.greaterThanOrEq(recodeId)).orderBy(ImRecord_Table.create_time, false).async().queryListResultCallback(new QueryTransaction.QueryResultListCallback<ImRecord>() {
            @Override
            public void onListQueryResult(QueryTransaction transaction, @NonNull List<ImRecord> tResult) {

                imRecords = tResult;

                // With more than 10, the loop walks from the oldest row, the hit, toward newer
                // ones and stops after 9, leaving bigId at the ninth for load-more. Example: 15
                // rows at indexes 0 to 14, with the oldest at 14. The loop adds 14 down to 6, sets
                // smallId from index 14 and bigId from index 6. With 10 or fewer, all rows are
                // added and load-more is turned off.
                if (tResult.size() > 10) {
                    for (int i = tResult.size() - 1; i >= 0; i--) {

                        try {
                            mDatas.add(setMessageDetailQuickMultipleEntity(tResult.get(i)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (i == tResult.size() - 9) {
                            bigId = tResult.get(i).getId();
                            break;
                        }
                        if (i == tResult.size() - 1) {
                            smallId = tResult.get(i).getId();
                        }

                    }
                } else {
                    for (int i = tResult.size() - 1; i >= 0; i--) {
                        try {
                            mDatas.add(setMessageDetailQuickMultipleEntity(tResult.get(i)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (i == tResult.size() - 1) {
                            smallId = tResult.get(i).getId();
                        }

                    }
                    refreshLayout.setEnableLoadMore(false);
                }

                // No reversal is needed here: both loops already added rows from oldest to newest.
                myAdapter.setList(mDatas);


            }
        }).error(new Transaction.Error() {

            @Override
            public void onError(@NonNull Transaction transaction, @NonNull Throwable error) {
                Log.i("zhh_db_sync", "SyncList--error---" + error.getMessage());
            }

        }).success(new Transaction.Success() {
            @Override
            public void onSuccess(@NonNull Transaction transaction) {
                Log.i("zhh_db_sync", "SyncList---success--");
            }
        }).execute();
    }

    private void getLoadMoreRecode() {
        imRecords = new ArrayList<>();
        // Everything newer than bigId, newest first. Pages are bounded by id but ordered by
        // create_time, so they line up only while larger ids mean later times.
        SQLite.select().from(ImRecord.class).where(ImRecord_Table.imList_id.eq(id), ImRecord_Table.id.greaterThan(bigId)).orderBy(ImRecord_Table.create_time, false).async().queryListResultCallback(new QueryTransaction.QueryResultListCallback<ImRecord>() {
            @Override
            public void onListQueryResult(QueryTransaction transaction, @NonNull List<ImRecord> tResult) {
                // Fewer than 10 rows ends load-more. Exactly 10 rows takes the else branch and
                // keeps load-more on; the next call then returns fewer and ends it.
                if (tResult.size() < 10) {
                    refreshLayout.setEnableLoadMore(false);
                    L.e("没有更多数据");
                }
                imRecords = tResult;
                List<MessageDetailQuickMultipleEntity> list = new ArrayList<>();
                // Same 9-row cut as getSearchRecode, walking up from the oldest row. For 10 or
                // fewer, every row is appended and bigId becomes index 0, the newest.
                if (tResult.size() > 10) {
                    for (int i = tResult.size() - 1; i >= 0; i--) {
                        try {
                            list.add(setMessageDetailQuickMultipleEntity(tResult.get(i)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        if (i == tResult.size() - 9) {
                            bigId = tResult.get(i).getId();

                            break;
                        }

                    }
                } else {
                    for (int i = tResult.size() - 1; i >= 0; i--) {
                        try {
                            list.add(setMessageDetailQuickMultipleEntity(tResult.get(i)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        if (i == 0) {
                            bigId = tResult.get(i).getId();
                            break;
                        }

                    }
                }
                // Appended after the current last item, since these records are newer than
                // everything shown.
                myAdapter.addData(mDatas.size(), list);


                // The indicator is closed only while it is loading, which is the case when the
                // load-more listener started this call.
                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore();
                }
            }
        }).error(new Transaction.Error() {

            @Override
            public void onError(@NonNull Transaction transaction, @NonNull Throwable error) {
                Log.i("zhh_db_sync", "SyncList--error---" + error.getMessage());
            }

        }).success(new Transaction.Success() {
            @Override
            public void onSuccess(@NonNull Transaction transaction) {
                Log.i("zhh_db_sync", "SyncList---success--");
            }
        }).execute();

    }

    private void showSoftInput() {
        L.e("showSoftInput=======");
        // Focus is requested at once. The scroll and the show request are posted to the input, so
        // they run after the focus change has been handled.
        messageDetailEt.requestFocus();
        messageDetailEt.post(new Runnable() {
            @Override
            public void run() {
                scrollToBottom();
                mInputManager.showSoftInput(messageDetailEt, 0);
            }
        });

    }

    /**
     * Builds the socket payload. method, type, c_type, content and mid are always present.
     * file_name is added only when non-empty and reply_id only when non-zero. Example: a text
     * reply to record 42 in user chat 7 sends method "sendMessage", type "user", c_type "content",
     * the text, reply_id 42 and mid 7.
     */
    private void sendMessage(String method, String type, String ctype, String content, long mid, String fileName, long reply_id) {
        Map params = new HashMap();
        params.put("method", method);
        params.put("type", type);
        params.put("c_type", ctype);
        params.put("content", content);

        if (!TextUtils.isEmpty(fileName)) {
            params.put("file_name", fileName);
        }
        if (reply_id != 0) {
            params.put("reply_id", reply_id);
        }
        params.put("mid", mid);

        // sendMsg is called directly, so a send works only after onServiceConnected has set
        // jWebSClientService.
        jWebSClientService.sendMsg(GsonUtils.toJson(params));

        // Only text sends clear the input; file, image and forward sends leave any draft in place.
        if (ctype.equals("content")) {
            messageDetailEt.getText().clear();
        }
        if (replyRl.getVisibility() == View.VISIBLE) {
            replyRl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the keyboard for the input's window before the service is released.
        hideSoftInput();
        // The detail type is reset before the service is stopped and unbound. jWebSClientService
        // is set only by onServiceConnected, so these calls are skipped until then.
        if (jWebSClientService != null) {
            L.e("MessageDetailsActivity====" + jWebSClientService.getStartId());
            jWebSClientService.setDetailType(0);
        }
        stopService(intent);
        if (jWebSClientService != null) {
            jWebSClientService.stopSelf(jWebSClientService.getStartId());
        }
        // Unbinding comes last and releases the connection made in bindService.
        unbindService(serviceConnection);
    }

    /**
     * Turns a stored record into a list item and decides two things. The first is whether a time
     * separator is shown, based on the shared time anchor. The second is the item view type, based
     * on the record's type, status and sender. Conversion can change the record: a recall rewrites
     * its content, and another user's record is saved as read. The result depends on the order of
     * calls, because each shown separator moves the anchor.
     */
    private MessageDetailQuickMultipleEntity setMessageDetailQuickMultipleEntity(ImRecord imRecord) throws ParseException {
        String history = TimeUtils.isSameWeekWithToday(imRecord.getCreate_time());

        if (!TextUtils.isEmpty(time)) {
            L.e("minutes===time====" + time + "====" + imRecord.getCreate_time());
            // The gap in minutes between the anchor and the record may be in either direction.
            // Strictly under 10 minutes either way hides the separator. Example: with the anchor
            // at 10:00, a record at 10:09 is grouped. Records at 10:10 or 09:50 show a separator
            // and become the new anchor.
            if ((TimeUtils.getGapMinutes(time, imRecord.getCreate_time()) < 10 && TimeUtils.getGapMinutes(time, imRecord.getCreate_time()) >= 0) || (TimeUtils.getGapMinutes(time, imRecord.getCreate_time()) > -10 && TimeUtils.getGapMinutes(time, imRecord.getCreate_time()) <= 0)) {
                isShowTime = false;
            } else {
                if (TimeUtils.isToday(imRecord.getCreate_time())) {
                    isShowTime = true;
                    // Characters 11 to 16 of a "yyyy-MM-dd HH:mm:ss" string are the HH:mm part.
                    showTime = imRecord.getCreate_time().substring(11, 16);
                    time = imRecord.getCreate_time();
                } else if (!TextUtils.isEmpty(history)) {
                    isShowTime = true;
                    // For a record in the current week, the label from isSameWeekWithToday is put
                    // before HH:mm. Older records show the full stored string.
                    showTime = history + imRecord.getCreate_time().substring(11, 16);
                    time = imRecord.getCreate_time();
                } else {
                    isShowTime = true;
                    showTime = imRecord.getCreate_time();
                    time = imRecord.getCreate_time();
                }
            }
        } else {
            // With no anchor yet, the first record converted always shows its time and becomes the
            // anchor.
            isShowTime = true;
            time = imRecord.getCreate_time();
            if (TimeUtils.isToday(imRecord.getCreate_time())) {
                isShowTime = true;
                showTime = imRecord.getCreate_time().substring(11, 16);
            } else if (!TextUtils.isEmpty(history)) {
                isShowTime = true;
                showTime = history + imRecord.getCreate_time().substring(11, 16);
            } else {
                isShowTime = true;
                showTime = imRecord.getCreate_time();
            }
        }

        MessageDetailQuickMultipleEntity detailQus;


        // This local id is the item view type that MyAdpater registers with addItemType, and it
        // shadows the conversation id field.
        int id = 0;

        // System records become type 7 cards regardless of status or sender.
        if (imRecord.getType().equals("system")) {
            //系统通知类型
            id = 7;

        } else if (imRecord.getStatus() == -1) {
            // The recall text is first-person for this account's records and names the sender
            // otherwise, as incoming pushes do.
            if (imRecord.getUid() == Account.publicId) {
                // The content is replaced in the record itself, so the stored text no longer
                // matters once a record is recalled. The sender name comes from getUserName, which
                // is empty for unknown users.
                imRecord.setContent("您撤回了一条消息");
            } else {
                imRecord.setContent(getUserName(imRecord.getUid()) + "撤回了一条消息");
            }
            id = 8;

        } else if (imRecord.getUid() == Account.publicId) {
            //我
            id = 1;

        } else if (imRecord.getUid() != 0) {
            //他人
            imRecord.setIs_read(1);
            // Another user's record is marked read and written back as soon as it is converted, so
            // opening the chat updates local read state.
            imRecord.update();
            id = 2;
        } else {
            //提示信息
            id = 8;
        }


        detailQus = new MessageDetailQuickMultipleEntity(id, imRecord.getId(), imRecord.getUid(),
                imRecord.getUser(), imRecord.getFrom_id(), imRecord.getType(),
                imRecord.getC_type(), imRecord.getFile_name(), imRecord.getContent(), imRecord.getIs_deleted(),
                imRecord.getIs_read(), imRecord.getStatus(), imRecord.getCreate_time(), imRecord.getReply(), isShowTime, showTime);
        return detailQus;


    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_message_details;
    }


    /**
     * The watermark is decoded with android.util.Base64, which every supported API level has.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Decodes Account.water_mark, a Base64 image, and tiles it on both axes as the background
        // of the emoji grid.
        Bitmap image =stringtoBitmap(Account.water_mark);
        BitmapDrawable bMapDrawable = new BitmapDrawable(image);
        bMapDrawable.setTileModeXY(Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT);
        bMapDrawable.setDither(true);
        messageDetailBqRv.setBackgroundDrawable(bMapDrawable);
    }

    //将字符串转换成Bitmap类型
    public  Bitmap stringtoBitmap(String string){
        Bitmap bitmap = null;
        byte[] bitmapArray;
        // Uses Base64.DEFAULT decoding. Malformed Base64 makes decode throw
        // IllegalArgumentException, and bytes that are not an image make BitmapFactory return
        // null.
        bitmapArray = Base64.decode(string, Base64.DEFAULT);
        bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);

        return bitmap;
    }


    @Override
    public BasePresenter initPresenter() {
        // This screen has no presenter.
        return null;
    }


    /**
     * Multi-type adapter whose item type comes from setMessageDetailQuickMultipleEntity: 1 own
     * messages, 2 others' messages, 7 system cards, 8 one-line info text. It implements
     * UpFetchModule so getUpFetchModule is available in initWidget.
     */
    private class MyAdpater extends BaseMultiItemQuickAdapter<MessageDetailQuickMultipleEntity, BaseViewHolder> implements UpFetchModule {

        public MyAdpater(List<MessageDetailQuickMultipleEntity> datas) {
            super(datas);

            addItemType(1, R.layout.item_message_chat_my);
            addItemType(2, R.layout.item_message_chat_other);
            addItemType(7, R.layout.item_message_chat_system);
            addItemType(8, R.layout.item_message_chat_system_info);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, MessageDetailQuickMultipleEntity item) {

            switch (helper.getItemViewType()) {
                case 1:
                    if (item.isShowTime()) {
                        helper.setVisible(R.id.message_chat_my_time_tv, true);
                        helper.setText(R.id.message_chat_my_time_tv, item.getTime());
                    } else {
                        helper.setGone(R.id.message_chat_my_time_tv, true);
                    }
                    // Rows are recycled, so all three content views are hidden first and only the
                    // one matching c_type is shown again. A c_type that matches no branch leaves
                    // the bubble empty.
                    helper.setGone(R.id.message_chat_my_content_tv, true);
                    helper.setGone(R.id.message_chat_my_content_file_ll, true);
                    helper.setGone(R.id.message_chat_my_content_iv, true);
                    if (item.getC_type().equals("content")) {
                        helper.setVisible(R.id.message_chat_my_content_tv, true);
                        helper.setText(R.id.message_chat_my_content_tv, MyApplication.getInstance().getBq(item.getContent()));
                    } else if (item.getC_type().equals("file")) {
                        // The file icon is chosen from the file name's extension; any extension
                        // not listed gets the generic icon.
                        switch (FileUtils.getFileType(item.getFile_name(), ".")) {
                            case "jpg":
                            case "png":
                            case "jpeg":
                                helper.setBackgroundResource(R.id.message_chat_my_content_file_iv, R.mipmap.upload_image_icon);
                                break;
                            case "pdf":
                                helper.setBackgroundResource(R.id.message_chat_my_content_file_iv, R.mipmap.upload_pdf_icon);
                                break;
                            case "docx":
                            case "doc":
                                helper.setBackgroundResource(R.id.message_chat_my_content_file_iv, R.mipmap.upload_word_icon);
                                break;
                            case "xls":
                            case "xlsx":
                                helper.setBackgroundResource(R.id.message_chat_my_content_file_iv, R.mipmap.upload_excel_icon);
                                break;
                            case "ppt":
                                helper.setBackgroundResource(R.id.message_chat_my_content_file_iv, R.mipmap.upload_app_icon);
                                break;
                            case "html":
                                helper.setBackgroundResource(R.id.message_chat_my_content_file_iv, R.mipmap.upload_html_icon);
                                break;
                            case "txt":
                                helper.setBackgroundResource(R.id.message_chat_my_content_file_iv, R.mipmap.upload_txt_icon);
                                break;
                            default:
                                helper.setBackgroundResource(R.id.message_chat_my_content_file_iv, R.mipmap.upload_no_icon);
                                break;

                        }
                        helper.setVisible(R.id.message_chat_my_content_file_ll, true);


                        helper.setText(R.id.message_chat_my_content_file_name_tv, item.getFile_name());

                    } else if (item.getC_type().equals("image")) {
                        helper.setVisible(R.id.message_chat_my_content_iv, true);
                        // Images skip the memory cache, and the decoded resource is kept in the
                        // disk cache.
                        GlideApp.with(MessageDetailsActivity.this)
                                .load(item.getContent())
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .into((ImageView) helper.getView(R.id.message_chat_my_content_iv));
                    } else if (item.getC_type().equals("notice")) {
                        try {
                            // Notice content is JSON, and only its "content" field is shown.
                            // Unparseable JSON is logged and leaves the bubble empty.
                            JSONObject jsonObject = new JSONObject(item.getContent());
                            helper.setVisible(R.id.message_chat_my_content_tv, true);
                            helper.setText(R.id.message_chat_my_content_tv, jsonObject.optString("content"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Own messages always show the current account's avatar, not one stored with
                    // the record.
                    GlideApp.with(MessageDetailsActivity.this)
                            .load(Account.headImg)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .into((ImageView) helper.getView(R.id.message_chat_my_photo_iv));

                    if (item.getReply() != null) {
                        helper.setVisible(R.id.message_chat_my_content_reoly_tv, true);
                        // The quoted sender name comes from getUserName; for an unknown uid the
                        // line starts with ':'.
                        helper.setText(R.id.message_chat_my_content_reoly_tv, getUserName(item.getReply().getUid()) + ":" + item.getReply().getContent());
                    } else {
                        helper.setGone(R.id.message_chat_my_content_reoly_tv, true);
                    }
                    // Read state is shown only outside group chats. It reflects is_read, which
                    // handler case 3 sets when a read receipt arrives.
                    if (type.equals("group")) {
                        helper.setGone(R.id.message_chat_my_content_type_tv, true);
                    } else {
                        helper.setVisible(R.id.message_chat_my_content_type_tv, true);
                        if (item.getIs_read() == 1) {
                            helper.setText(R.id.message_chat_my_content_type_tv, "11已读");
                        } else {
                            helper.setText(R.id.message_chat_my_content_type_tv, "22未读");
                        }
                    }


                    break;
                case 2:

                    helper.setGone(R.id.message_chat_other_content_tv, true);
                    helper.setGone(R.id.message_chat_other_content_file_ll, true);
                    helper.setGone(R.id.message_chat_other_content_iv, true);

                    // Others' rows take the name and avatar from the User attached to the item.
                    helper.setText(R.id.message_chat_other_name_tv, item.getUser().getUsername());

                    if (item.isShowTime()) {
                        helper.setVisible(R.id.message_chat_other_time_tv, true);
                        helper.setText(R.id.message_chat_other_time_tv, item.getTime());
                    } else {
                        helper.setGone(R.id.message_chat_other_time_tv, true);
                    }


                    if (item.getC_type().equals("content")) {
                        helper.setVisible(R.id.message_chat_other_content_tv, true);
                        helper.setText(R.id.message_chat_other_content_tv, MyApplication.getInstance().getBq(item.getContent()));
                    } else if (item.getC_type().equals("file")) {
                        switch (FileUtils.getFileType(item.getFile_name(), ".")) {
                            case "jpg":
                            case "png":
                            case "jpeg":

                                helper.setBackgroundResource(R.id.message_chat_other_content_file_iv, R.mipmap.upload_image_icon);
                                break;
                            case "pdf":

                                helper.setBackgroundResource(R.id.message_chat_other_content_file_iv, R.mipmap.upload_pdf_icon);
                                break;
                            case "docx":
                            case "doc":
                                helper.setBackgroundResource(R.id.message_chat_other_content_file_iv, R.mipmap.upload_word_icon);
                                break;
                            case "xls":
                            case "xlsx":
                                helper.setBackgroundResource(R.id.message_chat_other_content_file_iv, R.mipmap.upload_excel_icon);
                                break;
                            case "ppt":
                                helper.setBackgroundResource(R.id.message_chat_other_content_file_iv, R.mipmap.upload_app_icon);
                                break;
                            case "html":
                                helper.setBackgroundResource(R.id.message_chat_other_content_file_iv, R.mipmap.upload_html_icon);
                                break;
                            case "txt":
                                helper.setBackgroundResource(R.id.message_chat_other_content_file_iv, R.mipmap.upload_txt_icon);
                                break;
                            default:
                                helper.setBackgroundResource(R.id.message_chat_other_content_file_iv, R.mipmap.upload_no_icon);
                                break;

                        }

                        helper.setVisible(R.id.message_chat_other_content_file_ll, true);

                        helper.setText(R.id.message_chat_other_content_file_name_tv, item.getFile_name());
                    } else if (item.getC_type().equals("image")) {
                        helper.setVisible(R.id.message_chat_other_content_iv, true);
                        GlideApp.with(MessageDetailsActivity.this)
                                .load(item.getContent())
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .into((ImageView) helper.getView(R.id.message_chat_other_content_iv));
                    } else if (item.getC_type().equals("notice")) {
                        try {
                            JSONObject jsonObject = new JSONObject(item.getContent());
                            helper.setVisible(R.id.message_chat_other_content_tv, true);
                            helper.setText(R.id.message_chat_other_content_tv, jsonObject.optString("content"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    GlideApp.with(MessageDetailsActivity.this)
                            .load(item.getUser().getHeadimg())
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .into((ImageView) helper.getView(R.id.message_chat_other_photo_iv));

                    if (item.getReply() != null) {
                        helper.setVisible(R.id.message_chat_other_content_reoly_tv, true);
                        // The quoted sender is looked up in the User table on each bind. If the
                        // user is not stored, the text view keeps whatever text it had.
                        User user = SQLite.select().from(User.class).where(User_Table.uid.is(item.getReply().getUid())).querySingle();
                        if (user != null) {
                            helper.setText(R.id.message_chat_other_content_reoly_tv, user.getUsername() + ":" + item.getReply().getContent());
                        }
                    } else {
                        helper.setGone(R.id.message_chat_other_content_reoly_tv, true);
                    }


                    break;

                case 7:
                    // System cards draw the sender's avatar from the attached User and lay out the
                    // card from the JSON in content.
                    GlideApp.with(MessageDetailsActivity.this)
                            .load(item.getUser().getHeadimg())
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .into((ImageView) helper.getView(R.id.message_chat_system_photo_iv));

                    try {
                        // The card JSON is read through the keys name, image, button_text,
                        // describe and content. A parse failure is logged and leaves the card as
                        // it was bound before.
                        JSONObject jsonObject = new JSONObject(item.getContent());
                        helper.setText(R.id.message_chat_system_name_tv, jsonObject.optString("name"));
                        String image = jsonObject.optString("image");
                        // Without an image, the card shows the text button and hides the image
                        // frame. With one, it shows the frame with the button text over the image.
                        if (TextUtils.isEmpty(image)) {
                            helper.setGone(R.id.message_chat_system_content_ll, true);
                            helper.setVisible(R.id.message_chat_system_button_text_tv, true);
                            helper.setGone(R.id.message_chat_system_button_text_fl, true);
                            helper.setText(R.id.message_chat_system_button_text_tv, jsonObject.optString("button_text"));
                        } else {
                            helper.setVisible(R.id.message_chat_system_content_ll, true);
                            helper.setGone(R.id.message_chat_system_button_text_tv, true);
                            helper.setVisible(R.id.message_chat_system_button_text_fl, true);
                            helper.setText(R.id.message_chat_system_button_image_tv, jsonObject.optString("button_text"));

                            ImageView imageView = helper.getView(R.id.message_chat_system_image_iv);


                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                            // The image height is set to one sixth of the view's maximum width;
                            // for example, a 600-pixel maximum gives a height of 100.
                            layoutParams.height = imageView.getMaxWidth() / 6;
                            imageView.setLayoutParams(layoutParams);

                            GlideApp.with(MessageDetailsActivity.this)
                                    .load(image)
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .into(imageView);

                        }

                        String describe = jsonObject.optString("describe");
                        if (!TextUtils.isEmpty(describe)) {
                            helper.setVisible(R.id.message_chat_system_describe_tv, true);
                            helper.setText(R.id.message_chat_system_describe_tv, describe);
                        } else {
                            helper.setGone(R.id.message_chat_system_describe_tv, true);
                        }

                        // This check decides the content block's final visibility and overrides
                        // what the image branch set above.
                        JSONArray jsonArray = jsonObject.optJSONArray("content");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            helper.setVisible(R.id.message_chat_system_content_ll, true);
                            LinearLayout linearLayout = helper.getView(R.id.message_chat_system_content_ll);
                            // Rows are rebuilt on each bind after removeAllViews, so a recycled
                            // card does not keep the previous card's rows. Each row shows
                            // "label:value" in grey at 12 sp.
                            linearLayout.removeAllViews();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                TextView textView = new TextView(MessageDetailsActivity.this);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                textView.setLayoutParams(params);
                                textView.setText(jsonArray.getJSONObject(i).optString("label") + ":" + jsonArray.getJSONObject(i).optString("value"));
                                textView.setTextColor(Color.parseColor("#FF999999"));
                                textView.setTextSize(12);
                                // This is the same params object set on the row just above, so the
                                // margins of 20, 0, 20 and 8 pixels apply to it.
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                                params.setMargins(20, 0, 20, 8);
                                textView.setLayoutParams(layoutParams);
                                linearLayout.addView(textView);

                            }

                        } else {
                            helper.setGone(R.id.message_chat_system_content_ll, true);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (item.isShowTime()) {
                        helper.setVisible(R.id.message_chat_system_time_tv, true);
                        helper.setText(R.id.message_chat_system_time_tv, item.getTime());
                    } else {
                        helper.setGone(R.id.message_chat_system_time_tv, true);
                    }

                    break;
                case 8:
                    // Info lines show only the content, which for recalls was rewritten during
                    // conversion or by the push listener.
                    helper.setText(R.id.item_message_chat_system_info_message, item.getContent());
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Emoji grid cells draw the emoji drawable as their background; taps are handled in
     * initWidget.
     */
    private class EmojiAdapter extends BaseQuickAdapter<EmojiEntity, BaseViewHolder> {
        public EmojiAdapter(@Nullable List<EmojiEntity> data) {
            super(R.layout.item_icon, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, EmojiEntity item) {
            helper.setBackgroundResource(R.id.item_icon_iv, item.getEmojiID());
        }
    }

    /**
     * Uploads a local file and, on success, sends the returned URL as a message with the given
     * c_type and no reply.
     */
    private void uploadFileServer(String file, String c_type) {
        File uploadFile = new File(file);
        // A path with no file behind it does nothing and shows no error.
        if (uploadFile.exists()) {
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("image/*"), uploadFile);
            addDisposable(Api2.uploadFileLocal(RequestBody.create(MediaType.parse("multipart/form-data"), "1001"), MultipartBody.Part.createFormData("file", uploadFile.getName(), requestFile)).subscribe(new Consumer<Result<FileUploadServerBean>>() {
                @Override
                public void accept(Result<FileUploadServerBean> fileUploadServerBeanResult) throws Exception {
                    // On success, the message uses the current method and type. file_name is
                    // derived from the server's filename by FileUtils.getFileType, here with "/"
                    // as the separator.
                    if (fileUploadServerBeanResult.isSuccssed()) {
                        sendMessage(method, type, c_type, fileUploadServerBeanResult.getData().getList().getUrl(), id, FileUtils.getFileType(fileUploadServerBeanResult.getData().getList().getFilename(), "/"), 0);
                    } else {
                        showErrorDialog(0, fileUploadServerBeanResult.getInfo());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    // Network failures are turned into a message by ExceptionHandle and shown in
                    // the error dialog.
                    showErrorDialog(0, ExceptionHandle.handleException(throwable));
                }
            }));
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Photo picker and camera results go back to PhotoHelper, which then calls
                // getChoeseProject with the chosen path.
                case 9054:
                    L.d("data---------------->" + data);
                    photoHelper.addPhoto(requestCode, "", data);
                    break;
                case 100:
                    photoHelper.addPhoto(requestCode, "", data);
                    break;
                case 10013:
                    if (data == null) {
                        return;
                    }


                    // The local upload screen returns the stored file's url and name, which are
                    // sent as a "file" message.
                    sendMessage(method, type, "file", data.getStringExtra("url"), id, data.getStringExtra("name"), 0);


                    break;
                case 10018:
                    if (data == null) {
                        return;
                    }
                    // Settings returned an id and a type. They are passed on to this screen's
                    // caller with RESULT_OK, and the chat closes.
                    Intent intent1 = new Intent();
                    intent1.putExtra("id", data.getLongExtra("id", 0));
                    intent1.putExtra("type", data.getStringExtra("type"));
                    setResult(RESULT_OK, intent1);

                    finish();
                    break;
                case 10023:
                    if (data == null) {
                        return;
                    }
                    L.e("ddddd===" + data.getParcelableArrayListExtra("files") + "");
                    List<DocumentListBean.ListBean> files = new ArrayList<>();
                    files = data.getParcelableArrayListExtra("files");

                    // Each picked cloud file is sent as its own "file" message, using its link and
                    // name.
                    for (int i = 0; i < files.size(); i++) {
                        sendMessage(method, type, "file", files.get(i).getLink(), id, files.get(i).getName(), 0);
                    }


                    break;
                case 10017:
                    if (data == null) {
                        return;
                    }
                    // The chooser returns the chosen conversations as "choose". Each local type is
                    // a forward target's type, not this chat's. It picks sendGroup or sendMessage.
                    for (Conversation target : data.<Conversation>getParcelableArrayListExtra("choose")) {
                        String type = target.type == Conversation.CONVERSATION_GROUP ? "group" : "user";
                        // c_type, contentStr and fileName are the values stashed by onTurn before the
                        // chooser opened. The target's cid is used as mid.
                        sendMessage(type.equals("group") ? "sendGroup" : "sendMessage", type, c_type, contentStr, target.cid, fileName, 0);
                    }


                    break;
            }


        }
    }

    private void unLockContentHeight() {
        messageDetailEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) refreshLayout.getLayoutParams();
                params.height = 0;
                params.weight = 1.0f;
            }
        }, 200L);
    }

    private void lockContentHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) refreshLayout.getLayoutParams();
        params.height = refreshLayout.getHeight();
        params.weight = 0;
    }

    private boolean isSoftInputShow() {
        // The keyboard counts as open whenever SystemUtil reports a nonzero keyboard height.
        return SystemUtil.getKeyBoardHeight(this) != 0;
    }

    private void hideSoftInput() {
        // Returns early when the input is not bound yet.
        if (null == messageDetailEt) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) messageDetailEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == imm) {
            return;
        }

        mInputManager.hideSoftInputFromWindow(messageDetailEt.getWindowToken(), 0);
    }

    /**
     * Opens a chat attachment with QbSdk's file reader. A local copy is used when its stored path
     * still exists. Otherwise it uses Constants.file_path plus the file name, and downloads the
     * file there when it is missing. The FileDbBean row for web_url is updated with the path
     * actually used.
     */
    private void openFileDetail(String web_url, String fileName, String pathUrl) {
        // A stored path that no longer exists is replaced by the default folder plus the file
        // name. If that path would resolve outside the folder, for example because the name
        // contains "..", the open is dropped without a message.
        if (!com.blankj.utilcode.util.FileUtils.isFileExists(pathUrl)) {
            pathUrl = Constants.file_path + fileName;
            if (!isInsideFolder(Constants.file_path, pathUrl)) {
                return;
            }
        }
        //如果文件已存在直接打开
        if (com.blankj.utilcode.util.FileUtils.isFileExists(pathUrl)) {
            // Records the path that was found against the URL, so later taps go straight to the
            // file.
            SQLite.update(FileDbBean.class).set(FileDbBean_Table.path_url.eq(pathUrl)).where(FileDbBean_Table.web_url.eq(web_url)).execute();
            QbSdk.openFileReader(context, pathUrl, null, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        } else {
            //文件不存在，重新下载打开
            String downloadUrl = web_url.contains("?x-oss-process=style/visit") ? web_url.replace("?x-oss-process=style/visit", "") : web_url;
            // The path is captured as final for the callback. The download URL drops the style
            // query suffix, so the raw file is fetched rather than a styled view.
            final String savePath = pathUrl;
            Request request = new Request.Builder().url(downloadUrl).build();
            // OkHttp's enqueue runs both callbacks off the main thread, so the failure toast and
            // the open are posted through mHandler.
            new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            MyApplication.showToastNew("文件下载失败");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    int len = 0;
                    // Reads the response body as a stream and writes it to the save path.
                    InputStream inputStream = response.body().byteStream();
                    File file = new File(savePath);
                    L.e("url=====" + savePath);

                    FileOutputStream outputStream = null;
                    try {
                        // An existing file is recreated empty before writing. The database path is
                        // recorded before the bytes are copied.
                        if (file.exists()) {
                            file.delete();
                            file.createNewFile();
                        }
                        SQLite.update(FileDbBean.class).set(FileDbBean_Table.path_url.eq(savePath)).where(FileDbBean_Table.web_url.eq(web_url)).execute();
                        outputStream = new FileOutputStream(file);
                        // Copies in 2 KB chunks until read returns -1 at the end of the stream.
                        byte[] buf = new byte[2048];
                        while ((len = inputStream.read(buf)) != -1) {
                            outputStream.write(buf, 0, len);
                        }
                        outputStream.flush();
                        inputStream.close();
                    } finally {
                        // The response and the output stream are closed even when writing throws.
                        // An exception then skips the open message below.
                        response.close();
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    }
                    // 下载完成后交给 Handler 打开文件
                    Message message = new Message();
                    // Message 100 with progress 100 and the saved path makes the handler open the
                    // file, but only if the activity has not been destroyed meanwhile.
                    message.what = 100;
                    Bundle bundle = new Bundle();
                    bundle.putInt("progress", 100);
                    bundle.putString("filePath", file.getPath());
                    message.setData(bundle);
                    mHandler.sendMessage(message);
                }
            });

        }
    }

    /**
     * Checks that path lies inside folder after both are made canonical, which resolves ".." and
     * links. Example: with folder /base, /base/a.pdf passes, while /base/../x.pdf becomes /x.pdf
     * and fails. The trailing separator on the prefix stops /base2/a.pdf from matching /base. An
     * IOException counts as outside.
     */
    private static boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 收藏
     *
     * @param mid
     */
    private void collChat(long mid) {
        // Sends the record id to the collect API. A result code of 1 shows a success toast; any
        // other code, or a thrown error, shows the error dialog.
        addDisposable(Api2.recordCollect(mid).subscribe(new Consumer<Result>() {
            @Override
            public void accept(Result result) throws Exception {
                if (result.getCode() == 1) {
                    MyApplication.showToastNew("收藏成功");
                } else {
                    showErrorDialog(0, result.getInfo());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                showErrorDialog(0, ExceptionHandle.handleException(throwable));
            }
        }));
    }

    private String getUserName(int uid) {
        // Looks the user up by uid and returns an empty string when no user is stored, so callers
        // show their text without a name.
        User user = SQLite.select().from(User.class).where(User_Table.uid.is(uid)).querySingle();
        if (user != null) {
            return user.getUsername();
        } else {
            return "";
        }
    }


    /**
     * 將指定下標 View 滾動到 屏幕最下方
     *
     */
    private void scrollToBottom() {
        // The 100 ms delay lets pending layout finish before the list jumps, without animation, to
        // the last data row.
        messageDetailRv.postDelayed(new Runnable() {
            @Override
            public void run() {
                linearLayoutManager.scrollToPositionWithOffset(getBottomDataPosition(), 0);
            }
        }, 100);
    }

    private int getBottomDataPosition() {
        // Position of the last data row, counting header views. With no headers and 10 items, it
        // is 9.
        return myAdapter.getHeaderLayoutCount() + myAdapter.getData().size() - 1;
    }

    /**
     * 平滑的將recycler view 置為底部
     *
     */
    private void smoothScrollToBottom() {
        // An empty list is skipped because the bottom position would be -1.
        if (myAdapter.getData().isEmpty()) return;
        messageDetailRv.post(new Runnable() {
            @Override
            public void run() {
                messageDetailRv.smoothScrollToPosition(getBottomDataPosition());
            }
        });
    }

}
