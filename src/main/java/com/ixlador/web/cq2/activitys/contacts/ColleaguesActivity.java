/*
 * Shows a company contact directory in two views: a department browser that drills down level by
 * level, and an alphabetical member list with a letter index. One request in getAddressBook
 * returns a tree of departments (type "class") and users (type "user"). The tree is flattened into
 * mAllDatas, and both views are built from that flat list. The breadcrumb path in mGroupDatas
 * records which departments have been opened, and its last entry decides which departments and
 * users refresh and gotoNextDeparment put into mDatas. Back presses, breadcrumb taps and the
 * toolbar back arrow all shorten that path and then call refresh.
 */
package com.ixlador.web.cq2.activitys.contacts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.L;
import boby.com.common.utils.ScreenSizeUtils;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.search.SearchActivity;
import com.ixlador.web.cq2.baseImpl.BaseActivity;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.model.AddressBookBean;
import com.ixlador.web.cq2.model.ColleaguesListBean;
import com.ixlador.web.cq2.model.DepartmentNameBean;
import com.ixlador.web.cq2.model.GroupBean;
import com.ixlador.web.cq2.model.IndexUserSection;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Backs two lists with shared bean objects, so item type, sub and expand flags set for one list
 * also change the same instances held in mAllDatas.
 */
public class ColleaguesActivity extends BaseActivity {

    /********************在职员工栏目的数据源****************************/
    @BindView(R.id.colleagues_search_view)
    View colleaguesSearchView;
    @BindView(R.id.colleagues_rv_group)
    RecyclerView colleaguesRvGroup;
    @BindView(R.id.colleagues_rv)
    RecyclerView colleaguesRv;
    /**
     * Breadcrumb path: index 0 is the root entry with id 0, and the last entry is the department
     * currently listed; GroupAdapter highlights the entry whose id matches it.
     */
    private List<GroupBean> mGroupDatas;//分组的数据
    private List<GroupBean> mGroupDatasTwo;
    private GroupAdapter groupAdapter;
    /**
     * Rows of the department browser, and the same list object the adapter displays; item type 1
     * is a department, 2 a user, 3 a "more" row that leads into a department with over ten
     * children.
     */
    private List<ColleaguesListBean> mDatas;
    /**
     * Scratch list used while rebuilding mDatas; it collects the child departments so they can be
     * appended after the users.
     */
    private List<ColleaguesListBean> mUserDatas = new ArrayList<>();//人员数据
    /**
     * Flat pre-order list of every node in the response: a top-level node, then its descendants
     * via recursionDeleteFile.
     */
    private List<ColleaguesListBean> mAllDatas = new ArrayList<>();//所有数据
    private MultipleItemQuickAdapter multipleItemQuickAdapter;
    /**
     * Department path passed in by the second show overload; when set, the first load jumps
     * straight to its deepest department instead of the root list.
     */
    private List<DepartmentNameBean.DataBean.ParentDataBean.ParentsIdsBean> jumpDatas;//跳转过来的数据
    /********************在职员工栏目的数据源****************************/

    /********************成员列表栏目的数据源****************************/
    @BindView(R.id.create_group_user_index_rv)
    RecyclerView indexUserRv;
    @BindView(R.id.contain_nest)
    NestedScrollView contain_nt;
    @BindView(R.id.let_view)
    LetterView letterView;
    /**
     * Sectioned member list: a header entry for each initial followed by that initial's users.
     */
    private List<IndexUserSection> mIndexUserDatas = new ArrayList<>();
    private IndexUserAdapter indexUserAdapter;
    private AddressBookBean addressBookBean;//所有数据
    private JSONObject jsonObject1;
    private JSONArray jsonArray;
    /**
     * Cumulative scroll offsets in design units, one per letter and seeded with 0; for letter A
     * with 2 users and B with 1 it becomes [0, 150, 240], since each header adds 30 and each user
     * 60.
     */
    private List<Integer> distanceList = new ArrayList<>();

    private List<String> letterList = new ArrayList<>();
    /**
     * Maps an initial to the users whose initial it is; its keys become the letter index.
     */
    private HashMap<String, ArrayList<ColleaguesListBean>> indexUserSection = new HashMap<>();
    /********************成员列表栏目的数据源****************************/

    @BindView(R.id.toolbar_back_iv)
    ImageView toolbarBackIv;
    @BindView(R.id.toolbar_close_iv)
    ImageView toolbarCloseIv;
    @BindView(R.id.contact_list_add_iv)
    ImageView addMemberIv;
    @BindView(R.id.colleagues_member_bg)
    ImageView colleaguesMemberBg;
    @BindView(R.id.section_title)
    TextView section_title;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.section_rl)
    RelativeLayout section_header_rl;
    @BindView(R.id.colleagues_member_list)
    RelativeLayout colleaguesMemberList;

    /*******************跳转*******************/
    public static void show(Context context) {
        context.startActivity(new Intent(context, ColleaguesActivity.class));
    }

    /**
     * The list is cast to ArrayList and sent as parcelables, so callers must pass an ArrayList of
     * Parcelable items.
     */
    public static void show(Context context, List<DepartmentNameBean.DataBean.ParentDataBean.ParentsIdsBean> jumpDatas) {
        Intent intent = new Intent(context, ColleaguesActivity.class);
        intent.putParcelableArrayListExtra("parentsIdsBeans", (ArrayList) jumpDatas);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_colleagues;
    }

    /**
     * Sets a white, translucent status bar before the layout is shown.
     */
    @Override
    protected int initRansulcent() {
        TranslucentUtils.setWihiteTranslucentStatus(this);
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#ffffff"));
        return -100;
    }

    /**
     * The back arrow works like onBackPressed: at the root it leaves the screen, otherwise it
     * removes the last breadcrumb and rebuilds the list.
     */
    @OnClick({R.id.colleagues_search_view, R.id.contact_list_add_iv, R.id.toolbar_back_iv, R.id.toolbar_close_iv})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_close_iv:
                finish();
                break;
            case R.id.contact_list_add_iv://添加成员
                InviteColleaguesActivity.show(this);
                break;
            case R.id.toolbar_back_iv:
                // mGroupDatas is only created in initData, so a click before that returns here.
                if (mGroupDatas == null) return;
                if (mGroupDatas.size() == 1) {
                    super.onBackPressed();
                } else {
                    mGroupDatas.remove(mGroupDatas.size() - 1);
                    refresh();
                }
                break;
            case R.id.colleagues_search_view://搜索
                SearchActivity.show(this, "user");
                break;
        }
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * Builds the breadcrumb, both adapters and their listeners, and only then starts the load; the
     * load callback writes into these adapters, so this order matters.
     */
    @Override
    protected void initData() {
        super.initData();
        mGroupDatas = new ArrayList<>();
        mGroupDatas.add(new GroupBean("企业通讯录",0));

        ArrayList<DepartmentNameBean.DataBean.ParentDataBean.ParentsIdsBean> datas = getIntent().getParcelableArrayListExtra("parentsIdsBeans");

        if (datas != null) {
            jumpDatas = new ArrayList<>();
            jumpDatas = getIntent().getParcelableArrayListExtra("parentsIdsBeans");
            for (int i = 0; i < jumpDatas.size(); i++) {
                // Appends each department of the passed path in order, so the last one becomes the
                // department refresh lists.
                mGroupDatas.add(new GroupBean(jumpDatas.get(i).getName(), jumpDatas.get(i).getId()));
            }
        }

        LinearLayoutManager mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colleaguesRvGroup.setLayoutManager(mManager);
        groupAdapter = new GroupAdapter(mGroupDatas);
        colleaguesRvGroup.setAdapter(groupAdapter);
        // A breadcrumb tap truncates the path so the tapped entry becomes last. Example: path
        // [root, A, B, C] and tap i=1 removes indices 3 and 2, leaving [root, A]. Tapping the last
        // entry removes nothing but still rebuilds.
        groupAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                if (mGroupDatas.size() == 1) return;
                for (int b = (mGroupDatas.size() - 1); b >= 0; b--) {
                    if (b == i) break;
                    mGroupDatas.remove(b);
                }
                refresh();
            }
        });

        mDatas = new ArrayList<>();
        multipleItemQuickAdapter = new MultipleItemQuickAdapter(mDatas);
        colleaguesRv.setLayoutManager(new LinearLayoutManager(this));
        colleaguesRv.setAdapter(multipleItemQuickAdapter);

        // Three cases: a "more" row or a department shown as a child row navigates into a
        // department; a user opens details; a top-level department row toggles inline expansion of
        // its children.
        multipleItemQuickAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                if (mDatas.get(i).getItemType() == 3
                        || (mDatas.get(i).isSub() && !mDatas.get(i).getType().equals("user"))) {//展开更多
                    gotoNextDeparment(mDatas.get(i).isSub(), i);
                } else {
                    if (mDatas.get(i).getType().equals("user")) {
                        ColleaguesDetailsActivity.show(ColleaguesActivity.this, mDatas.get(i).getId());
                    } else {
                        ColleaguesListBean b = mDatas.get(i);
                        b.setExpand(!b.isExpand());
                        if (b.isExpand()) {
                            // Marks each child as a sub row with the layout type matching its
                            // kind, so convert indents it and a later tap navigates instead of
                            // expanding again.
                            for (int a = 0; a < b.getList().size(); a++) {
                                if (b.getList().get(a).getType().equals("class")) {
                                    ColleaguesListBean c = b.getList().get(a);
                                    c.setItemType(1);
                                    c.setSub(true);
                                } else {
                                    ColleaguesListBean d = b.getList().get(a);
                                    d.setItemType(2);
                                    d.setSub(true);
                                }
                            }
                            // Over ten children: insert the first ten and then a "more" row (type
                            // 3) carrying the parent's id and name. For a parent at i=2 with 15
                            // children, children fill 3..12 and the more row sits at 13.
                            if (b.getList().size() > 10) {//子目录太多，分标题和展开更多
                                mDatas.addAll(i + 1, b.getList().subList(0, 10));
                                ColleaguesListBean addM = new ColleaguesListBean(3);
                                addM.setId(b.getId());
                                addM.setName(b.getName());
                                mDatas.add(i + 11, addM);
                            } else {
                                ///直接添加所有子数据
                                mDatas.addAll(i + 1, b.getList());
                            }
                        } else {
                            //隐藏下级部门的数据
                            if (b.getList().size() > 10) {//子目录太多，分标题和展开更多
                                // Collapsing removes the eleven rows inserted on expansion: ten
                                // children plus the "more" row at i+1 through i+11.
                                mDatas.removeAll(mDatas.subList(i + 1, i + 12));
                            } else {
                                mDatas.removeAll(b.getList());
                            }
                        }
                        // The list was changed in place, so the adapter must be told to redraw.
                        multipleItemQuickAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // The next_level arrow always navigates into the row's department, even for a top-level
        // department that a plain tap would expand.
        multipleItemQuickAdapter.addChildClickViewIds(R.id.next_level);
        multipleItemQuickAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int i) {
                if (view.getId() == R.id.next_level) {//跳转到下一层布局
                    gotoNextDeparment(mDatas.get(i).isSub(), i);
                }
            }
        });

        indexUserAdapter = new IndexUserAdapter(mIndexUserDatas);
        indexUserRv.setLayoutManager(new LinearLayoutManager(this));
        indexUserRv.setAdapter(indexUserAdapter);

        indexUserAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                final IndexUserSection userMember = mIndexUserDatas.get(i);
                // Header rows only hold a letter, so taps on them do nothing.
                if (userMember.isHeader()) return;
                //跳转详情
                ColleaguesDetailsActivity.show(ColleaguesActivity.this, userMember.getObject().getId());
            }
        });

        // pos indexes distanceList. The design offset is scaled by the ratio of screen height to
        // 812dp in pixels, converted from dp, and added to the recycler's top to get the scroll
        // target. The product and division are integer, so fractions are dropped. distanceList is
        // only filled after the load succeeds.
        letterView.setListener(new LetterView.LetterViewListener() {
            @Override
            public void getStr(String letter, int pos) {
                Log.d("BK", "getStr: " + letter);
                int dp = distanceList.get(pos);
                int sh = ScreenSizeUtils.getInstance(ColleaguesActivity.this).getScreenHeight();
                int sh1 = ScreenSizeUtils.dip2px(ColleaguesActivity.this, 812);
                int top = indexUserRv.getTop() + SizeUtils.dp2px(dp * sh / sh1);
                contain_nt.smoothScrollTo(0, top);
            }
        });
        getAddressBook();
    }


    /**
     * For a child row of an expanded parent, first pushes that parent onto the breadcrumb by
     * scanning upward for the row whose id equals the child's pid. Then it pushes the clicked row
     * and rebuilds mDatas for its id. A "more" row carries its parent's id, so it leads into that
     * parent.
     */
    private void gotoNextDeparment(boolean isSub, int i) {
        if (isSub) {
            //先找到部门名字
            ColleaguesListBean u = mDatas.get(i);
            for (int a = i - 1; a >= 0; a--) {
                ColleaguesListBean p = mDatas.get(a);
                if (u.getPid() == p.getId()) {
                    mGroupDatas.add(new GroupBean(p.getName(), p.getId()));
                    break;
                }
            }
        }
        int role_id = mDatas.get(i).getId();
        mGroupDatas.add(new GroupBean(mDatas.get(i).getName(), mDatas.get(i).getId()));
        // The list is emptied and the adapter notified before the list is refilled.
        mDatas.clear();
        multipleItemQuickAdapter.notifyDataSetChanged();
        mUserDatas.clear();
        for (int a = 0; a < mAllDatas.size(); a++) {
            if (mAllDatas.get(a).getType().equals("class")) {
                int pid = mAllDatas.get(a).getPid();
                if (pid == role_id) {
                    ColleaguesListBean u = new ColleaguesListBean();
                    // The row added is the shared instance from mAllDatas, not the fresh bean, so
                    // resetting its flags also resets it for later rebuilds.
                    u = mAllDatas.get(a);
                    u.setItemType(1);
                    u.setSub(false);
                    u.setExpand(false);
                    mUserDatas.add(u);
                }
            } else {//user
                if (mAllDatas.get(a).getType().equals("user") && !TextUtils.isEmpty(mAllDatas.get(a).getDepartment_id())) {
                    // department_id must be numeric; parseInt throws NumberFormatException
                    // otherwise.
                    int d_id = Integer.parseInt(mAllDatas.get(a).getDepartment_id());
                    if (d_id == role_id) {
                        ColleaguesListBean u = new ColleaguesListBean();
                        u = mAllDatas.get(a);
                        u.setItemType(2);
                        u.setSub(false);
                        mDatas.add(u);
                    }
                }
            }
        }
        // Users are already in mDatas, so child departments go after them.
        mDatas.addAll(mUserDatas);
        multipleItemQuickAdapter.setList(mDatas);
        groupAdapter.setList(mGroupDatas);
    }

    /**
     * Fetches the whole directory once, on success builds both the department list and the member
     * index, and on failure shows an error dialog.
     */
    private void getAddressBook() {
        jsonObject1 = new JSONObject();
        jsonArray = new JSONArray();
        addDisposable(Api2.getAddressBook("user", "", 1).subscribe(new Consumer<String>() {
            @Override
            public void accept(String response) throws Exception {
                // Expects the body to have a "data" object holding a "list" array; org.json throws
                // a JSONException if either is missing.
                JSONObject json = new JSONObject(response);
                jsonObject1 = json.getJSONObject("data");
                jsonArray = jsonObject1.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    String usersBean = jsonArray.get(i).toString();
                    JSONObject usersBeanJson = new JSONObject(usersBean);
                    Gson g = new Gson();
                    ColleaguesListBean listBean = g.fromJson(usersBean, ColleaguesListBean.class);
                    // For users, the name field is replaced by the role name from role_info; the
                    // adapters show it as the second line under the username.
                    if (listBean.getType().equals("user")) {
                        listBean.setName(listBean.getRole_info().getName());
                    }
                    mAllDatas.add(listBean);
                    // Adds the top-level node and then, recursively, all of its descendants.
                    recursionDeleteFile(listBean);
                    // Without a jump path the root rows are parsed again into separate objects, so
                    // the root list does not share beans with mAllDatas.
                    if (jumpDatas == null) {
                        //在职员工
                        if (usersBeanJson.optString("type").equals("class")) {
                            ColleaguesListBean classListBean = g.fromJson(String.valueOf(usersBeanJson), ColleaguesListBean.class);
                            classListBean.setItemType(1);
                            mDatas.add(classListBean);
                        } else if (usersBeanJson.optString("type").equals("user")) {
                            // getJSONObject throws if a user has no role_info object.
                            JSONObject role_info = usersBeanJson.getJSONObject("role_info");
                            ColleaguesListBean userListBean = g.fromJson(String.valueOf(usersBeanJson), ColleaguesListBean.class);
                            userListBean.setItemType(2);
                            mDatas.add(userListBean);
                        }
                    }
                }
                // With a jump path, refresh lists the deepest passed department, which needs the
                // now-filled mAllDatas.
                if (jumpDatas == null) {
                    multipleItemQuickAdapter.setList(mDatas);
                } else {
                    ColleaguesActivity.this.refresh();
                }

                // Groups every user in mAllDatas, at any depth, by initial.
                for (ColleaguesListBean data : mAllDatas) {
                    if (data.getType().equals("user")) {
                        List<ColleaguesListBean> temp = indexUserSection.get(data.getInitial());
                        if (temp != null && !temp.isEmpty()) {
                            temp.add(data);
                        } else {
                            temp = new ArrayList<>();
                            temp.add(data);
                            indexUserSection.put(data.getInitial(), (ArrayList<ColleaguesListBean>) temp);
                        }
                    }
                }
                letterList = new ArrayList<>(indexUserSection.keySet());
                distanceList.add(0);
                // Keys are sorted so headers and the letter index appear in the same order; the
                // leading 0 gives the first letter an offset of zero.
                Collections.sort(letterList);

                int tempDis = 0;
                List<Integer> idList = new ArrayList<>();
                for (String key : letterList) {
                    List<ColleaguesListBean> temp = indexUserSection.get(key);
                    mIndexUserDatas.add(new IndexUserSection(true, new ColleaguesListBean(0, 0, key)));
                    int headCount = 0;
                    for (ColleaguesListBean data : temp) {
                        // idList skips a user id already placed under an earlier letter, so a user
                        // listed more than once in the tree shows only once; headCount counts only
                        // rows actually added, so the offsets match the rows shown.
                        if (!idList.contains(data.getId())) {
                            mIndexUserDatas.add(new IndexUserSection(false, data));
                            headCount++;
                            idList.add(data.getId());
                        }
                    }
                    // Each header counts 30 units and each user row 60. Example: two users give 30
                    // + 120 = 150 added to the running total.
                    tempDis = tempDis + 30 + headCount * 60;
                    distanceList.add(tempDis);
                }
                // The letter index and the sectioned list are filled from the same sorted letters.
                letterView.refresh(letterList.toArray(new String[letterList.size()]));
                indexUserAdapter.setList(mIndexUserDatas);
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                showErrorDialog(0, ExceptionHandle.handleException(throwable));
            }
        }));
    }

    /**
     * Walks the subtree depth first and adds every child to mAllDatas; it stops on a null or empty
     * child list. Child users get their role name as name and their parent's id as department_id,
     * the field that refresh and gotoNextDeparment match users on.
     */
    public void recursionDeleteFile(ColleaguesListBean fileTree) {
        List<ColleaguesListBean> lists = fileTree.getList();
        if (lists == null || lists.size() == 0) {
            return;
        }
        for (ColleaguesListBean files : lists) {
            if (files.getType().equals("user")) {
                files.setName(files.getRole_info().getName());
                files.setDepartment_id(fileTree.getId() + "");
            }
            mAllDatas.add(files);
            recursionDeleteFile(files);
        }
    }

    /**
     * At the root, back leaves the screen; deeper in, it pops one breadcrumb and lists the parent
     * department instead.
     */
    @Override
    public void onBackPressed() {
        L.e("onBackPressed==========");
        if (mGroupDatas.size() == 1) {
            super.onBackPressed();
        } else {
            mGroupDatas.remove(mGroupDatas.size() - 1);
            refresh();
        }
    }

    /**
     * Rebuilds mDatas for the last breadcrumb id: departments whose pid matches and users whose
     * department_id matches, with users first. Expand flags are cleared so that departments opened
     * inline earlier start collapsed.
     */
    private void refresh() {
        mDatas.clear();
        multipleItemQuickAdapter.notifyDataSetChanged();
        mUserDatas.clear();
        for (int a = 0; a < mAllDatas.size(); a++) {
            if (mAllDatas.get(a).getType().equals("class")) {
                int pid = mAllDatas.get(a).getPid();
                if (pid == mGroupDatas.get(mGroupDatas.size() - 1).getId()) {
                    ColleaguesListBean u = new ColleaguesListBean();
                    u = mAllDatas.get(a);
                    u.setItemType(1);
                    u.setSub(false);
                    u.setExpand(false);
                    mUserDatas.add(u);
                }
            } else {//user
                // Users without a department_id are never listed in the department browser.
                if (mAllDatas.get(a).getType().equals("user") && !TextUtils.isEmpty(mAllDatas.get(a).getDepartment_id())) {
                    int d_id = Integer.parseInt(mAllDatas.get(a).getDepartment_id());
                    if (d_id == mGroupDatas.get(mGroupDatas.size() - 1).getId()) {
                        ColleaguesListBean u = new ColleaguesListBean();
                        u = mAllDatas.get(a);
                        u.setItemType(2);
                        u.setSub(false);
                        u.setExpand(false);
                        mDatas.add(u);
                    }
                }
            }
        }
        // Updating the breadcrumb adapter moves the highlight to the new last entry.
        groupAdapter.setList(mGroupDatas);
        mDatas.addAll(mUserDatas);
        multipleItemQuickAdapter.setList(mDatas);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound here, after super.onCreate, so the fields are usable in initData and the
        // watermark code.
        ButterKnife.bind(this);
        if (!TextUtils.isEmpty(Account.water_mark)) {
            // post runs after layout, when the view's width and height are known.
            colleaguesMemberBg.post(new Runnable() {
                @Override
                public void run() {
                    // The tile edge is 110% of the view width, and the image is scaled to a square
                    // of that size.
                    int width = colleaguesMemberBg.getWidth() * 11 / 10;
                    int height = colleaguesMemberBg.getHeight();
                    Bitmap bitmap = null;
                    // The base64 decoder used needs API 26, so on older devices bitmap stays null
                    // and the drawable has no image.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        //base64转图片
                        bitmap = stringtoBitmap(Account.water_mark);
                        int bitWidth = bitmap.getWidth();
                        int bitHeight = bitmap.getHeight();
                        int scaleY = width / bitWidth;
                        int scaleX = height / bitHeight;
                        bitmap = Bitmap.createScaledBitmap(bitmap, width, width, true);
                    }
                    // REPEAT on both axes tiles the scaled watermark across the whole view.
                    Drawable background = new BitmapDrawable(bitmap);
                    ((BitmapDrawable) background).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    ((BitmapDrawable) background).setDither(true);
                    colleaguesMemberBg.setBackgroundDrawable(background);
                }
            });

        }
    }

    /**
     * The MIME decoder ignores line breaks inside the base64 text. BitmapFactory returns null when
     * the bytes are not an image format it can read.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public Bitmap stringtoBitmap(String string) {
        //将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        byte[] decode = Base64.getMimeDecoder().decode(string);
        bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        return bitmap;
    }

    /********************在职员工栏目adapter****************************/
    private class GroupAdapter extends BaseQuickAdapter<GroupBean, BaseViewHolder> {

        /**
         * One item_group row per breadcrumb entry, laid out horizontally by initData.
         */
        public GroupAdapter(@Nullable List<GroupBean> data) {
            super(R.layout.item_group, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, GroupBean groupBean) {
            baseViewHolder.setText(R.id.item_group_name_tv, groupBean.getName());
            // Only entries whose id matches the last entry get the blue text and the underline;
            // the others are grey.
            if (groupBean.getId() == mGroupDatas.get(mGroupDatas.size() - 1).getId()) {
                baseViewHolder.setTextColor(R.id.item_group_name_tv, Color.parseColor("#FF0079FF"));
                baseViewHolder.setVisible(R.id.item_group_line, true);
            } else {
                baseViewHolder.setTextColor(R.id.item_group_name_tv, Color.parseColor("#333333"));
                baseViewHolder.setVisible(R.id.item_group_line, false);
            }
            ImageView imageView = baseViewHolder.getView(R.id.item_group_iv);
            // The root entry (id 0) hides item_group_iv, while entries added later show it.
            if (groupBean.getId() == 0) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /******************在职员工列表*************************/
    public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<ColleaguesListBean, BaseViewHolder> {

        /**
         * Maps item types to layouts: 1 department, 2 user, 3 "more".
         */
        public MultipleItemQuickAdapter(List<ColleaguesListBean> data) {
            super(data);
            addItemType(1, R.layout.item_colleagues_group);
            addItemType(2, R.layout.item_colleagues_user);
            addItemType(3, R.layout.item_colleagues_more);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, ColleaguesListBean mItem) {
            GroupBean groupBean = mGroupDatas.get(mGroupDatas.size() - 1);
            switch (holder.getItemViewType()) {
                case 1:
                    holder.setText(R.id.item_colleagues_group_name, mItem.getName());
                    holder.setText(R.id.item_colleagues_group_number, "(" + mItem.getUser_num() + ")");

                    // Department child rows are indented 60 raw pixels, not dp. Top-level rows
                    // reset the margin to 0 because recycled holders keep the margins from earlier
                    // bindings.
                    if (mItem.isSub()) {
                        View d1 = holder.getView(R.id.item_colleagues_group_name);
                        RelativeLayout.LayoutParams d1l = (RelativeLayout.LayoutParams) d1.getLayoutParams();
                        d1l.leftMargin = 20 * 3;
                        d1.setLayoutParams(d1l);

                        View d2 = holder.getView(R.id.bottom_line);
                        RelativeLayout.LayoutParams d2l = (RelativeLayout.LayoutParams) d2.getLayoutParams();
                        d2l.leftMargin = 20 * 3;
                        d2.setLayoutParams(d2l);
                    } else {
                        View d1 = holder.getView(R.id.item_colleagues_group_name);
                        RelativeLayout.LayoutParams d1l = (RelativeLayout.LayoutParams) d1.getLayoutParams();
                        d1l.leftMargin = 0;
                        d1.setLayoutParams(d1l);

                        View d2 = holder.getView(R.id.bottom_line);
                        RelativeLayout.LayoutParams d2l = (RelativeLayout.LayoutParams) d2.getLayoutParams();
                        d2l.leftMargin = 0;
                        d2.setLayoutParams(d2l);
                    }
                    break;
                case 2:
                    ImageView photoIv = holder.getView(R.id.item_colleagues_user_photo_iv);
                    // Loads the user's head image into the photo view with Glide.
                    GlideApp.with(ColleaguesActivity.this)
                            .load(mItem.getHeadimg())
                            .into(photoIv);
                    holder.setText(R.id.item_colleagues_user_name, mItem.getUsername());
                    holder.setText(R.id.item_colleagues_user_role, mItem.getName());

                    // User child rows indent the photo 20dp and the divider 70dp; top-level rows
                    // use 0 and 50dp. Both branches set the margins because holders are recycled.
                    if (mItem.isSub()) {
                        View d1 = holder.getView(R.id.item_colleagues_user_photo_iv);
                        RelativeLayout.LayoutParams d1l = (RelativeLayout.LayoutParams) d1.getLayoutParams();
                        d1l.leftMargin = SizeUtils.dp2px(20 * 1);
                        d1.setLayoutParams(d1l);

                        View d2 = holder.getView(R.id.bottom_line);
                        RelativeLayout.LayoutParams d2l = (RelativeLayout.LayoutParams) d2.getLayoutParams();
                        d2l.leftMargin = SizeUtils.dp2px(20 * 3 + 10);
                        d2.setLayoutParams(d2l);
                    } else {
                        View d1 = holder.getView(R.id.item_colleagues_user_photo_iv);
                        RelativeLayout.LayoutParams d1l = (RelativeLayout.LayoutParams) d1.getLayoutParams();
                        d1l.leftMargin = 0;
                        d1.setLayoutParams(d1l);

                        View d2 = holder.getView(R.id.bottom_line);
                        RelativeLayout.LayoutParams d2l = (RelativeLayout.LayoutParams) d2.getLayoutParams();
                        d2l.leftMargin = SizeUtils.dp2px(20 * 2 + 10);
                        d2.setLayoutParams(d2l);
                    }
                    break;
            }

        }
    }

    /********************在职员工栏目adapter****************************/
    /********************成员列表栏目adapter****************************/
    private class IndexUserAdapter extends BaseSectionQuickAdapter<IndexUserSection, BaseViewHolder> {

        /**
         * Headers use item_user_section_header, and user rows use item_create_group_user.
         */
        public IndexUserAdapter(List<IndexUserSection> data) {
            super(R.layout.item_user_section_header, R.layout.item_create_group_user, data);
        }

        @Override
        protected void convertHeader(@NotNull BaseViewHolder holder, @NotNull IndexUserSection item) {
            // A header's placeholder bean was built in getAddressBook from its letter.
            holder.setText(R.id.title, item.getObject().getName());
        }

        @Override
        protected void convert(@NotNull BaseViewHolder helper, IndexUserSection item) {
            ColleaguesListBean mItem = item.getObject();
            ImageView photoIv = helper.getView(R.id.item_create_group_user_photo_iv);
            GlideApp.with(ColleaguesActivity.this).load(mItem.getHeadimg())
                    .into(photoIv);

            helper.setText(R.id.item_create_group_user_name, mItem.getUsername());
            helper.setText(R.id.item_create_group_user_role, mItem.getName());
            //内置成员还是自己已加的群组
            if (mItem.isNotDelete()) {
                helper.setVisible(R.id.cover_view, true);
            } else {
                helper.setVisible(R.id.cover_view, false);
            }

            // Fixes the width of the choose-user area at 15dp for every row.
            RelativeLayout contactLayout = helper.getView(R.id.item_create_group_choose_user_rl);
            ViewGroup.LayoutParams ppp = contactLayout.getLayoutParams();
            ppp.width = SizeUtils.dp2px(15);
            contactLayout.setLayoutParams(ppp);
        }
    }


}
