/*
 * Shows the full result list for one search category: apps, groups, cloud documents or chat
 * history. The launcher passes a display label and a keyword. initWidget maps the label to an API
 * type and wires tap handling, then initData either searches the local peer and group message
 * databases or calls the global search API. Every result becomes a MainSearchQuickMultipleEntity
 * whose item type picks both the row layout in the inner adapter and the screen opened on tap.
 * mDatas is the one list shared by the loaders, the adapter and the click listener.
 */
package com.ixlador.web.cq2.activitys.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.FileUtils;
import boby.com.common.utils.L;
import boby.com.common.utils.TimeUtils;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;

import com.torvinor.bauhinia.db.GroupMessageDB;
import com.torvinor.bauhinia.db.IMessage;
import com.torvinor.bauhinia.db.IMessageDB;
import com.torvinor.bauhinia.db.MessageIterator;
import com.torvinor.bauhinia.db.PeerMessageDB;
import com.torvinor.bauhinia.db.message.File;
import com.torvinor.bauhinia.db.message.Text;
import com.torvinor.bauhinia.toolbar.emoticon.EmoticonManager;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.Constants;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.document.DirDetailsActivity;
import com.ixlador.web.cq2.activitys.setting.ImageShowActivity;
import com.ixlador.web.cq2.activitys.web.ChatWebviewActivity;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.im.GroupMessageActivity;
import com.ixlador.web.cq2.im.PeerMessageActivity;
import com.ixlador.web.cq2.model.Conversation;
import com.ixlador.web.cq2.model.ConversationDB;
import com.ixlador.web.cq2.model.DocumentListBean;
import com.ixlador.web.cq2.model.MainSearchAllBean;
import com.ixlador.web.cq2.model.MainSearchAppBean;
import com.ixlador.web.cq2.model.MainSearchFileBean;
import com.ixlador.web.cq2.model.MainSearchGroupBean;
import com.ixlador.web.cq2.model.MainSearchQuickMultipleEntity;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainSearchListActivity extends ToolbarActivity {

    @Override
    protected int initRansulcent() {
        // The status bar is made translucent first and then given a white color; the returned
        // value goes back to ToolbarActivity as is.
        TranslucentUtils.setWihiteTranslucentStatus(this);
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#ffffff"));//设置透明色和状态栏颜色
        return -100;
    }

    /**
     * Entry point for other screens. type must be the display label 应用, 群组, 云文档 or 聊天记录, because
     * initWidget maps exactly those strings to API types and puts the label in the title. keywords
     * is used both in the title and as the search text.
     */
    public static void show(Context act, String type,String keywords){
        Intent intent = new Intent(act,MainSearchListActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("keywords",keywords);
        act.startActivity(intent);
    }

    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.search_list_rv)
    RecyclerView recyclerView;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * API category derived from the display label: apply, group, file or chat. It stays null for
     * any other label.
     */
    private String type;
    private String keywords;
    /**
     * Sent as the page argument of the global search call; nothing here assigns it, so requests
     * carry the int default of 0.
     */
    private int page;
    private MultipleItemQuickAdapter multipleItemQuickAdapter;
    /**
     * Backing list given to the adapter in initWidget. Loaders append to it and then pass it to
     * setList, and the click listener indexes it by adapter position, so its order must match the
     * rows on screen.
     */
    private List<MainSearchQuickMultipleEntity> mDatas;

    @Override
    protected void initWidget() {
        super.initWidget();
        mDatas = new ArrayList<>();
        multipleItemQuickAdapter = new MultipleItemQuickAdapter(mDatas);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(multipleItemQuickAdapter);
        // The title wraps the keyword in the R.string.one and R.string.two texts and ends with the
        // label. For keyword 合同 and label 云文档 it reads 包含 + one + 合同 + two + 的云文档.
        titleTv.setText("包含"+getString(R.string.one)+getIntent().getStringExtra("keywords")+getString(R.string.two)+"的"+getIntent().getStringExtra("type"));
        // The label is compared by exact string; for example 云文档 yields type file.
        if (getIntent().getStringExtra("type").equals("应用")){
            type = "apply";
        }else if (getIntent().getStringExtra("type").equals("群组")){
            type = "group";
        }else if (getIntent().getStringExtra("type").equals("云文档")){
            type = "file";
        }else if (getIntent().getStringExtra("type").equals("聊天记录")){
            type = "chat";
        }
        keywords = getIntent().getStringExtra("keywords");
        // Paging and pull-to-refresh are both off, so the screen shows the single load done in
        // initData.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(false);

        // 条目点击
        multipleItemQuickAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The item type picks the target: 4 is a group, 3 an app, 2 a chat message and 5 a
                // cloud document; section titles and other types do nothing on tap.
                switch (mDatas.get(position).getItemType()){
                    case 4:
                        // Group conversations use conversation type 2. If the group is not yet in
                        // the local conversation list, one is built from the search row, stored
                        // and read back, because the rowid used below comes from the stored
                        // record.
                        Conversation conv = ConversationDB.getInstance().getConversation(mDatas.get(position).getId(),
                                2);
                        if (conv==null){
                            Conversation conversationNew = new Conversation();
                            conversationNew.type = 2;
                            conversationNew.cid = mDatas.get(position).getId();
                            conversationNew.setName(mDatas.get(position).getName());
                            conversationNew.headimg = mDatas.get(position).getHeadimg();
                            ConversationDB.getInstance().addConversation(conversationNew);
                            conv = ConversationDB.getInstance().getConversation(mDatas.get(position).getId(),
                                    2);
                        }
                        L.e("rowId======"+conv.rowid);
                        // The row id is written to the shared Constants.rowId before the group
                        // chat opens, and is also passed directly in the call below.
                        Constants.rowId = conv.rowid;
                        GroupMessageActivity.show(MainSearchListActivity.this,mDatas.get(position).getId(),
                                mDatas.get(position).getName(), Account.publicId,conv.rowid,
                                mDatas.get(position).getName(),mDatas.get(position).getHeadimg(),
                                10018);
                        break;
                    case 3:
                        // App rows open their path in the in-app web view, with the app title as
                        // the page title.
                        ChatWebviewActivity.show(MainSearchListActivity.this,mDatas.get(position).getPath(),
                                10020,mDatas.get(position).getTitle());
                        break;
                    case 2:
                        // Chat rows carry the peer uid or group id in uid and the local message id
                        // in id, both set by getChatBeanNew. Peer and group chats use different
                        // extra keys for the target id and name.
                        if (mDatas.get(position).getChatObjectType().equals("peer")){
                            Intent intent = new Intent(MainSearchListActivity.this, PeerMessageActivity.class);
                            intent.putExtra("peer_uid", (long) mDatas.get(position).getUid());
                            intent.putExtra("peer_name", mDatas.get(position).getName());
                            //用来定位msg_id的对象在列表中的位置
                            intent.putExtra("current_uid", Account.publicId);
                            intent.putExtra("message_id", mDatas.get(position).getId());
                            intent.putExtra("receiverName",mDatas.get(position).getName());
                            intent.putExtra("receiverPhoto", mDatas.get(position).getHeadimg());
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(MainSearchListActivity.this, GroupMessageActivity.class);
                            intent.putExtra("group_id", (long) mDatas.get(position).getUid());
                            intent.putExtra("group_name", mDatas.get(position).getName());
                            //用来定位msg_id的对象在列表中的位置
                            intent.putExtra("current_uid", Account.publicId);
                            intent.putExtra("message_id", mDatas.get(position).getId());
                            intent.putExtra("receiverName",mDatas.get(position).getName());
                            intent.putExtra("receiverPhoto", mDatas.get(position).getHeadimg());
                            startActivity(intent);
                        }
                        break;
                    case 5:
                        // Entries of type dir open as a folder; anything else is treated as a file
                        // and routed by its extension.
                        if (mDatas.get(position).getType().equals("dir")){
                            DirDetailsActivity.show(MainSearchListActivity.this, 0, mDatas.get(position).getId(),
                                    mDatas.get(position).getIs_public(), 1, mDatas.get(position).getName(), "document");
                        }else{
                            // The extension comes from the file name: report.png opens the image
                            // viewer, while report.pdf goes to openFile.
                            switch (FileUtils.getFileType(mDatas.get(position).getName(), ".")) {
                                case "jpg":
                                case "png":
                                case "jpeg":
                                    // ImageShowActivity takes a DocumentListBean.ListBean, so the
                                    // search row's fields are copied one by one into a new bean.
                                    DocumentListBean.ListBean bean = new DocumentListBean.ListBean();
                                    MainSearchQuickMultipleEntity fileBean = mDatas.get(position);
                                    bean.setFile_size(fileBean.getFile_size());
                                    bean.setFile_type(fileBean.getFile_type());
                                    bean.setUid(fileBean.getUid());
                                    bean.setUsername(fileBean.getUsername());
                                    bean.setCreate_time(fileBean.getCreate_time());
                                    bean.setId(fileBean.getId());
                                    bean.setLink(fileBean.getLink());
                                    bean.setName(fileBean.getName());
                                    bean.setIcon(fileBean.getIcon());
                                    bean.setIs_collect(fileBean.getIs_collect());
                                    bean.setIs_public(fileBean.getIs_public());
                                    ImageShowActivity.show(MainSearchListActivity.this, mDatas.get(position).getLink(), 1,bean);
                                    break;
                                default:
                                    openFile(mDatas.get(position));
                                    break;
                            }
                        }
                        break;
                }
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        // Chat search reads the local message databases synchronously. Every other category goes
        // to the global search API with default filters: apply_type 0, empty relation, school and
        // sort, and no public flag. This relies on type having been set in initWidget.
        if (type.equals("chat")){
            getChatData(keywords);
        }else{
            getData(keywords,type,0,"","","",null);
        }
    }


    /**
     * Builds the chat-history list from both local databases, peer messages first and group
     * messages second. Each batch is filtered by removeDatas to chats still in the conversation
     * list and converted by getChatBeanNew. Rows whose content is null or empty are skipped.
     * getChatBeanNew runs twice for each kept message: once for the emptiness test and once for
     * the row that is added.
     */
    private void getChatData(String keywords){
        // 个聊
        List<IMessage> peerMessageList = loadConversationData(keywords);
        // A 聊天记录 section title is added only when type is all, and this check uses the unfiltered
        // peer list.
        if (peerMessageList.size()>0&& type.equals("all")){
            mDatas.add(new MainSearchQuickMultipleEntity(1, "聊天记录"));
        }
        List<IMessage> peers = removeDatas(peerMessageList);
        for (int i = 0;i<peers.size();i++){
            if (!TextUtils.isEmpty(getChatBeanNew(peers.get(i)).getContent())) {
                mDatas.add(getChatBeanNew(peers.get(i)));
            }
        }
        // 群聊
        List<IMessage> groupMessageList = loadConversationGroupData(keywords);
        // The title is added here only when no peer row was kept. For example, zero kept peers and
        // three group matches add one title here, while two kept peers and three groups add none
        // here.
        if (peers.size()==0&&groupMessageList.size()>0&& type.equals("all")){
            mDatas.add(new MainSearchQuickMultipleEntity(1, "聊天记录"));
        }
        List<IMessage> groups = removeDatas(groupMessageList);
        for (int i = 0;i<groups.size();i++){
            if (!TextUtils.isEmpty(getChatBeanNew(groups.get(i)).getContent())) {
                mDatas.add(getChatBeanNew(groups.get(i)));
            }
        }
        // The adapter is refreshed once, after both batches have been appended to mDatas.
        multipleItemQuickAdapter.setList(mDatas);
    }

    /**
     * 去除已不在会话列表中的个聊、群聊
     */
    private List<IMessage> removeDatas(List<IMessage> datas){
        // Peer messages are checked against conversation type 1 keyed by peer, and group messages
        // against type 2 keyed by receiver. Input order is kept. This filter is what lets
        // getChatBeanNew later find a conversation for every kept message.
        List<IMessage> list = new ArrayList<>();
        for (int j = 0;j<datas.size();j++){
            if (datas.get(j).type.equals("peer")){
                Conversation con = ConversationDB.getInstance().getConversation(datas.get(j).peer, 1);
                if (con!=null){
                    list.add(datas.get(j));
                }
            }else{
                Conversation conv = ConversationDB.getInstance().getConversation(datas.get(j).receiver,
                        2);
                if (conv!=null){
                    list.add(datas.get(j));
                }
            }
        }
        return list;
    }

    /**
     * 加载个聊數據
     */
    private List<IMessage> loadConversationData(String keywords) {
        // A null iterator gives an empty list; otherwise messages are read until next returns
        // null. Each message is tagged peer and inserted at index 0, so the result reverses
        // iterator order: A, B, C yields C, B, A.
        List<IMessage> msgs = new ArrayList<>();
        MessageIterator iter = createMessageIterator(keywords);
        while (iter != null) {
            IMessage msg = iter.next();
            if (msg == null) {
                break;
            }
            msg.type = "peer";
            msgs.add(0, msg);
        }
        return msgs;
    }


    private MessageIterator createMessageIterator(String keywords) {
        // Stores the peer database in the shared messageDB field. The group factory below
        // overwrites that field, so it refers to whichever database was searched last.
        IMessageDB dbInstance = PeerMessageDB.getInstance();
        messageDB = dbInstance;
        return PeerMessageDB.getInstance().searchMessageIterator(0L,keywords);
    }


    /**
     * 加载群聊數據
     */
    private List<IMessage> loadConversationGroupData(String keywords){
        List<IMessage> msgs = new ArrayList<>();
        MessageIterator iter = createMessageIteratorGroup(keywords);
        while (iter != null) {
            IMessage msg = iter.next();
            if (msg == null) {
                break;
            }
            // Works like the peer loader, but tags messages group, so removeDatas and
            // getChatBeanNew read receiver as the group id.
            msg.type = "group";
            msgs.add(0, msg);
        }
        return msgs;
    }

    private MessageIterator createMessageIteratorGroup(String keywords) {
        IMessageDB dbInstance = GroupMessageDB.getInstance();
        messageDB = dbInstance;
        return GroupMessageDB.getInstance().searchGroupMessageIterator(keywords);
    }

    /**
     * Set by both iterator factories. After getChatData it holds the group database, because group
     * messages are loaded second.
     */
    protected IMessageDB messageDB;


    private void getData(String keywords, String type, int apply_type, String relation, String school_id, String sort,
                         Integer is_public){
        // Earlier results are cleared and the adapter is notified before the request, so the list
        // stays empty while waiting.
        if (mDatas.size()>0){
            mDatas.clear();
            multipleItemQuickAdapter.notifyDataSetChanged();
        }
        // The subscription is handed to addDisposable from the base class. Inside accept, type
        // means the method parameter, which hides the field of the same name.
        addDisposable(Api2.globalSearch(keywords,type,apply_type,relation,school_id,sort,is_public,page).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                 Gson gson = new Gson();
                 // Gson reads only the envelope here to check code. The list itself is read with
                 // org.json, and each element is parsed again by Gson from its JSON string.
                 MainSearchAllBean mainSearchAllBean = gson.fromJson(s,MainSearchAllBean.class);
                 if (mainSearchAllBean.getCode()==1){
                     switch (type){
                         case "apply":
                             // App results sit one level deeper than the others, under
                             // data.list.data rather than data.list. A missing key makes
                             // optJSONObject or optJSONArray return null and the next call throws;
                             // RxJava then delivers that exception to the error consumer.
                             JSONArray appArray = new JSONObject(s).optJSONObject("data").optJSONObject("list").optJSONArray("data");
                             for (int i = 0;i<appArray.length();i++){
                                 MainSearchAppBean mainSearchAppBean = gson.fromJson(appArray.getString(i),MainSearchAppBean.class);
                                 mDatas.add(getAppBean(mainSearchAppBean));
                             }
                             break;
                         case "group":
                             JSONArray groupArray = new JSONObject(s).optJSONObject("data").optJSONArray("list");
                             for (int i = 0;i<groupArray.length();i++){
                                 MainSearchGroupBean mainSearchGroupBean = gson.fromJson(groupArray.getString(i),MainSearchGroupBean.class);
                                 mDatas.add(getGroupBean(mainSearchGroupBean));
                             }
                             break;
                         case "file":
                             JSONArray fileArray = new JSONObject(s).optJSONObject("data").optJSONArray("list");
                             for (int i = 0;i<fileArray.length();i++){
                                 MainSearchFileBean mainSearchFileBean = gson.fromJson(fileArray.getString(i),MainSearchFileBean.class);
                                 mDatas.add(getFileBean(mainSearchFileBean));
                             }
                             break;
                     }
                     // Rows are appended by type and the adapter is refreshed once; a type other
                     // than apply, group or file adds nothing.
                     multipleItemQuickAdapter.setList(mDatas);
                 }else{
                     // Any code other than 1 shows the server's info text.
                     showErrorDialog(0, mainSearchAllBean.getInfo());
                 }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                // Network and parsing failures are turned into a message by ExceptionHandle.
                showErrorDialog(0, ExceptionHandle.handleException(throwable));
            }
        }));
    }

    // 聊天记录
    private MainSearchQuickMultipleEntity getChatBeanNew(IMessage iMessage){
        // Builds a type 2 row from a local message. Callers pass only messages that survived
        // removeDatas, which keeps the conversation lookup below from returning null.
        MainSearchQuickMultipleEntity mainSearchQuickMultipleEntity =
                new MainSearchQuickMultipleEntity();
        mainSearchQuickMultipleEntity.setItemType(2);
        // msgLocalID is narrowed to int and stored as id, which the click handler sends as
        // message_id.
        mainSearchQuickMultipleEntity.setId((int)iMessage.msgLocalID);
        if (iMessage.type.equals("peer")){
            mainSearchQuickMultipleEntity.setUid((int)iMessage.peer);
            mainSearchQuickMultipleEntity.setChatObjectType("peer");
        }else{
            mainSearchQuickMultipleEntity.setUid((int)iMessage.receiver);
            mainSearchQuickMultipleEntity.setChatObjectType("group");
        }
        // The conversation type follows the tag set by the loaders: 1 for peer, 2 for group. Name
        // and avatar come from the conversation, not from the message.
        Conversation conversation = ConversationDB.getInstance().getConversation(mainSearchQuickMultipleEntity.getUid(),
                iMessage.type.equals("peer")?1:2);
        mainSearchQuickMultipleEntity.setHeadimg(conversation.headimg);
        mainSearchQuickMultipleEntity.setName(conversation.getName());

        mainSearchQuickMultipleEntity.setTime(iMessage.timestamp);
        mainSearchQuickMultipleEntity.setType(iMessage.type);
        // Text keeps its raw text, with c_type content. Files show a 文件 prefix plus the file name,
        // with c_type file. Other content types set neither field.
        if (iMessage.content instanceof Text){
            Text text = (Text)iMessage.content;
            mainSearchQuickMultipleEntity.setContent(text.text);
            mainSearchQuickMultipleEntity.setC_type("content");
        }else if (iMessage.content instanceof File){
            File file = (File)iMessage.content;
            mainSearchQuickMultipleEntity.setContent("[文件]"+file.filename);
            mainSearchQuickMultipleEntity.setC_type("file");
        }
        return mainSearchQuickMultipleEntity;
    }

    // 应用
    private MainSearchQuickMultipleEntity getAppBean(MainSearchAppBean mainSearchAppBean){
        // App rows use item type 3, which the adapter binds to item_group_list.
        MainSearchQuickMultipleEntity appEntity = new MainSearchQuickMultipleEntity();
        appEntity.setItemType(3);
        appEntity.setId(mainSearchAppBean.getId());
        appEntity.setButton(mainSearchAppBean.getButton());
        appEntity.setDesc(mainSearchAppBean.getDesc());
        appEntity.setIcon(mainSearchAppBean.getIcon());
        appEntity.setPath(mainSearchAppBean.getPath());
        appEntity.setTitle(mainSearchAppBean.getTitle());
        return appEntity;
    }

    // 群组
    private MainSearchQuickMultipleEntity getGroupBean(MainSearchGroupBean mainSearchGroupBean){
        MainSearchQuickMultipleEntity groupEntity = new MainSearchQuickMultipleEntity();
        // Group rows use item type 4, and id is what the click handler uses as the group
        // conversation id.
        groupEntity.setItemType(4);
        groupEntity.setName(mainSearchGroupBean.getName());
        groupEntity.setHeadimg(mainSearchGroupBean.getHeadimg());
        groupEntity.setIntroduce(mainSearchGroupBean.getIntroduce());
        groupEntity.setSession_id(mainSearchGroupBean.getSession_id());
        groupEntity.setId(mainSearchGroupBean.getId());
        groupEntity.setMid(mainSearchGroupBean.getMid());
        groupEntity.setUser_num(mainSearchGroupBean.getUser_num());
        return groupEntity;
    }

    // 云文档
    private MainSearchQuickMultipleEntity getFileBean(MainSearchFileBean mainSearchFileBean){
        MainSearchQuickMultipleEntity fileEntity = new MainSearchQuickMultipleEntity();
        // Cloud document rows use item type 5. type separates dir entries from files, and name
        // supplies the extension used for routing on tap.
        fileEntity.setItemType(5);
        fileEntity.setId(mainSearchFileBean.getId());
        fileEntity.setPid(mainSearchFileBean.getPid());
        fileEntity.setName(mainSearchFileBean.getName());
        fileEntity.setLink(mainSearchFileBean.getLink());
        fileEntity.setType(mainSearchFileBean.getType());
        fileEntity.setUid(mainSearchFileBean.getUid());
        fileEntity.setFile_type(mainSearchFileBean.getFile_type());
        fileEntity.setFile_size(mainSearchFileBean.getFile_size());
        fileEntity.setIs_public(mainSearchFileBean.getIs_public());
        fileEntity.setStatus(mainSearchFileBean.getStatus());
        fileEntity.setCreate_time(mainSearchFileBean.getCreate_time());
        fileEntity.setUpdate_time(mainSearchFileBean.getUpdate_time());
        fileEntity.setDelete_time(mainSearchFileBean.getDelete_time());
        fileEntity.setIcon(mainSearchFileBean.getIcon());
        fileEntity.setUsername(mainSearchFileBean.getUsername());
        return fileEntity;
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_main_search_list;
    }

    @Override
    public BasePresenter initPresenter() {
        // There is no presenter; network calls go straight through Api2.
        return null;
    }
    /**
     * Registers one layout per item type. Types 2, 4, 5 and 6 share item_message, type 3 uses
     * item_group_list, and types 1 and 7 use the title and end layouts. Type 7 has a layout but no
     * case in convert, so it is shown without binding.
     */
    public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<MainSearchQuickMultipleEntity, BaseViewHolder> {

        public MultipleItemQuickAdapter(List<MainSearchQuickMultipleEntity> list) {
            super(list);
            addItemType(1, R.layout.item_search_title);
            addItemType(2, R.layout.item_message);
            addItemType(3, R.layout.item_group_list);
            addItemType(4, R.layout.item_message);
            addItemType(5, R.layout.item_message);
            addItemType(6, R.layout.item_message);
            addItemType(7, R.layout.item_search_end);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, MainSearchQuickMultipleEntity item) {
            int layoutType = helper.getItemViewType();
            switch (layoutType) {

                // 标题
                case 1:
                    // Section titles pick an icon by their label text; a label not listed keeps
                    // whatever background the layout gives it.
                    switch (item.getName()){
                        case "聊天记录":
                            helper.setBackgroundResource(R.id.item_search_title_iv,R.mipmap.search_chat_icon);
                            break;
                        case "应用":
                            helper.setBackgroundResource(R.id.item_search_title_iv,R.mipmap.more_icon);
                            break;
                        case "群组":
                            helper.setBackgroundResource(R.id.item_search_title_iv,R.mipmap.meet_join_icon);
                            break;
                        case "云文档":
                            helper.setBackgroundResource(R.id.item_search_title_iv,R.mipmap.file_icon);
                            break;
                    }
                    helper.setText(R.id.item_search_title_tv,item.getName());
                    break;

                // 聊天记录
                case 2:
                    // Hides the top marker that the shared message layout contains.
                    helper.setGone(R.id.message_top_iv,true);
                    ImageView headimage = helper.getView(R.id.item_message_photo_iv);
                    // Falls back to the default avatar when the image cannot be loaded.
                    GlideApp.with(MainSearchListActivity.this).load(item.getHeadimg())
                            .error(R.mipmap.headimg).into(headimage);
                    helper.setText(R.id.item_message_name_tv,item.getName());
                    if (item.getC_type().equals("content")){
                        helper.setText(R.id.item_message_tv,
                                EmoticonManager.getInstance().getSmallEmoticonStr(item.getContent()));
                    }else{
                        helper.setText(R.id.item_message_tv,
                                EmoticonManager.getInstance().getSmallEmoticonStr(item.getContent()));
                    }
                    // The message timestamp is formatted by TimeUtils as year, month, day, hour
                    // and minute.
                    helper.setText(R.id.item_message_time_tv, TimeUtils.yyyyMMddHHmm(item.getTime()));
                    break;

                // 应用
                case 3:
                    ImageView groupPhoto = helper.getView(R.id.item_group_list_photo_iv);
                    GlideApp.with(MainSearchListActivity.this).load(item.getIcon())
                            .into(groupPhoto);
                    helper.setText(R.id.item_group_list_name,item.getTitle());
                    break;
                // 群组
                case 4:
                    helper.setGone(R.id.message_top_iv,true);
                    ImageView groupMessage = helper.getView(R.id.item_message_photo_iv);
                    GlideApp.with(MainSearchListActivity.this).load(item.getHeadimg())
                            .into(groupMessage);
                    helper.setText(R.id.item_message_name_tv,item.getName());
                    // Group rows reuse the message layout, with the group introduction in place of
                    // the message text.
                    helper.setText(R.id.item_message_tv,item.getIntroduce());
                    break;
                // 云文档
                case 5:
                    // Type 5 has no break and runs into case 6, so both types bind the icon, the
                    // name and the creation time.
                    helper.setGone(R.id.message_top_iv,true);
                case 6:
                    helper.setGone(R.id.message_top_iv,true);
                    ImageView iv = helper.getView(R.id.item_message_photo_iv);
                    GlideApp.with(MainSearchListActivity.this).load(item.getIcon())
                            .into(iv);
                    helper.setText(R.id.item_message_name_tv,item.getName());
                    helper.setText(R.id.item_message_tv,item.getCreate_time());
                    break;
            }
        }

    }

}
