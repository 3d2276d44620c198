/*
 * Drives a combined search screen: text in the search box is debounced through mHandler, which
 * snapshots it into keywords, clears the shared mDatas list and dispatches on the current type.
 * For "all" and the server-backed categories, getData calls Api2.globalSearch and turns the JSON
 * into typed rows; "all" also appends local chat matches through getChatData, while "chat"
 * searches the local peer and group message databases through getChatContentData. Filters chosen
 * in the two drawer popups and in activities started for result (request codes 10011, 10012,
 * 10030, 10040) are stored in fields that the next search reads. When started with a jumpType
 * extra, the screen instead lists one conversation's messages in pages of 15 with load-more.
 * MultipleItemQuickAdapter renders mDatas by item type, and the item click listener routes row
 * types to their destinations.
 */
package com.ixlador.web.cq2.activitys.search;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.FileUtils;
import boby.com.common.utils.L;
import boby.com.common.utils.TimeUtils;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.queriable.AsyncQuery;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.Constants;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.contacts.CreateGroupActivity;
import com.ixlador.web.cq2.activitys.document.DirDetailsActivity;
import com.ixlador.web.cq2.activitys.setting.ImageShowActivity;
import com.ixlador.web.cq2.activitys.web.ChatWebviewActivity;
import com.ixlador.web.cq2.adapter.TabLayoutAdapter;
import com.ixlador.web.cq2.baseImpl.BaseActivity;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.im.GroupMessageActivity;
import com.ixlador.web.cq2.im.PeerMessageActivity;
import com.ixlador.web.cq2.model.Conversation;
import com.ixlador.web.cq2.model.ConversationDB;
import com.ixlador.web.cq2.model.DocumentListBean;
import com.ixlador.web.cq2.model.FileTypeBean;
import com.ixlador.web.cq2.model.MainSearchAllBean;
import com.ixlador.web.cq2.model.MainSearchAppBean;
import com.ixlador.web.cq2.model.MainSearchFileBean;
import com.ixlador.web.cq2.model.MainSearchGroupBean;
import com.ixlador.web.cq2.model.MainSearchQuickMultipleEntity;
import com.ixlador.web.cq2.model.PlugsCateBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.model.db.ImRecord;
import com.ixlador.web.cq2.model.db.ImRecord_Table;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;
import com.ixlador.web.cq2.pop.SearchChatDrawerPopupView;
import com.ixlador.web.cq2.pop.SearchFileDrawerPopupView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全局搜索
 *
 */
public class MainSearchActivity extends BaseActivity {
    /**
     * Hidden as soon as any chat search runs through getChatContentData, and at start-up in jump
     * mode.
     */
    @BindView(R.id.chat_ll)
    LinearLayout chatLl;
    @BindView(R.id.main_search_et)
    EditText mainSearchEt;
    @BindView(R.id.main_search_tv)
    TextView mainSearchTv;
    @BindView(R.id.main_search_all_ll)
    LinearLayout mainSearchAllLl;
    @BindView(R.id.main_search_app_ll)
    LinearLayout mainSearchAppLl;
    @BindView(R.id.main_search_group_ll)
    LinearLayout mainSearchGroupLl;
    @BindView(R.id.main_search_chat_tab_rv)
    RecyclerView mainSearchChatTabRv;
    @BindView(R.id.main_search_file_tab_rv)
    RecyclerView mainSearchFileTabRv;
    @BindView(R.id.main_search_chat_ll)
    LinearLayout mainSearchChatLl;
    @BindView(R.id.main_search_file_ll)
    LinearLayout mainSearchFileLl;
    @BindView(R.id.main_search_rv)
    RecyclerView mainSearchRv;
    @BindView(R.id.main_search_app_ll_click)
    LinearLayout mainSearchAppLlClick;
    @BindView(R.id.main_search_group_ll_click)
    LinearLayout mainSearchGroupLlClick;
    @BindView(R.id.main_search_chat_ll_click)
    LinearLayout mainSearchChatLlClick;
    @BindView(R.id.main_search_file_ll_click)
    LinearLayout mainSearchFileLlClick;
    @BindView(R.id.choose_type_iv)
    ImageView chooseTypeIv;
    @BindView(R.id.choose_type_file)
    ImageView chooseTypeFile;
    @BindView(R.id.collection_clean_iv)
    ImageView collectionCleanIv;
    @BindView(R.id.main_search_history_rv)
    RecyclerView mainSearchHistoryRv;
    @BindView(R.id.main_search_history_ll)
    LinearLayout mainSearchHistoryLl;
    @BindView(R.id.main_search_delete_iv)
    ImageView mainSearchDeleteIv;
    @BindView(R.id.main_search_ll)
    LinearLayout mainSearchLl;
    /**
     * Only load-more is used, and only in jump mode. Pull-to-refresh is switched off in both
     * branches of initWidget, and the paged loaders switch load-more off once a page comes back
     * short.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * all             全部
     * file            云文档
     * apply           应用
     * chat            聊天记录
     * group           群组
     */
    private String type = "all";
    /**
     * Drive filter sent to globalSearch. The file tabs map "全部" to 0, "企业盘" to 1 and "私人盘" to 2,
     * and the value is kept when switching categories.
     */
    private int is_public = 0;
    /**
     * Snapshot of the search box taken when mHandler handles RC_SEARCH. Drawer confirmations, tab
     * clicks and picker results all search with this snapshot, so text typed since the last
     * dispatch is not used until the debounce fires.
     */
    private String keywords = "";
    /**
     * Either "content" or "file", set by the chat tabs. The filtering load helpers keep only Text
     * messages for "content" and only File messages otherwise; the paged loaders ignore it.
     */
    private String chatType = "content";
    /**
     * File type name picked in the file drawer. It is reset to an empty string when that drawer is
     * cancelled and is passed unchanged to globalSearch.
     */
    private String file_type;
    private String fileUserName;
    /**
     * Uploader chosen through request 10011 while in file mode. It is reset to 0 on file drawer
     * cancel and sent as the uid argument of globalSearch.
     */
    private int chooseUid;
    /**
     * Numeric time bounds for the *All chat iterators. Both start at 0 and are reset to 0 by the
     * chat drawer's cancel; confirming that drawer sets them from day strings widened to the start
     * and end of the day.
     */
    private long startTime = 0l;
    private long endTime = 0l;
    private MultipleItemQuickAdapter multipleItemQuickAdapter;
    //多布局数据源
    private List<MainSearchQuickMultipleEntity> mDatas;
    /**
     * Tab entries for the current category. The boolean flag marks the highlighted tab, and
     * setTabRv builds a fresh TabLayoutAdapter over this list each time it runs.
     */
    private List<PlugsCateBean.ListBean> mTitleDatas;
    private TabLayoutAdapter tabLayoutAdapter;
    /**
     * Holds "peer" or another value treated as group. It comes from the intent extra "type" or
     * from request 10012, and it picks which database a single-conversation search reads.
     */
    private String chatObjectType;
    /**
     * When non-empty, getChatBeanNew puts this name on every chat row instead of the
     * conversation's own name.
     */
    private String chatObjectName;
    private SearchFileDrawerPopupView searchFileDrawerPopupView;
    private SearchChatDrawerPopupView searchChatDrawerPopupView;
    /**
     * Name of the highlighted tab. A tab click whose name equals it returns early, so it must be
     * set together with the tab flagged true.
     */
    private String chooseName;
    /**
     * These four strings (raw and display form of start and end) are kept only to reseed a newly
     * created chat drawer with the last confirmed range; the numeric bounds live in startTime and
     * endTime.
     */
    private String startTimeNew;
    private String endTimeNew;
    private String startTimeShow;
    private String endTimeShow;
    /**
     * Upload range from request 10040, stored only while a file drawer exists. It is cleared to
     * null on file drawer cancel and sent to globalSearch by file searches.
     */
    private String uploadBeginTime;
    private String uploadEndTime;
    /**
     * Sender filter chosen through request 10011 in chat mode and read by the filtering load
     * helpers. The chat drawer's cancel resets it to 0.
     */
    private int chatUserId;
    /**
     * Conversation filter from request 10012 or the jump intent's "id". A non-zero value makes
     * getChatContentData search just that conversation, and it is the key the paged loaders page
     * through.
     */
    private int chatImlistId;
    private String chatUserName;
    private String chatImlistName;
    /**
     * Strings behind the history chips; clearSearchRecord empties it after the server confirms.
     */
    private List<String> mHistoryRecordDatas;
    private HistoryRecordAdapter recordAdapter;
    /**
     * msgLocalID of the last message a paged loader read. Load-more falls back to it when no row
     * in mDatas has a positive id.
     */
    private long oldestLoadedId = 0l;

    /**
     * Turns a picked date into a zero-padded display string, an unpadded date string and a
     * timestamp, then reruns the chat search with the new start bound.
     */
    DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // month 从 0 开始
            int realMonth = month + 1;
            // Testing month < 9 is the same as testing realMonth < 10: month 8 gives "09", while
            // month 9 gives "10".
            String monthStr = month < 9 ? "0" + realMonth : "" + realMonth;
            String dayStr = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
            startTimeShow = year + "年" + monthStr + "月" + dayStr + "日";
            // Unlike startTimeShow, this form is not zero-padded; month index 2 and day 5 give
            // Y-3-5 for year Y, and it is then parsed with the "yyyy-MM-dd" pattern.
            startTimeNew = year + "-" + realMonth + "-" + dayOfMonth;
            startTime = TimeUtils.toTimeStampTwo(startTimeNew, "yyyy-MM-dd");
            // Only the start bound changes here; endTime keeps whatever value it had.
            getChatContentData(keywords, chatUserId, chatImlistId, startTime, endTime);
        }
    };

    /**
     * Plain entry with no jumpType extra, so initWidget leaves type as "all" and disables both
     * refresh and load-more.
     */
    public static void show(Context context) {
        context.startActivity(new Intent(context, MainSearchActivity.class));
    }

    /**
     * Jump entry. A non-empty jumpType becomes type, id becomes chatImlistId (it must fit in an
     * int), type chooses the peer or group database, and chatObjectName overrides the row names.
     */
    public static void show(Context context,String jumpType, long id,String type,String chatObjectName) {
        Intent intent = new Intent(context, MainSearchActivity.class);
        intent.putExtra("jumpType", jumpType);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("chatObjectName", chatObjectName);
        context.startActivity(intent);
    }

    /**
     * Sets a white translucent status bar before returning the value BaseActivity asks for.
     */
    @Override
    protected int initRansulcent() {
        TranslucentUtils.setWihiteTranslucentStatus(MainSearchActivity.this);
        TranslucentUtils.setTranslucentColor(MainSearchActivity.this, Color.parseColor("#ffffff"));
        return -100;
    }

    /**
     * Notifies the adapter only when something was removed, so an already empty list causes no
     * redraw.
     */
    private void cleanData() {
        if (mDatas.size() > 0) {
            mDatas.clear();
            multipleItemQuickAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Category clicks clear the results, hide the category panel and set type. "chat" and "file"
     * also build their tab row, which searches at once, while "apply" and "group" wait for the
     * next RC_SEARCH. Picker buttons start activities whose results arrive in onActivityResult
     * under the request code passed here.
     */
    @OnClick({R.id.chat_in_group, R.id.chat_send_person, R.id.choose_type_iv, R.id.main_search_tv, R.id.main_search_app_ll_click, R.id.main_search_group_ll_click, R.id.main_search_chat_ll_click, R.id.main_search_file_ll_click, R.id.chat_time, R.id.choose_type_file, R.id.collection_clean_iv, R.id.main_search_delete_iv,})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.chat_in_group:
                // The picked conversation comes back under request code 10012, where its id, name
                // and peer-or-group type are stored and a search runs.
                ChooseChatActivity.show(MainSearchActivity.this, "search", 10012);
                break;
            case R.id.chat_send_person:
                // The picked user comes back under request code 10011, where chat mode stores the
                // sender and searches again.
                CreateGroupActivity.show(MainSearchActivity.this, 1, 10011);
                break;
            case R.id.chat_time:
                showDialog();
                break;
            case R.id.main_search_chat_ll_click:
                cleanData();
                mainSearchAllLl.setVisibility(View.GONE);
                type = "chat";
                mTitleDatas = new ArrayList<>();
                // Tab ids "1" and "2" are what the tab click handler compares to decide which
                // entry to flag.
                mTitleDatas.add(new PlugsCateBean.ListBean("1", "消息", true));
                mTitleDatas.add(new PlugsCateBean.ListBean("2", "文件", false));
                // Must name the tab flagged true above; otherwise a first click on the already
                // highlighted tab would not be ignored.
                chooseName = "消息";
                setTabRv(type);
                mainSearchChatLl.setVisibility(View.VISIBLE);
                break;
            case R.id.main_search_file_ll_click:
                cleanData();
                mainSearchAllLl.setVisibility(View.GONE);
                mainSearchFileLl.setVisibility(View.VISIBLE);
                type = "file";
                mTitleDatas = new ArrayList<>();
                mTitleDatas.add(new PlugsCateBean.ListBean("0", "全部", true));
                mTitleDatas.add(new PlugsCateBean.ListBean("1", "企业盘", false));
                mTitleDatas.add(new PlugsCateBean.ListBean("2", "私人盘", false));
                chooseName = "全部";
                setTabRv(type);
                break;
            // No search starts here; results for "apply" appear when mHandler next handles
            // RC_SEARCH with the new type.
            case R.id.main_search_app_ll_click:
                cleanData();
                mainSearchAllLl.setVisibility(View.GONE);
                mainSearchAppLl.setVisibility(View.VISIBLE);
                type = "apply";
                break;
            case R.id.main_search_group_ll_click:
                cleanData();
                mainSearchAllLl.setVisibility(View.GONE);
                mainSearchGroupLl.setVisibility(View.VISIBLE);
                type = "group";
                break;
            case R.id.choose_type_iv:
                // A new drawer is built on each click, seeded with the current sender,
                // conversation and date strings so earlier choices reappear. The three request
                // codes let its pickers report back through onActivityResult, which updates this
                // instance through the field.
                searchChatDrawerPopupView = new SearchChatDrawerPopupView(MainSearchActivity.this, mainSearchLl, 10011, 10012, 10030, chatUserName, chatImlistName, startTimeShow, endTimeShow, startTimeNew, endTimeNew);
                searchChatDrawerPopupView.setOnClickBottomListener(new SearchChatDrawerPopupView.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick(String startTimeNew,String startTimeShow, String title,  String endTimeShow) {
                        // A day string is widened to the whole day, with the start at 00:00:00
                        // and, below, the end at 23:59:59, so a start and end on the same day
                        // still cover that day. An empty string leaves the previous bound in
                        // place.
                        if (!TextUtils.isEmpty(startTimeShow)) {
                            String startTimeNewOne = String.format("%s 00:00:00", startTimeShow);
                            startTime = TimeUtils.toTimeStampTwo(startTimeNewOne, "yyyy-MM-dd HH:mm:ss");
                            MainSearchActivity.this.startTimeNew = startTimeNew;
                            MainSearchActivity.this.startTimeShow = startTimeShow;
                        }
                        if (!TextUtils.isEmpty(endTimeShow)) {
                            String endTimeNewOne = String.format("%s 23:59:59", endTimeShow);
                            endTime = TimeUtils.toTimeStampTwo(endTimeNewOne, "yyyy-MM-dd HH:mm:ss");
                            // The callback gives no separate raw end string, so endTimeNew takes
                            // the display value.
                            MainSearchActivity.this.endTimeNew = endTimeShow;
                            MainSearchActivity.this.endTimeShow = endTimeShow;
                        }
                        // Reruns with the keywords snapshot and the sender and conversation
                        // filters already held in fields.
                        getChatContentData(keywords, chatUserId, chatImlistId, startTime, endTime);
                    }

                    @Override
                    public void onCancelClick(String title, int type) {
                        chatImlistId = 0;
                        chatImlistName = "";
                        chatUserId = 0;
                        chatUserName = "";
                        startTime = 0l;
                        endTime = 0l;
                        mDatas.clear();
                        multipleItemQuickAdapter.notifyDataSetChanged();
                    }
                });
                searchChatDrawerPopupView.show();
                break;
            case R.id.collection_clean_iv:
                // Emptying the box goes through textWatcher, which sends RC_SEARCH at once for
                // empty text; in "all" mode that brings back the category panel.
                mainSearchEt.setText("");
                break;
            case R.id.main_search_delete_iv:
                clearSearchRecord();
                break;
            case R.id.choose_type_file:
                // The file drawer needs the server's file-type list, so it is opened from the
                // response rather than here.
                getFileTypeData();
                break;
            case R.id.main_search_tv:
                finish();
                break;
        }
    }

    /**
     * Fetches the file types, then builds the file drawer with the current file filters.
     * Confirming sets file_type and searches. The uploader and upload range are not returned by
     * the drawer; they reach chooseUid and uploadBeginTime/uploadEndTime through onActivityResult
     * (10011, 10040) before the user confirms.
     */
    private void getFileTypeData() {
        addDisposable(Api2.getFileTypeList()
                .subscribe(new Consumer<Result<FileTypeBean>>() {
                    @Override
                    public void accept(Result<FileTypeBean> bean) throws Exception {
                        // The drawer opens only when the request succeeds with at least one file
                        // type. Request errors are shown in an error dialog.
                        if (bean.getCode() == 1 && bean.getData().getScreen().size() > 0) {
                            // Request codes 10011 and 10040 route the drawer's user picker and
                            // date picker to onActivityResult.
                            searchFileDrawerPopupView = new SearchFileDrawerPopupView(MainSearchActivity.this, mainSearchLl, bean.getData().getScreen(), 10011, 10040, file_type, fileUserName, uploadBeginTime, uploadEndTime);
                            searchFileDrawerPopupView.setOnClickBottomListener(new SearchFileDrawerPopupView.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick(String name) {
                                    // Inside this callback, type is the activity field, so the
                                    // search runs in the current category.
                                    file_type = name;
                                    getData(keywords, type, is_public, file_type, uploadBeginTime, uploadEndTime, chooseUid);
                                }

                                @Override
                                public void onCancelClick(String name, int type) {
                                    // Resets every file filter and searches again with empty range
                                    // strings and a null uid.
                                    file_type = "";
                                    chooseUid = 0;
                                    fileUserName = null;
                                    uploadBeginTime = null;
                                    uploadEndTime = null;
                                    // The int parameter named type shadows the field here, so the
                                    // category is read through MainSearchActivity.this.
                                    getData(keywords, MainSearchActivity.this.type, is_public, file_type, "", "", null);
                                }
                            });
                            searchFileDrawerPopupView.show();
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        showErrorDialog(0, ExceptionHandle.handleException(throwable));
                    }
                }));


    }

    /**
     * Binds mTitleDatas to the chat or file tab row, runs the first search for that category, then
     * installs the tab click handler. The parameter type shadows the field, and the click handler
     * captures this parameter, so later clicks use the category the row was built for even if the
     * field changes.
     */
    private void setTabRv(String type) {
        tabLayoutAdapter = new TabLayoutAdapter(mTitleDatas);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MainSearchActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        if (type.equals("chat")) {
            mainSearchChatTabRv.setLayoutManager(linearLayoutManager);
            mainSearchChatTabRv.setAdapter(tabLayoutAdapter);
        } else {
            mainSearchFileTabRv.setLayoutManager(linearLayoutManager);
            mainSearchFileTabRv.setAdapter(tabLayoutAdapter);
        }

        if (type.equals("chat")) {
            // The first search runs right after binding, before any tab is clicked, using the
            // filters already in fields.
            getChatContentData(keywords, chatUserId, chatImlistId, startTime, endTime);
        } else if (type.equals("file")) {
            getData(keywords, type, is_public, file_type, uploadBeginTime, uploadEndTime, chooseUid);
        }

        tabLayoutAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view,
                                    int position) {
                // Clicking the highlighted tab does nothing, so no repeat search is made.
                if (chooseName.equals(mTitleDatas.get(position).getName())) {
                    return;
                }

                // Flags just the tabs whose id matches the clicked one and records that name in
                // chooseName.
                for (int i = 0; i < mTitleDatas.size(); i++) {
                    if (mTitleDatas.get(position).getId().equals(mTitleDatas.get(i).getId())) {
                        mTitleDatas.get(i).setType(true);
                        chooseName = mTitleDatas.get(i).getName();
                    } else {
                        mTitleDatas.get(i).setType(false);
                    }
                }
                // File tabs map to is_public, so "私人盘" gives 2; any other row is treated as chat
                // tabs and maps to chatType. A name not listed leaves the value unchanged.
                if (type.equals("file")) {
                    switch (mTitleDatas.get(position).getName()) {
                        case "全部":
                            is_public = 0;
                            break;
                        case "企业盘":
                            is_public = 1;
                            break;
                        case "私人盘":
                            is_public = 2;
                            break;
                    }
                } else {
                    switch (mTitleDatas.get(position).getName()) {
                        case "消息":
                            chatType = "content";
                            break;
                        case "文件":
                            chatType = "file";
                            break;
                    }
                }
                tabLayoutAdapter.notifyDataSetChanged();
                // Searches again with the new tab value; the chat path picks up chatType inside
                // the filtering load helpers.
                if (type.equals("chat")) {
                    getChatContentData(keywords, chatUserId, chatImlistId, startTime, endTime);
                } else {
                    getData(keywords, type, is_public, file_type, uploadBeginTime, uploadEndTime, chooseUid);
                }
            }
        });
    }

    /**
     * Creates mDatas and the result adapter before anything can search. It then wires the debounce
     * and the keyboard search action, sets up jump mode or disables the refresh layout, and builds
     * the history chip list.
     */
    @Override
    protected void initWidget() {
        super.initWidget();

        mDatas = new ArrayList<>();
        // Both extras are null on the plain entry; a null chatObjectName means rows use their
        // conversation names.
        chatObjectType = getIntent().getStringExtra("type");
        chatObjectName = getIntent().getStringExtra("chatObjectName");

        multipleItemQuickAdapter = new MultipleItemQuickAdapter(mDatas);
        mainSearchRv.setLayoutManager(new LinearLayoutManager(MainSearchActivity.this));//布局管理
        mainSearchRv.setAdapter(multipleItemQuickAdapter);//设置适配器
        // Routes a tapped row by item type: 2 opens the peer or group chat at that message, 3
        // opens the app path in a web view, 4 opens the group chat, 5 opens a folder, an image
        // viewer or the file, and 7 lists the whole section. Header rows (1) have no action.
        multipleItemQuickAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view,
                                    int position) {
                switch (mDatas.get(position).getItemType()) {
                    case 2:
                        // getChatBeanNew sets chatObjectType to "peer" or "group"; for group rows,
                        // uid holds the receiver id.
                        if (mDatas.get(position).getChatObjectType().equals("peer")) {
                            Intent intent = new Intent(MainSearchActivity.this, PeerMessageActivity.class);
                            // The extra is put as a long, hence the cast from the int uid.
                            intent.putExtra("peer_uid", (long) mDatas.get(position).getUid());
                            intent.putExtra("peer_name", mDatas.get(position).getName());
                            intent.putExtra("current_uid", Account.publicId);
                            //点击的消息id
                            intent.putExtra("message_id", mDatas.get(position).getId());
                            intent.putExtra("receiverName", mDatas.get(position).getName());
                            intent.putExtra("receiverPhoto", mDatas.get(position).getHeadimg());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(MainSearchActivity.this, GroupMessageActivity.class);
                            intent.putExtra("group_id", (long) mDatas.get(position).getUid());
                            intent.putExtra("group_name", mDatas.get(position).getName());
                            intent.putExtra("current_uid", Account.publicId);
                            //点击的消息id
                            intent.putExtra("message_id", mDatas.get(position).getId());
                            intent.putExtra("receiverName", mDatas.get(position).getName());
                            intent.putExtra("receiverPhoto", mDatas.get(position).getHeadimg());
                            startActivity(intent);
                        }
                        break;
                    case 3:
                        ChatWebviewActivity.show(MainSearchActivity.this, mDatas.get(position).getPath(), 10020, mDatas.get(position).getTitle());
                        break;
                    case 4:
                        // Here 2 is the conversation type used for groups, as in removeDatas. If
                        // no local conversation exists, one is inserted and then read back, so
                        // conversation.rowid comes from the stored record before it is copied into
                        // Constants.rowId and passed on.
                        Conversation conversation = ConversationDB.getInstance().getConversation(mDatas.get(position).getId(), 2);
                        if (conversation == null) {
                            conversation = new Conversation();
                            conversation.type = 2;
                            conversation.cid = mDatas.get(position).getId();
                            conversation.setName(mDatas.get(position).getName());
                            conversation.headimg = mDatas.get(position).getHeadimg();
                            ConversationDB.getInstance().addConversation(conversation);
                            conversation = ConversationDB.getInstance().getConversation(mDatas.get(position).getId(), 2);
                        }
                        L.e("rowId======" + conversation.rowid);
                        Constants.rowId = conversation.rowid;
                        GroupMessageActivity.show(MainSearchActivity.this, mDatas.get(position).getId(), mDatas.get(position).getName(), Account.publicId, conversation.rowid, mDatas.get(position).getName(), mDatas.get(position).getHeadimg(), 10018);
                        break;
                    case 5:
                        // Rows of type "dir" open as a folder; anything else is treated as a file.
                        if (mDatas.get(position).getType().equals("dir")) {
                            DirDetailsActivity.show(MainSearchActivity.this, 0, mDatas.get(position).getId(), mDatas.get(position).getIs_public(), 1, mDatas.get(position).getName(), "document");
                        } else {
                            // The extension is taken after "." by FileUtils and matched
                            // case-sensitively, so only lowercase jpg, png and jpeg go to the
                            // image viewer, with the row's fields copied into a DocumentListBean.
                            // Other files go to openFile.
                            String fileType = FileUtils.getFileType(mDatas.get(position).getName(), ".");
                            switch (fileType) {
                                case "jpg":
                                case "png":
                                case "jpeg":
                                    MainSearchQuickMultipleEntity mainSearchQuickMultipleEntity = mDatas.get(position);
                                    DocumentListBean.ListBean folder = new DocumentListBean.ListBean();
                                    folder.setFile_size(mainSearchQuickMultipleEntity.getFile_size());
                                    folder.setFile_type(mainSearchQuickMultipleEntity.getFile_type());
                                    folder.setUid(mainSearchQuickMultipleEntity.getUid());
                                    folder.setUsername(mainSearchQuickMultipleEntity.getUsername());
                                    folder.setCreate_time(mainSearchQuickMultipleEntity.getCreate_time());
                                    folder.setId(mainSearchQuickMultipleEntity.getId());
                                    folder.setLink(mainSearchQuickMultipleEntity.getLink());
                                    folder.setName(mainSearchQuickMultipleEntity.getName());
                                    folder.setIcon(mainSearchQuickMultipleEntity.getIcon());
                                    folder.setIs_collect(mainSearchQuickMultipleEntity.getIs_collect());
                                    folder.setIs_public(mainSearchQuickMultipleEntity.getIs_public());
                                    ImageShowActivity.show(MainSearchActivity.this, mDatas.get(position).getLink(), 1, folder);
                                    break;
                                default:
                                    openFile(mDatas.get(position));
                                    break;
                            }
                        }
                        break;
                    case 7:
                        // A "more" row carries the section name, which MainSearchListActivity
                        // receives together with the current keywords.
                        MainSearchListActivity.show(MainSearchActivity.this, mDatas.get(position).getName(), keywords);
                        break;
                }
            }
        });
        // Debounce: each edit cancels a pending RC_SEARCH, then non-empty text schedules one
        // INTERVAL (2000 ms) later and empty text sends it at once. Typing "abc" within two
        // seconds yields a single search about 2 s after the "c".
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (mHandler.hasMessages(RC_SEARCH)) {
                    mHandler.removeMessages(RC_SEARCH);
                }
                if (editable.toString().length() > 0) {
                    mHandler.sendEmptyMessageDelayed(RC_SEARCH, INTERVAL);
                } else {
                    mHandler.sendEmptyMessage(RC_SEARCH);
                }
            }
        };
        // The keyboard's search action or Enter skips the wait: any pending RC_SEARCH is dropped
        // and a new one is sent at once. Returning true consumes the event.
        mainSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (mHandler.hasMessages(RC_SEARCH)) {
                        mHandler.removeMessages(RC_SEARCH);
                    }
                    mHandler.sendEmptyMessage(RC_SEARCH);
                    return true;
                }
                return false;
            }
        });
        mainSearchEt.addTextChangedListener(textWatcher);
        // Jump mode: the category row is hidden, type takes the jumpType value, and the list shows
        // one conversation.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("jumpType"))) {
            chatLl.setVisibility(View.GONE);
            type = getIntent().getStringExtra("jumpType");
            // The long id goes through a string into an int, so an id outside int range makes
            // parseInt throw NumberFormatException.
            String idStr = "" + getIntent().getLongExtra("id", 0);
            chatImlistId = Integer.parseInt(idStr);

            mainSearchAllLl.setVisibility(View.GONE);
            // Only one tab is added, so the click handler has nothing to switch to.
            mTitleDatas = new ArrayList<>();
            mTitleDatas.add(new PlugsCateBean.ListBean("1", "消息", true));
            chooseName = "消息";
            // If jumpType is "chat", setTabRv runs a full getChatContentData search first; the
            // paged load below clears that list and replaces it with the first page of up to 15
            // messages.
            setTabRv(type);
            mainSearchChatLl.setVisibility(View.VISIBLE);
            chooseTypeIv.setVisibility(View.GONE);
            getChatContentDataAndBefore(0l, chatImlistId);

            refreshLayout.setEnableRefresh(false);
            // Each load-more pages backwards from the last row in mDatas with a positive id, which
            // after the loaders' reversal is normally the last message the previous page read.
            // When no row qualifies, it pages from oldestLoadedId.
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // 取列表中最后一条有效消息作为分页起点
                    MainSearchQuickMultipleEntity lastEntity = null;
                    for (int i = mDatas.size() - 1; i >= 0; i--) {
                        if (mDatas.get(i).getId() > 0) {
                            lastEntity = mDatas.get(i);
                            break;
                        }

                    }
                    getChatContentDataAndBefore(lastEntity != null ? lastEntity.getId() : oldestLoadedId, chatImlistId);
                }
            });
        } else {
            // Outside jump mode the refresh layout stays inert, with neither refresh nor
            // load-more.
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        }

        mHistoryRecordDatas = new ArrayList<>();
        recordAdapter = new HistoryRecordAdapter(mHistoryRecordDatas);
        // Chips flow left to right and wrap onto new rows; vertical scrolling is disabled on this
        // layout manager.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(MainSearchActivity.this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        mainSearchHistoryRv.setLayoutManager(flexboxLayoutManager);
        mainSearchHistoryRv.setAdapter(recordAdapter);
        recordAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // setText also passes through textWatcher; the immediate RC_SEARCH below runs the
                // search without waiting for the debounce.
                mainSearchEt.setText(mHistoryRecordDatas.get(position));
                mHandler.sendEmptyMessage(RC_SEARCH);
            }
        });
    }

    /**
     * Loads the search history once the widgets exist.
     */
    @Override
    protected void initData() {
        super.initData();
        getSearchRecord();
    }

    /**
     * Reads data as a map whose "list" key holds strings; the cast is unchecked. The chips are
     * shown only while type is "all", and an empty or missing list leaves the panel as it was.
     */
    private void getSearchRecord() {
        addDisposable(Api2.getSearchRecord().subscribe(new Consumer<Result>() {
            @Override
            public void accept(Result bean) throws Exception {
                if (bean.getCode() == 1) {
                    Map<String, ArrayList<String>> map = (Map<String, ArrayList<String>>) bean.getData();
                    ArrayList<String> list = map.get("list");
                    if (list != null && list.size() > 0) {
                        if (type.equals("all")) {
                            mainSearchHistoryLl.setVisibility(View.VISIBLE);
                            // setList hands the server's list to the chip adapter.
                            recordAdapter.setList(list);
                        }
                    }
                } else {
                    showErrorDialog(0, bean.getInfo());
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                showErrorDialog(0, ExceptionHandle.handleException(throwable));
            }
        }));
    }

    /**
     * Asks the server to delete the history; the local chips and panel are cleared only after a
     * success code.
     */
    private void clearSearchRecord() {
        addDisposable(Api2.clearSearchRecord().subscribe(new Consumer<Result>() {
            @Override
            public void accept(Result bean) throws Exception {
                if (bean.getCode() == 1) {
                    mHistoryRecordDatas.clear();
                    recordAdapter.notifyDataSetChanged();
                    mainSearchHistoryLl.setVisibility(View.GONE);
                } else {
                    showErrorDialog(0, bean.getInfo());
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                showErrorDialog(0, ExceptionHandle.handleException(throwable));
            }
        }));
    }

    /**
     * Runs one server search for the given category. The parameter type shadows the field and is
     * what the callback switches on. The response is first read as MainSearchAllBean for its code;
     * "all" then delegates to getAllDatas, while "apply", "group" and "file" re-read the JSON with
     * JSONObject and parse each element into a row.
     */
    private void getData(String keywords, String type, int is_public, String file_type, String uploadBeginTime, String uploadEndTime, Integer uid) {
        if (mDatas.size() > 0) {
            mDatas.clear();
            multipleItemQuickAdapter.notifyDataSetChanged();
        }
        addDisposable(Api2.globalSearch(keywords, type, is_public, file_type, uploadBeginTime, uploadEndTime, uid, 1)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String json) throws Exception {
                        // An "all" response arriving after the box has been emptied is dropped, so
                        // the category panel shown for empty text is not mixed with stale results.
                        if (type.equals("all") && TextUtils.isEmpty(mainSearchEt.getText().toString())) {
                            return;
                        }
                        Gson gson = new Gson();
                        MainSearchAllBean bean = gson.fromJson(json, MainSearchAllBean.class);
                        // A non-success code shows the server's info text and renders nothing.
                        if (bean.getCode() == 1) {
                            switch (type) {
                                case "all":
                                    getAllDatas(bean);
                                    // After a successful "all" search the history chips are
                                    // reloaded.
                                    getSearchRecord();
                                    break;
                                case "apply":
                                    // Rows for "apply" sit one level deeper (data.list.data) than
                                    // rows for "group" and "file" (data.list).
                                    JSONObject jsonObject = new JSONObject(json);
                                    JSONObject dataObject = jsonObject.optJSONObject("data");
                                    JSONObject listObject = dataObject.optJSONObject("list");
                                    JSONArray jsonArray = listObject.optJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        MainSearchAppBean obj = gson.fromJson(jsonArray.getString(i), MainSearchAppBean.class);
                                        mDatas.add(getAppBean(obj));
                                    }
                                    // The empty view is shown when nothing was parsed; rows are
                                    // appended to mDatas, which getData cleared first.
                                    if (mDatas.size() <= 0) {
                                        multipleItemQuickAdapter.setEmptyView(R.layout.view_empty);
                                    }
                                    break;
                                case "group":
                                    JSONObject jsonObjectGroup = new JSONObject(json);
                                    JSONObject dataObjectGroup = jsonObjectGroup.optJSONObject("data");
                                    JSONArray jsonArrayGroup = dataObjectGroup.optJSONArray("list");
                                    for (int i = 0; i < jsonArrayGroup.length(); i++) {
                                        MainSearchGroupBean obj = gson.fromJson(jsonArrayGroup.getString(i), MainSearchGroupBean.class);
                                        mDatas.add(getGroupBean(obj));
                                    }
                                    if (mDatas.size() <= 0) {
                                        multipleItemQuickAdapter.setEmptyView(R.layout.view_empty);
                                    }
                                    break;
                                case "file":
                                    JSONObject jsonObjectFile = new JSONObject(json);
                                    JSONObject dataObjectFile = jsonObjectFile.optJSONObject("data");
                                    JSONArray jsonArrayFile = dataObjectFile.optJSONArray("list");
                                    for (int i = 0; i < jsonArrayFile.length(); i++) {
                                        MainSearchFileBean obj = gson.fromJson(jsonArrayFile.getString(i), MainSearchFileBean.class);
                                        mDatas.add(getFileBean(obj));
                                    }
                                    if (mDatas.size() <= 0) {
                                        multipleItemQuickAdapter.setEmptyView(R.layout.view_empty);
                                    }
                                    break;
                            }
                            mainSearchRv.setVisibility(View.VISIBLE);
                            // setList is given the same mDatas list the rows were added to.
                            multipleItemQuickAdapter.setList(mDatas);
                        } else {
                            showErrorDialog(0, bean.getInfo());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        showErrorDialog(0, ExceptionHandle.handleException(throwable));
                    }
                }));
    }

    /**
     * RangeActivity returns under 10030, which only updates the chat drawer's text; the numeric
     * bounds change when that drawer is confirmed.
     */
    void showDialog() {
        RangeActivity.show(MainSearchActivity.this, 10030);
    }

    /**
     * 内容搜索
     *
     * @param keywords 关键字
     */
    private void getChatData(String keywords, int uid, int imListId) {
        // Local chat preview for "all" mode: peer matches first, then group matches, each filtered
        // by removeDatas, keeping at most three rows with non-empty content under one header.
        // Reaching exactly three adds a "more" row and returns without setList, leaving that to
        // getAllDatas. For example, two peer rows and five group rows give the header, two peer
        // rows, one group row and the "more" row.
        mainSearchRv.setVisibility(View.VISIBLE);
        List<IMessage> iMessages = removeDatas(loadConversationData(keywords));
        int chatCount = 0;
        // The header follows the filtered peer list size, so it appears even if none of those
        // messages has displayable content. The group header below is added only when the peer
        // list was empty.
        if (iMessages.size() > 0 && type.equals("all")) {
            mDatas.add(new MainSearchQuickMultipleEntity(1, "聊天记录"));
        }
        for (int i = 0; i < iMessages.size(); i++) {
            // Messages that are neither Text nor File get no content from getChatBeanNew, so they
            // are skipped without counting toward the three.
            if (!TextUtils.isEmpty(getChatBeanNew(iMessages.get(i)).getContent())) {
                if (chatCount >= 3) {
                    break;
                }
                mDatas.add(getChatBeanNew(iMessages.get(i)));
                chatCount++;
            }
        }
        if (chatCount == 3){
            mDatas.add(new MainSearchQuickMultipleEntity(7, "聊天记录"));
            return;
        }
        List<IMessage> iMessagesGroup = removeDatas(loadConversationGroupData(keywords));
        if (iMessages.size() == 0 && iMessagesGroup.size() > 0 && type.equals("all")) {
            mDatas.add(new MainSearchQuickMultipleEntity(1, "聊天记录"));
        }
        for (int i = 0; i < iMessagesGroup.size(); i++) {
            if (!TextUtils.isEmpty(getChatBeanNew(iMessagesGroup.get(i)).getContent())) {
                if (chatCount >= 3) {
                    break;
                }
                mDatas.add(getChatBeanNew(iMessagesGroup.get(i)));
                chatCount++;
            }
        }
        if (chatCount == 3){
            mDatas.add(new MainSearchQuickMultipleEntity(7, "聊天记录"));
            return;
        }
        multipleItemQuickAdapter.setList(mDatas);
    }

    /**
     * Keeps messages whose conversation exists locally with a non-empty name: peers are looked up
     * by peer id as type 1, groups by receiver id as type 2. These match the keys getChatBeanNew
     * looks up, after its int cast, so its conversation lookup finds a record for the kept
     * messages.
     */
    private List<IMessage> removeDatas(List<IMessage> iMessageList) {
        List<IMessage> list = new ArrayList<>();
        for (int i = 0; i < iMessageList.size(); i++) {
            if (iMessageList.get(i).type.equals("peer")) {
                Conversation conversation = ConversationDB.getInstance().getConversation(iMessageList.get(i).peer, 1);
                if (conversation == null || TextUtils.isEmpty(conversation.getName())) {
                    continue;
                }
                list.add(iMessageList.get(i));
            } else {
                Conversation conversation = ConversationDB.getInstance().getConversation(iMessageList.get(i).receiver, 2);
                if (conversation == null || TextUtils.isEmpty(conversation.getName())) {
                    continue;
                }
                list.add(iMessageList.get(i));
            }
        }
        return list;
    }

    /**
     * Drains the iterator, tagging each message "peer" and inserting it at the front, so the list
     * is in reverse iterator order. A null iterator gives an empty list.
     */
    private List<IMessage> loadConversationData(String substring) {
        ArrayList<IMessage> messages = new ArrayList<>();
        MessageIterator iter = createMessageIterator(substring);
        while (iter != null) {
            IMessage msg = iter.next();
            if (msg == null) {
                break;
            }
            msg.type = "peer";
            messages.add(0, msg);
        }
        return messages;
    }

    /**
     * Same draining as loadConversationData, but over the conversation chatImlistId, keeping Text
     * messages when chatType is "content" and File messages otherwise.
     */
    private List<IMessage> loadConversationDataUid(String substring) {
        ArrayList<IMessage> messages = new ArrayList<>();
        MessageIterator iter = createMessageIteratorCid(substring, chatImlistId);
        while (iter != null) {
            IMessage msg = iter.next();
            if (msg == null) {
                break;
            }
            msg.type = "peer";
            if (chatType.equals("content")) {
                if (msg.content instanceof Text) {
                    messages.add(0, msg);
                }
            } else {
                if (msg.content instanceof File) {
                    messages.add(0, msg);
                }
            }
        }
        return messages;
    }

    /**
     * Reads one page of up to 15 peer messages from chatImlistId: from the unfiltered conversation
     * iterator when id is 0, otherwise from messages before id. Pages are not filtered by
     * chatType. A short page switches load-more off; for example, 9 messages leave i at 9 and
     * disable it, while exactly 15 keep it on until a later call returns fewer.
     */
    private List<IMessage> loadConversationDataAndBefore(long id) {
        ArrayList<IMessage> messages = new ArrayList<>();
        MessageIterator iter;
        if (id != 0) {
            iter = createMessageIteratorCidAndBefor(chatImlistId, id);
        } else {
            iter = createMessageIteratorCid("", chatImlistId);
        }
        int i = 0;
        while (iter != null) {
            IMessage msg = iter.next();
            if (msg == null) {
                break;
            }
            msg.type = "peer";
            messages.add(0, msg);
            // Updated on every read, so after the loop it holds the last message of this page.
            oldestLoadedId = msg.msgLocalID;
            i++;
            if (i >= 15) {
                break;
            }
        }
        if (i < 15) {
            refreshLayout.setEnableLoadMore(false);
        }
        return messages;
    }

    /**
     * Peer messages sent by chatUserId that match the substring, with the chatType content filter
     * applied.
     */
    private List<IMessage> loadConversationDataSendid(String substring) {
        ArrayList<IMessage> messages = new ArrayList<>();
        MessageIterator iter = createMessageIteratorUserId(substring, chatUserId);
        while (iter != null) {
            IMessage msg = iter.next();
            if (msg == null) {
                break;
            }
            msg.type = "peer";
            if (chatType.equals("content")) {
                if (msg.content instanceof Text) {
                    messages.add(0, msg);
                }
            } else {
                if (msg.content instanceof File) {
                    messages.add(0, msg);
                }
            }

        }
        return messages;
    }

    /**
     * Peer messages in conversation chatImlistId from sender chatUserId, with the chatType content
     * filter applied.
     */
    private List<IMessage> loadConversationDataUidAndUserId(String substring) {
        ArrayList<IMessage> messages = new ArrayList<>();
        MessageIterator iter = createMessageIteratorCidAndUserId(substring, chatImlistId, chatUserId);
        while (iter != null) {
            IMessage msg = iter.next();
            if (msg == null) {
                break;
            }
            msg.type = "peer";
            if (chatType.equals("content")) {
                if (msg.content instanceof Text) {
                    messages.add(0, msg);
                }
            } else {
                if (msg.content instanceof File) {
                    messages.add(0, msg);
                }
            }

        }
        return messages;
    }

    /**
     * Peer variant used by getChatContentData: conversation, sender, substring and the
     * startTime/endTime fields all go to the iterator, then the chatType filter applies. Results
     * are in reverse iterator order.
     */
    private List<IMessage> loadConversationDataUidAndUserIdAll(String substring) {
        ArrayList<IMessage> messages = new ArrayList<>();
        MessageIterator iter = createMessageIteratorCidAndUserIdAll(substring, chatImlistId, chatUserId, startTime, endTime);
        while (iter != null) {
            IMessage msg = iter.next();
            if (msg == null) {
                break;
            }
            msg.type = "peer";
            if (chatType.equals("content")) {
                if (msg.content instanceof Text) {
                    messages.add(0, msg);
                }
            } else {
                if (msg.content instanceof File) {
                    messages.add(0, msg);
                }
            }
        }
        return messages;
    }


    /**
     * Group counterpart of loadConversationData. Every message is tagged "group", so removeDatas
     * and getChatBeanNew use receiver as its key.
     */
    private List<IMessage> loadConversationGroupData(String substring) {
        ArrayList<IMessage> messages = new ArrayList<>();
        MessageIterator iter = createMessageIteratorGroup(substring);
        while (iter != null) {
            IMessage msg = iter.next();
            if (msg == null) {
                break;
            }
            msg.type = "group";
            messages.add(0, msg);
        }
        return messages;
    }

    /**
     * Group messages in conversation chatImlistId that match the substring, with the chatType
     * content filter applied.
     */
    private List<IMessage> loadConversationGroupDataUid(String substring) {
        ArrayList<IMessage> messages = new ArrayList<>();
        MessageIterator iter = createMessageIteratorGroupCid(substring, chatImlistId);
        while (iter != null) {
            IMessage msg = iter.next();
            if (msg == null) {
                break;
            }
            msg.type = "group";
            if (chatType.equals("content")) {
                if (msg.content instanceof Text) {
                    messages.add(0, msg);
                }
            } else {
                if (msg.content instanceof File) {
                    messages.add(0, msg);
                }
            }

        }
        return messages;
    }

    /**
     * Group version of loadConversationDataAndBefore, sharing oldestLoadedId and the same
     * 15-message page rule.
     */
    private List<IMessage> loadConversationGroupDataUidAndBefore(long id) {
        ArrayList<IMessage> messages = new ArrayList<>();
        MessageIterator iter;
        if (id != 0) {
            iter = createMessageIteratorGroupCidAndBefor(chatImlistId, id);
        } else {
            iter = createMessageIteratorGroupCid("", chatImlistId);
        }
        int i = 0;
        while (iter != null) {
            IMessage msg = iter.next();
            if (msg == null) {
                break;
            }
            msg.type = "group";
            messages.add(0, msg);
            oldestLoadedId = msg.msgLocalID;
            i++;
            if (i >= 15) {
                break;
            }
        }
        if (i < 15) {
            refreshLayout.setEnableLoadMore(false);
        }
        return messages;
    }

    /**
     * Group messages sent by chatUserId that match the substring, with the chatType content filter
     * applied.
     */
    private List<IMessage> loadConversationGroupUserId(String substring) {
        ArrayList<IMessage> messages = new ArrayList<>();
        MessageIterator iter = createMessageIteratorGroupUserId(substring, chatUserId);
        while (iter != null) {
            IMessage msg = iter.next();
            if (msg == null) {
                break;
            }
            msg.type = "group";
            if (chatType.equals("content")) {
                if (msg.content instanceof Text) {
                    messages.add(0, msg);
                }
            } else {
                if (msg.content instanceof File) {
                    messages.add(0, msg);
                }
            }

        }
        return messages;
    }

    /**
     * Group messages in chatImlistId from chatUserId, with the chatType content filter applied.
     */
    private List<IMessage> loadConversationGroupDataUidAndUserId(String substring) {
        ArrayList<IMessage> messages = new ArrayList<>();
        MessageIterator iter = createMessageIteratorGroupCidAndUserId(substring, chatImlistId, chatUserId);
        while (iter != null) {
            IMessage msg = iter.next();
            if (msg == null) {
                break;
            }
            msg.type = "group";
            if (chatType.equals("content")) {
                if (msg.content instanceof Text) {
                    messages.add(0, msg);
                }
            } else {
                if (msg.content instanceof File) {
                    messages.add(0, msg);
                }
            }

        }
        return messages;
    }

    /**
     * Group variant used by getChatContentData, passing conversation, sender, substring and the
     * startTime/endTime fields to one iterator before the chatType filter.
     */
    private List<IMessage> loadConversationGroupDataUidAndUserIdAll(String substring) {
        ArrayList<IMessage> messages = new ArrayList<>();
        MessageIterator iter = createMessageIteratorGroupCidAndUserIdAll(substring, chatImlistId, chatUserId, startTime, endTime);
        while (iter != null) {
            IMessage msg = iter.next();
            if (msg == null) {
                break;
            }
            msg.type = "group";
            if (chatType.equals("content")) {
                if (msg.content instanceof Text) {
                    messages.add(0, msg);
                }
            } else {
                if (msg.content instanceof File) {
                    messages.add(0, msg);
                }
            }
        }
        return messages;
    }

    /**
     * Set by each create* helper to the database that helper queries.
     */
    protected IMessageDB messageDB;

    //单聊消息历史
    private MessageIterator createMessageIterator(String subName) {
        // Keyword search over PeerMessageDB used by the "all" preview.
        messageDB = PeerMessageDB.getInstance();
        return PeerMessageDB.getInstance().searchMessageIterator(0, subName);
    }

    //群聊消息历史
    private MessageIterator createMessageIteratorGroup(String subName) {
        messageDB = GroupMessageDB.getInstance();
        return GroupMessageDB.getInstance().searchGroupMessageIterator(subName);
    }

    //群聊消息历史
    private MessageIterator createMessageIteratorGroupCid(String subName, long imListId) {
        messageDB = GroupMessageDB.getInstance();
        return GroupMessageDB.getInstance().searchGroupMessageIteratorCid(imListId, subName);
    }

    /**
     * Backward paging iterator for group conversation imListId, starting before message
     * beforMessageId.
     */
    private MessageIterator createMessageIteratorGroupCidAndBefor(long imListId, long beforMessageId) {
        messageDB = GroupMessageDB.getInstance();
        return GroupMessageDB.getInstance().searchGroupMessageIteratorCidAndBefor(imListId, beforMessageId);
    }

    //单聊消息历史
    private MessageIterator createMessageIteratorCid(String subName, long imListId) {
        messageDB = PeerMessageDB.getInstance();
        return PeerMessageDB.getInstance().searchMessageIteratorCid(imListId, subName);
    }

    //单聊消息历史
    private MessageIterator createMessageIteratorCidAndBefor(long imListId, long beforMessageId) {
        messageDB = PeerMessageDB.getInstance();
        return PeerMessageDB.getInstance().searchMessageIteratorCidAndBefor(imListId, beforMessageId);
    }

    //单聊消息历史
    private MessageIterator createMessageIteratorUserId(String subName, long userId) {
        messageDB = PeerMessageDB.getInstance();
        return PeerMessageDB.getInstance().searchMessageIteratorSendid(userId, subName);
    }

    //单聊消息历史
    private MessageIterator createMessageIteratorCidAndUserId(String subName, long imListId, long userId) {
        messageDB = PeerMessageDB.getInstance();
        return PeerMessageDB.getInstance().searchMessageIteratorCidAndSendid(imListId, userId, subName);
    }

    /**
     * Peer iterator filtered by conversation, sender, substring and time range in a single query.
     */
    private MessageIterator createMessageIteratorCidAndUserIdAll(String substring, long imListId, long userId, long startTime, long endTime) {
        messageDB = PeerMessageDB.getInstance();
        return PeerMessageDB.getInstance().searchMessageIteratorCidAndSendidAll(imListId, userId, substring, startTime, endTime);
    }

    //群组消息历史
    private MessageIterator createMessageIteratorGroupUserId(String subName, long userId) {
        messageDB = GroupMessageDB.getInstance();
        return GroupMessageDB.getInstance().searchGroupMessageIteratorSendid(userId, subName);
    }

    //群组消息历史
    private MessageIterator createMessageIteratorGroupCidAndUserId(String subName, long imListId, long userId) {
        messageDB = GroupMessageDB.getInstance();
        return GroupMessageDB.getInstance().searchGroupMessageIteratorCidAndSendid(imListId, userId, subName);
    }

    /**
     * Group iterator filtered by conversation, sender, substring and time range in a single query.
     */
    private MessageIterator createMessageIteratorGroupCidAndUserIdAll(String substring, long imListId, long userId, long startTime, long endTime) {
        messageDB = GroupMessageDB.getInstance();
        return GroupMessageDB.getInstance().searchGroupMessageIteratorCidAndSendidAll(imListId, userId, substring, startTime, endTime);
    }

    /**
     * Full local chat search used by the chat category, the drawers and the pickers. With a
     * conversation chosen, it reads just that conversation from the peer or group database per
     * chatObjectType; otherwise it reads peer, then group. Sender, time range and chatType come
     * from fields inside the load helpers, so of the parameters only keywords and imListId steer
     * the query. Rows are not capped; rows whose conversation is unknown locally, or whose content
     * is empty, are dropped.
     */
    private void getChatContentData(String keywords, int uid, int imListId, long startTime, long endTime) {
        chatLl.setVisibility(View.GONE);
        if (mDatas.size() > 0) {
            mDatas.clear();
            multipleItemQuickAdapter.notifyDataSetChanged();
        }
        mainSearchRv.setVisibility(View.VISIBLE);
        List<IMessage> iMessages = new ArrayList<>();
        // In this branch the "all" header is added even if nothing matches, and no empty view is
        // set.
        if (imListId != 0) {
            if (chatObjectType.equals("peer")) {
                iMessages = loadConversationDataUidAndUserIdAll(keywords);
                if (type.equals("all")) {
                    mDatas.add(new MainSearchQuickMultipleEntity(1, "聊天记录"));
                }
            } else {
                iMessages = loadConversationGroupDataUidAndUserIdAll(keywords);
                if (type.equals("all")) {
                    mDatas.add(new MainSearchQuickMultipleEntity(1, "聊天记录"));
                }
            }
            List<IMessage> iMessageList = removeDatas(iMessages);
            for (int i = 0; i < iMessageList.size(); i++) {
                if (!TextUtils.isEmpty(getChatBeanNew(iMessageList.get(i)).getContent())) {
                    mDatas.add(getChatBeanNew(iMessageList.get(i)));
                }
            }
            multipleItemQuickAdapter.setList(mDatas);
        } else {
            List<IMessage> iMessageList = removeDatas(loadConversationDataUidAndUserIdAll(keywords));
            if (iMessageList.size() > 0 && type.equals("all")) {
                mDatas.add(new MainSearchQuickMultipleEntity(1, "聊天记录"));
            }
            for (int i = 0; i < iMessageList.size(); i++) {
                if (!TextUtils.isEmpty(getChatBeanNew(iMessageList.get(i)).getContent())) {
                    mDatas.add(getChatBeanNew(iMessageList.get(i)));
                }
            }


            List<IMessage> iMessagesGroup = removeDatas(loadConversationGroupDataUidAndUserIdAll(keywords));
            // Only one header is used for the merged list: it is added with the peer results, or
            // here when only groups matched.
            if (iMessageList.size() == 0 && iMessagesGroup.size() > 0 && type.equals("all")) {
                mDatas.add(new MainSearchQuickMultipleEntity(1, "聊天记录"));
            }
            for (int i = 0; i < iMessagesGroup.size(); i++) {
                if (!TextUtils.isEmpty(getChatBeanNew(iMessagesGroup.get(i)).getContent())) {
                    mDatas.add(getChatBeanNew(iMessagesGroup.get(i)));
                }
            }
            multipleItemQuickAdapter.setList(mDatas);
            // The empty view is set only for the "chat" category.
            if (type.equals("chat")) {
                if (mDatas.size() <= 0) {
                    multipleItemQuickAdapter.setEmptyView(R.layout.view_empty);
                }
            }
        }
    }

    /**
     * Jump-mode loader. A beforeId of 0 replaces mDatas with the first page of chatImlistId; a
     * non-zero beforeId appends the page before it. Both paths reverse rows so the list follows
     * iterator order: an iterator giving m1, m2, m3 is loaded as m3, m2, m1 and reversed back to
     * m1, m2, m3. With beforeId 0 and imListId 0 nothing is loaded.
     */
    private void getChatContentDataAndBefore(long beforeId, int imListId) {
        mainSearchRv.setVisibility(View.VISIBLE);
        List<IMessage> iMessages = new ArrayList<>();
        if (imListId != 0) {
            if (beforeId == 0) {
                if (mDatas.size() > 0) {
                    mDatas.clear();
                    multipleItemQuickAdapter.notifyDataSetChanged();
                }
                if (chatObjectType.equals("peer")) {
                    iMessages = loadConversationDataAndBefore(0l);
                    if (type.equals("all")) {
                        mDatas.add(new MainSearchQuickMultipleEntity(1, "聊天记录"));
                    }
                } else {
                    iMessages = loadConversationGroupDataUidAndBefore(0l);
                    if (type.equals("all")) {
                        mDatas.add(new MainSearchQuickMultipleEntity(1, "聊天记录"));
                    }
                }
                List<IMessage> iMessageList = removeDatas(iMessages);
                for (int i = 0; i < iMessageList.size(); i++) {
                    if (!TextUtils.isEmpty(getChatBeanNew(iMessageList.get(i)).getContent())) {
                        mDatas.add(getChatBeanNew(iMessageList.get(i)));
                    }
                }
                // In "all" mode the header added first ends up last after this reverse.
                Collections.reverse(mDatas);
                // Stops the load-more indicator when this call came from onLoadMore.
                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore();
                }
                multipleItemQuickAdapter.setList(mDatas);
            }
        }
        if (beforeId != 0) {
            List<MainSearchQuickMultipleEntity> beforeData = new ArrayList<>();
            if (chatObjectType.equals("peer")) {
                iMessages = loadConversationDataAndBefore(beforeId);
                if (type.equals("all")) {
                    beforeData.add(new MainSearchQuickMultipleEntity(1, "聊天记录"));
                }
            } else {
                iMessages = loadConversationGroupDataUidAndBefore(beforeId);
                if (type.equals("all")) {
                    beforeData.add(new MainSearchQuickMultipleEntity(1, "聊天记录"));
                }
            }
            List<IMessage> iMessageList = removeDatas(iMessages);
            for (int i = 0; i < iMessageList.size(); i++) {
                if (!TextUtils.isEmpty(getChatBeanNew(iMessageList.get(i)).getContent())) {
                    beforeData.add(getChatBeanNew(iMessageList.get(i)));
                }
            }
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadMore();
            }
            // Only the new page is reversed before appending, so rows already shown keep their
            // place.
            Collections.reverse(beforeData);
            mDatas.addAll(beforeData);
            multipleItemQuickAdapter.setList(mDatas);
        }
    }

    /**
     * 聊天记录文件搜索
     *
     * @param keywords 关键字
     */
    private void getChatFileData(String keywords, int uid, int imListId) {
        // Searches the DBFlow ImRecord table for non-"content" records whose file_name contains
        // keywords, adding imList_id and uid conditions for whichever ids are non-zero. Queries
        // run asynchronously, so mDatas is cleared now and filled in the callback, with a header
        // unless type is "chat". Keywords go into a LIKE pattern, so % and _ inside them act as
        // wildcards.
        if (mDatas.size() > 0) {
            mDatas.clear();
            multipleItemQuickAdapter.notifyDataSetChanged();
        }
        mainSearchRv.setVisibility(View.VISIBLE);
        if (uid != 0 && imListId != 0) {
            // The four query variants differ only in their id conditions: both ids, uid only,
            // conversation only, or neither.
            SQLite.select()
                    .from(ImRecord.class)
                    .where(ImRecord_Table.imList_id.is(Long.parseLong("" + imListId))).and(ImRecord_Table.uid.is(uid))
                    .and(ImRecord_Table.file_name.like("%" + keywords + "%"))
                    .and(ImRecord_Table.c_type.notEq("content"))
                    .async()
                    .queryListResultCallback(new QueryTransaction.QueryResultListCallback<ImRecord>() {
                        @Override
                        public void onListQueryResult(QueryTransaction transaction, @NonNull List<ImRecord> tResult) {
                            if (tResult.size() > 0) {
                                if (!type.equals("chat")) {
                                    mDatas.add(new MainSearchQuickMultipleEntity(1, "聊天记录"));
                                }
                                for (int i = 0; i < tResult.size(); i++) {
                                    mDatas.add(getChatBean(tResult.get(i)));
                                }
                                multipleItemQuickAdapter.setList(mDatas);
                            }
                        }
                    }).error(new Transaction.Error() {
                @Override
                public void onError(@NonNull Transaction transaction, @NonNull Throwable error) {
                    // Failures are only logged, and the list stays cleared.
                    Log.i("app_db_sync", "SyncList--error---" + error.getMessage());
                }
            }).success(new Transaction.Success() {
                @Override
                public void onSuccess(@NonNull Transaction transaction) {
                    Log.i("app_db_sync", "SyncList---success--");
                }
            }).execute();


        } else if (uid != 0) {
            SQLite.select()
                    .from(ImRecord.class)
                    .where(ImRecord_Table.uid.is(uid))
                    .and(ImRecord_Table.file_name.like("%" + keywords + "%"))
                    .and(ImRecord_Table.c_type.notEq("content"))
                    .async()
                    .queryListResultCallback(new QueryTransaction.QueryResultListCallback<ImRecord>() {
                        @Override
                        public void onListQueryResult(QueryTransaction transaction, @NonNull List<ImRecord> tResult) {
                            if (tResult.size() > 0) {
                                if (!type.equals("chat")) {
                                    mDatas.add(new MainSearchQuickMultipleEntity(1, "聊天记录"));
                                }
                                for (int i = 0; i < tResult.size(); i++) {
                                    mDatas.add(getChatBean(tResult.get(i)));
                                }
                                multipleItemQuickAdapter.setList(mDatas);
                            }
                        }
                    }).error(new Transaction.Error() {
                @Override
                public void onError(@NonNull Transaction transaction, @NonNull Throwable error) {
                    Log.i("app_db_sync", "SyncList--error---" + error.getMessage());
                }
            }).success(new Transaction.Success() {
                @Override
                public void onSuccess(@NonNull Transaction transaction) {
                    Log.i("app_db_sync", "SyncList---success--");
                }
            }).execute();
        } else if (imListId != 0) {
            SQLite.select()
                    .from(ImRecord.class)
                    .where(ImRecord_Table.imList_id.is(Long.parseLong("" + imListId)))
                    .and(ImRecord_Table.file_name.like("%" + keywords + "%"))
                    .and(ImRecord_Table.c_type.notEq("content"))
                    .async()
                    .queryListResultCallback(new QueryTransaction.QueryResultListCallback<ImRecord>() {
                        @Override
                        public void onListQueryResult(QueryTransaction transaction, @NonNull List<ImRecord> tResult) {
                            if (tResult.size() > 0) {
                                if (!type.equals("chat")) {
                                    mDatas.add(new MainSearchQuickMultipleEntity(1, "聊天记录"));
                                }
                                for (int i = 0; i < tResult.size(); i++) {
                                    mDatas.add(getChatBean(tResult.get(i)));
                                }
                                multipleItemQuickAdapter.setList(mDatas);
                            }
                        }
                    }).error(new Transaction.Error() {
                @Override
                public void onError(@NonNull Transaction transaction, @NonNull Throwable error) {
                    Log.i("app_db_sync", "SyncList--error---" + error.getMessage());
                }
            }).success(new Transaction.Success() {
                @Override
                public void onSuccess(@NonNull Transaction transaction) {
                    Log.i("app_db_sync", "SyncList---success--");
                }
            }).execute();

        } else {
            SQLite.select()
                    .from(ImRecord.class)
                    .where(ImRecord_Table.file_name.like("%" + keywords + "%"))
                    .and(ImRecord_Table.c_type.notEq("content"))
                    .async()
                    .queryListResultCallback(new QueryTransaction.QueryResultListCallback<ImRecord>() {
                        @Override
                        public void onListQueryResult(QueryTransaction transaction, @NonNull List<ImRecord> tResult) {
                            if (tResult.size() > 0) {
                                if (!type.equals("chat")) {
                                    mDatas.add(new MainSearchQuickMultipleEntity(1, "聊天记录"));
                                }
                                for (int i = 0; i < tResult.size(); i++) {
                                    mDatas.add(getChatBean(tResult.get(i)));
                                }
                                multipleItemQuickAdapter.setList(mDatas);
                            }
                        }
                    }).error(new Transaction.Error() {
                @Override
                public void onError(@NonNull Transaction transaction, @NonNull Throwable error) {
                    Log.i("app_db_sync", "SyncList--error---" + error.getMessage());
                }
            }).success(new Transaction.Success() {
                @Override
                public void onSuccess(@NonNull Transaction transaction) {
                    Log.i("app_db_sync", "SyncList---success--");
                }
            }).execute();
        }
    }

    /**
     * Maps an ImRecord to a message row (type 2); the id goes through a string into an int, so it
     * must fit in int range.
     */
    private MainSearchQuickMultipleEntity getChatBean(ImRecord bean) {
        MainSearchQuickMultipleEntity multipleEntity = new MainSearchQuickMultipleEntity();
        multipleEntity.setItemType(2);
        multipleEntity.setId(Integer.parseInt("" + bean.getId()));
        multipleEntity.setUid(bean.getUid());
        multipleEntity.setUser(bean.getUser());
        multipleEntity.setFrom_id(bean.getFrom_id());
        multipleEntity.setType(bean.getType());
        multipleEntity.setC_type(bean.getC_type());
        multipleEntity.setFile_name(bean.getFile_name());
        multipleEntity.setContent(bean.getContent());
        multipleEntity.setIs_deleted(bean.getIs_deleted());
        multipleEntity.setIs_read(bean.getIs_read());
        multipleEntity.setStatus(bean.getStatus());
        multipleEntity.setReply(bean.getReply());
        multipleEntity.setImList(bean.getImList());
        return multipleEntity;
    }

    /**
     * Builds a message row from a local message. uid is the peer for peer messages and the
     * receiver for group messages, both cast to int, as is msgLocalID. Name and avatar come from
     * the local conversation, which removeDatas has already checked for the callers here.
     */
    private MainSearchQuickMultipleEntity getChatBeanNew(IMessage bean) {
        MainSearchQuickMultipleEntity multipleEntity = new MainSearchQuickMultipleEntity();
        multipleEntity.setItemType(2);
        multipleEntity.setId((int) bean.msgLocalID);
        if (bean.type.equals("peer")) {
            multipleEntity.setUid((int) bean.peer);
            multipleEntity.setChatObjectType("peer");
        } else {
            multipleEntity.setUid((int) bean.receiver);
            multipleEntity.setChatObjectType("group");
        }
        Conversation conversation = ConversationDB.getInstance().getConversation(multipleEntity.getUid(), (bean.type.equals("peer") ? 1 : 2));
        multipleEntity.setHeadimg(conversation.headimg);
        // A non-empty chatObjectName from the jump intent replaces the conversation's name.
        if (TextUtils.isEmpty(chatObjectName)) {
            multipleEntity.setName(conversation.getName());
        } else {
            multipleEntity.setName(chatObjectName);
        }
        multipleEntity.setTime(bean.timestamp);
        multipleEntity.setType(bean.type);
        // Text gives its text and File gives "[文件]" plus the file name; other content leaves
        // content and c_type unset, and the callers drop those rows for empty content.
        if (bean.content instanceof Text) {
            multipleEntity.setContent(((Text) bean.content).text);
            multipleEntity.setC_type("content");
        } else if (bean.content instanceof File) {
            multipleEntity.setContent("[文件]" + ((File) bean.content).filename);
            multipleEntity.setC_type("file");
        }
        return multipleEntity;
    }

    /**
     * App row (type 3): title, description and icon are shown, and path is opened on click.
     */
    private MainSearchQuickMultipleEntity getAppBean(MainSearchAppBean bean) {
        MainSearchQuickMultipleEntity multipleEntity = new MainSearchQuickMultipleEntity();
        multipleEntity.setItemType(3);
        multipleEntity.setId(bean.getId());
        multipleEntity.setButton(bean.getButton());
        multipleEntity.setDesc(bean.getDesc());
        multipleEntity.setIcon(bean.getIcon());
        multipleEntity.setPath(bean.getPath());
        multipleEntity.setTitle(bean.getTitle());
        return multipleEntity;
    }

    /**
     * Group row (type 4): id and name open the chat, and user_num is shown with "人".
     */
    private MainSearchQuickMultipleEntity getGroupBean(MainSearchGroupBean bean) {
        MainSearchQuickMultipleEntity multipleEntity = new MainSearchQuickMultipleEntity();
        multipleEntity.setItemType(4);
        multipleEntity.setName(bean.getName());
        multipleEntity.setHeadimg(bean.getHeadimg());
        multipleEntity.setIntroduce(bean.getIntroduce());
        multipleEntity.setSession_id(bean.getSession_id());
        multipleEntity.setId(bean.getId());
        multipleEntity.setMid(bean.getMid());
        multipleEntity.setUser_num(bean.getUser_num());
        return multipleEntity;
    }

    /**
     * File row (type 5): type "dir" marks a folder, and name supplies the extension used on click.
     */
    private MainSearchQuickMultipleEntity getFileBean(MainSearchFileBean bean) {
        MainSearchQuickMultipleEntity multipleEntity = new MainSearchQuickMultipleEntity();
        multipleEntity.setItemType(5);
        multipleEntity.setId(bean.getId());
        multipleEntity.setPid(bean.getPid());
        multipleEntity.setName(bean.getName());
        multipleEntity.setLink(bean.getLink());
        multipleEntity.setType(bean.getType());
        multipleEntity.setUid(bean.getUid());
        multipleEntity.setFile_type(bean.getFile_type());
        multipleEntity.setFile_size(bean.getFile_size());
        multipleEntity.setIs_public(bean.getIs_public());
        multipleEntity.setStatus(bean.getStatus());
        multipleEntity.setCreate_time(bean.getCreate_time());
        multipleEntity.setUpdate_time(bean.getUpdate_time());
        multipleEntity.setDelete_time(bean.getDelete_time());
        multipleEntity.setIcon(bean.getIcon());
        multipleEntity.setUsername(bean.getUsername());
        return multipleEntity;
    }

    /**
     * Fills the "all" result from a successful response: apps, groups and files, each with a
     * header (skipped only when type equals that section) and a "more" row when the section holds
     * exactly three items, then local chat matches via getChatData. Three apps give a header,
     * three rows and a "more" row; four apps give no "more" row.
     */
    private void getAllDatas(MainSearchAllBean bean) {
        if (bean.getData().getApply() != null && bean.getData().getApply().size() > 0) {
            if (!type.equals("apply")) {
                mDatas.add(new MainSearchQuickMultipleEntity(1, "应用"));
            }
            for (int i = 0; i < bean.getData().getApply().size(); i++) {
                MainSearchAppBean appBean = bean.getData().getApply().get(i);
                mDatas.add(getAppBean(appBean));
            }
            if (bean.getData().getApply().size() == 3) {
                mDatas.add(new MainSearchQuickMultipleEntity(7, "应用"));
            }
        }
        if (bean.getData().getGroup() != null && bean.getData().getGroup().size() > 0) {
            if (!type.equals("group")) {
                mDatas.add(new MainSearchQuickMultipleEntity(1, "群组"));
            }
            for (int i = 0; i < bean.getData().getGroup().size(); i++) {
                MainSearchGroupBean groupBean = bean.getData().getGroup().get(i);
                mDatas.add(getGroupBean(groupBean));
            }
            if (bean.getData().getGroup().size() == 3) {
                mDatas.add(new MainSearchQuickMultipleEntity(7, "群组"));
            }
        }
        if (bean.getData().getFile() != null && bean.getData().getFile().size() > 0) {
            if (!type.equals("file")) {
                mDatas.add(new MainSearchQuickMultipleEntity(1, "云文档"));
            }
            for (int i = 0; i < bean.getData().getFile().size(); i++) {
                MainSearchFileBean fileBean = bean.getData().getFile().get(i);
                mDatas.add(getFileBean(fileBean));
            }
            if (bean.getData().getFile().size() == 3) {
                mDatas.add(new MainSearchQuickMultipleEntity(7, "云文档"));
            }
        }
        getChatData(keywords, chatUserId, chatImlistId);
        // The empty view is shown only when neither the server nor the local chat search produced
        // a row.
        if (mDatas.size() <= 0) {
            multipleItemQuickAdapter.setEmptyView(R.layout.view_empty);
        }
        multipleItemQuickAdapter.setList(mDatas);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_main_search;
    }

    /**
     * Renders mDatas by item type: 1 section header, 2 message, 3 app (in the group-list layout),
     * 4 group, 5 and 6 file, and 7 the "more" footer, which has no binding case.
     */
    public class MultipleItemQuickAdapter
            extends BaseMultiItemQuickAdapter<MainSearchQuickMultipleEntity, BaseViewHolder> {

        public MultipleItemQuickAdapter(List<MainSearchQuickMultipleEntity> list) {
            super(list);

            //布局类型注册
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
            switch (helper.getItemViewType()) {
                case 1:
                    // The header icon follows the section name; other names set no icon.
                    switch (item.getName()) {
                        case "聊天记录":
                            helper.setBackgroundResource(R.id.item_search_title_iv, R.mipmap.search_chat_icon);
                            break;
                        case "应用":
                            helper.setBackgroundResource(R.id.item_search_title_iv, R.mipmap.more_icon);
                            break;
                        case "群组":
                            helper.setBackgroundResource(R.id.item_search_title_iv, R.mipmap.meet_join_icon);
                            break;
                        case "云文档":
                            helper.setBackgroundResource(R.id.item_search_title_iv, R.mipmap.file_icon);
                            break;
                    }
                    helper.setText(R.id.item_search_title_tv, item.getName());
                    break;
                case 2:
                    helper.setGone(R.id.message_top_iv, true);
                    ImageView headImage = (ImageView) helper.getView(R.id.item_message_photo_iv);
                    // Message rows fall back to the default avatar when loading fails; group and
                    // file rows have no such fallback.
                    GlideApp.with(MainSearchActivity.this)
                            .load(item.getHeadimg())
                            .error(R.mipmap.headimg)
                            .into(headImage);
                    helper.setText(R.id.item_message_name_tv, item.getName());
                    if (item.getC_type().equals("content")) {
                        helper.setText(R.id.item_message_tv, EmoticonManager.getInstance().getSmallEmoticonStr(item.getContent()));
                    } else {
                        helper.setText(R.id.item_message_tv, EmoticonManager.getInstance().getSmallEmoticonStr(item.getContent()));
                    }
                    // time holds the message timestamp, formatted by TimeUtils.
                    helper.setText(R.id.item_message_time_tv, TimeUtils.yyyyMMddHHmm(item.getTime()));
                    break;
                case 3:
                    ImageView imageView = (ImageView) helper.getView(R.id.item_group_list_photo_iv);
                    GlideApp.with(MainSearchActivity.this)
                            .load(item.getIcon())
                            .into(imageView);
                    helper.setText(R.id.item_group_list_name, item.getTitle());
                    helper.setText(R.id.item_group_list_number_tv, item.getDesc());
                    break;
                case 4:
                    helper.setGone(R.id.message_top_iv, true);
                    ImageView groupImage = (ImageView) helper.getView(R.id.item_message_photo_iv);
                    GlideApp.with(MainSearchActivity.this)
                            .load(item.getHeadimg())
                            .into(groupImage);
                    helper.setText(R.id.item_message_name_tv, item.getName());
                    // Group rows reuse the message layout, showing the member count where message
                    // text would go.
                    helper.setText(R.id.item_message_tv, item.getUser_num() + "人");
                    break;
                // No break: type 5 continues into case 6, so both render icon, name and creation
                // time in the message layout.
                case 5:
                    helper.setGone(R.id.message_top_iv, true);
                case 6:
                    helper.setGone(R.id.message_top_iv, true);
                    ImageView mainSearchFileImage = (ImageView) helper.getView(R.id.item_message_photo_iv);
                    GlideApp.with(MainSearchActivity.this)
                            .load(item.getIcon())
                            .into(mainSearchFileImage);
                    helper.setText(R.id.item_message_name_tv, item.getName());
                    helper.setText(R.id.item_message_tv, item.getCreate_time());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Non-OK results return before data is read. 10011 is a chosen user: in file mode it fills the
     * file drawer and chooseUid without searching, and in chat mode it sets the sender and
     * searches. 10012 is a chosen conversation, where type 1 means peer and anything else group.
     * 10030 and 10040 are date ranges for the chat and file drawers.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 10011) {
            if (type.equals("file")) {
                searchFileDrawerPopupView.setText(data.getStringExtra("name"));
                fileUserName = data.getStringExtra("name");
                chooseUid = data.getIntExtra("uid", 0);
            }
            if (type.equals("chat")) {
                chatUserName = data.getStringExtra("name");
                chatUserId = data.getIntExtra("uid", 0);
                if (searchChatDrawerPopupView != null) {
                    searchChatDrawerPopupView.setText(data.getStringExtra("name"));
                }
                getChatContentData(keywords, chatUserId, chatImlistId, startTime, endTime);
            }
        }

        if (requestCode == 10012) {
            if (searchChatDrawerPopupView != null) {
                searchChatDrawerPopupView.setTextTwo(data.getStringExtra("name"));
            }
            chatImlistName = data.getStringExtra("name");

            String idStr = "" + data.getLongExtra("id", 0);
            // Same long-to-int conversion as in jump mode; an id beyond int range throws
            // NumberFormatException.
            chatImlistId = Integer.parseInt(idStr);
            if (data.getIntExtra("type", 0) == 1) {
                chatObjectType = "peer";
            } else {
                chatObjectType = "group";
            }
            getChatContentData(keywords, chatUserId, chatImlistId, startTime, endTime);
        }

        // Only the drawer's text changes here; startTime and endTime are set when that drawer is
        // confirmed.
        if (requestCode == 10030) {
            String startTime = data.getStringExtra("start");
            String endTime = data.getStringExtra("end");
            if (searchChatDrawerPopupView != null) {
                searchChatDrawerPopupView.setTextThree(startTime, endTime);
            }

        }

        // The range is kept only while a file drawer exists, and the next file search uses it.
        if (requestCode == 10040) {
            String startTime = data.getStringExtra("start");
            String endTime = data.getStringExtra("end");
            if (searchFileDrawerPopupView != null) {
                uploadBeginTime = startTime;
                uploadEndTime = endTime;
                searchFileDrawerPopupView.setUploadTime(startTime, endTime);
            }
        }
    }

    /**
     * Message code used by the debounce and by every direct search trigger.
     */
    private static final int RC_SEARCH = 0x01;

    private TextWatcher textWatcher;

    /**
     * Debounce delay in milliseconds for non-empty text.
     */
    private static final int INTERVAL = 2 * 1000;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, here
     * the main thread, so searches run on the UI thread. On RC_SEARCH it snapshots the box, clears
     * the results and toggles the clear icon. It then either shows the category panel (empty text
     * in "all" mode) or searches the current category.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == RC_SEARCH) {
                keywords = mainSearchEt.getText().toString();
                mDatas.clear();
                multipleItemQuickAdapter.notifyDataSetChanged();
                if (keywords.toString().length() <= 0) {
                    collectionCleanIv.setVisibility(View.GONE);
                } else {
                    collectionCleanIv.setVisibility(View.VISIBLE);
                }
                if (keywords.toString().length() <= 0 && type.equals("all")) {
                    if (type.equals("all")) {
                        mainSearchAllLl.setVisibility(View.VISIBLE);
                    }
                    mainSearchRv.setVisibility(View.GONE);
                } else {
                    mainSearchAllLl.setVisibility(View.GONE);
                    mainSearchRv.setVisibility(View.VISIBLE);
                    // Both chatType branches run the same search; chatType takes effect inside the
                    // load helpers.
                    if (type.equals("chat")) {
                        if (chatType.equals("content")) {
                            getChatContentData(keywords, chatUserId, chatImlistId, startTime, endTime);
                        } else {
                            getChatContentData(keywords, chatUserId, chatImlistId, startTime, endTime);
                        }
                    } else if (type.equals("all")) {
                        // "all" sends no file type, range or uid. The other server categories send
                        // the stored upload range but no file type or uid, and an empty box still
                        // queries them.
                        getData(keywords, type, is_public, "", "", "", null);
                    } else {
                        getData(keywords, type, is_public, "", uploadBeginTime, uploadEndTime, null);
                    }
                }
            }
        }
    };

    /**
     * One chip per history string; a tap fills the box and searches at once.
     */
    private class HistoryRecordAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public HistoryRecordAdapter(@Nullable List<String> data) {
            super(R.layout.search_record_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.item_tv_around_name, item);
        }
    }
}
