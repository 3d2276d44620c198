/*
 * Holds the part of the chat screen shared by peer and group chats. A subclass sets cid, calls
 * openConversation, and supplies the history iterator, the send path and the naming hooks.
 * Messages sit oldest first in mDatas, which is the same list the adapter shows. Older pages are
 * added at the front when the user pulls to refresh, and new and sent messages are added at the
 * end. Text, pictures and files all go through sendContent; pictures and local files are uploaded
 * to object storage first. Reply text and a pending forward are kept in fields between a menu
 * action and the next send or the chat picker's result.
 */
package com.ixlador.web.cq2.im;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.document.FileUploadActivity;
import com.ixlador.web.cq2.activitys.search.ChooseChatActivity;
import com.ixlador.web.cq2.activitys.setting.ImageShowActivity;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.helper.IOssCallBack;
import com.ixlador.web.cq2.helper.OssManager;
import com.ixlador.web.cq2.helper.PhotoHelper;
import com.ixlador.web.cq2.model.Conversation;
import com.ixlador.web.cq2.model.ConversationDB;
import com.ixlador.web.cq2.model.OSSUploadInfoBean;
import com.ixlador.web.cq2.model.PicUpLoadBean;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.torvinor.bauhinia.db.IMessage;
import com.torvinor.bauhinia.db.MessageIterator;
import com.torvinor.bauhinia.db.message.File;
import com.torvinor.bauhinia.db.message.Image;
import com.torvinor.bauhinia.db.message.MessageContent;
import com.torvinor.bauhinia.db.message.Text;
import com.torvinor.bauhinia.toolbar.emoticon.EmoticonManager;
import com.torvinor.bauhinia.tools.TimeUtil;
import com.torvinor.im.IMService;

import java.util.ArrayList;
import java.util.List;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.TimeUtils;
import butterknife.BindView;
import butterknife.OnClick;
import io.reactivex.functions.Consumer;

/**
 * What the peer and the group chat share: history from the local store, sending text, pictures
 * and files, reply and forward.
 */
public abstract class MessageActivity extends ToolbarActivity {
    /**
     * Request codes checked in onActivityResult; a subclass adds its own codes next to these.
     */
    protected static final int REQUEST_FILE = 10013;
    protected static final int REQUEST_FORWARD = 10017;
    protected static final int REQUEST_SETTING = 10018;
    /**
     * Smallest page loaded when no target message is given; load can return more or fewer.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.titleText)
    TextView titleText;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.message_rv)
    RecyclerView messageRv;
    @BindView(R.id.message_reply_ll)
    LinearLayout messageReplyLl;
    @BindView(R.id.message_reply_tv)
    TextView messageReplyTv;
    @BindView(R.id.message_at_tv)
    TextView messageAtTv;
    @BindView(R.id.message_et)
    EditText messageEt;

    /**
     * Set by the subclass before openConversation; it is the peer or group id that receives sent
     * messages.
     */
    protected long cid;
    /**
     * Falls back to the logged-in account's id; it decides which messages count as own.
     */
    protected int currentUid;
    protected String receiverName;
    protected String receiverPhoto;
    protected Conversation conversation;
    /**
     * Oldest first, and the same list object the adapter shows, so every change must be followed
     * by a notify call.
     */
    protected List<IMessage> mDatas = new ArrayList<>();
    protected MessageAdapter myAdapter;
    /**
     * Text of the form "name：summary" quoted in the next sent content; cleared after every send.
     */
    private String replyMessage;
    /**
     * Kept while the chat picker is open and cleared once the forward is done.
     */
    private IMessage forwardMessage;
    /**
     * 0 means none: the newest page is shown and no row is highlighted.
     */
    private long highlightId;
    private PhotoHelper photoHelper;

    /**
     * Conversation.CONVERSATION_PEER or CONVERSATION_GROUP.
     */
    protected abstract int conversationType();

    /**
     * 0 asks for the newest messages; load expects the iterator to yield newer messages first,
     * since it puts each one at the front.
     */
    protected abstract MessageIterator history(long beforeId);

    protected abstract void send(IMessage msg);

    protected abstract void openSetting();

    /**
     * The group name written into sent content; "" in a peer chat.
     */
    protected abstract String groupName();

    /**
     * Peer chats always use the account name; the group screen overrides this with its nickname.
     */
    protected String senderName() {
        return Account.userName;
    }

    /**
     * In a peer chat every incoming message shows the peer's photo.
     */
    protected String photoOf(IMessage msg) {
        return receiverPhoto;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        currentUid = getIntent().getIntExtra("current_uid", Account.publicId);
        receiverName = getIntent().getStringExtra("receiverName");
        receiverPhoto = getIntent().getStringExtra("receiverPhoto");
        highlightId = getIntent().getIntExtra("message_id", 0);
        myAdapter = new MessageAdapter(mDatas);
        messageRv.setLayoutManager(new LinearLayoutManager(this));
        messageRv.setAdapter(myAdapter);
        // The adapter shows mDatas itself, so an adapter position is a valid index into it.
        myAdapter.setOnItemClickListener((adapter, view, position) -> onMessageClick(mDatas.get(position)));
        myAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            onMessageLongClick(mDatas.get(position));
            return true;
        });
        // Loading more at the bottom is off; older history only comes from pulling down to
        // refresh.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(layout -> {
            // The oldest loaded id is the bound for the next page, and an empty list asks for the
            // newest. untilId 0 means at most PAGE_SIZE rows.
            List<IMessage> older = load(mDatas.isEmpty() ? 0 : mDatas.get(0).msgLocalID, 0);
            // Older rows go in at the front, so the whole list is redrawn.
            mDatas.addAll(0, older);
            myAdapter.notifyDataSetChanged();
            layout.finishRefresh();
        });
        photoHelper = new PhotoHelper(this, 6);
        // Only a non-empty original path is sent; the crop path is ignored.
        photoHelper.setCallBack((path, cropimgpath) -> {
            if (!TextUtils.isEmpty(path)) {
                sendPicture(path);
            }
        });
    }

    /**
     * Opens the conversation (creating it if needed), clears its unread count and shows the
     * newest page, or every message down to the "message_id" extra.
     */
    protected void openConversation(String name) {
        titleText.setText(name);
        conversation = ConversationDB.getInstance().getConversation(cid, conversationType());
        // A missing conversation is created and then read back, so that conversation.rowid comes
        // from the store; setNewCount and removal need that rowid.
        if (conversation == null) {
            conversation = new Conversation();
            conversation.type = conversationType();
            conversation.cid = cid;
            conversation.setName(name);
            conversation.headimg = receiverPhoto;
            ConversationDB.getInstance().addConversation(conversation);
            conversation = ConversationDB.getInstance().getConversation(cid, conversationType());
        }
        ConversationDB.getInstance().setNewCount(conversation.rowid, 0);
        mDatas.addAll(load(0, highlightId));
        myAdapter.notifyDataSetChanged();
        // Scrolls to the newest row unless the highlighted id is found; if it appears more than
        // once the last match wins, and an empty list gives -1 and no scroll.
        int position = mDatas.size() - 1;
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).msgLocalID == highlightId) {
                position = i;
            }
        }
        if (position >= 0) {
            messageRv.scrollToPosition(position);
        }
    }

    /**
     * A page older than beforeId (0: the newest), oldest first; it reaches down to untilId when
     * that is set.
     */
    private List<IMessage> load(long beforeId, long untilId) {
        List<IMessage> page = new ArrayList<>();
        MessageIterator iterator = history(beforeId);
        IMessage msg;
        // A null from the iterator means history is used up, so the page can be shorter than
        // PAGE_SIZE.
        while ((msg = iterator.next()) != null) {
            page.add(0, msg);
            // Stops at PAGE_SIZE only once untilId has been reached. With untilId 0 this gives 20
            // rows. With untilId 5 and ids counting down from 100, it reads 100 down to 5, which
            // is 96 rows.
            if (page.size() >= PAGE_SIZE && (untilId == 0 || msg.msgLocalID <= untilId)) {
                break;
            }
        }
        return page;
    }

    /**
     * Adds a message of this conversation that arrived while the screen is open.
     */
    protected void onMessage(IMessage msg) {
        mDatas.add(msg);
        myAdapter.notifyItemInserted(mDatas.size() - 1);
        messageRv.scrollToPosition(mDatas.size() - 1);
        // The screen is open, so the conversation is kept at zero unread.
        ConversationDB.getInstance().setNewCount(conversation.rowid, 0);
    }

    protected void onMessageState(IMessage msg) {
        // A message not in the list, such as one from another screen, is ignored.
        int index = mDatas.indexOf(msg);
        if (index >= 0) {
            myAdapter.notifyItemChanged(index);
        }
    }

    private IMessage newMessage(MessageContent content) {
        IMessage msg = new IMessage();
        msg.sender = currentUid;
        msg.receiver = cid;
        // The adapter compares these timestamps with a 600 gap, so they must share one unit with
        // received messages.
        msg.timestamp = TimeUtils.getSecondTimestampTwo();
        msg.content = content;
        return msg;
    }

    protected void sendContent(MessageContent content) {
        IMessage msg = newMessage(content);
        // The message goes to the subclass's send path first and is then shown locally, without
        // waiting for acknowledgement.
        send(msg);
        onMessage(msg);
        // The reply quote applies to exactly one sent message.
        replyMessage = null;
        messageReplyLl.setVisibility(View.GONE);
    }

    @OnClick({R.id.message_send_tv, R.id.message_picture_tv, R.id.message_camera_tv, R.id.message_file_tv,
            R.id.message_setting_tv, R.id.message_reply_close_tv, R.id.message_at_tv})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.message_send_tv:
                String text = messageEt.getText().toString();
                // Text that is only whitespace is not sent, but the untrimmed text is sent.
                if (TextUtils.isEmpty(text.trim())) {
                    return;
                }
                // replyMessage is null when no reply is pending.
                sendContent(Text.newText(text, Account.headImg, senderName(), replyMessage, groupName(), receiverName, receiverPhoto));
                messageEt.getText().clear();
                break;
            case R.id.message_picture_tv:
                photoHelper.show(2);
                break;
            case R.id.message_camera_tv:
                photoHelper.show(1);
                break;
            case R.id.message_file_tv:
                FileUploadActivity.show(this, REQUEST_FILE, 0, "message");
                break;
            case R.id.message_setting_tv:
                openSetting();
                break;
            case R.id.message_reply_close_tv:
                replyMessage = null;
                messageReplyLl.setVisibility(View.GONE);
                break;
            case R.id.message_at_tv:
                onAtClick();
                break;
        }
    }

    /**
     * Does nothing here; the group screen overrides it to pick a member.
     */
    protected void onAtClick() {
    }

    protected void onMessageClick(IMessage msg) {
        if (msg.content instanceof Image) {
            ImageShowActivity.show(this, ((Image) msg.content).url);
        } else if (msg.content instanceof File) {
            File file = (File) msg.content;
            // The extension is the text after the last dot; a name with no dot passes the whole
            // name.
            String[] parts = file.filename.split("\\.");
            openFile(file.url, file.filename, "", 0, parts[parts.length - 1], file.size, "");
        }
    }

    /**
     * The actions offered on a long press, each with its handler.
     */
    protected void addActions(IMessage msg, List<String> names, List<Runnable> actions) {
        names.add("回复");
        actions.add(() -> {
            // Own messages are named with senderName; others with the name carried in the content.
            String name = msg.sender == currentUid ? senderName() : msg.content.getSenderName();
            replyMessage = name + "：" + IMService.describe(msg.content);
            messageReplyTv.setText(replyMessage);
            messageReplyLl.setVisibility(View.VISIBLE);
        });
        // Limited to the three types forwardContent handles, because it casts anything that is not
        // Text or Image to File.
        if (msg.content instanceof Text || msg.content instanceof Image || msg.content instanceof File) {
            names.add("转发");
            actions.add(() -> {
                forwardMessage = msg;
                ChooseChatActivity.show(this, REQUEST_FORWARD, conversationType(), cid);
            });
        }
    }

    private void onMessageLongClick(IMessage msg) {
        List<String> names = new ArrayList<>();
        List<Runnable> actions = new ArrayList<>();
        addActions(msg, names, actions);
        // names and actions are parallel lists, so the dialog index which picks the handler added
        // with that label.
        new AlertDialog.Builder(this)
                .setItems(names.toArray(new String[0]), (dialog, which) -> actions.get(which).run())
                .show();
    }

    /**
     * A copy of the content with a new uuid, addressed to the target conversation.
     */
    private MessageContent forwardContent(MessageContent content, Conversation target) {
        // Only group targets get a group name; peer targets get "".
        String groupName = target.type == Conversation.CONVERSATION_GROUP ? target.getName() : "";
        if (content instanceof Text) {
            // Forwarded content uses the account name and photo rather than a group nickname, and
            // it has no reply quote.
            return Text.newText(((Text) content).text, Account.headImg, Account.userName, "", groupName, target.getName(), target.photo);
        } else if (content instanceof Image) {
            Image image = (Image) content;
            return Image.newImage(image.url, image.width, image.height, image.fileName, Account.headImg, Account.userName, "",
                    groupName, target.getName(), target.photo);
        }
        File file = (File) content;
        return File.newFile(file.url, file.filename, file.size, file.ossurl, Account.headImg, Account.userName, "",
                groupName, target.getName(), target.photo);
    }

    private void forward(IMessage source, List<Conversation> targets) {
        for (Conversation target : targets) {
            IMessage msg = newMessage(forwardContent(source.content, target));
            // The receiver from newMessage is replaced by each target's id.
            msg.receiver = target.cid;
            if (target.type == Conversation.CONVERSATION_GROUP) {
                // Forwards are sent straight to the service and not added to this screen's list,
                // even when the target is this conversation.
                IMService.getInstance().sendGroupMessage(msg);
            } else {
                IMService.getInstance().sendPeerMessage(msg);
            }
        }
        showSuccess("已转发");
    }

    private void sendPicture(String path) {
        // The file name is used for the stored object name and inside the image content.
        String name = new java.io.File(path).getName();
        upload(path, name, url -> {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the image bounds are decoded, to fill in width and height without loading the
            // bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            sendContent(Image.newImage(url, options.outWidth, options.outHeight, name, Account.headImg, senderName(),
                    replyMessage, groupName(), receiverName, receiverPhoto));
        });
    }

    private void sendFile(String url, String name, int size) {
        sendContent(File.newFile(url, name, size, url, Account.headImg, senderName(), replyMessage, groupName(),
                receiverName, receiverPhoto));
    }

    /**
     * Uploads a local file to object storage with the server's upload grant, then hands over its
     * address on the main thread.
     */
    private void upload(String path, String name, Consumer<String> done) {
        // The loading dialog is closed on every path: grant failure, network error, upload success
        // or upload failure.
        showLoadingDialog("上传中");
        addDisposable(Api2.upload("message", 0).subscribe(result -> {
            if (!result.isSuccssed()) {
                dismissLoadingDialog();
                showErrorDialog(0, result.getInfo());
                return;
            }
            OSSUploadInfoBean data = result.getData();
            OssManager ossManager = OssManager.getInstance();
            // OssManager is a shared instance, so its endpoint and listener are set fresh for each
            // upload.
            ossManager.setData(data.getEndpoint(), data.getBucketName(), data.getSignature(), data.getHost(), data.getDir());
            PicUpLoadBean bean = new PicUpLoadBean();
            bean.setPicPath(path);
            // The object name starts with the current milliseconds, such as "<millis>_a.jpg", so
            // repeated uploads of the same file name do not clash.
            bean.setPicName(System.currentTimeMillis() + "_" + name);
            ossManager.setOnClickBottomListener(new IOssCallBack() {
                @Override
                public void onSuccess(int index, String objectKey, String url) {
                    // The listener is cleared as soon as the upload finishes, so the shared
                    // manager no longer holds this screen.
                    ossManager.onUploadListener = null;
                    // Finishing work moves to the main thread because the dialog and sendContent
                    // touch views.
                    runOnUiThread(() -> {
                        dismissLoadingDialog();
                        try {
                            done.accept(url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }

                @Override
                public void onFailure(int index) {
                    ossManager.onUploadListener = null;
                    runOnUiThread(() -> {
                        dismissLoadingDialog();
                        showErrorDialog(0, "上传失败");
                    });
                }

                @Override
                public void onProgress(int index, long currentSize, long totalSize) {
                }

                @Override
                public void onCancel(com.alibaba.sdk.android.oss.internal.OSSAsyncTask task) {
                }
            });
            ossManager.upload(data.getEndpoint(), data.getSignature(), bean, data.getBucketName(), data.getDir());
        }, throwable -> {
            dismissLoadingDialog();
            showErrorDialog(0, ExceptionHandle.handleException(throwable));
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photo results are handed to PhotoHelper whatever their data is, and the method returns
        // so they never reach the checks below.
        if (requestCode == PhotoHelper.REQUEST_CAMERA || requestCode == PhotoHelper.REQUEST_ALBUM) {
            if (resultCode == RESULT_OK) {
                photoHelper.addPhoto(requestCode, "", data);
            }
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_FILE) {
            String path = data.getStringExtra("path");
            String name = data.getStringExtra("name");
            // A chosen file that exists locally is uploaded first and its size measured; otherwise
            // the picker's "url" extra is sent as is, with size 0.
            if (!TextUtils.isEmpty(path) && new java.io.File(path).exists()) {
                int size = (int) new java.io.File(path).length();
                upload(path, name, url -> sendFile(url, name, size));
            } else {
                sendFile(data.getStringExtra("url"), name, 0);
            }
        } else if (requestCode == REQUEST_FORWARD && forwardMessage != null) {
            ArrayList<Conversation> targets = data.getParcelableArrayListExtra("choose");
            forward(forwardMessage, targets);
            // Cleared so a later picker result does not forward the same message again.
            forwardMessage = null;
        }
    }

    /**
     * State line under an own message: sending, failed, or (in a group) how many have read it.
     */
    protected String stateOf(IMessage msg) {
        // Failure is checked first; acknowledged messages get an empty state, which hides the
        // line.
        if (msg.isFailure()) {
            return "发送失败";
        }
        return msg.isAck() ? "" : "发送中";
    }

    protected class MessageAdapter extends BaseQuickAdapter<IMessage, BaseViewHolder> {

        MessageAdapter(List<IMessage> data) {
            super(R.layout.item_chat_message, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, IMessage item) {
            int position = getItemPosition(item);
            // A time header shows above the first row and wherever the gap to the previous row is
            // more than 600; timestamps 1000 then 1700 show one, 1000 then 1500 do not.
            boolean showTime = position == 0 || item.timestamp - getData().get(position - 1).timestamp > 10 * 60;
            helper.setGone(R.id.item_chat_time_tv, !showTime);
            if (showTime) {
                helper.setText(R.id.item_chat_time_tv, TimeUtil.formatTimeBase(item.timestamp));
            }
            boolean self = item.sender == currentUid;
            helper.setGone(R.id.item_chat_photo_iv, self);
            helper.setGone(R.id.item_chat_self_photo_iv, !self);
            // Own messages use the account photo in the self slot; others use photoOf in the other
            // slot.
            ImageView photo = helper.getView(self ? R.id.item_chat_self_photo_iv : R.id.item_chat_photo_iv);
            GlideApp.with(MessageActivity.this).load(self ? Account.headImg : photoOf(item)).into(photo);
            LinearLayout body = helper.getView(R.id.item_chat_body_ll);
            body.setGravity(self ? android.view.Gravity.END : android.view.Gravity.START);
            // Sender names appear only on others' messages in group chats.
            boolean showName = !self && conversationType() == Conversation.CONVERSATION_GROUP;
            helper.setGone(R.id.item_chat_name_tv, !showName);
            helper.setText(R.id.item_chat_name_tv, showName ? item.content.getSenderName() : "");
            String reply = item.content.getReplyMessage();
            helper.setGone(R.id.item_chat_reply_tv, TextUtils.isEmpty(reply));
            helper.setText(R.id.item_chat_reply_tv, reply);
            boolean image = item.content instanceof Image;
            helper.setGone(R.id.item_chat_image_iv, !image);
            // Images use the image view; every other type uses the text view.
            helper.setGone(R.id.item_chat_content_tv, image);
            if (image) {
                GlideApp.with(MessageActivity.this).load(((Image) item.content).url).into((ImageView) helper.getView(R.id.item_chat_image_iv));
            } else if (item.content instanceof Text) {
                helper.setText(R.id.item_chat_content_tv, EmoticonManager.getInstance().getSmallEmoticonStr(((Text) item.content).text));
            } else {
                // Files and other types show the service's text description.
                helper.setText(R.id.item_chat_content_tv, IMService.describe(item.content));
            }
            // Only own messages get a state line.
            String state = self ? stateOf(item) : "";
            helper.setGone(R.id.item_chat_state_tv, TextUtils.isEmpty(state));
            helper.setText(R.id.item_chat_state_tv, state);
            // The row whose local id equals highlightId gets a pale yellow background; all other
            // rows are transparent.
            helper.getView(R.id.item_chat_ll).setBackgroundColor(item.msgLocalID == highlightId ? Color.parseColor("#fff4c2") : Color.TRANSPARENT);
        }
    }
}
