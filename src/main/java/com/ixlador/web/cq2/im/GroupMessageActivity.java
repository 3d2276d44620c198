/*
 * Specialises the shared chat screen for one group, whose id becomes cid. On start it loads
 * history and sends read receipts for as many of the newest foreign messages as were unread, then
 * listens for live group messages, receipts and failures. It also subscribes to notices sent
 * through the event bus and fetches the account's group nickname, which becomes the sender name.
 * The long-press menu gains a read list for own acknowledged messages. Results from the member
 * picker and the settings screen come back through onActivityResult: an @-mention, a changed
 * nickname, or leaving the group.
 */
package com.ixlador.web.cq2.im;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.Constants;
import com.ixlador.web.cq2.activitys.message.ChatSettingActivity;
import com.ixlador.web.cq2.activitys.message.GroupNoticeListActivity;
import com.ixlador.web.cq2.activitys.message.GroupUserListActivity;
import com.ixlador.web.cq2.model.Conversation;
import com.ixlador.web.cq2.model.ConversationDB;
import com.ixlador.web.cq2.model.GroupUserBean;
import com.ixlador.web.cq2.model.NoticeMessageWrap;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;
import com.ixlador.web.cq2.pop.MessageReadedListPop;
import com.torvinor.bauhinia.db.GroupMessageDB;
import com.torvinor.bauhinia.db.IMessage;
import com.torvinor.bauhinia.db.MessageIterator;
import com.torvinor.bauhinia.db.message.Notice;
import com.torvinor.im.GroupMessageObserver;
import com.torvinor.im.IMService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import boby.com.common.utils.JsonUtil;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Group chat: besides the shared chat, @-mentions, group notices posted from the notice screen,
 * read receipts and the read list of own messages.
 */
public class GroupMessageActivity extends MessageActivity implements GroupMessageObserver {
    /**
     * These differ from the base's 10013, 10017 and 10018 because both classes compare the same
     * requestCode in onActivityResult.
     */
    private static final int REQUEST_AT = 10019;
    private static final int REQUEST_NOTICE = 10020;

    /**
     * Read from the intent; shown as the title and written into every sent item as its group name.
     */
    private String groupName;
    /**
     * Null until loadNick succeeds or the settings screen returns "changeNick"; senderName falls
     * back to the account name while it is empty.
     */
    private String nick;

    /**
     * The extras set here are read by initWidget in this class and in the base; "message_id" is
     * not set, so no row is highlighted.
     */
    public static void show(Activity activity, long groupId, String groupName, int currentUid, long rowid,
                            String receiverName, String receiverPhoto, int requestCode) {
        Intent intent = new Intent(activity, GroupMessageActivity.class);
        intent.putExtra("group_id", groupId);
        intent.putExtra("group_name", groupName);
        intent.putExtra("current_uid", currentUid);
        intent.putExtra("rowid", rowid);
        intent.putExtra("receiverName", receiverName);
        intent.putExtra("receiverPhoto", receiverPhoto);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int conversationType() {
        return Conversation.CONVERSATION_GROUP;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // cid has to be set before openConversation, because the conversation lookup and history()
        // both use it.
        cid = getIntent().getLongExtra("group_id", 0);
        groupName = getIntent().getStringExtra("group_name");
        messageAtTv.setVisibility(View.VISIBLE);
        // The unread count is read first because openConversation resets it to zero.
        Conversation before = ConversationDB.getInstance().getConversation(cid, Conversation.CONVERSATION_GROUP);
        int unread = before == null ? 0 : before.getUnreadCount();
        openConversation(groupName);
        // Walks back from the newest loaded row, one step per unread message. With 3 unread and 20
        // rows it visits indexes 19, 18 and 17. Own messages use up a step but send no receipt,
        // and the loop stops at index 0 if unread is larger than the list.
        for (int i = mDatas.size() - 1; i >= 0 && unread > 0; i--, unread--) {
            readMessage(mDatas.get(i));
        }
        // Registered only after history is on screen; onDestroy removes both registrations.
        IMService.getInstance().addGroupObserver(this);
        EventBus.getDefault().register(this);
        loadNick();
    }

    /**
     * The nickname the account set in this group, for the setting screen and the sent messages.
     */
    private void loadNick() {
        Map<String, Object> params = new HashMap<>();
        params.put("appid", Constants.imAppid);
        params.put("gid", cid);
        params.put("uid", Account.publicId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtil.toJson(params));
        addDisposable(Api2.getGroupNickName(body).subscribe(result -> {
            // Only code 0 with data changes nick; if the request fails the error is just printed
            // and senderName keeps using the account name.
            if (result.getCode() == 0 && result.getData() != null) {
                nick = (String) ((Map<String, Object>) result.getData()).get("nickname");
            }
        }, Throwable::printStackTrace));
    }

    @Override
    protected void onDestroy() {
        IMService.getInstance().removeGroupObserver(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void readMessage(IMessage msg) {
        // Receipts go out only for other members' messages and are keyed by the content uuid.
        if (msg.sender != currentUid) {
            IMService.getInstance().sendGroupMessageRead(cid, msg.content.uuid);
        }
    }

    @Override
    protected MessageIterator history(long beforeId) {
        // 0 asks for the newest messages of the group; any other id starts the iterator before
        // that message.
        return beforeId == 0 ? GroupMessageDB.getInstance().searchGroupMessageIteratorCid(cid, "")
                : GroupMessageDB.getInstance().searchGroupMessageIteratorCidAndBefor(cid, beforeId);
    }

    @Override
    protected void send(IMessage msg) {
        IMService.getInstance().sendGroupMessage(msg);
    }

    @Override
    protected String groupName() {
        return groupName;
    }

    @Override
    protected String senderName() {
        return TextUtils.isEmpty(nick) ? Account.userName : nick;
    }

    @Override
    protected String photoOf(IMessage msg) {
        // Members differ, so the avatar comes from the sender photo carried in each message, not
        // from the base's receiverPhoto.
        return msg.content.getSenderPhoto();
    }

    @Override
    protected void openSetting() {
        // The result comes back under REQUEST_SETTING and is handled below as a nickname change, a
        // quit or a dissolve.
        ChatSettingActivity.show(this, "group", nick, cid, conversation.rowid, receiverPhoto, groupName, REQUEST_SETTING);
    }

    @Override
    protected void onAtClick() {
        // The picked member's "name" comes back under REQUEST_AT and is appended to the input as
        // an @-mention.
        GroupUserListActivity.show(this, cid, REQUEST_AT, receiverPhoto, 1);
    }

    @Override
    protected void onMessageClick(IMessage msg) {
        // Tapping a notice opens the notice list instead of the base handling of images and files.
        if (msg.content instanceof Notice) {
            GroupNoticeListActivity.show(this, cid, REQUEST_NOTICE);
        } else {
            super.onMessageClick(msg);
        }
    }

    @Override
    protected void addActions(IMessage msg, List<String> names, List<Runnable> actions) {
        super.addActions(msg, names, actions);
        // Only own messages the server has acknowledged get a read list.
        if (msg.sender == currentUid && msg.isAck()) {
            names.add("已读列表");
            actions.add(() -> showReaders(msg));
        }
    }

    @Override
    protected String stateOf(IMessage msg) {
        String state = super.stateOf(msg);
        // For acknowledged messages the reader count replaces the base state; readerCount 3 shows
        // "3人已读".
        return msg.isAck() ? msg.readerCount + "人已读" : state;
    }

    /**
     * The read and unread members of an own message, against the group's member list.
     */
    private void showReaders(IMessage msg) {
        Map<String, Object> params = new HashMap<>();
        // Only page 1 of the member list is requested.
        params.put("page", 1);
        params.put("gid", cid + "");
        params.put("type", 1);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtil.toJson(params));
        addDisposable(Api2.getGroupUser(body).subscribe(result -> {
            if (!result.isSuccssed()) {
                showErrorDialog(0, result.getInfo());
                return;
            }
            // A LinkedHashSet keeps admins first and drops an id that is listed both as admin and
            // as member.
            Set<Integer> ids = new LinkedHashSet<>();
            for (GroupUserBean.ListBean.DataBean user : result.getData().getAdmin()) {
                ids.add(user.getPublic_id());
            }
            for (GroupUserBean.ListBean.DataBean user : result.getData().getList().getData()) {
                ids.add(user.getPublic_id());
            }
            // The ids are joined as "1,2,3" and passed with the message's local id, so the popup
            // can split members into readers and non-readers.
            new MessageReadedListPop(this, cid, TextUtils.join(",", ids), msg.msgLocalID, true)
                    .showAtLocation(messageRv, Gravity.CENTER, 0, 0);
        }, throwable -> showErrorDialog(0, ExceptionHandle.handleException(throwable))));
    }

    /**
     * A notice published from the notice screen is also sent into the chat, with the uuid the
     * server got with it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNotice(NoticeMessageWrap wrap) {
        // Wraps with any other message are left alone and stay sticky.
        if (!"notice".equals(wrap.message)) {
            return;
        }
        // Removing the sticky event before sending stops a later registration, such as another
        // chat screen, from sending the same notice again.
        EventBus.getDefault().removeStickyEvent(wrap);
        sendContent(Notice.newNotice(wrap.getNoticeContent(), wrap.getNoticeId(), senderName(), Account.headImg, groupName,
                wrap.getUuid(), receiverName, receiverPhoto));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The base handles photo, file and forward results first; none of those codes match the
        // checks below.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_AT) {
            // Adds "@name " at the end of the input, with a trailing space so the next word stays
            // separate.
            messageEt.append("@" + data.getStringExtra("name") + " ");
        } else if (requestCode == REQUEST_SETTING) {
            String type = data.getStringExtra("type");
            if ("changeNick".equals(type)) {
                nick = data.getStringExtra("nickname");
            } else if ("quit".equals(type) || "diss".equals(type)) {
                // The conversation is deleted and the settings data is passed to the opener, so
                // the opener learns which of the two cases happened.
                ConversationDB.getInstance().removeConversation(conversation.rowid);
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public void onGroupMessage(IMessage msg) {
        // The observer gets every group's messages, so only those addressed to this group are
        // shown. The read receipt goes out immediately because the user is looking at it.
        if (msg.receiver == cid) {
            onMessage(msg);
            readMessage(msg);
        }
    }

    @Override
    public void onGroupMessageACK(IMessage msg) {
        // Acknowledgement and failure only redraw the row so its state line updates;
        // onMessageState finds the row with indexOf.
        onMessageState(msg);
    }

    @Override
    public void onGroupMessageFailure(IMessage msg) {
        onMessageState(msg);
    }
}
