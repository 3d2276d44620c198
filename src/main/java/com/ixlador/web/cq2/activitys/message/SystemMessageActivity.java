/*
 * Shows one category of system messages (approval, notice, report or to-do, chosen by the intent's
 * integer type 5 to 8) as a scrolling list. The list is fed from the local ImSystemDb store and by
 * live pushes from IMService. initData fills the adapter either from the list passed in the intent
 * or from the newest database page, and pull-to-refresh prepends older pages keyed by the first
 * row's rowid. Pushed JSON arrives in onSystemMessage, is handed to a Handler, filtered by company
 * and sub_type, and appended at the bottom. After each list change resetMessageTimeBase recomputes
 * time labels, and onStop posts the scroll position and current list as a sticky EventBus event.
 */
package com.ixlador.web.cq2.activitys.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.QMUIDisplayHelper;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;

import com.torvinor.bauhinia.db.IMessage;
import com.torvinor.bauhinia.db.message.TimeBase;
import com.torvinor.bauhinia.tools.TimeUtil;
import com.torvinor.im.IMService;
import com.torvinor.im.IMServiceObserver;
import com.torvinor.im.SystemMessageObserver;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.inter.SystemMessageIterator;
import com.ixlador.web.cq2.activitys.store.ProductDetailActivity;
import com.ixlador.web.cq2.activitys.store.RamUpdateActivity;
import com.ixlador.web.cq2.activitys.web.ChatWebviewActivity;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.model.ImSystem;
import com.ixlador.web.cq2.model.ImSystemDb;
import com.ixlador.web.cq2.model.PageScrollInfoMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SystemMessageActivity extends ToolbarActivity implements IMServiceObserver, SystemMessageObserver{

    @BindView(R.id.system_message_rv)
    RecyclerView systemMessageRv;
    private List<ImSystem> mDatas;
    private MyAdapter myAdapter;
    /**
     * Page size for both database loaders, and the threshold below which loadConversationData
     * turns pull-to-refresh off because no older page can exist.
     */
    private int pageSize = 10;
    private  long rowid;

    /**
     * Assigned by the two iterator factories, but those factories read through
     * ImSystemDb.getInstance() directly, not through this field.
     */
    protected ImSystemDb messageDB ;
    @BindView(R.id.footer)
    MaterialHeader footer;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.titleText)
    TextView titleText;

    /**
     * Sub_type string for this screen, set in initWidget from the intent code. It filters both the
     * database iterators and live pushes. It stays null for codes other than 5 to 8.
     */
    private String type;
    private ArrayList<IMessage> messages=new ArrayList<>();
    private ImSystem addImSystem;
    private ImSystem removeSystem;
    /**
     * Created as a field, so it is bound to the looper of the thread that constructs the activity;
     * onSystemMessage routes every push through it so adapter changes happen on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            if (msg.what == 1){
                String json = bundle.getString("sm");
                // Parses the pushed JSON packed under key "sm"; a non-numeric Account.companyId
                // makes Integer.parseInt below throw.
                ImSystem imSystem = new Gson().fromJson(json, new TypeToken<ImSystem>(){}.getType());
                // ignore messages of other companies
                if (imSystem.getText().getCompany_id() != Integer.parseInt(Account.companyId))
                    return;
                // a new approval message replaces the one with the same message number
                if (imSystem.getText().getSub_type().equals("approval")&&myAdapter.getData().size()>0){
                    // Removes the first row, whatever its sub_type, whose message_no equals the
                    // incoming one. For example, an approval X already shown is dropped and the
                    // new copy of X is appended at the bottom, so only the latest state stays
                    // listed.
                    for (int i=0;i<myAdapter.getData().size();i++){
                        if (myAdapter.getData().get(i).getText().getContent().getMessage_no().equals(imSystem.getText().getContent().getMessage_no())){
                            myAdapter.remove(myAdapter.getData().get(i));
                            break;
                        }
                    }
                }
                // Only messages of this screen's sub_type are appended; a matching approval on
                // another screen is still removed above but not re-added here.
                if (imSystem.getText().getSub_type().equals(type)){
                    myAdapter.addData(myAdapter.getData().size(),imSystem);
                    resetMessageTimeBase();
                    smoothScrollToBottom();
                }
            }
        }
    };
    /**
     * Starts this screen. initData reads "position" and, when it is zero or more, shows the passed
     * "data" list directly instead of querying the database.
     */
    public static void show(Activity context,int type,int position,ArrayList<ImSystem> data){
        Intent intent = new Intent(context,SystemMessageActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("position",position);
        intent.putParcelableArrayListExtra("data",data);
        context.startActivity(intent);
    }
    @Override
    protected int initRansulcent() {
        TranslucentUtils.setWihiteTranslucentStatus(this);
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#ffffff"));

        // The -100 is handed back to ToolbarActivity unchanged; the status bar is styled white by
        // the two calls above.
        return -100;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_system_message;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        // The local int shadows the field; the switch maps it to the field's sub_type string and
        // the title, and any other code leaves both unset.
        int type = getIntent().getIntExtra("type",0);
        switch (type){
            case 5:
                this.type="approval";
                titleText.setText("审批");
                break;
            case 6:
                this.type="notice";
                titleText.setText("通知");
                break;
            case 7:
                this.type="report";
                titleText.setText("汇报");
                break;
            case 8:
                this.type="wait";
                titleText.setText("待办");
                break;
        }
        mDatas = new ArrayList<>();
        myAdapter = new MyAdapter(mDatas);
         /*
        初始化RecyclerView
         */

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // Lays rows out from the top; new rows are brought into view with smoothScrollToBottom
        // instead.
        layoutManager.setStackFromEnd(false);
        systemMessageRv.setLayoutManager(layoutManager);
        // The footer sits after all data rows, so adapter data indexes still equal row indexes as
        // long as there is no header.
        myAdapter.addFooterView(getFooterView());
        systemMessageRv.setAdapter(myAdapter);
        //禁止上拉加载更多
        refreshLayout.setEnableLoadMore(false);
        //允许下拉刷新
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // With nothing shown yet, refresh acts as a first load of the newest page;
                // loadConversationData is called twice here and each call re-reads the database.
                if (myAdapter.getData().size() == 0) {
                    if (loadConversationData().size() ==0)
                        myAdapter.setEmptyView(R.layout.view_empty);
                    else {
                        myAdapter.setList(loadConversationData());
                        resetMessageTimeBase();
                        smoothScrollToBottom();
                    }
                    refreshLayout.finishRefresh();
                }else {
                    // Reads the page that comes before the current first row, using that row's
                    // rowid as the starting point.
                    List<ImSystem>data =loadEarlierData(myAdapter.getData().get(0).getRowid());
                    int dataSize = data.size();
                    refreshLayout.finishRefresh();
                    if (dataSize != 0) {
                        myAdapter.addData(0,data);
                        resetMessageTimeBase();
                        // Refreshes the row that was first before the prepend, now at index
                        // dataSize plus headers. For example, after prepending 10 rows with no
                        // header it is row 10, whose time label may have just been cleared by
                        // resetMessageTimeBase.
                        myAdapter.notifyItemChanged(dataSize + myAdapter.getHeaderLayoutCount());
                    }else {
                        // An empty earlier page means the top of the history was reached, so
                        // further pulls are turned off.
                        refreshLayout.setEnableRefresh(false);
                    }
                }
            }
        });
        // Rows open only when they carry button text. Mode is 1 when the link contains "?", else
        // 0. On the notice screen a missing parameter or empty parameter type opens the link in
        // ChatWebviewActivity, "product" opens ProductDetailActivity with the id parsed as an int,
        // "ram" opens RamUpdateActivity, and any other type opens nothing. All other screens
        // always open the link.
        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                int mode;
                if (myAdapter.getData().get(position).getText().getContent().getLink()!=null&&myAdapter.getData().get(position).getText().getContent().getLink().contains("?")){
                    mode= 1;
                }else {
                    mode=0;
                }
                String buttonText = myAdapter.getData().get(position).getText().getContent().getButton_text();
                if (buttonText==null||TextUtils.isEmpty(buttonText))
                    return;
                // The notice case is detected through the title text that initWidget set for code
                // 6.
                if (titleText.getText().toString().equals("通知")){
                    if (myAdapter.getData().get(position).getText().getContent().getParameter()==null){
                        ChatWebviewActivity.show(SystemMessageActivity.this,myAdapter.getData().get(position).getText().getContent().getLink(),10020,"",mode);
                        return;
                    }
                    if (TextUtils.isEmpty(myAdapter.getData().get(position).getText().getContent().getParameter().getType())){
                        ChatWebviewActivity.show(SystemMessageActivity.this,myAdapter.getData().get(position).getText().getContent().getLink(),10020,"",mode);
                        return;
                    }
                    if (myAdapter.getData().get(position).getText().getContent().getParameter().getType().equals("product")){
                        ProductDetailActivity.show(SystemMessageActivity.this,Integer.parseInt(myAdapter.getData().get(position).getText().getContent().getParameter().getId()));
                    }else if (myAdapter.getData().get(position).getText().getContent().getParameter().getType().equals("ram")){
                        RamUpdateActivity.show(SystemMessageActivity.this);
                    }
                }else {
                    ChatWebviewActivity.show(SystemMessageActivity.this,myAdapter.getData().get(position).getText().getContent().getLink(),10020,"",mode);
                }
            }
        });
        // Taps on the button frame and on its text view go through the child-click listener below
        // instead of the item listener.
        myAdapter.addChildClickViewIds(R.id.message_chat_system_button_text_fl);
        myAdapter.addChildClickViewIds(R.id.message_chat_system_button_text_tv);
        // Makes the same choice of mode and target as the item click listener above, for taps on
        // the two registered button views.
        myAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
                int mode;
                if (myAdapter.getData().get(position).getText().getContent().getLink()!=null&&myAdapter.getData().get(position).getText().getContent().getLink().contains("?")){
                    mode= 1;
                }else {
                    mode=0;
                }
                String buttonText = myAdapter.getData().get(position).getText().getContent().getButton_text();
                if (buttonText==null||TextUtils.isEmpty(buttonText))
                    return;
                if (titleText.getText().toString().equals("通知")){
                    if (myAdapter.getData().get(position).getText().getContent().getParameter()==null){
                        ChatWebviewActivity.show(SystemMessageActivity.this,myAdapter.getData().get(position).getText().getContent().getLink(),10020,"",mode);
                        return;
                    }
                    if (TextUtils.isEmpty(myAdapter.getData().get(position).getText().getContent().getParameter().getType())){
                        ChatWebviewActivity.show(SystemMessageActivity.this,myAdapter.getData().get(position).getText().getContent().getLink(),10020,"",mode);
                        return;
                    }
                    if (myAdapter.getData().get(position).getText().getContent().getParameter().getType().equals("product")){
                        ProductDetailActivity.show(SystemMessageActivity.this,Integer.parseInt(myAdapter.getData().get(position).getText().getContent().getParameter().getId()));
                    }else if (myAdapter.getData().get(position).getText().getContent().getParameter().getType().equals("ram")){
                        RamUpdateActivity.show(SystemMessageActivity.this);
                    }
                }else {
                    ChatWebviewActivity.show(SystemMessageActivity.this,myAdapter.getData().get(position).getText().getContent().getLink(),10020,"",mode);
                }
            }
        });
    }


    @Override
    protected void initData() {
        super.initData();
        // This call is only a check for stored messages, but it also turns refresh off when fewer
        // than pageSize exist.
        if (loadConversationData().size() ==0)
            myAdapter.setEmptyView(R.layout.view_empty);
        else {
            // A missing extra counts as 0, so the intent's list is used unless the caller passed a
            // negative position.
            int postion=getIntent().getIntExtra("position",0);
            if (postion>=0){
                ArrayList<ImSystem>data=getIntent().getParcelableArrayListExtra("data");
                myAdapter.setList(data);
                resetMessageTimeBase();
                // Aligns the row once, then the posted smooth scroll runs again after layout, when
                // the new rows have views.
                moveToPosition(postion);
                systemMessageRv.post(new Runnable() {
                    @Override
                    public void run() {
                        systemMessageRv.smoothScrollToPosition(postion);
                    }
                });

            }else {
                myAdapter.setList(loadConversationData());
                resetMessageTimeBase();
                // Posted because moveToPosition reads visible positions, which are only valid
                // after the new list has been laid out.
                systemMessageRv.post(new Runnable() {
                    @Override
                    public void run() {
                        moveToPosition(getBottomDataPosition());
                    }
                });
            }

        }

        // Observers are registered after the first fill and removed in onDestroy, so pushes are
        // handled only between these two points.
        IMService im = IMService.getInstance();
        im.addObserver(this);
        im.addSystemObserver(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        int type = getIntent().getIntExtra("type",0);
        // First visible row, or -1 when the list is empty.
        int position =getLastPosition();
        ArrayList<ImSystem> newMessages=new ArrayList<>();
        if (myAdapter.getData().size()>0)
            newMessages = (ArrayList<ImSystem>) myAdapter.getData();

        // Sticky, so a subscriber that registers later still gets the last saved position, the
        // intent's type code and the list shown.
        EventBus.getDefault().postSticky(PageScrollInfoMessage.getInstance(position,type,newMessages,"pageInfoSaveSuccess"));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IMService im = IMService.getInstance();
        im.removeObserver(this);
        im.removeSystemObserver(this);
    }
    /**
     * Joins the toString of each non-null item with a trailing comma; for example, a, null, b
     * gives "a,b,". Null or empty input gives "".
     */
    private String ListToString(List<ImSystem> list){
        StringBuffer sb = new StringBuffer();
        if (list!= null &&list.size()>0){
            for (int i=0;i<list.size();i++){
                if (list.get(i)!=null){
                    sb.append(list.get(i));
                    sb.append(",");
                }

            }
        }
        return sb.toString();
    }
    private View getFooterView(){
        // Inflated with the RecyclerView as parent but not attached, so the footer gets layout
        // params fitting that parent.
        return getLayoutInflater().inflate(R.layout.layout_rv_blank_footer,systemMessageRv,false);
    }
    /**
     * A row shows a time label if it is the first row or if its send_time exceeds the previous
     * row's by more than 10*60. For example, times 1000, 1500, 1700 label only 1000, because each
     * gap is at most 600. Rows that fail the test are cleared, so older rows prepended above a row
     * take its label away when they are close to it.
     */
    private void resetMessageTimeBase(){
        List<ImSystem> items = new ArrayList<>();
        ImSystem preMsg =null;
        for (int i = 0; i < myAdapter.getData().size(); i++) {

            ImSystem msg = myAdapter.getData().get(i);
            boolean show = false;
            if (preMsg == null) {
                show = true;
            } else if (msg.getText().getSend_time()- preMsg.getText().getSend_time() > 10*60) {
                show = true;
            }
            myAdapter.getData().get(i).getText().setShowTime(show);
            if (show) {
                // The label text comes from the message's send_time run through TimeBase and
                // TimeUtil.formatTimeBase.
                String s = com.torvinor.bauhinia.tools.TimeUtil.formatTimeBase(com.torvinor.bauhinia.db.message.TimeBase.newTimeBase(msg.getText().getSend_time()).timestamp);
                myAdapter.getData().get(i).getText().setShowTime(s);
            }
            preMsg = msg;

        }
    }
    /**
     * Returns at most pageSize messages of this screen's type, in the reverse of the iterator's
     * order, since each is inserted at index 0. With no open database it returns an empty list.
     */
    private List<ImSystem> loadConversationData(){
        List<ImSystem> data = new ArrayList<ImSystem>();
        int succeed = 0;
        if (ImSystemDb.getInstance().getDb() != null) {
            SystemMessageIterator iterator = createMessageIterator();


            while(true){
                // A null iterator or a full page stops reading; a null from next() means the store
                // has no more rows.
                if ((iterator == null) || (data.size() >= pageSize)) break;
                ImSystem message = iterator.next();
                if (message == null) {
                    break;
                }
// message列表加入message到头部
                data.add(0,message);
                succeed++;
            }
        }
        // A short page, including an empty one, turns pull-to-refresh off as a side effect of
        // every call.
        if (succeed <pageSize){
            refreshLayout.setEnableRefresh(false);
        }
        return data;
    }
    /**
     * Same page size and ordering rule as loadConversationData, but it reads from the iterator
     * positioned by rowid and leaves the refresh flag to the caller.
     */
    private List<ImSystem> loadEarlierData(long rowid) {

        ArrayList<ImSystem> messageList = new ArrayList<ImSystem>();
        int count = 0;
        SystemMessageIterator iter = createForwardMessageIterator(rowid);
        while (true) {
            if (!((iter != null) && (messageList.size() < pageSize))) {
                break;
            }
            ImSystem msg = iter.next();
            if (msg == null) {
                break;
            }

            messageList.add(0,msg);
            count++;
            // Redundant with the size check above, since count and the list size grow together;
            // either stops the loop at pageSize.
            if (count >= pageSize) {
                break;
            }
        }

        return messageList;
    }
    protected SystemMessageIterator createMessageIterator() {
        messageDB= ImSystemDb.getInstance();
        return ImSystemDb.getInstance().newMessageIterator(this.type);
    }
    /**
     * The id passed is the rowid of the current first row, which the refresh handler uses to page
     * backwards.
     */
    protected SystemMessageIterator createForwardMessageIterator(long messageID){
        messageDB= ImSystemDb.getInstance();
        return ImSystemDb.getInstance().newMessageIterator(this.type,messageID);
    }
    private void smoothScrollToBottom() {
        if (!myAdapter.getData().isEmpty()) {
            // Posted so the scroll target is computed after the adapter change has reached the
            // layout.
            systemMessageRv.post(new Runnable() {
                @Override
                public void run() {
                    systemMessageRv.smoothScrollToPosition(getBottomDataPosition());
                }
            });
        }
    }
    /**
     * Index of the last data row; the footer follows it and is not counted, so this is -1 for an
     * empty list.
     */
    private int getBottomDataPosition() {
        return myAdapter.getData().size() - 1;
    }
    private int getLastPosition() {
        if (!myAdapter.getData().isEmpty())
            return ((LinearLayoutManager)systemMessageRv.getLayoutManager()).findFirstVisibleItemPosition();
        return -1;
    }
    /**
     * A target above the visible range is jumped to directly. A visible target is scrolled to and
     * then offset by its child's top so it sits at the top edge. A target below is jumped to and
     * adjusted on the next frame. The child index is the target minus the first visible position:
     * with first visible 3 and target 5, child 2 is used.
     */
    private void moveToPosition(int n) {
        int firstItem = ((LinearLayoutManager)systemMessageRv.getLayoutManager()).findFirstVisibleItemPosition();
        int lastItem = ((LinearLayoutManager)systemMessageRv.getLayoutManager()).findLastVisibleItemPosition();
        int movePosition = n;
        if (movePosition < firstItem) {
            systemMessageRv.scrollToPosition(movePosition);
        } else if (movePosition <= lastItem) {
            systemMessageRv.smoothScrollToPosition(movePosition);
            int movePosY = systemMessageRv.getChildAt(movePosition-firstItem).getTop();
            systemMessageRv.scrollBy(0,movePosY);
        } else {
            systemMessageRv.scrollToPosition(movePosition);
            // After the jump the layout has changed, so the first visible position is read again
            // and the offset is applied only if the child exists.
            systemMessageRv.post(()->{
                int firstItemP = ((LinearLayoutManager)systemMessageRv.getLayoutManager()).findFirstVisibleItemPosition();
                View view = systemMessageRv.getChildAt(movePosition-firstItemP);
                if (view != null) {
                    int moveP = view.getTop();
                    systemMessageRv.scrollBy(0,moveP);
                }
            });
        }
    }
    @Override
    public void onSystemMessage(String msg) {
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("sm", msg);
        message.what = 1;
        message.setData(bundle);
        handler.sendMessage(message);
    }

    @Override
    public void onConnectState(IMService.ConnectState state) {

    }

    /**
     * Binds one system message row from item_message_chat_system; convert runs for each bind and
     * also for recycled holders, so each branch resets the visibility of the views it touches.
     */
    private class MyAdapter extends BaseQuickAdapter<ImSystem, BaseViewHolder> {

        public MyAdapter(@Nullable List<ImSystem> data) {
            super(R.layout.item_message_chat_system, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, ImSystem imSystem) {
            // Memory cache is skipped and only the decoded resource is kept on disk, for the
            // avatar and for the two other images below.
            GlideApp.with(SystemMessageActivity.this).load(imSystem.getText().getHeadimg()).
                    skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into((ImageView) baseViewHolder.getView(R.id.message_chat_system_photo_iv));
            baseViewHolder.setText(R.id.message_chat_system_name_tv,imSystem.getText().getContent().getName());
            baseViewHolder.setText(R.id.message_chat_system_name_iv,imSystem.getText().getName());

            // Without an image, the image view and the content container are hidden; the container
            // is shown again below if the message has label rows.
            if (TextUtils.isEmpty(imSystem.getText().getContent().getImage())){
                baseViewHolder.setGone(R.id.message_chat_system_image_iv,true);
                baseViewHolder.setGone(R.id.message_chat_system_content_ll,true);
                baseViewHolder.setGone(R.id.message_chat_system_button_text_tv,true);
                baseViewHolder.setTextColor(R.id.message_chat_system_button_image_tv, Color.parseColor("#397DEE"));

            }else {
                baseViewHolder.setVisible(R.id.message_chat_system_content_ll,true);
                baseViewHolder.setGone(R.id.message_chat_system_button_text_tv,true);
                baseViewHolder.setVisible(R.id.message_chat_system_image_iv,true);
                ImageView imageView = baseViewHolder.getView(R.id.message_chat_system_image_iv);
                LinearLayout.LayoutParams imageViewParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                // Gives the image a 16:9 box across the screen width less 107dp. For example, a
                // 1080px screen at density 3 gives (1080 - 321) * 9 / 16 = 426px high.
                imageViewParams.height = (int) ((QMUIDisplayHelper.getScreenWidth(SystemMessageActivity.this)- SizeUtils.dp2px(107))*9d/16d);
                imageView.setLayoutParams(imageViewParams);
                GlideApp.with(SystemMessageActivity.this).load(imSystem.getText().getContent().getImage()).
                        skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into((ImageView) baseViewHolder.getView(R.id.message_chat_system_image_iv));
                baseViewHolder.setTextColor(R.id.message_chat_system_button_image_tv, Color.parseColor("#397DEE"));
            }
            // Approval rows with status -1 or 1 also show the status icon when an icon URL is
            // present.
            if (titleText.getText().equals("审批")&&(imSystem.getText().getContent().getStatus()==-1||imSystem.getText().getContent().getStatus()==1)){
                baseViewHolder.setVisible(R.id.message_chat_system_button_text_fl,true);
                baseViewHolder.setText(R.id.message_chat_system_button_image_tv,imSystem.getText().getContent().getButton_text());
                baseViewHolder.setGone(R.id.tips_iv,true);
                if (!TextUtils.isEmpty(imSystem.getText().getContent().getIcon())){
                    baseViewHolder.setVisible(R.id.tips_iv,true);
                    GlideApp.with(SystemMessageActivity.this).load(imSystem.getText().getContent().getIcon()).
                            skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .into((ImageView) baseViewHolder.getView(R.id.tips_iv));
                }else {
                    baseViewHolder.setGone(R.id.tips_iv,true);
                }
            }
            // Button visibility is decided again here for every row: it is hidden together with
            // the divider when there is no button text.
            baseViewHolder.setVisible(R.id.message_chat_system_button_text_fl,true);
            String buttonText = imSystem.getText().getContent().getButton_text();
            if (buttonText==null||TextUtils.isEmpty(buttonText)){
                baseViewHolder.setGone(R.id.bottom_line,true);
                baseViewHolder.setGone(R.id.message_chat_system_button_text_fl,true);
            }else {
                baseViewHolder.setText(R.id.message_chat_system_button_image_tv,buttonText);
                baseViewHolder.setVisible(R.id.message_chat_system_button_text_fl,true);
                baseViewHolder.setVisible(R.id.bottom_line,true);
            }

            String describe = imSystem.getText().getContent().getDescribe();
            if (!TextUtils.isEmpty(describe)){
                baseViewHolder.setVisible(R.id.message_chat_system_describe_tv,true);
                baseViewHolder.setText(R.id.message_chat_system_describe_tv,describe);

            }else {
                baseViewHolder.setGone(R.id.message_chat_system_describe_tv,true);
            }

            // Each label and value pair becomes a horizontal pair of text views; removeAllViews
            // first clears rows left from a recycled holder.
            List<ImSystem.TextBean.ContentBean.ContentListBean>contentListBeans=imSystem.getText().getContent().getContent();
            if (contentListBeans!=null&&contentListBeans.size()>0){
                baseViewHolder.setVisible(R.id.message_chat_system_content_ll,true);
                LinearLayout linearLayout = baseViewHolder.getView(R.id.message_chat_system_content_ll);
                linearLayout.removeAllViews();
                for (int i=0;i<contentListBeans.size();i++){
                    LinearLayout mLinearLayout = new LinearLayout(SystemMessageActivity.this);
                    mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mLinearLayout.setLayoutParams(params);
                    TextView leftTv = new TextView(SystemMessageActivity.this);
                    leftTv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    leftTv.setText(contentListBeans.get(i).getLabel()+"：");
                    TextView rightTv = new TextView(SystemMessageActivity.this);
                    rightTv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    rightTv.setText(contentListBeans.get(i).getValue());
                    // Rows without an image use the darker text color; rows with an image use the
                    // lighter one.
                    if (TextUtils.isEmpty(imSystem.getText().getContent().getImage())){
                        leftTv.setTextColor(Color.parseColor("#333333"));
                        rightTv.setTextColor(Color.parseColor("#333333"));
                    }else {
                        leftTv.setTextColor(Color.parseColor("#999999"));
                        rightTv.setTextColor(Color.parseColor("#999999"));
                    }

                    leftTv.setTextSize(14);
                    rightTv.setTextSize(14);
                    rightTv.setMaxLines(2);
                    rightTv.setEllipsize(TextUtils.TruncateAt.END);
                    LinearLayout.LayoutParams mparams = (LinearLayout.LayoutParams) mLinearLayout.getLayoutParams();
                    // The last pair gets a 12dp bottom margin to close the card, the others 3dp.
                    if (i==contentListBeans.size()-1){

                        mparams.setMargins(0,0,0, SizeUtils.dp2px(12));
                    }else {
                        mparams.setMargins(0,0,0, SizeUtils.dp2px(3));
                    }

                    mLinearLayout.addView(leftTv);
                    mLinearLayout.addView(rightTv);
                    mLinearLayout.setLayoutParams(mparams);
                    linearLayout.addView(mLinearLayout);
                }
            }else {
                // With no label rows, the 12dp bottom margin goes to the description if there is
                // one, otherwise to the name.
                baseViewHolder.setGone(R.id.message_chat_system_content_ll,true);
                if (!TextUtils.isEmpty(describe)){
                    baseViewHolder.setVisible(R.id.message_chat_system_describe_tv,true);
                    baseViewHolder.setText(R.id.message_chat_system_describe_tv,describe);
                    LinearLayout.LayoutParams params  = (LinearLayout.LayoutParams) baseViewHolder.getView(R.id.message_chat_system_describe_tv).getLayoutParams();
                    params.bottomMargin=SizeUtils.dp2px(12);
                    baseViewHolder.getView(R.id.message_chat_system_describe_tv).setLayoutParams(params);
                }else {
                    baseViewHolder.setGone(R.id.message_chat_system_describe_tv,true);
                    LinearLayout.LayoutParams params  = (LinearLayout.LayoutParams) baseViewHolder.getView(R.id.message_chat_system_name_tv).getLayoutParams();
                    params.bottomMargin=SizeUtils.dp2px(12);
                    baseViewHolder.getView(R.id.message_chat_system_name_tv).setLayoutParams(params);
                }
            }
            // Shows the label prepared by resetMessageTimeBase, so that method must run before
            // rows are bound after a list change.
            if (imSystem.getText().isShowTime()){
                baseViewHolder.setVisible(R.id.message_chat_system_time_tv,true);
                baseViewHolder.setText(R.id.message_chat_system_time_tv,imSystem.getText().getShowTime());
            }else {
                baseViewHolder.setGone(R.id.message_chat_system_time_tv,true);
            }
        }
    }
}
