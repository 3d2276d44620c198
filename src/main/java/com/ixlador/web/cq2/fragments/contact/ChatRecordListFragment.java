/*
 * Lists the stored messages of one conversation that match a keyword, optionally limited to
 * text-only or file-only messages, and opens that conversation at a tapped message. onCreate reads
 * the arguments set by newInstance, and initWidget builds the list and its adapter. firstLoad and
 * searchMessage both run getData, which clears the list, fills it from the peer or group message
 * store according to isGroup, and redraws. Each loader tags its messages "peer" or "group", and
 * the adapter reads that tag to choose the row's avatar. The loaders, the adapter and the click
 * handler all share mDatas.
 */
package com.ixlador.web.cq2.fragments.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.TimeUtils;

import butterknife.BindView;

import com.torvinor.bauhinia.db.GroupMessageDB;
import com.torvinor.bauhinia.db.IMessage;
import com.torvinor.bauhinia.db.IMessageDB;
import com.torvinor.bauhinia.db.MessageIterator;
import com.torvinor.bauhinia.db.PeerMessageDB;
import com.torvinor.bauhinia.db.message.File;
import com.torvinor.bauhinia.db.message.MessageContent;
import com.torvinor.bauhinia.db.message.Text;
import com.torvinor.bauhinia.toolbar.emoticon.EmoticonManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.baseImpl.BaseFragment;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.im.GroupMessageActivity;
import com.ixlador.web.cq2.im.PeerMessageActivity;

import java.util.ArrayList;
import java.util.List;

public class ChatRecordListFragment extends BaseFragment {
    /**
     * Bundle keys shared by newInstance and onCreate; a key changed on only one side leaves the
     * field at its default.
     */
    private static final String TYPE = "type";
    private static final String KEY_WORD = "keyword";
    private static final String CID = "cid";
    private static final String IS_GROUP = "isGroup";
    private static final String CHAT_NAME = "chatName";
    /**
     * The loaders compare type with "text" and "file", and any other value lets every message kind
     * through; it must not be null, because the loaders call type.equals.
     */
    private String type;
    private String keyword;
    /**
     * Peer uid or group id, depending on isGroup; it is both the search scope and the id passed to
     * the message activity.
     */
    private long cid;
    private boolean isGroup;
    private String chatName;
    /**
     * The same list instance is handed to MyAdapter, so the loaders change the adapter's rows
     * directly and a click position indexes straight into it.
     */
    private List<IMessage> mDatas;
    private MyAdapter myAdapter;
    @BindView(R.id.chat_record_list_rv)
    RecyclerView chatRecordListRv;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    public ChatRecordListFragment() {
        // Required empty public constructor
    }


    /**
     * Puts all five values into the argument bundle, so they survive re-creation of the fragment;
     * only onCreate reads them back.
     */
    public static ChatRecordListFragment newInstance(String type, String keyword, long cid, boolean isGroup, String chatName) {
        ChatRecordListFragment fragment = new ChatRecordListFragment();
        Bundle args = new Bundle();
        args.putString(TYPE, type);
        args.putString(KEY_WORD, keyword);
        args.putString(CHAT_NAME, chatName);
        args.putLong(CID, cid);
        args.putBoolean(IS_GROUP, isGroup);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their Java defaults (null, 0, false), and a null type
        // then fails in the loaders.
        if (getArguments() != null) {
            type = getArguments().getString(TYPE);
            keyword = getArguments().getString(KEY_WORD);
            cid = getArguments().getLong(CID);
            isGroup = getArguments().getBoolean(IS_GROUP);
            chatName = getArguments().getString(CHAT_NAME);
        }
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // mDatas and myAdapter are created here, so getData, which uses both, must not run before
        // initWidget.
        mDatas = new ArrayList<>();
        myAdapter = new MyAdapter(mDatas);
        chatRecordListRv.setLayoutManager(new LinearLayoutManager(context));
        chatRecordListRv.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                IMessage iMessage = mDatas.get(position);
                // Group and peer chats open different activities under differently named id
                // extras; both pass msgLocalID narrowed to int as message_id, plus the receiver
                // name and photo taken from the message content.
                if (isGroup) {
                    Intent intent = new Intent(getActivity(), GroupMessageActivity.class);
                    intent.putExtra("group_id", cid);
                    intent.putExtra("group_name", chatName);
                    intent.putExtra("current_uid", Account.publicId);
                    intent.putExtra("message_id", (int) iMessage.msgLocalID);
                    intent.putExtra("receiverName", iMessage.content.getRecevierName());
                    intent.putExtra("receiverPhoto", iMessage.content.getReceiverPhoto());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), PeerMessageActivity.class);
                    intent.putExtra("peer_uid", cid);
                    intent.putExtra("peer_name", chatName);
                    intent.putExtra("current_uid", Account.publicId);
                    intent.putExtra("message_id", (int) iMessage.msgLocalID);
                    intent.putExtra("receiverName", iMessage.content.getRecevierName());
                    intent.putExtra("receiverPhoto", iMessage.content.getReceiverPhoto());
                    startActivity(intent);
                }
            }
        });
        // Shown whenever mDatas is empty, for example when a search finds nothing.
        myAdapter.setEmptyView(R.layout.view_empty_chat_record);
        // Load-more stays off because each load reads every match at once.
        smartRefreshLayout.setEnableLoadMore(false);
    }


    /**
     * Walks the peer search results for this cid until the iterator returns null, skipping
     * messages whose kind differs from type. Each message is inserted at index 0, so the list ends
     * up in the reverse of the iterator order.
     */
    private void loadConversationData(String keyword) {
        MessageIterator iterator = createMessageIteratorCid(keyword, cid);
        while (iterator != null) {
            IMessage msg = iterator.next();
            if (msg == null) {
                break;
            }

            // A type other than "text" or "file" passes both checks, so every message is kept.
            if (type.equals("text") && msg.content.getType() != MessageContent.MessageType.MESSAGE_TEXT) {
                continue;
            }
            if (type.equals("file") && msg.content.getType() != MessageContent.MessageType.MESSAGE_FILE) {
                continue;
            }
            // MyAdapter.convert reads this tag to pick the avatar.
            msg.type = "peer";
            mDatas.add(0, msg);
        }
    }

    /**
     * Group version of loadConversationData: it filters and reverses the same way, but searches
     * the group store and tags each message "group", which makes MyAdapter show the group photo.
     */
    private void loadConversationGroupData(String keyword) {
        MessageIterator iterator = createMessageIteratorGroupCid(keyword, cid);
        while (iterator != null) {
            IMessage msg = iterator.next();
            if (msg == null) {
                break;
            }

            if (type.equals("text") && msg.content.getType() != MessageContent.MessageType.MESSAGE_TEXT) {
                continue;
            }
            if (type.equals("file") && msg.content.getType() != MessageContent.MessageType.MESSAGE_FILE) {
                continue;
            }
            msg.type = "group";
            mDatas.add(0, msg);
        }
    }

    protected IMessageDB messageDB;

    /**
     * Points messageDB at the peer store and returns a keyword search within conversation cid; a
     * null result ends the loader's while loop at once and leaves the list empty.
     */
    private MessageIterator createMessageIteratorCid(String keyword, long cid) {
        messageDB = PeerMessageDB.getInstance();
        MessageIterator messageIterator = PeerMessageDB.getInstance().searchMessageIteratorCid(cid, keyword);
        return messageIterator;
    }

    /**
     * Same as createMessageIteratorCid, but against the group store.
     */
    private MessageIterator createMessageIteratorGroupCid(String keyword, long cid) {
        messageDB = GroupMessageDB.getInstance();
        MessageIterator messageIterator = GroupMessageDB.getInstance().searchGroupMessageIteratorCid(cid, keyword);
        return messageIterator;
    }

    @Override
    protected void firstLoad() {
        super.firstLoad();
        // The first load uses the keyword from the arguments.
        getData(keyword);
    }

    /**
     * Searches again on the same cid and type with a new keyword; the keyword field is not
     * changed.
     */
    public void searchMessage(String keyword) {
        getData(keyword);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Clearing first makes a new search replace the old results instead of adding to them; the
     * loader runs to completion before notifyDataSetChanged redraws the list.
     */
    private void getData(String keyword) {
        mDatas.clear();
        if (isGroup) {
            loadConversationGroupData(keyword);
        } else {
            loadConversationData(keyword);
        }
        myAdapter.notifyDataSetChanged();
    }

    public void onRefresh() {
        smartRefreshLayout.autoRefresh();
    }


    private class MyAdapter extends BaseQuickAdapter<IMessage, BaseViewHolder> {
        public MyAdapter(@Nullable List<IMessage> data) {
            super(R.layout.item_message, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, IMessage item) {
            // Hides message_top_iv on every row, recycled ones included.
            helper.setGone(R.id.message_top_iv, true);
            // Text rows show an avatar, the sender name, the text with emoticons substituted and a
            // formatted time; any other content is handled as a File row.
            if (item.content.getType() == MessageContent.MessageType.MESSAGE_TEXT) {
                Text text = (Text) item.content;
                String url = item.content.getSenderPhoto();
                // Group rows take their avatar from Account.getGroupPhoto of the receiver photo.
                // Peer rows use the receiver photo when the current account sent the message, and
                // the sender photo otherwise, so the row shows the other party.
                if (item.type.equals("group")) {
                    url = Account.getGroupPhoto(item.content.getReceiverPhoto());
                }else {
                    if (item.sender == Account.publicId){
                        url = item.content.getReceiverPhoto();
                    }
                }
                // The headimg image is used when the URL fails to load.
                GlideApp.with(getActivity()).load(url).error(R.mipmap.headimg).into((ImageView) helper.getView(R.id.item_message_photo_iv));
                helper.setText(R.id.item_message_name_tv, text.getSenderName());
                helper.setText(R.id.item_message_tv, EmoticonManager.getInstance().getSmallEmoticonStr(text.text));
                helper.setText(R.id.item_message_time_tv, TimeUtils.yyyyMMddHHmm(item.timestamp));
            } else {
                File file = (File) item.content;
                helper.setText(R.id.item_message_name_tv, file.filename);
                // The size is shown as file.size divided by 1024, followed by KB.
                helper.setText(R.id.item_message_tv, file.size / 1024 + "KB");
                // icon chosen by file extension
                String[] s = file.filename.split("\\.");
                String type = null;
                // s is empty only for names made entirely of dots, such as "..", because split
                // drops trailing empty strings; those names get the default icon too.
                if (s.length > 0) {
                    type = s[s.length - 1];
                    switch (type) {
                        case "jpeg":
                        case "jpg":
                        case "png":
                            helper.setBackgroundResource(R.id.item_message_photo_iv, R.mipmap.upload_image_icon);
                            break;
                        case "ppt":
                            helper.setBackgroundResource(R.id.item_message_photo_iv, R.mipmap.upload_app_icon);
                            break;
                        case "pdf":
                            helper.setBackgroundResource(R.id.item_message_photo_iv, R.mipmap.upload_pdf_icon);
                            break;
                        case "html":
                            helper.setBackgroundResource(R.id.item_message_photo_iv, R.mipmap.upload_html_icon);
                            break;
                        case "doc":
                        case "docx":
                            helper.setBackgroundResource(R.id.item_message_photo_iv, R.mipmap.upload_word_icon);
                            break;
                        case "xls":
                        case "xlsx":
                            helper.setBackgroundResource(R.id.item_message_photo_iv, R.mipmap.upload_excel_icon);
                            break;
                        case "txt":
                            helper.setBackgroundResource(R.id.item_message_photo_iv, R.mipmap.upload_txt_icon);
                            break;
                        default:
                            helper.setBackgroundResource(R.id.item_message_photo_iv, R.mipmap.upload_no_icon);
                            break;
                    }
                } else {
                    helper.setBackgroundResource(R.id.item_message_photo_iv, R.mipmap.upload_no_icon);
                }
            }
        }
    }

    @Override
    protected int getContentLayoutId() {
        // The layout must contain chat_record_list_rv and smart_refresh_layout for the bindings
        // above.
        return R.layout.fragment_chat_record_list;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
