/*
 * Lets the user pick conversations and hands them back to the caller through setResult. jumpType
 * sets the mode: empty means multi-select, capped at 9 for taps in the main list; any other value
 * means a single pick. initWidget wires three RecyclerViews (the conversation list, name-search
 * results and a grid of picked avatars), and each list row draws its check from the Conversation's
 * choose_type flag. mChooseDatas holds the picks. update_tv returns them, and choose_tv passes
 * them to CreateGroupActivity, whose result is converted and returned the same way.
 */
package com.ixlador.web.cq2.activitys.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.contacts.CreateGroupActivity;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.model.ColleaguesListBean;
import com.ixlador.web.cq2.model.Conversation;
import com.ixlador.web.cq2.model.ConversationDB;
import com.ixlador.web.cq2.weight.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ChooseChatActivity extends ToolbarActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.update_tv)
    TextView updateTv;
    @BindView(R.id.choose_chat_choose_rv)
    RecyclerView chooseChatChooseRv;
    @BindView(R.id.choose_chat_search_view)
    EditText chooseChatSearchView;
    @BindView(R.id.choose_chat_rl)
    RelativeLayout chooseChatRl;
    @BindView(R.id.choose_chat_rv_search)
    RecyclerView chooseChatRvSearch;
    @BindView(R.id.choose_chat_user_rv)
    RecyclerView chooseChatUserRv;
    /**
     * Rows of the main list, loaded by getData. The choose_type flag on each object is the check
     * state that MyAdapter draws.
     */
    private List<Conversation> mDatas;
    private MyAdapter myAdapter;
    private ChooseAdapter chooseAdapter;
    /**
     * Picked conversations, holding the very objects tapped in the main or search list. Clearing
     * choose_type through an entry here therefore also clears the check drawn in that list.
     * Single-select taps empty it before adding.
     */
    private List<Conversation> mChooseDatas;
    private SearchAdapter searchAdapter;
    private TextWatcher textWatcher;
    /**
     * Results of the latest name search, replaced by getSearchData on every non-empty text change.
     */
    private List<Conversation> mSearchDatas;
    /**
     * type and cid filter getConversationsOrthe. Both are 0 when the caller used the jumpType form
     * of show.
     */
    private int type;
    private long cid;
    /**
     * Null or empty selects multi-select and any other value selects single-select. Only the first
     * show overload sets it.
     */
    private String jumpType;

    /**
     * Opens the picker in single-select mode whenever jumpType is non-empty.
     */
    public static void show(Activity activity, String jumpType, int requestcode) {
        Intent intent = new Intent(activity, ChooseChatActivity.class);

        intent.putExtra("jumpType", jumpType);
        activity.startActivityForResult(intent,requestcode);
    }

    /**
     * Leaves jumpType unset, so the picker opens in multi-select with the list filtered by type
     * and cid.
     */
    public static void show(Activity activity,int requestcode,int type,long cid){
        Intent intent = new Intent(activity, ChooseChatActivity.class);

        intent.putExtra("type",type);
        intent.putExtra("cid",cid);
        activity.startActivityForResult(intent,requestcode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
    }

    @Override
    protected int initRansulcent() {
        TranslucentUtils.setWihiteTranslucentStatus(this);
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#ffffff"));
        return -100;
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        type = getIntent().getIntExtra("type",0);
        cid = getIntent().getLongExtra("cid",0);
        jumpType = getIntent().getStringExtra("jumpType");
        mDatas = new ArrayList<>();
        myAdapter = new MyAdapter(mDatas);
        chooseChatUserRv.setLayoutManager(new LinearLayoutManager(this));
        chooseChatUserRv.setAdapter(myAdapter);
        // The clicked position is used directly as an index into mDatas, so mDatas must keep the
        // adapter's row order.
        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                if (TextUtils.isEmpty(jumpType)){		//多选模式，可勾选多个联系人和群组


                    // The limit check runs before the toggle. With 9 chosen, a tap on a row that is
                    // not chosen shows the tip and changes nothing; a chosen row can still be
                    // unticked.
                    if (mChooseDatas.size() >= 9 && !mDatas.get(position).choose_type){
                        showTipDialog("最多选择9个联系人和群组");
                        return;
                    }
                    //按cid和type同时匹配被点击的会话
                    for (int i = 0; i < mDatas.size(); i ++){
                        // Every row with the same cid and type flips. Duplicate rows for one chat
                        // therefore toggle together, and each is added to or removed from
                        // mChooseDatas.
                        if (mDatas.get(i).cid == mDatas.get(position).cid && mDatas.get(i).type == mDatas.get(position).type){

                            //已勾选则取消并移出选择列表，否则勾选并加入选择列表
                            if (mDatas.get(i).choose_type){
                                mDatas.get(i).choose_type = false;

                                // Scans from the end and removes only the first pick that matches
                                // by cid and type.
                                for (int index = mChooseDatas.size() - 1; index >= 0; index--){

                                    Conversation conversation = mChooseDatas.get(index);
                                    if (conversation.cid == mDatas.get(i).cid && conversation.type == mDatas.get(i).type){
                                        mChooseDatas.remove(conversation);
                                        break;
                                    }
                                }
                                chooseAdapter.notifyDataSetChanged();
                            }else{
                                mDatas.get(i).choose_type = true;
                                setChooseDatas(mDatas.get(i));
                            }

                        }
                    }

                    myAdapter.notifyDataSetChanged();

                }else{							//单选模式


                    // Example: with A picked, tapping B unchecks A through its shared object,
                    // empties the picks and adds B. Tapping A again re-adds A, so a single-select
                    // tap never leaves the picks empty.
                    if (mChooseDatas.size() == 0){
                        mDatas.get(position).choose_type = true;
                        setChooseDatas(mDatas.get(position));
                    }else{

                        mChooseDatas.get(0).choose_type = false;
                        mChooseDatas.clear();
                        chooseAdapter.notifyDataSetChanged();
                        mDatas.get(position).choose_type = true;
                        setChooseDatas(mDatas.get(position));
                    }
                    myAdapter.notifyDataSetChanged();
                }

                // Shows or hides the finish button to match whether anything is picked after this
                // tap.
                setUpdateTv();
            }
        });

        mSearchDatas = new ArrayList<>();
        searchAdapter = new SearchAdapter(mSearchDatas);
        chooseChatRvSearch.setLayoutManager(new LinearLayoutManager(this));
        chooseChatRvSearch.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Search rows are matched by rowid. The other results lose their check mark
                // here, and their entries in mChooseDatas are removed. This path has no 9-item check.
                for (int i = 0; i < mSearchDatas.size(); i++){
                    if (mSearchDatas.get(i).rowid == mSearchDatas.get(position).rowid){
                        if (mSearchDatas.get(i).choose_type){
                            mSearchDatas.get(i).choose_type = false;
                            for (int index = mChooseDatas.size() - 1; index >= 0; index--){
                                if (mChooseDatas.get(index).rowid == mSearchDatas.get(i).rowid){
                                    mChooseDatas.remove(index);
                                    break;
                                }
                            }
                            chooseAdapter.notifyDataSetChanged();
                        }else{
                            // Single-select keeps one pick, as in the main list: an earlier pick is
                            // unchecked and replaced.
                            if (!TextUtils.isEmpty(jumpType) && mChooseDatas.size() > 0){
                                mChooseDatas.get(0).choose_type = false;
                                mChooseDatas.clear();
                                chooseAdapter.notifyDataSetChanged();
                                myAdapter.notifyDataSetChanged();
                            }
                            mSearchDatas.get(i).choose_type = true;
                            setChooseDatas(mSearchDatas.get(i));
                        }
                    }else{
                        if (mSearchDatas.get(i).choose_type){
                            for (int index = mChooseDatas.size() - 1; index >= 0; index--){
                                if (mChooseDatas.get(index).rowid == mSearchDatas.get(i).rowid){
                                    mChooseDatas.remove(index);
                                    break;
                                }
                            }
                            chooseAdapter.notifyDataSetChanged();
                        }
                        mSearchDatas.get(i).choose_type = false;
                    }
                }
                searchAdapter.notifyDataSetChanged();
                setUpdateTv();
            }
        });

        // Created after the list listeners are attached. Those listeners read mChooseDatas only
        // when a row is tapped.
        mChooseDatas = new ArrayList<>();
        chooseAdapter = new ChooseAdapter(mChooseDatas);
        // Eight spans per row, and each avatar takes one span, so the ninth pick starts a second
        // row.
        GridLayoutManager layoutManager = new GridLayoutManager(this,8);
        layoutManager.setAutoMeasureEnabled(true);
        chooseChatChooseRv.setLayoutManager(layoutManager);
        chooseChatChooseRv.addItemDecoration(new SpaceItemDecoration(0,0,10,8));
        chooseChatChooseRv.setAdapter(chooseAdapter);
        chooseAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                //移除已选项，并取消列表和搜索结果中对应项的勾选
                for (int index = 0; index < mDatas.size(); index ++){
                    if (mDatas.get(index).rowid == mChooseDatas.get(position).rowid){
                        mDatas.get(index).choose_type = false;
                        myAdapter.notifyItemChanged(index);
                        break;
                    }
                }

                for (int index = 0; index < mSearchDatas.size(); index++){
                    if (mSearchDatas.get(index).rowid == mChooseDatas.get(position).rowid){
                        mSearchDatas.get(index).choose_type = false;
                        searchAdapter.notifyItemChanged(index);
                        break;
                    }
                }

                mChooseDatas.remove(position);
                chooseAdapter.notifyDataSetChanged();
                setUpdateTv();
            }
        });

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs a database search on each change of a non-empty query. Clearing the box swaps
            // back to the full list without querying.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())){
                    chooseChatUserRv.setVisibility(View.VISIBLE);
                    chooseChatRvSearch.setVisibility(View.GONE);
                }else{
                    chooseChatUserRv.setVisibility(View.GONE);
                    chooseChatRvSearch.setVisibility(View.VISIBLE);

                    //按名称搜索
                    getSearchData(s.toString());
                }

            }
        };

        chooseChatSearchView.addTextChangedListener(textWatcher);
    }

    /**
     * Appends with no duplicate check and redraws the avatar grid. Callers set choose_type
     * themselves.
     */
    private void setChooseDatas(Conversation conversation){
        mChooseDatas.add(conversation);
        chooseAdapter.notifyDataSetChanged();
    }

    //有已选项时显示完成按钮，否则隐藏
    private void setUpdateTv(){
        // Only VISIBLE and GONE are switched. A button in the INVISIBLE state is left unchanged.
        if (mChooseDatas.size() == 0){
            if (updateTv.getVisibility() == View.VISIBLE){
                updateTv.setVisibility(View.GONE);
            }
        }else{
            if (updateTv.getVisibility() == View.GONE){
                updateTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * update_tv finishes with the current picks as the result, and choose_tv forwards the picks to
     * group creation.
     */
    @OnClick({R.id.update_tv, R.id.choose_tv})
    void onClick(View view){
        switch (view.getId()){
            case R.id.update_tv:			//完成
                Intent intent = new Intent();
                //多选时
                if (TextUtils.isEmpty(jumpType)){
                    // The cast holds because mChooseDatas is the ArrayList built in initWidget,
                    // and it is never reassigned.
                    intent.putParcelableArrayListExtra("choose", (ArrayList<? extends Parcelable>) mChooseDatas);
                }else{															//单选时
                    // get(0) needs at least one pick. A tap that empties the picks makes
                    // setUpdateTv hide update_tv.
                    intent.putExtra("id", mChooseDatas.get(0).cid);
                    intent.putExtra("name",mChooseDatas.get(0).getName());
                    intent.putExtra("type",mChooseDatas.get(0).type);
                }
                setResult(RESULT_OK,intent);
                finish();
                break;

            case R.id.choose_tv:			//新建群聊
                // 10039 is the request code that onActivityResult looks for. The current picks are
                // passed along.
                CreateGroupActivity.show(this, 8, 10039, mChooseDatas);
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();

        getData();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result that carries data for request 10039 is handled. Any other
        // result leaves the picker open.
        if (resultCode == RESULT_OK && data != null){
            if (requestCode == 10039){
                List<ColleaguesListBean> users = data.getParcelableArrayListExtra("users");
                mChooseDatas.clear();
                // Each returned user becomes a new Conversation with type 1 when getType() is
                // "user" and 2 for any other string, so one "user" entry and one other entry give
                // types 1 and 2. The earlier picks are replaced, and the list goes back under
                // "choose" even in single-select mode.
                for (int i = 0; i < users.size(); i++){
                    Conversation conversation = new Conversation();
                    conversation.cid = users.get(i).getPublic_id();
                    conversation.setName(users.get(i).getUsername());
                    if (users.get(i).getType().equals("user")){
                        conversation.type = 1;
                    }else{
                        conversation.type = 2;
                    }
                    mChooseDatas.add(conversation);
                }
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("choose", (ArrayList<? extends Parcelable>) mChooseDatas);
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    }

    /**
     * Empties the old rows and refreshes first, then loads conversations filtered by type and cid
     * and hands the new list to MyAdapter.
     */
    private void getData(){
        if (mDatas.size() > 0){
            mDatas.clear();
            myAdapter.notifyDataSetChanged();
        }

        mDatas = ConversationDB.getInstance().getConversationsOrthe(type,cid);

        myAdapter.setList(mDatas);
    }

    /**
     * Same pattern as getData, but queries conversations by name for the text typed so far.
     */
    private void getSearchData(String name){
        if (mSearchDatas.size() > 0){
            mSearchDatas.clear();
            searchAdapter.notifyDataSetChanged();
        }

        mSearchDatas = ConversationDB.getInstance().getConversationsName(name);

        searchAdapter.setList(mSearchDatas);
    }

    /**
     * Draws the photo, the name and a chosen or unchosen icon from choose_type. Taps redraw rows
     * through notifyDataSetChanged.
     */
    public class MyAdapter extends BaseQuickAdapter<Conversation, BaseViewHolder> {

        public MyAdapter(List<Conversation> data) {
            super(R.layout.item_choose_chat, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, Conversation item) {
            ImageView photoIv = helper.getView(R.id.item_choose_chat_user_photo_iv);
            GlideApp.with(ChooseChatActivity.this)
                    .load(item.photo)
                    .into(photoIv);
            helper .setText(R.id.item_choose_chat_user_name, item.getName());
            if (item.choose_type){
                helper .setBackgroundResource(R.id.item_choose_chat_user_choose_iv,R.mipmap.choose_icon);
            }else{
                helper .setBackgroundResource(R.id.item_choose_chat_user_choose_iv,R.mipmap.unchoose_icon);
            }
        }
    }

    /**
     * Shows only the photo of each pick in the grid. A tap on it unpicks the item through the
     * listener in initWidget.
     */
    private class ChooseAdapter extends BaseQuickAdapter<Conversation,BaseViewHolder>{
        public ChooseAdapter(@Nullable List<Conversation> data) {
            super(R.layout.item_choose_user, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Conversation item) {
            GlideApp.with(ChooseChatActivity.this)
                    .load(item.photo)
                    .into((ImageView) helper.getView(R.id.item_choose_user_iv));
        }
    }

    /**
     * Same row layout and check drawing as MyAdapter, applied to the search results.
     */
    private class SearchAdapter extends BaseQuickAdapter<Conversation,BaseViewHolder>{
        public SearchAdapter(@Nullable List<Conversation> data) {
            super(R.layout.item_choose_chat, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Conversation item) {
            ImageView photoIv = helper.getView(R.id.item_choose_chat_user_photo_iv);
            GlideApp.with(ChooseChatActivity.this)
                    .load(item.photo)
                    .into(photoIv);
            helper .setText(R.id.item_choose_chat_user_name, item.getName());
            if (item.choose_type){
                helper .setBackgroundResource(R.id.item_choose_chat_user_choose_iv,R.mipmap.choose_icon);
            }else{
                helper .setBackgroundResource(R.id.item_choose_chat_user_choose_iv,R.mipmap.unchoose_icon);
            }
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_choose_chat;
    }

    /**
     * No presenter is supplied; the screen's logic runs in the activity's listeners.
     */
    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
