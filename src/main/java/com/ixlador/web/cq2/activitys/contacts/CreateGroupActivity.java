/*
 * Lets the user pick colleagues or departments from the enterprise address book. Depending on the
 * launch mode, it then returns the picks to the caller, adds them to an existing group, or creates
 * a new group over the network. getAddressBook fetches the tree, and recursionDeleteFile flattens
 * it in preorder into mAllDatas while applying any preselection passed in the intent. Those bean
 * instances then back several lists at once: the current department level with its breadcrumb
 * trail, an alphabetical index, search hits and a strip of chosen tiles. Toggles are mirrored by
 * id across these lists, and the strip keeps at most eight tiles, folding further picks into an
 * overflow list behind a "更多" tile.
 */
package com.ixlador.web.cq2.activitys.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.handler.runable.Action;
import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.JsonUtil;
import boby.com.common.utils.L;
import boby.com.common.utils.ScreenSizeUtils;
import boby.com.common.utils.StringUtil;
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
import com.google.gson.JsonObject;
import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.Constants;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.baseImpl.BaseActivity;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.model.ColleaguesListBean;
import com.ixlador.web.cq2.model.Conversation;
import com.ixlador.web.cq2.model.GroupBean;
import com.ixlador.web.cq2.model.ImUser;
import com.ixlador.web.cq2.model.ImUserDB;
import com.ixlador.web.cq2.model.IndexUserSection;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;
import com.ixlador.web.cq2.weight.SpaceItemDecoration;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public class CreateGroupActivity extends BaseActivity {

    @BindView(R.id.create_group_user_rv)
    RecyclerView createGroupUserRv;
    @BindView(R.id.create_group_rv)
    RecyclerView createGroupRv;
    @BindView(R.id.create_group_choose_rv)
    RecyclerView createGroupChooseRv;
    @BindView(R.id.update_tv)
    TextView updateTv;
    @BindView(R.id.create_group_search_view)
    EditText createGroupSearchView;
    @BindView(R.id.create_group_rv_search)
    RecyclerView createGroupRvSearch;
    @BindView(R.id.search_rl)
    LinearLayout search_rl;
    @BindView(R.id.group_line_view)
    TextView line_view;
    @BindView(R.id.section_title)
    TextView section_title;
    @BindView(R.id.let_view)
    LetterView letterView;
    @BindView(R.id.create_group_user_index_rv)
    RecyclerView indexUserRv;
    @BindView(R.id.section_rl)
    RelativeLayout section_header_rl;
    @BindView(R.id.create_group_rl)
    LinearLayout createGroupRl;
    @BindView(R.id.contain_nest)
    NestedScrollView contain_nt;
    @BindView(R.id.colleagues_member_bg)
    ImageView colleaguesMemberBg;

    /**
     * Department held in the department-picking flows, where userOrGroup is set or the mode is 3.
     * It is null when none is held. setUpdateTvGroup shows the confirm button only while it is
     * set, and mode 3 returns it as the "json" extra.
     */
    private ColleaguesListBean colleaguesListBean;
    /**
     * Launch mode from the "type" extra, 0 when absent. onUpdateTv branches on it: 1 is single
     * choice, 2 adds to a group, 3 returns a department, 4 to 6 and 8 return the picks, and any
     * other value creates a group. Modes 1 and 8 also hide the department toggles, and mode 8 caps
     * the picks at nine.
     */
    private int chooseOnetype = 0;
    private MultipleItemQuickAdapter multipleItemQuickAdapter;
    private GroupAdapter groupAdapter;
    private ChooseAdapter chooseAdapter;
    private SearchAdapter searchAdapter;
    private IndexUserAdapter indexUserAdapter;

    /**
     * Every department and user of the tree, in preorder with each parent before its children.
     * Deeper levels, the index list and search hits hold these same instances, so a tick set on
     * one of them shows in all of those lists. The root level rows are the exception: they are
     * parsed separately.
     */
    private List<ColleaguesListBean> mAllDatas = new ArrayList<>();
    /**
     * Rows of the department level on screen: its users first, then its sub-departments, plus the
     * inline children of any department expanded in place.
     */
    private List<ColleaguesListBean> mDatas;
    /**
     * Tiles of the chosen strip, at most eight. Once there are nine or more picks, the eighth slot
     * holds a "更多" placeholder with id 0 and the further picks sit in mChooseDatasTwo.
     */
    private List<ColleaguesListBean> mChooseDatas;
    /**
     * Overflow picks behind the "更多" tile. It is empty while there are eight picks or fewer. When
     * a removal leaves a single entry here, the removal paths move it back in place of the
     * placeholder.
     */
    private List<ColleaguesListBean> mChooseDatasTwo = new ArrayList<>();
    /**
     * Scratch list that collects the sub-department rows while a level is rebuilt, so they can be
     * appended after that level's users.
     */
    private List<ColleaguesListBean> mUserDatas = new ArrayList<>();
    /**
     * Current search hits, matched from mAllDatas and reduced to one entry per public_id by
     * removeDuplicate.
     */
    private List<ColleaguesListBean> mSearchDatas;
    /**
     * Flat rows of the alphabetical index: one header per initial, followed by the users under it.
     */
    private List<IndexUserSection> mIndexUserDatas = new ArrayList<>();
    /**
     * Breadcrumb trail. Index 0 is the root crumb added when the address book arrives, and the
     * last entry is the department whose rows are on screen. Back navigation pops from the end.
     */
    private List<GroupBean> mGroupDatas;
    private TextWatcher textWatcher;
    /**
     * When non-empty, the screen picks departments instead of users. Search matches department
     * names, the root level lists no users, and a department toggle keeps a single chosen
     * department.
     */
    private String userOrGroup;
    /**
     * Tick value that a department toggle stores before calling recursionDeleteFile, which copies
     * it onto the department and every descendant.
     */
    private boolean choose_type;
    /**
     * Start offset, in design dp, of each letter's block in the index list. It begins with 0 and
     * ends with one extra entry for the end of the last block, so entry i is where letterList
     * entry i starts.
     */
    private List<Integer> distanceList = new ArrayList<>();
    /**
     * Sorted initials that have at least one user, in the order shown by the letter bar.
     */
    private List<String> letterList = new ArrayList<>();
    /**
     * Users grouped by getInitial, filled once after loading. It feeds letterList and
     * mIndexUserDatas.
     */
    private HashMap<String, ArrayList<ColleaguesListBean>> indexUserSection = new HashMap<>();
    private int height;
    private JSONObject jsonObject1;
    private JSONArray jsonArray;

    @Override
    protected int initRansulcent() {
        // Gives the screen a white translucent status bar before the layout is shown.
        TranslucentUtils.setWihiteTranslucentStatus(this);
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#ffffff"));
        return -100;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_create_group;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is used; the screen calls Api2 directly.
        return null;
    }

    /**
     * Starts the picker for a result. member is a comma-separated list of user ids, matched
     * against each user's id, that start out ticked and tiled.
     */
    public static void show(Activity activity, String member, int type, int requestCode) {
        Intent intent = new Intent(activity, CreateGroupActivity.class);
        intent.putExtra("ids", member);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the picker without expecting a result. When defaultType is true, the user whose
     * public_id equals id (if id is nonzero) starts out ticked and tiled.
     */
    public static void show(Context context, int id,boolean defaultType) {
        Intent intent = new Intent(context, CreateGroupActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("defaultType", defaultType);
        context.startActivity(intent);
    }

    public static void show(Activity activity, long id, int requestCode, int type, String member, String fixMember) {
        Intent intent = new Intent(activity, CreateGroupActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("pids", member);
        intent.putExtra("fixMember", fixMember);
        intent.putExtra("isAddMember", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the picker in the given mode with nothing preselected.
     */
    public static void show(Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, CreateGroupActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the picker in the given mode; a non-empty userOrGroup switches it to picking
     * departments.
     */
    public static void show(Activity activity, int type, int requestCode, String userOrGroup) {
        Intent intent = new Intent(activity, CreateGroupActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("userOrGroup", userOrGroup);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Puts the same extras as show(Activity, String, int, int): preselection by user id and the
     * mode.
     */
    public static void show(Activity activity, int type, int requestCode, String member, Boolean b) {
        Intent intent = new Intent(activity, CreateGroupActivity.class);
        intent.putExtra("ids", member);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void show(Activity activity, int type, int requestCode, String member, String fixMember, Boolean b) {
        Intent intent = new Intent(activity, CreateGroupActivity.class);
        intent.putExtra("ids", member);
        intent.putExtra("type", type);
        intent.putExtra("fixMember", fixMember);
        intent.putExtra("isAddMember", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Used by mode 8 to prefill the strip from existing conversations. members is cast, so it must
     * be an ArrayList.
     */
    public static void show(Activity activity, int type, int requestCode, List<Conversation> members) {
        Intent intent = new Intent(activity, CreateGroupActivity.class);
        intent.putExtra("type", type);
        intent.putParcelableArrayListExtra("datas",(ArrayList<? extends Parcelable>) members);
        activity.startActivityForResult(intent, requestCode);
    }

    @OnClick(R.id.update_tv)
    void onUpdateTv() {
        // Single choice. It returns the comma-joined ids, the bean list, and the first tile's
        // public_id and username as "uid" and "name". setUpdateTv hides the button in this mode
        // while the strip is empty, so a tile is present when this runs.
        if (chooseOnetype == 1) {
            List<ColleaguesListBean> colleaguesListBeans = new ArrayList<>();//去除空数据
            for (ColleaguesListBean datas : mChooseDatas) {
                if (datas.getId() != 0 || datas.getPid() != 0) {
                    colleaguesListBeans.add(datas);
                }
            }
            Intent intent = new Intent();
            intent.putExtra("ids", ListToString(colleaguesListBeans));
            intent.putParcelableArrayListExtra("users", (ArrayList<ColleaguesListBean>) colleaguesListBeans);
            intent.putExtra("uid", mChooseDatas.get(0).getPublic_id());
            intent.putExtra("name", mChooseDatas.get(0).getUsername());
            setResult(RESULT_OK, intent);
            finish();
        } else if (chooseOnetype == 2) {
            ArrayList<ColleaguesListBean> mChooseDatas1 = new ArrayList<>();
            mChooseDatas1.addAll(mChooseDatas);
            if (mChooseDatasTwo != null && mChooseDatasTwo.size() > 0) {
                mChooseDatas1.addAll(mChooseDatasTwo);
            }
            addUser(mChooseDatas1);
        } else if (chooseOnetype == 3) {
            // Returns the department held in colleaguesListBean; setUpdateTvGroup shows the button
            // only while one is held.
            Intent intent = new Intent();
            intent.putExtra("json", colleaguesListBean);
            setResult(RESULT_OK, intent);
            finish();
        } else if (chooseOnetype == 4) {
            // Appends the overflow to mChooseDatas itself before filtering, then returns ids and
            // beans. The screen finishes right after, so the changed strip is not shown again.
            mChooseDatas.addAll(mChooseDatasTwo);
            List<ColleaguesListBean> colleaguesListBeans = new ArrayList<>();//去除空数据
            for (ColleaguesListBean strings : mChooseDatas) {
                if (strings.getId() != 0 || strings.getPid() != 0) {
                    colleaguesListBeans.add(strings);
                }
            }
            Intent intent = new Intent();
            intent.putExtra("ids", ListToString(colleaguesListBeans));
            intent.putParcelableArrayListExtra("users", (ArrayList<ColleaguesListBean>) colleaguesListBeans);
            setResult(RESULT_OK, intent);
            finish();
        } else if (chooseOnetype == 5) {
            // Returns only the comma-joined ids of the picks that have a nonzero id or pid.
            mChooseDatas.addAll(mChooseDatasTwo);
            List<ColleaguesListBean> colleaguesListBeans = new ArrayList<>();//去除空数据
            for (ColleaguesListBean strings : mChooseDatas) {
                if (strings.getId() != 0 || strings.getPid() != 0) {
                    colleaguesListBeans.add(strings);
                }
            }
            Intent intent = new Intent();
            intent.putExtra("ids", ListToString(colleaguesListBeans));
            setResult(RESULT_OK, intent);
            finish();
        } else if (chooseOnetype == 6) {
            // setUpdateTv keeps the button visible in this mode even with nothing chosen, so "ids"
            // may come back as "" and "users" as an empty list.
            mChooseDatas.addAll(mChooseDatasTwo);
            List<ColleaguesListBean> colleaguesListBeans = new ArrayList<>();//去除空数据
            for (ColleaguesListBean strings : mChooseDatas) {
                if (strings.getId() != 0 || strings.getPid() != 0) {
                    colleaguesListBeans.add(strings);
                }
            }
            Intent intent = new Intent();
            intent.putExtra("ids", ListToString(colleaguesListBeans));
            intent.putParcelableArrayListExtra("users", (ArrayList<ColleaguesListBean>) colleaguesListBeans);
            setResult(RESULT_OK, intent);
            finish();
        } else if (chooseOnetype == 8) {
            // The trailing "更多" tile stands for the overflow and is not returned.
            if (mChooseDatasTwo.size() > 0) {
                mChooseDatas.remove(mChooseDatas.size() - 1);
            }
            mChooseDatas.addAll(mChooseDatasTwo);
            // Each picked user that the local ImUserDB cache does not know yet is stored there
            // with name, public_id, head image and uid before the picks are returned; groups are
            // not stored.
            for (int i = 0; i < mChooseDatas.size(); i++) {
                if (mChooseDatas.get(i).getType().equals("user")){
                    if (ImUserDB.getInstance().getImUser(mChooseDatas.get(i).getPublic_id())==null){
                        ImUser user=new ImUser();
                        user.setName(mChooseDatas.get(i).getUsername());
                        user.setPublic_id(mChooseDatas.get(i).getPublic_id());
                        user.setHeadimg(mChooseDatas.get(i).getHeadimg());
                        user.setUid(mChooseDatas.get(i).getId());
                        ImUserDB.getInstance().addImUser(user);
                    }
                }
            }
            Intent intent = new Intent();
            // The cast holds because mChooseDatas is created as an ArrayList in initWidget.
            intent.putParcelableArrayListExtra("users",(ArrayList<? extends Parcelable>) mChooseDatas);
            setResult(RESULT_OK, intent);
            finish();

        } else {
            // Creates a group. The picks are reduced to distinct positive public ids other than
            // the own account, which is appended once at the end.
            showLoadingDialog("创建中...");
            mChooseDatas.addAll(mChooseDatasTwo);
            List<Integer> colleaguesListBeans = new ArrayList<>();//去除空数据
            List<ColleaguesListBean> colleaguesDatas = new ArrayList<>();//去除空数据
            Set<Integer> publicIds = new HashSet<>();
            for (ColleaguesListBean strings : mChooseDatas) {
                int public_id = strings.getPublic_id();
                if (!publicIds.contains(public_id) && strings.getPublic_id() != Account.publicId && strings.getPublic_id() > 0) {
                    publicIds.add(public_id);
                    colleaguesDatas.add(strings);
                }
            }
            // Room name from the first two picked usernames, then the own name. For example, picks
            // A, B, C with own name M give "A,B,M..." and members [A, B, C, M]; a single pick A
            // gives "A,M" and members [A, M].
            String room_name = "";
            for (int i = 0; i < colleaguesDatas.size(); i++) {
                if (i < 2) {
                    colleaguesListBeans.add(colleaguesDatas.get(i).getPublic_id());
                    room_name = room_name + colleaguesDatas.get(i).getUsername() + ",";
                } else {
                    colleaguesListBeans.add(colleaguesDatas.get(i).getPublic_id());
                }
            }
            if (colleaguesDatas.size() > 2) {
                room_name = room_name + Account.userName + "...";
            } else {
                room_name = room_name + Account.userName;
            }
            colleaguesListBeans.add(Account.publicId);
            createGroup(colleaguesListBeans, room_name);

        }
    }

    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_close_iv})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                if (mGroupDatas == null) {
                    return;
                }
                if (mGroupDatas.size() == 1) {
                    super.onBackPressed();
                    return;
                }
                mGroupDatas.remove(mGroupDatas.size() - 1);
                refresh();
                break;
            case R.id.toolbar_close_iv:
                finish();
                break;
        }
    }

    /**
     * Rebuilds mDatas from mAllDatas for the department at the end of mGroupDatas: its users, then
     * the sub-departments whose pid equals its id. Each row is reset to collapsed and not
     * indented. It is called after the trail has been shortened.
     */
    private void refresh() {
        mDatas.clear();
        multipleItemQuickAdapter.notifyDataSetChanged();
        mUserDatas.clear();
        for (int i = 0; i < mAllDatas.size(); i++) {
            if (mAllDatas.get(i).getType().equals("class")) {
                if (mAllDatas.get(i).getPid() == mGroupDatas.get(mGroupDatas.size() - 1).getId()) {
                    ColleaguesListBean bean1 = new ColleaguesListBean();
                    // The new bean is replaced by the shared mAllDatas instance, so this row keeps
                    // the tick state seen in every other list.
                    bean1 = mAllDatas.get(i);
                    bean1.setItemType(1);
                    bean1.setSub(false);
                    bean1.setExpand(false);
                    mUserDatas.add(bean1);
                }
            } else if (mAllDatas.get(i).getType().equals("user")) {
                // department_id is a string set during the tree walk. Top-level users have none
                // and belong to the root (id 0), which lists users only without userOrGroup, as
                // at load; no empty string reaches parseInt.
                if (!TextUtils.isEmpty(mAllDatas.get(i).getDepartment_id()) || mGroupDatas.size() == 1 && TextUtils.isEmpty(userOrGroup)) {
                    if (TextUtils.isEmpty(mAllDatas.get(i).getDepartment_id()) || Integer.parseInt(mAllDatas.get(i).getDepartment_id()) == mGroupDatas.get(mGroupDatas.size() - 1).getId()) {
                        ColleaguesListBean bean = new ColleaguesListBean();
                        bean = mAllDatas.get(i);
                        bean.setItemType(2);
                        bean.setSub(false);
                        bean.setExpand(false);
                        mDatas.add(bean);
                    }
                }
            }
        }
        groupAdapter.setList(mGroupDatas);
        // Sub-departments are appended after the users, so users always come first on a level.
        mDatas.addAll(mUserDatas);
        multipleItemQuickAdapter.setList(mDatas);
    }


    /**
     * list 转 会话列表id字符串
     */
    private String ListToString(List<ColleaguesListBean> members) {
        // Joins the ids with a trailing comma: ids 3 and 7 give "3,7,". A null or empty list gives
        // "", and null entries are skipped.
        StringBuffer stringBuffer = new StringBuffer();
        if (members != null && members.size() > 0) {
            for (int i = 0; i < members.size(); i++) {
                if (members.get(i) != null) {
                    stringBuffer.append(members.get(i).getId());
                    stringBuffer.append(",");
                }
            }
        }

        return stringBuffer.toString();
    }

    /**
     * 添加到群组
     */
    private void addUser(List<ColleaguesListBean> datas) {
        // Builds the JSON body {appid, gid, members:[{id, name}]}. gid is the long "id" extra, 0
        // when absent. A pick becomes a member only with a nonzero public_id and a tick, so
        // preselected existing members that are still ticked are sent as well.
        Map<String, Object> params = new HashMap<>();
        params.put("appid", Constants.imAppid);
        params.put("gid", getIntent().getLongExtra("id", 0));
        List<JsonObject> member = new ArrayList<>();
        JsonObject ndata;
        for (int i = 0; i < datas.size(); i++) {
            ndata = new JsonObject();
            if (datas.get(i).getPublic_id() != 0 && datas.get(i).isChoose_type()) { //choose_type==true
                ndata.addProperty("id", datas.get(i).getPublic_id());
                ndata.addProperty("name", datas.get(i).getUsername());
                member.add(ndata);
            }
        }
        params.put("members", member);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtil.toJson(params));
        showLoadingDialog("添加中...");
        // On code 0 a success dialog runs an action that returns RESULT_OK with an empty intent
        // and closes. Any other code, or a thrown error, shows an error dialog and keeps the
        // screen open with the picks intact.
        addDisposable(
                Api2.addUser(requestBody)
                        .subscribe(new Consumer<Result>() {
                            @Override
                            public void accept(Result result) throws Exception {
                                if (result.getCode() == 0) {
                                    showSuccess(new Action() {
                                        @Override
                                        public void call() {
                                            Intent intent = new Intent();
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }
                                    }, "添加成功");
                                } else {
                                    showErrorDialog(0, result.getInfo());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                showErrorDialog(0, ExceptionHandle.handleException(throwable));
                            }
                        })
        );

    }

    private void createGroup(List<Integer> member, String name) {
        // Posts {appid, master, name, members}, with master set to the own public id. On success
        // the screen closes without setResult, so a caller that used startActivityForResult
        // receives RESULT_CANCELED.
        Map<String, Object> params = new HashMap<>();
        params.put("appid", Constants.imAppid);
        params.put("master", Account.publicId);
        params.put("name", name);
        params.put("members", member);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtil.toJson(params));
        addDisposable(
                Api2.createGroup(requestBody)
                        .subscribe(new Consumer<Result>() {
                            @Override
                            public void accept(Result result) throws Exception {
                                if (result.getCode() == 0) {
                                    showSuccess(new Action() {
                                        @Override
                                        public void call() {
                                            finish();
                                        }
                                    }, "创建成功");
                                } else {
                                    showErrorDialog(0, result.getInfo());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                showErrorDialog(0, ExceptionHandle.handleException(throwable));
                            }
                        })
        );
    }

    /**
     * Breadcrumb cells. The crumb whose id equals the last crumb's id is blue with its underline
     * shown, and the others are gray. The root's id hides the item_group_iv image, and cells are
     * compared by id only.
     */
    private class GroupAdapter extends BaseQuickAdapter<GroupBean, BaseViewHolder> {

        public GroupAdapter(@Nullable List<GroupBean> data) {
            super(R.layout.item_group, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GroupBean item) {
            helper.setText(R.id.item_group_name_tv, item.getName());
            if (item.getId() == mGroupDatas.get(mGroupDatas.size() - 1).getId()) {
                helper.setTextColor(R.id.item_group_name_tv, Color.parseColor("#FF0079FF"));
                helper.setVisible(R.id.item_group_line, true);
            } else {
                helper.setTextColor(R.id.item_group_name_tv, Color.parseColor("#333333"));
                helper.setVisible(R.id.item_group_line, false);
            }
            ImageView more = helper.getView(R.id.item_group_iv);
            if (item.getId() == mGroupDatas.get(0).getId()) {
                more.setVisibility(View.GONE);
            } else {
                more.setVisibility(View.VISIBLE);
            }

        }
    }

    private class ChooseAdapter extends BaseQuickAdapter<ColleaguesListBean, BaseViewHolder> {

        public ChooseAdapter(@Nullable List<ColleaguesListBean> data) {
            super(R.layout.item_choose_name, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ColleaguesListBean item) {
            // The placeholder shows the total pick count. With seven real tiles, the placeholder
            // and three overflow entries, 8 + 3 - 1 gives "全部(10)". It has no delete icon, and its
            // margin is narrowed to match.
            if (item.getId() == 0 && "更多".equals(item.getName())) {
                RelativeLayout.LayoutParams nameParam = (RelativeLayout.LayoutParams) ((TextView) helper.getView(R.id.name)).getLayoutParams();
                nameParam.rightMargin = SizeUtils.dp2px(2);
                helper.setText(R.id.name, "全部(" + (mChooseDatas.size() + mChooseDatasTwo.size() - 1) + ")");
                helper.setGone(R.id.delete_iv, true);
            } else {
                RelativeLayout.LayoutParams nameParam = (RelativeLayout.LayoutParams) ((TextView) helper.getView(R.id.name)).getLayoutParams();
                helper.setText(R.id.name, item.getUsername());
                ImageView deleteIV = helper.getView(R.id.delete_iv);
                // A locked member hides its delete icon and shrinks the right margin from 22dp to
                // 2dp, the room the icon would take. Both branches set the margin because view
                // holders are reused.
                if (item.isNotDelete()) {
                    deleteIV.setVisibility(View.GONE);
                    nameParam.rightMargin = SizeUtils.dp2px(2);
                } else {
                    deleteIV.setVisibility(View.VISIBLE);
                    nameParam.rightMargin = SizeUtils.dp2px(22);
                }
            }
        }
    }

    /**
     * Rows of the level list by item type: 1 is a department, 2 a user, and 3 a "more" row for a
     * department with over ten inline children. Type 3 binds no data and shows only its layout.
     */
    public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<ColleaguesListBean, BaseViewHolder> {


        public MultipleItemQuickAdapter(List<ColleaguesListBean> data) {
            super(data);
            addItemType(1, R.layout.item_create_group);
            addItemType(2, R.layout.item_create_group_user);
            addItemType(3, R.layout.item_colleagues_more);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, ColleaguesListBean item) {
            switch (helper.getItemViewType()) {
                case 1:
                    RelativeLayout rl = helper.getView(R.id.item_create_group_choose_rl);
                    // In modes 1 and 8 whole departments cannot be picked, so the toggle is made
                    // invisible rather than gone and the row keeps its layout space.
                    if (chooseOnetype == 1 || chooseOnetype == 8) {
                        rl.setVisibility(View.INVISIBLE);
                    } else {
                        rl.setVisibility(View.VISIBLE);
                    }
                    helper.setText(R.id.item_create_group_name, item.getName());
                    helper.setText(R.id.item_create_group_number, "(" + item.getUser_num() + ")");
                    if (item.isChoose_type()) {
                        helper.setBackgroundResource(R.id.item_create_group_choose_iv, R.mipmap.choose_icon);
                    } else {
                        helper.setBackgroundResource(R.id.item_create_group_choose_iv, R.mipmap.unchoose_icon);
                    }
                    // Inline children of an expanded department are indented by a raw 60 px
                    // margin. The margin is set back to 0 otherwise, because a recycled holder may
                    // carry the indent.
                    if (item.isSub()) {
                        View item_choose = helper.getView(R.id.item_create_group_choose_rl);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                                item_choose.getLayoutParams();
                        params.leftMargin = 60;
                        item_choose.setLayoutParams(params);
                    } else {
                        View item_choose = helper.getView(R.id.item_create_group_choose_rl);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                                item_choose.getLayoutParams();
                        params.leftMargin = 0;
                        item_choose.setLayoutParams(params);
                    }
                    break;
                case 2:
                    ImageView imageImg = helper.getView(R.id.item_create_group_user_photo_iv);
                    GlideApp.with(CreateGroupActivity.this).load(item.getHeadimg()).into(imageImg);
                    helper.setText(R.id.item_create_group_user_name, item.getUsername());
                    helper.setText(R.id.item_create_group_user_role, item.getName());
                    if (item.isChoose_type()) {
                        helper.setBackgroundResource(R.id.item_create_group_user_choose_iv, R.mipmap.choose_icon);
                    } else {
                        helper.setBackgroundResource(R.id.item_create_group_user_choose_iv, R.mipmap.unchoose_icon);
                    }
                    // cover_view lies over a locked member; the click listeners ignore such rows.
                    if (item.isNotDelete()) {
                        helper.setVisible(R.id.cover_view, true);
                    } else {
                        helper.setVisible(R.id.cover_view, false);
                    }
                    if (item.isSub()) {
                        View item_choose = helper.getView(R.id.item_create_group_choose_user_rl);
                        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)
                                item_choose.getLayoutParams();
                        params1.leftMargin = 60;
                        item_choose.setLayoutParams(params1);
                    } else {
                        View item_choose = helper.getView(R.id.item_create_group_choose_user_rl);
                        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)
                                item_choose.getLayoutParams();
                        params1.leftMargin = 0;
                        item_choose.setLayoutParams(params1);
                    }
                    break;
            }
        }
    }

    /**
     * Search hits use the same row layouts without indentation. In modes 1 and 8 the department
     * toggle is gone rather than invisible.
     */
    private class SearchAdapter extends BaseMultiItemQuickAdapter<ColleaguesListBean, BaseViewHolder> {


        public SearchAdapter(@Nullable List<ColleaguesListBean> data) {
            addItemType(1, R.layout.item_create_group);
            addItemType(2, R.layout.item_create_group_user);
        }

        @Override
        protected void convert(BaseViewHolder helper, ColleaguesListBean item) {
            switch (helper.getItemViewType()) {
                case 1:
                    if (chooseOnetype == 1 || chooseOnetype == 8) {
                        helper.setGone(R.id.item_create_group_choose_rl, true);
                    } else {
                        helper.setVisible(R.id.item_create_group_choose_rl, true);
                    }
                    helper.setText(R.id.item_create_group_name, item.getName());
                    helper.setText(R.id.item_create_group_number, "(" + item.getUser_num() + ")");
                    if (item.isChoose_type()) {
                        helper.setBackgroundResource(R.id.item_create_group_choose_iv, R.mipmap.choose_icon);
                    } else {
                        helper.setBackgroundResource(R.id.item_create_group_choose_iv, R.mipmap.unchoose_icon);
                    }
                    break;
                case 2:
                    ImageView imageImg = helper.getView(R.id.item_create_group_user_photo_iv);
                    GlideApp.with(CreateGroupActivity.this).load(item.getHeadimg()).into(imageImg);
                    helper.setText(R.id.item_create_group_user_name, item.getUsername());
                    helper.setText(R.id.item_create_group_user_role, item.getName());
                    if (item.isNotDelete()) {
                        helper.setVisible(R.id.cover_view, true);
                    } else {
                        helper.setVisible(R.id.cover_view, false);
                    }
                    if (item.isChoose_type()) {
                        helper.setBackgroundResource(R.id.item_create_group_user_choose_iv, R.mipmap.choose_icon);
                    } else {
                        helper.setBackgroundResource(R.id.item_create_group_user_choose_iv, R.mipmap.unchoose_icon);
                    }
                    break;
            }

        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void initWidget() {
        super.initWidget();
        chooseOnetype = getIntent().getIntExtra("type", 0);
        userOrGroup = getIntent().getStringExtra("userOrGroup");
        mGroupDatas = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        createGroupRv.setLayoutManager(manager);
        groupAdapter = new GroupAdapter(mGroupDatas);
        createGroupRv.setAdapter(groupAdapter);
        // Tapping a crumb drops every crumb after it and shows that level. For example, trail
        // [root, A, B, C] tapped at 1 removes C, then B, leaving [root, A]. With only the root
        // crumb, nothing happens.
        groupAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (mGroupDatas.size() == 1) {
                    return;
                }
                for (int i = mGroupDatas.size() - 1; i >= 0; i--) {
                    if (i != position) {
                        mGroupDatas.remove(i);
                    } else {
                        break;
                    }
                }
                refresh();
            }
        });


        mDatas = new ArrayList<>();
        multipleItemQuickAdapter = new MultipleItemQuickAdapter(mDatas);
        createGroupUserRv.setLayoutManager(new LinearLayoutManager(this));
        createGroupUserRv.setAdapter(multipleItemQuickAdapter);
        multipleItemQuickAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Locked members cannot be toggled from the level list.
                if (mDatas.get(position).isNotDelete()) {
                    return;
                }
                // A "more" row or an inline sub-department opens that department as its own level,
                // and a user row toggles its tick. Any other department row expands or collapses
                // its children in place.
                if (mDatas.get(position).getItemType() == 3 || mDatas.get(position).isSub() && !mDatas.get(position).getType().equals("user")
                ) {
                    gotoNextDeparment(mDatas.get(position).isSub(), position);
                } else if (mDatas.get(position).getType().equals("user")) {//选人
                    if (mDatas.get(position).isChoose_type()) {
                        mDatas.get(position).setChoose_type(false);
                        if (chooseOnetype == 1) {
                            setChooseOneType(false, position);
                            multipleItemQuickAdapter.notifyDataSetChanged();
                            return;
                        } else {
                            setChooseType(false, position);
                        }
                    } else {
                        // In mode 8 a new pick is refused once nine are chosen. chosenCount leaves
                        // the placeholder tile out of that count.
                        if (chooseOnetype == 8 && chosenCount() >= 9) {
                            showTipDialog("最多选择9个联系人和群组");
                            return;
                        }
                        mDatas.get(position).setChoose_type(true);
                        // Single choice rebinds every row, because the previous pick is unticked
                        // wherever it is shown.
                        if (chooseOnetype == 1) {
                            setChooseOneType(true, position);
                            multipleItemQuickAdapter.notifyDataSetChanged();
                            return;
                        } else {
                            setChooseType(true, position);
                        }

                    }
                    // Multiple choice rebinds only this row, plus the index list, which shows the
                    // same beans.
                    multipleItemQuickAdapter.notifyItemChanged(position);
                    indexUserAdapter.notifyDataSetChanged();
                } else {//收缩布局
                    ColleaguesListBean bean = mDatas.get(position);
                    bean.setExpand(!bean.isExpand());
                    // The children are marked as inline and typed by kind. With more than ten
                    // children, only the first ten are inserted, followed by a type-3 "more" row
                    // at position + 11 that carries the department's id and name. A department at
                    // position 2 with 15 children fills rows 3 to 12 and puts the "more" row at
                    // 13.
                    if (bean.isExpand()) {
                        for (int i = 0; i < bean.getList().size(); i++) {
                            if (bean.getList().get(i).getType().equals("class")) {
                                ColleaguesListBean bean1 = bean.getList().get(i);
                                bean1.setItemType(1);
                                bean1.setSub(true);
                            } else {
                                ColleaguesListBean bean1 = bean.getList().get(i);
                                bean1.setItemType(2);
                                bean1.setSub(true);
                            }
                        }
                        if (bean.getList().size() > 10) {
                            mDatas.addAll(position + 1, bean.getList().subList(0, 10));
                            ColleaguesListBean bean1 = new ColleaguesListBean(3);
                            bean1.setId(bean.getId());
                            bean1.setName(bean.getName());
                            mDatas.add(position + 11, bean1);
                        } else {
                            mDatas.addAll(position + 1, bean.getList());
                        }

                    } else {
                        // Collapsing a department with more than ten children removes the eleven
                        // rows after it (ten children and the "more" row), rows 3 to 13 in the
                        // example above. A smaller department removes its children.
                        if (bean.getList().size() > 10) {
                            mDatas.removeAll(mDatas.subList(position + 1, position + 12));
                        } else {
                            mDatas.removeAll(bean.getList());
                        }

                    }
                    multipleItemQuickAdapter.notifyDataSetChanged();
                }
            }

        });

        multipleItemQuickAdapter.addChildClickViewIds(R.id.item_create_group_choose_rl);//按部门选择
        multipleItemQuickAdapter.addChildClickViewIds(R.id.item_create_group_choose_user_rl);//选人
        multipleItemQuickAdapter.addChildClickViewIds(R.id.next_level);
        // Child taps: the user toggle behaves like a row tap, next_level opens the department, and
        // the department toggle picks a whole department. The index list is rebound after each of
        // them.
        multipleItemQuickAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (mDatas.get(position).isNotDelete()) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.item_create_group_choose_user_rl:
                        if (mDatas.get(position).isChoose_type()) {
                            mDatas.get(position).setChoose_type(false);
                            if (chooseOnetype == 1) {
                                setChooseOneType(false, position);
                                multipleItemQuickAdapter.notifyDataSetChanged();
                                return;
                            } else {
                                setChooseType(false, position);
                            }
                        } else {
                            // Same nine-pick cap as the row tap in mode 8.
                            if (chooseOnetype == 8 && chosenCount() >= 9) {
                                showTipDialog("最多选择9个联系人和群组");
                                return;
                            }
                            mDatas.get(position).setChoose_type(true);
                            if (chooseOnetype == 1) {
                                setChooseOneType(true, position);
                                multipleItemQuickAdapter.notifyDataSetChanged();
                                return;
                            } else {
                                setChooseType(true, position);
                            }

                        }
                        multipleItemQuickAdapter.notifyItemChanged(position);
                        break;
                    case R.id.next_level://下一级
                        gotoNextDeparment(mDatas.get(position).isSub(), position);
                        break;

                    case R.id.item_create_group_choose_rl:
                        // Department toggle. In department mode the tapped department is held in
                        // colleaguesListBean, its tick is copied into mAllDatas and every other
                        // department there is unticked. Otherwise the tick is stored in
                        // choose_type first, because recursionDeleteFile reads it when spreading
                        // the tick over the subtree and the strip.
                        choose_type = false;
                        if (mDatas.get(position).isChoose_type()) {
                            mDatas.get(position).setChoose_type(false);
                            if (!TextUtils.isEmpty(userOrGroup))
                                colleaguesListBean = null;
                            choose_type = false;
                        } else {
                            mDatas.get(position).setChoose_type(true);
                            if (!TextUtils.isEmpty(userOrGroup))
                                colleaguesListBean = mDatas.get(position);
                            choose_type = true;
                        }
                        // Only departments are matched by id. Outside department mode the walk
                        // runs for the first match, and the loop then stops.
                        for (int i = 0; i < mAllDatas.size(); i++) {
                            if (mAllDatas.get(i).getType().equals("class")) {
                                if (mAllDatas.get(i).getId() == mDatas.get(position).getId()) {
                                    if (TextUtils.isEmpty(userOrGroup)) {
                                        recursionDeleteFile(mAllDatas.get(i), true, false);
                                        break;
                                    } else {
                                        mAllDatas.get(i).setChoose_type(choose_type);
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(userOrGroup))
                                        mAllDatas.get(i).setChoose_type(false);
                                }
                            }
                        }
                        multipleItemQuickAdapter.notifyDataSetChanged();
                        // In mode 3 the confirm button follows the held department.
                        if (chooseOnetype == 1 || chooseOnetype == 3) {
                            if (chooseOnetype == 3)
                                setUpdateTvGroup();
                        } else
                            multipleItemQuickAdapter.notifyItemChanged(position);
                        break;
                }
                indexUserAdapter.notifyDataSetChanged();

            }
        });

        contain_nt.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The sticky letter header appears once the scroll passes the top of the index
                // list.
                if (scrollY >= indexUserRv.getTop()) {
                    section_header_rl.setVisibility(View.VISIBLE);
                } else {
                    section_header_rl.setVisibility(View.GONE);
                }

                /**
                 * 此处需要特别注意，如果你的设计图是以px单位的话，则不需要转换  然后会造成偏差
                 */
                int screenHeight = ScreenSizeUtils.getInstance(CreateGroupActivity.this).getScreenHeight();
                int designHeight = ScreenSizeUtils.dip2px(CreateGroupActivity.this, 812);
                Log.d("BK", "onScrollChange: " + screenHeight + "ss" + designHeight);
                // Offsets are kept in design dp and scaled by the screen height over an 812dp
                // design height, in integer math before dp2px. For example, offset 90 with
                // screenHeight 2340 px and designHeight 2436 px gives 90*2340/2436 = 86, then 86dp
                // in px. The scan from the end shows the last letter whose block starts at or
                // above the scroll position.
                for (int i = distanceList.size() - 1; i >= 0; i--) {
                    int distance = distanceList.get(i);
                    if (scrollY >= indexUserRv.getTop() + SizeUtils.dp2px(distance * screenHeight / designHeight)) {
                        section_title.setText(letterList.get(i));
                        break;
                    }
                }
            }
        });
        indexUserAdapter = new IndexUserAdapter(mIndexUserDatas);
        indexUserRv.setLayoutManager(new LinearLayoutManager(this));
        indexUserRv.setAdapter(indexUserAdapter);

        indexUserAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Header rows ignore taps. A user row toggles by bean id through the WithID
                // helpers, because the row has no position in mDatas. Both lists are rebound,
                // since they show the same beans.
                IndexUserSection section = mIndexUserDatas.get(position);
                if (section.isHeader()) {
                    return;
                }
                if (section.getObject().isChoose_type()) {
                    section.getObject().setChoose_type(false);
                    if (chooseOnetype == 1) {
                        setChooseOneTypeWithID(false, section.getObject().getId());
                        multipleItemQuickAdapter.notifyDataSetChanged();
                        indexUserAdapter.notifyDataSetChanged();
                        return;
                    } else {
                        setChooseTypeWithId(false, section.getObject().getId());
                    }
                } else {
                    // Same nine-pick cap in mode 8.
                    if (chooseOnetype == 8 && chosenCount() >= 9) {
                        showTipDialog("最多选择9个联系人和群组");
                        return;
                    }
                    section.getObject().setChoose_type(true);
                    if (chooseOnetype == 1) {
                        setChooseOneTypeWithID(true, section.getObject().getId());
                        multipleItemQuickAdapter.notifyDataSetChanged();
                        indexUserAdapter.notifyDataSetChanged();

                        return;
                    } else {
                        setChooseTypeWithId(true, section.getObject().getId());
                    }
                }

                multipleItemQuickAdapter.notifyDataSetChanged();
                indexUserAdapter.notifyDataSetChanged();
            }

        });

        letterView.setListener(new LetterView.LetterViewListener() {
            @Override
            public void getStr(String letter, int position) {
                Log.d("BK", "getStr: " + letter);
                int distance = distanceList.get(position);
                int screenHeight = ScreenSizeUtils.getInstance(CreateGroupActivity.this).getScreenHeight();
                int designHeight = ScreenSizeUtils.dip2px(CreateGroupActivity.this, 812);
                contain_nt.smoothScrollTo(0, indexUserRv.getTop() + SizeUtils.dp2px(distance * screenHeight / designHeight));
            }
        });

        mChooseDatas = new ArrayList<>();
        chooseAdapter = new ChooseAdapter(mChooseDatas);
        // Four columns, so the eight tiles of a full strip take two rows.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 4);
        mLayoutManager.setAutoMeasureEnabled(true);
        createGroupChooseRv.setLayoutManager(mLayoutManager);
        createGroupChooseRv.addItemDecoration(new SpaceItemDecoration(0, 0, 0, 8));
        createGroupChooseRv.setAdapter(chooseAdapter);
        chooseAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (mChooseDatas.get(position).isNotDelete()) {
                    return;
                }
                // "更多" opens ChooseUserActivity with every pick: the tiles without the
                // placeholder, followed by the overflow.
                if (mChooseDatas.get(position).getId() == 0 && "更多".equals(mChooseDatas.get(position).getName())) {//更多
                    ArrayList<ColleaguesListBean> mother = new ArrayList<>();
                    mother.addAll(mChooseDatas);
                    mother.remove(mother.size() - 1);
                    mother.addAll(mChooseDatasTwo);
                    ChooseUserActivity.show(CreateGroupActivity.this, mother);
                } else {//移除
                    // Removing a tile unticks the first bean with its id in mAllDatas, on screen
                    // and among the search hits. removeChooseDatas then fills the gap from the
                    // overflow.
                    for (int i = 0; i < mAllDatas.size(); i++) {
                        if (mAllDatas.get(i).getId() == mChooseDatas.get(position).getId()) {
                            mAllDatas.get(i).setChoose_type(false);
                            break;
                        }
                    }
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (mDatas.get(i).getId() == mChooseDatas.get(position).getId()) {
                            mDatas.get(i).setChoose_type(false);
                            multipleItemQuickAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                    for (int i = 0; i < mSearchDatas.size(); i++) {
                        if (mSearchDatas.get(i).getId() == mChooseDatas.get(position).getId()) {
                            mSearchDatas.get(i).setChoose_type(false);
                            searchAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                    removeChooseDatas(position);

                    if (mChooseDatas.size() <= 0) {
                        line_view.setVisibility(View.GONE);
                    } else {
                        line_view.setVisibility(View.VISIBLE);
                    }
                    chooseAdapter.setList(mChooseDatas);
                    indexUserAdapter.notifyDataSetChanged();
                }
            }
        });

        mSearchDatas = new ArrayList<>();
        searchAdapter = new SearchAdapter(mSearchDatas);
        createGroupRvSearch.setLayoutManager(new LinearLayoutManager(this));
        createGroupRvSearch.setAdapter(searchAdapter);

        // Row taps in the search list are wired only outside mode 1. In mode 8 the strip is also
        // prefilled inside this block.
        if (chooseOnetype != 1) {
            searchAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    if (mSearchDatas.get(position).isNotDelete()) {
                        return;
                    }
                    boolean choose_type;
                    if (mSearchDatas.get(position).isChoose_type()) {
                        mSearchDatas.get(position).setChoose_type(false);
                        choose_type = false;
                    } else {
                        mSearchDatas.get(position).setChoose_type(true);
                        choose_type = true;
                    }
                    if (chooseOnetype == 1) {
                        if (mChooseDatas.size() > 0) {
                            mChooseDatas.clear();
                            chooseAdapter.notifyDataSetChanged();
                        }
                        for (int i = 0; i < mSearchDatas.size(); i++) {
                            if (mSearchDatas.get(i).getId() == mSearchDatas.get(position).getId()) {
                                mSearchDatas.get(i).setChoose_type(choose_type);
                                if (choose_type)
                                    mChooseDatas.add(mSearchDatas.get(i));
                            } else {
                                mSearchDatas.get(i).setChoose_type(false);
                            }
                        }

                        for (int i = 0; i < mAllDatas.size(); i++) {
                            if (mAllDatas.get(i).getId() == mSearchDatas.get(position).getId()) {
                                mAllDatas.get(i).setChoose_type(choose_type);
                            } else {
                                mAllDatas.get(i).setChoose_type(false);
                            }
                        }

                        for (int i = 0; i < mDatas.size(); i++) {
                            if (mDatas.get(i).getId() == mSearchDatas.get(position).getId()) {
                                mDatas.get(i).setChoose_type(choose_type);
                                multipleItemQuickAdapter.notifyItemChanged(i);
                            }
                        }

                        chooseAdapter.setList(mChooseDatas);
                        if (mChooseDatas.size() <= 0) {
                            line_view.setVisibility(View.GONE);
                        } else {
                            line_view.setVisibility(View.VISIBLE);
                        }
                        searchAdapter.notifyDataSetChanged();
                        setUpdateTv();
                        return;
                    }

                    // Multiple choice from search copies the tick onto the first mAllDatas bean
                    // with the same id. Unticking removes that bean from the overflow or the
                    // tiles, and ticking adds it through setChooseDatas, which applies the
                    // overflow rule.
                    for (int i = 0; i < mAllDatas.size(); i++) {
                        if (mAllDatas.get(i).getId() == mSearchDatas.get(position).getId()) {
                            mAllDatas.get(i).setChoose_type(choose_type);
                            if (!choose_type) {
                                for (int j = 0; j < mChooseDatasTwo.size(); j++) {
                                    if (mChooseDatasTwo.get(j).getId() == mSearchDatas.get(position).getId()) {
                                        mChooseDatasTwo.remove(j);
                                        break;
                                    }
                                }
                                for (int j1 = 0; j1 < mChooseDatas.size(); j1++) {
                                    if (mChooseDatas.get(j1).getId() == mSearchDatas.get(position).getId()) {
                                        removeChooseDatas(j1);
                                        break;
                                    }
                                }
                            } else {
                                setChooseDatas(mAllDatas.get(i));
                            }
                            break;
                        }
                    }

                    if (mChooseDatas.size() <= 0) {
                        line_view.setVisibility(View.GONE);
                    } else {
                        line_view.setVisibility(View.VISIBLE);
                    }
                    createGroupChooseRv.setVisibility(View.VISIBLE);
                    chooseAdapter.setList(mChooseDatas);
                    searchAdapter.notifyItemChanged(position);
                    setUpdateTv();
                }
            });

            // Mode 8 prefill. Each conversation becomes a tile with its cid as public_id, type 1
            // as "user" and any other type as "group", and an empty head image as "". The "datas"
            // extra is read without a null check, so it must be present in this mode.
            if (chooseOnetype == 8) {
                ArrayList<Conversation> members = getIntent().getParcelableArrayListExtra("datas");
                for (int i = 0; i <members.size(); i++) {
                    ColleaguesListBean bean=new ColleaguesListBean();
                    bean.setPublic_id((int) members.get(i).cid);
                    bean.setUsername(members.get(i).getName());
                    if (!TextUtils.isEmpty(members.get(i).headimg)) {
                        bean.setHeadimg(members.get(i).headimg);
                    } else {
                        bean.setHeadimg("");
                    }
                    if (members.get(i).type==1) {
                        bean.setType("user");
                    } else {
                        bean.setType("group");
                    }
                    mChooseDatas.add(bean);
                }
                chooseAdapter.setList(mChooseDatas);
                chooseAdapter.notifyDataSetChanged();
                if (mChooseDatas.size() <= 0) {
                    line_view.setVisibility(View.GONE);
                } else {
                    line_view.setVisibility(View.VISIBLE);
                }
            }

        }




        searchAdapter.addChildClickViewIds(R.id.item_create_group_choose_iv);//部门选择
        searchAdapter.addChildClickViewIds(R.id.item_create_group_choose_user_rl);//用户选择
        // Child taps in search. The user toggle works as the row tap does, and the department
        // toggle holds a single chosen department.
        searchAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (mSearchDatas.get(position).isNotDelete()) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.item_create_group_choose_user_rl:
                        boolean choose_type1;
                        if (mSearchDatas.get(position).isChoose_type()) {
                            mSearchDatas.get(position).setChoose_type(false);
                            choose_type1 = false;
                        } else {
                            mSearchDatas.get(position).setChoose_type(true);
                            choose_type1 = true;
                        }
                        // Single choice from search. The strip is emptied and refilled with only
                        // the tapped bean when it is ticked. Every other bean among the hits and
                        // in mAllDatas is unticked, and the matching rows on screen follow.
                        if (chooseOnetype == 1) {
                            if (mChooseDatas.size() > 0) {
                                mChooseDatas.clear();
                                chooseAdapter.notifyDataSetChanged();
                            }
                            for (int i = 0; i < mSearchDatas.size(); i++) {
                                if (mSearchDatas.get(i).getId() == mSearchDatas.get(position).getId()) {
                                    mSearchDatas.get(i).setChoose_type(choose_type1);
                                    if (choose_type1)
                                        mChooseDatas.add(mSearchDatas.get(i));
                                } else {
                                    mSearchDatas.get(i).setChoose_type(false);
                                }
                            }

                            for (int i = 0; i < mAllDatas.size(); i++) {
                                if (mAllDatas.get(i).getId() == mSearchDatas.get(position).getId()) {
                                    mAllDatas.get(i).setChoose_type(choose_type1);
                                } else {
                                    mAllDatas.get(i).setChoose_type(false);
                                }
                            }

                            for (int i = 0; i < mDatas.size(); i++) {
                                if (mDatas.get(i).getId() == mSearchDatas.get(position).getId()) {
                                    mDatas.get(i).setChoose_type(choose_type1);
                                    multipleItemQuickAdapter.notifyItemChanged(i);
                                }
                            }

                            if (mChooseDatas.size() <= 0) {
                                line_view.setVisibility(View.GONE);
                            } else {
                                line_view.setVisibility(View.VISIBLE);
                            }
                            chooseAdapter.setList(mChooseDatas);
                            searchAdapter.notifyDataSetChanged();

                            setUpdateTv();
                            return;
                        }

                        // Multiple choice, the same steps as the search row tap: mirror into
                        // mAllDatas, then add to or remove from the strip.
                        for (int i = 0; i < mAllDatas.size(); i++) {
                            if (mAllDatas.get(i).getId() == mSearchDatas.get(position).getId()) {
                                mAllDatas.get(i).setChoose_type(choose_type1);
                                if (!choose_type1) {
                                    for (int j = 0; j < mChooseDatasTwo.size(); j++) {
                                        if (mChooseDatasTwo.get(j).getId() == mSearchDatas.get(position).getId()) {
                                            mChooseDatasTwo.remove(j);
                                            break;
                                        }
                                    }
                                    for (int j1 = 0; j1 < mChooseDatas.size(); j1++) {
                                        if (mChooseDatas.get(j1).getId() == mSearchDatas.get(position).getId()) {
                                            removeChooseDatas(j1);
                                            break;
                                        }
                                    }
                                } else {
                                    setChooseDatas(mAllDatas.get(i));
                                }
                                break;
                            }
                        }
                        createGroupChooseRv.setVisibility(View.VISIBLE);
                        chooseAdapter.setList(mChooseDatas);
                        if (mChooseDatas.size() <= 0) {
                            line_view.setVisibility(View.GONE);
                        } else {
                            line_view.setVisibility(View.VISIBLE);
                        }
                        searchAdapter.notifyItemChanged(position);

                        setUpdateTv();
                        break;
                    case R.id.item_create_group_choose_iv:
                        // The department toggle in search holds the department in
                        // colleaguesListBean and keeps it the only ticked department in mAllDatas.
                        // In mode 3 the confirm button follows.
                        if (mSearchDatas.get(position).isChoose_type()) {
                            mSearchDatas.get(position).setChoose_type(false);
                            colleaguesListBean = null;
                            choose_type1 = false;
                        } else {
                            mSearchDatas.get(position).setChoose_type(true);
                            colleaguesListBean = mSearchDatas.get(position);
                            choose_type1 = true;
                        }
                        for (int i = 0; i < mAllDatas.size(); i++) {
                            if (mAllDatas.get(i).getType().equals("class")) {
                                if (mAllDatas.get(i).getId() == mSearchDatas.get(position).getId()) {
                                    mAllDatas.get(i).setChoose_type(choose_type1);
                                } else {
                                    mAllDatas.get(i).setChoose_type(false);
                                }
                            }
                        }
                        searchAdapter.notifyDataSetChanged();
                        if (chooseOnetype == 3)
                            setUpdateTvGroup();
                        break;

                }
            }
        });

        createGroupSearchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The search bar content is centred while the box is empty and unfocused, and
                // moves left otherwise.
                String content = createGroupSearchView.getText().toString();
                if (!hasFocus && content.length() <= 0) {
                    search_rl.setGravity(Gravity.CENTER);
                } else {
                    search_rl.setGravity(Gravity.LEFT);
                }
            }
        });
        search_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the bar focuses the box and opens the soft keyboard.
                createGroupSearchView.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(createGroupSearchView, 0);
            }
        });

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty query restores the tree and hides the hits. scrollBy(0, 1) fires the
                // scroll listener, so the sticky header and letter are worked out again.
                if (TextUtils.isEmpty(s.toString())) {
                    createGroupRv.setVisibility(View.VISIBLE);
                    contain_nt.setVisibility(View.VISIBLE);
                    letterView.setVisibility(View.VISIBLE);
                    contain_nt.scrollBy(0,1);
                    createGroupRvSearch.setVisibility(View.GONE);
                } else {
                    createGroupRv.setVisibility(View.GONE);
                    contain_nt.setVisibility(View.GONE);
                    section_header_rl.setVisibility(View.GONE);
                    letterView.setVisibility(View.GONE);
                    createGroupRvSearch.setVisibility(View.VISIBLE);
                    // Each change rebuilds the hits from mAllDatas by plain substring match:
                    // department names in department mode, usernames otherwise. A bean with item
                    // type 0 is given a type so the multi-type adapter can bind it. Duplicates by
                    // public_id are then dropped, keeping the first.
                    mSearchDatas.clear();
                    searchAdapter.notifyDataSetChanged();
                    for (int i = 0; i < mAllDatas.size(); i++) {
                        if (!TextUtils.isEmpty(userOrGroup)) {
                            if (mAllDatas.get(i).getType().equals("class")) {
                                if (!TextUtils.isEmpty(mAllDatas.get(i).getName())) {
                                    if (mAllDatas.get(i).getName().contains(s.toString())) {
                                        if (mAllDatas.get(i).getItemType() == 0)
                                            mAllDatas.get(i).setItemType(1);
                                        mSearchDatas.add(mAllDatas.get(i));
                                    }
                                }
                            }
                        } else {
                            if (mAllDatas.get(i).getType().equals("user")) {
                                if (!TextUtils.isEmpty(mAllDatas.get(i).getUsername())) {
                                    if (mAllDatas.get(i).getUsername().contains(s.toString())) {
                                        if (mAllDatas.get(i).getItemType() == 0)
                                            mAllDatas.get(i).setItemType(2);
                                        mSearchDatas.add(mAllDatas.get(i));
                                    }
                                }
                            }
                        }
                    }
                    removeDuplicate(mSearchDatas);
                    searchAdapter.setList(mSearchDatas);

                }
            }
        };
        createGroupSearchView.addTextChangedListener(textWatcher);
    }

    /**
     * Opens a department as its own level and pushes it onto the breadcrumb trail. For an inline
     * child, the expanded parent above it is found by scanning up for the row whose id equals the
     * child's pid, and it is pushed first, so the trail reads root, parent, child. The rows are
     * then rebuilt like refresh: matching users, then sub-departments.
     */
    private void gotoNextDeparment(boolean sub, int position) {
        if (sub) {//向上
            ColleaguesListBean bean = mDatas.get(position);
            for (int i = position - 1; i >= 0; i--) {
                ColleaguesListBean bean1 = mDatas.get(i);
                if (bean.getPid() == bean1.getId()) {
                    mGroupDatas.add(new GroupBean(bean1.getName(), bean1.getId()));
                    break;
                }
            }
        }
        int pid = mDatas.get(position).getId();
        mGroupDatas.add(new GroupBean(mDatas.get(position).getName(), mDatas.get(position).getId()));
        mDatas.clear();
        multipleItemQuickAdapter.notifyDataSetChanged();
        mUserDatas.clear();
        for (int i = 0; i < mAllDatas.size(); i++) {
            if (mAllDatas.get(i).getType().equals("class")) {
                if (mAllDatas.get(i).getPid() == pid) {
                    ColleaguesListBean bean = new ColleaguesListBean();
                    bean = mAllDatas.get(i);
                    bean.setItemType(1);
                    bean.setSub(false);
                    bean.setExpand(false);
                    mUserDatas.add(bean);
                }
            } else if (mAllDatas.get(i).getType().equals("user")) {
                // Users without a department_id sit at the top level and are never listed below
                // the root.
                if (!TextUtils.isEmpty(mAllDatas.get(i).getDepartment_id())) {
                    if (Integer.parseInt(mAllDatas.get(i).getDepartment_id()) == pid) {
                        ColleaguesListBean bean = new ColleaguesListBean();
                        bean = mAllDatas.get(i);
                        bean.setItemType(2);
                        bean.setSub(false);
                        mDatas.add(bean);
                    }
                }
            }
        }
        mDatas.addAll(mUserDatas);
        multipleItemQuickAdapter.setList(mDatas);
        groupAdapter.setList(mGroupDatas);
    }

    /**
     * Header rows carry the letter as the name of a placeholder bean. User rows hold the same
     * beans as mAllDatas, so their ticks follow any toggle made elsewhere.
     */
    private class IndexUserAdapter extends BaseSectionQuickAdapter<IndexUserSection, BaseViewHolder> {

        public IndexUserAdapter(List<IndexUserSection> data) {
            super(R.layout.item_user_section_header, R.layout.item_create_group_user, data);
        }

        @Override
        protected void convertHeader(@NotNull BaseViewHolder helper, @NotNull IndexUserSection item) {
            helper.setText(R.id.title, item.getObject().getName());
        }

        @Override
        protected void convert(@NotNull BaseViewHolder helper, IndexUserSection item) {
            ColleaguesListBean colleaguesListBean = item.getObject();
            ImageView imageImg = helper.getView(R.id.item_create_group_user_photo_iv);
            GlideApp.with(CreateGroupActivity.this).load(colleaguesListBean.getHeadimg()).into(imageImg);
            helper.setText(R.id.item_create_group_user_name, colleaguesListBean.getUsername());
            helper.setText(R.id.item_create_group_user_role, colleaguesListBean.getName());
            if (colleaguesListBean.isNotDelete()) {
                helper.setVisible(R.id.cover_view, true);
            } else {
                helper.setVisible(R.id.cover_view, false);
            }
            if (colleaguesListBean.isChoose_type()) {
                helper.setBackgroundResource(R.id.item_create_group_user_choose_iv, R.mipmap.choose_icon);
            } else {
                helper.setBackgroundResource(R.id.item_create_group_user_choose_iv, R.mipmap.unchoose_icon);
            }
        }
    }

    /**
     * Single-choice selection of a user by id. The chip strip is emptied. Choosing marks only users
     * with this id in mAllDatas and mDatas and clears all others. Deselecting clears the first match
     * and leaves the strip empty.
     */
    private void setChooseOneTypeWithID(boolean choose, int id) {
        if (mChooseDatas.size() > 0) {
            mChooseDatas.clear();
            chooseAdapter.notifyDataSetChanged();
        }
        // When choosing, every bean is visited, so any earlier pick is unticked. When unchoosing,
        // the loop stops at the first match.
        for (int i = 0; i < mAllDatas.size(); i++) {
            if (choose) {
                if (mAllDatas.get(i).getId() == id && mAllDatas.get(i).getType().equals("user")) {
                    mAllDatas.get(i).setChoose_type(true);
                    mChooseDatas.add(mAllDatas.get(i));
                } else {
                    mAllDatas.get(i).setChoose_type(false);
                }
            } else {
                if (mAllDatas.get(i).getId() == id && mAllDatas.get(i).getType().equals("user")) {
                    mAllDatas.get(i).setChoose_type(false);
                    break;
                }
            }
        }

        // Rows at the root level are separate objects from mAllDatas, so mDatas is updated as
        // well.
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getId() == id && "user".equals(mDatas.get(i).getType())) {
                if (choose) {
                    mDatas.get(i).setChoose_type(true);
                } else {
                    mDatas.get(i).setChoose_type(false);
                }
            } else {
                mDatas.get(i).setChoose_type(false);
            }
        }

        chooseAdapter.notifyDataSetChanged();
        if (mChooseDatas.size() <= 0) {
            line_view.setVisibility(View.GONE);
        } else {
            line_view.setVisibility(View.VISIBLE);
        }
        setUpdateTv();
    }

    /**
     * Same as setChooseOneTypeWithID, with the id taken from the mDatas row at position; only rows
     * of that row's type match, since a department and a user can share an id.
     */
    private void setChooseOneType(boolean choose, int position) {
        if (mChooseDatas.size() > 0) {
            mChooseDatas.clear();
            chooseAdapter.notifyDataSetChanged();
        }
        for (int i = 0; i < mAllDatas.size(); i++) {
            if (choose) {
                // Id and type must both match, so a department sharing the user's id is left
                // alone.
                if (mAllDatas.get(i).getId() == mDatas.get(position).getId() && mAllDatas.get(i).getType().equals(mDatas.get(position).getType())) {
                    mAllDatas.get(i).setChoose_type(true);
                    mChooseDatas.add(mAllDatas.get(i));
                } else {
                    mAllDatas.get(i).setChoose_type(false);
                }
            } else {
                if (mAllDatas.get(i).getId() == mDatas.get(position).getId() && mAllDatas.get(i).getType().equals(mDatas.get(position).getType())) {
                    mAllDatas.get(i).setChoose_type(false);
                    break;
                }
            }
        }

        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getId() == mDatas.get(position).getId() && mDatas.get(i).getType().equals(mDatas.get(position).getType())) {
                if (choose) {
                    mDatas.get(i).setChoose_type(true);
                } else {
                    mDatas.get(i).setChoose_type(false);
                }
            } else {
                mDatas.get(i).setChoose_type(false);
            }
        }

        chooseAdapter.notifyDataSetChanged();
        if (mChooseDatas.size() <= 0) {
            line_view.setVisibility(View.GONE);
        } else {
            line_view.setVisibility(View.VISIBLE);
        }
        setUpdateTv();
    }

    /**
     * Multi-choice toggle of a user by id that keeps the strip's overflow rule. Acts on the first
     * user in mAllDatas with that id.
     */
    private void setChooseTypeWithId(boolean choose, int id) {
        for (int i = 0; i < mAllDatas.size(); i++) {
            if (mAllDatas.get(i).getId() == id && mAllDatas.get(i).getType().equals("user")) {
                mAllDatas.get(i).setChoose_type(choose);
                if (!choose) {
                    for (int j = 0; j < mChooseDatasTwo.size(); j++) {
                        if (mChooseDatasTwo.get(j).getId() == id) {
                            mChooseDatasTwo.remove(j);
                            if (mChooseDatasTwo.size() == 1) {
                                ColleaguesListBean colleaguesListBean = mChooseDatasTwo.get(0);
                                mChooseDatas.remove(mChooseDatas.size() - 1);
                                mChooseDatas.add(colleaguesListBean);
                                mChooseDatasTwo.remove(0);
                            }
                            break;
                        }
                    }
                    // A pick that was a tile is removed by removeChooseDatas, which refills the
                    // gap from the overflow.
                    for (int j1 = 0; j1 < mChooseDatas.size(); j1++) {
                        if (mChooseDatas.get(j1).getId() == id) {
                            removeChooseDatas(j1);
                            break;
                        }
                    }
                } else {
                    setChooseDatas(mAllDatas.get(i));
                }
                break;
            }
        }
        // The strip is shown, since this pick may be its first entry.
        createGroupChooseRv.setVisibility(View.VISIBLE);
        chooseAdapter.setList(mChooseDatas);
        if (mChooseDatas.size() <= 0) {
            line_view.setVisibility(View.GONE);
        } else {
            line_view.setVisibility(View.VISIBLE);
        }
        setUpdateTv();

    }

    /**
     * Same as setChooseTypeWithId, with the id taken from the mDatas row at position; only rows
     * of that row's type match, since a department and a user can share an id.
     */
    private void setChooseType(boolean choose, int position) {
        for (int i = 0; i < mAllDatas.size(); i++) {
            if (mAllDatas.get(i).getId() == mDatas.get(position).getId() && mAllDatas.get(i).getType().equals(mDatas.get(position).getType())) {
                mAllDatas.get(i).setChoose_type(choose);
                if (!choose) {
                    // Same overflow handling as setChooseTypeWithId, with the id taken from the
                    // row at position.
                    for (int j = 0; j < mChooseDatasTwo.size(); j++) {
                        if (mChooseDatasTwo.get(j).getId() == mDatas.get(position).getId()) {
                            mChooseDatasTwo.remove(j);
                            if (mChooseDatasTwo.size() == 1) {
                                ColleaguesListBean colleaguesListBean = mChooseDatasTwo.get(0);
                                mChooseDatas.remove(mChooseDatas.size() - 1);
                                mChooseDatas.add(colleaguesListBean);
                                mChooseDatasTwo.remove(0);
                            }
                            break;
                        }
                    }
                    for (int j1 = 0; j1 < mChooseDatas.size(); j1++) {
                        if (mChooseDatas.get(j1).getId() == mDatas.get(position).getId()) {
                            removeChooseDatas(j1);
                            break;
                        }
                    }
                } else {
                    setChooseDatas(mAllDatas.get(i));
                }
                break;
            }
        }
        createGroupChooseRv.setVisibility(View.VISIBLE);
        chooseAdapter.setList(mChooseDatas);
        if (mChooseDatas.size() <= 0) {
            line_view.setVisibility(View.GONE);
        } else {
            line_view.setVisibility(View.VISIBLE);
        }
        setUpdateTv();

    }

    private void setChooseDatas(ColleaguesListBean bean) {

        if (mChooseDatas.size() > 8 || mChooseDatasTwo.size() > 0) {
            for (int i = 0; i < mChooseDatas.size(); i++) {
                if (mChooseDatas.get(i).getId() == bean.getId()) {
                    return;
                }
            }
            for (int i = 0; i < mChooseDatasTwo.size(); i++) {
                if (mChooseDatasTwo.get(i).getId() == bean.getId()) {
                    return;
                }
            }
            mChooseDatasTwo.add(bean);
        } else {
            for (int i = 0; i < mChooseDatas.size(); i++) {
                if (mChooseDatas.get(i).getId() == bean.getId()) {
                    return;
                }
            }
            if (mChooseDatas.size() == 8) {
                ColleaguesListBean colleaguesListBean = mChooseDatas.get(7);
                mChooseDatas.remove(7);
                mChooseDatas.add(new ColleaguesListBean(0, 0, "更多"));
                mChooseDatasTwo.add(colleaguesListBean);
                mChooseDatasTwo.add(bean);
                return;
            } else {
                mChooseDatas.add(bean);
            }

        }
        setUpdateTv();
    }

    /**
     * Number of picks: the tiles and the overflow, less the "更多" tile that an overflow brings.
     */
    private int chosenCount() {
        // With overflow [H, I] and eight tiles, this gives 8 + 2 - 1 = 9.
        return mChooseDatas.size() + mChooseDatasTwo.size() - (mChooseDatasTwo.isEmpty() ? 0 : 1);
    }

    private void removeChooseDatas(int position) {
        if (mChooseDatasTwo.size() > 0) {
            mChooseDatas.remove(position);
            mChooseDatas.add(position, mChooseDatasTwo.get(0));
            mChooseDatasTwo.remove(0);
            if (mChooseDatasTwo.size() == 1) {
                ColleaguesListBean colleaguesListBean = mChooseDatasTwo.get(0);
                mChooseDatas.remove(mChooseDatas.size() - 1);
                mChooseDatas.add(colleaguesListBean);
                mChooseDatasTwo.remove(0);
            }
        } else {
            mChooseDatas.remove(position);
        }
        setUpdateTv();
    }

    /**
     * Confirm button is shown while the strip has a tile. Mode 6 also keeps it shown when the
     * strip is empty. Visibility is changed only when it differs.
     */
    private void setUpdateTv() {
        if (mChooseDatas.size() == 0) {
            if (chooseOnetype == 6) {
                if (updateTv.getVisibility() == View.GONE) {
                    updateTv.setVisibility(View.VISIBLE);
                }
            } else {
                if (updateTv.getVisibility() == View.VISIBLE) {
                    updateTv.setVisibility(View.GONE);
                }

            }

        } else {
            if (updateTv.getVisibility() == View.GONE) {
                updateTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Confirm button for the department flows, shown only while a department is held.
     */
    private void setUpdateTvGroup() {
        if (colleaguesListBean == null) {
            if (updateTv.getVisibility() == View.VISIBLE) {
                updateTv.setVisibility(View.GONE);
            }
        } else {
            if (updateTv.getVisibility() == View.GONE) {
                updateTv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The address book is fetched once the screen's data phase starts; every list waits for
        // it.
        getAddressBook();
    }

    private void getAddressBook() {
        jsonObject1 = new JSONObject();
        jsonArray = new JSONArray();
        addDisposable(
                Api2.getAddressBook("user", "", 1)
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String response) throws Exception {
                                // Reads data.list from the response. Each entry is a department or
                                // a user, and departments carry their children in a nested list.
                                JSONObject jsonObject = new JSONObject(response);
                                jsonObject1 = jsonObject.getJSONObject("data");
                                jsonArray = jsonObject1.getJSONArray("list");
                                // The root crumb has id 0. refresh treats users without a
                                // department_id as members of this level.
                                if (!TextUtils.isEmpty(userOrGroup)) {
                                    mGroupDatas.add(new GroupBean("企业通讯录", 0));
                                } else {
                                    mGroupDatas.add(new GroupBean("企业通讯录", 0));
                                }
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    String string1 = jsonArray.get(j).toString();
                                    JSONObject mJsonObject = new JSONObject(string1);
                                    Gson gson = new Gson();
                                    // Users show their role name as the row subtitle, copied from
                                    // role_info. The bean enters mAllDatas before its subtree,
                                    // keeping preorder, and the walk with add true applies the
                                    // intent's preselection.
                                    ColleaguesListBean bean = gson.fromJson(string1, ColleaguesListBean.class);
                                    if (bean.getType().equals("user")) {
                                        bean.setName(bean.getRole_info().getName());
                                    }
                                    mAllDatas.add(bean);
                                    recursionDeleteFile(bean, false, true);
                                    // Root level rows are parsed a second time into separate
                                    // beans. Department mode lists only departments here, and the
                                    // other mode lists departments and users.
                                    if (!TextUtils.isEmpty(userOrGroup)) {//选择群公告
                                        if (mJsonObject.optString("type").equals("class")) {
                                            ColleaguesListBean bean1 = gson.fromJson(String.valueOf(mJsonObject), ColleaguesListBean.class);
                                            bean1.setItemType(1);
                                            mDatas.add(bean1);
                                        }
                                    } else {
                                        if (mJsonObject.optString("type").equals("class")) {
                                            ColleaguesListBean bean1 = gson.fromJson(String.valueOf(mJsonObject), ColleaguesListBean.class);
                                            bean1.setItemType(1);
                                            mDatas.add(bean1);
                                        } else if (mJsonObject.optString("type").equals("user") && TextUtils.isEmpty(userOrGroup)) {
                                            mJsonObject.getJSONObject("role_info");
                                            ColleaguesListBean bean1 = gson.fromJson(String.valueOf(mJsonObject), ColleaguesListBean.class);
                                            bean1.setItemType(2);
                                            mDatas.add(bean1);
                                        }
                                    }


                                }
                                multipleItemQuickAdapter.setList(mDatas);
                                groupAdapter.setList(mGroupDatas);

                                // Groups every user by initial. A user listed under more than one
                                // department shows up more than once in mAllDatas.
                                for (ColleaguesListBean bean : mAllDatas) {
                                    if (bean.getType().equals("user")) {
                                        List<ColleaguesListBean> beans = indexUserSection.get(bean.getInitial());
                                        if (beans == null || beans.isEmpty()) {
                                            beans = new ArrayList<>();
                                            beans.add(bean);
                                            indexUserSection.put(bean.getInitial(), (ArrayList<ColleaguesListBean>) beans);
                                        } else {
                                            beans.add(bean);
                                        }
                                    }
                                }
                                letterList = new ArrayList<>(indexUserSection.keySet());
                                distanceList.add(0);
                                Collections.sort(letterList);
                                int distanceTotal = 0;
                                List<Integer> ids = new ArrayList<>();
                                for (String key : letterList) {
                                    ArrayList<ColleaguesListBean> values = indexUserSection.get(key);
                                    int size = 0;
                                    // Each letter gets a header, then its users; the ids list
                                    // keeps only a user's first appearance across all letters. A
                                    // block takes 30 design dp for the header plus 60 per row:
                                    // letter A with two users and B with three give distanceList
                                    // [0, 150, 360].
                                    mIndexUserDatas.add(new IndexUserSection(true, new ColleaguesListBean(0, 0, key)));
                                    for (ColleaguesListBean bean : values) {
                                        if (ids.contains(bean.getId())) {
                                            continue;
                                        }
                                        mIndexUserDatas.add(new IndexUserSection(false, bean));
                                        ids.add(bean.getId());
                                        size++;
                                    }
                                    //计算分组的高度+列表项的高度
                                    distanceTotal = distanceTotal + 30 + size * 60;
                                    distanceList.add(distanceTotal);
                                }
                                // The letter bar shows the same sorted letters, so its positions
                                // index letterList and distanceList alike.
                                letterView.refresh(letterList.toArray(new String[]{}));
                                indexUserAdapter.setList(mIndexUserDatas);
                            }

                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                showErrorDialog(0, ExceptionHandle.handleException(throwable));
                            }
                        })
        );
    }


    /**
     * Walks a bean and its subtree in two ways. In the load walk (pressChoosedType false, add
     * true) it types each row, copies role names onto users and sets each user's department_id. It
     * also appends every descendant to mAllDatas before its children and ticks users named in the
     * intent. In the toggle walk (pressChoosedType true) it copies choose_type onto every
     * descendant and adds users to, or removes them from, the strip.
     */
    public void recursionDeleteFile(ColleaguesListBean bean, boolean pressChoosedType, boolean add) {
        if (bean.getType().equals("class"))
            bean.setItemType(1);
        else if (bean.getType().equals("user"))
            bean.setItemType(2);
        if (pressChoosedType) {
            bean.setChoose_type(choose_type);
        }
        // With defaultType, the user whose public_id equals the int "id" extra is ticked and tiled
        // straight away.
        if (getIntent().getBooleanExtra("defaultType",false)){
            if (bean.getType().equals("user")){
                if ((getIntent().getIntExtra("id",0)!=0)&&bean.getPublic_id()==getIntent().getIntExtra("id",0)){
                    bean.setChoose_type(true);
                    mChooseDatas.add(bean);
                    chooseAdapter.setList(mChooseDatas);
                    if (mChooseDatas.size() <= 0) {
                        line_view.setVisibility(View.GONE);
                    } else {
                        line_view.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // "pids" lists public ids and "ids" lists user ids. Only one of them is used, and "pids"
        // wins. Zero entries are skipped, and every entry must be numeric, since each is parsed
        // with Integer.parseInt.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("pids")) && add) {

            for (int j = 0; j < StringUtil.splitString2(getIntent().getStringExtra("pids")).size(); j++) {
                if (bean.getType().equals("user") && Integer.parseInt(StringUtil.splitString2(getIntent().getStringExtra("pids")).get(j)) != 0
                        && bean.getPublic_id() == Integer.parseInt(StringUtil.splitString2(getIntent().getStringExtra("pids")).get(j))) {
                    bean.setChoose_type(true);
                    String fixString=getIntent().getStringExtra("fixMember");
                    if (fixString!=null){
                        if (!TextUtils.isEmpty(fixString)){
                            if (StringUtil.splitString2(fixString).contains(String.valueOf(bean.getPublic_id()))) {
                                bean.setNotDelete(getIntent().getBooleanExtra("isAddMember", false));
                            }
                        }
                    }
                    // A user already tiled under its id is not added again. Otherwise the overflow
                    // rule of setChooseDatas is applied inline, and this call returns right after
                    // the split.
                    boolean addSuccess = false;
                    for (int ch = 0; ch < mChooseDatas.size(); ch++) {
                        if (mChooseDatas.get(ch).getId() == bean.getId()) {
                            addSuccess = true;
                            break;
                        }
                    }
                    if (!addSuccess) {
                        if (mChooseDatas.size() == 8 && mChooseDatasTwo.size() <= 0) {
                            ColleaguesListBean colleaguesListBean = mChooseDatas.get(7);
                            mChooseDatas.remove(7);
                            mChooseDatas.add(new ColleaguesListBean(0, 0, "更多"));
                            mChooseDatasTwo.add(colleaguesListBean);
                            mChooseDatasTwo.add(bean);
                            return;
                        } else if (mChooseDatas.size() < 8) {
                            mChooseDatas.add(bean);
                        } else {
                            mChooseDatasTwo.add(bean);
                        }
                    }

                    chooseAdapter.setList(mChooseDatas);
                    if (mChooseDatas.size() <= 0) {
                        line_view.setVisibility(View.GONE);
                    } else {
                        line_view.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (!TextUtils.isEmpty(getIntent().getStringExtra("ids")) && add) {
            for (int j = 0; j < StringUtil.splitString2(getIntent().getStringExtra("ids")).size(); j++) {
                if (bean.getType().equals("user") && Integer.parseInt(StringUtil.splitString2(getIntent().getStringExtra("ids")).get(j)) != 0
                        && bean.getId() == Integer.parseInt(StringUtil.splitString2(getIntent().getStringExtra("ids")).get(j))) {
                    bean.setChoose_type(true);
                    String fixString=getIntent().getStringExtra("fixMember");
                    if (fixString!=null){
                        if (!TextUtils.isEmpty(fixString)){
                            if (StringUtil.splitString2(fixString).contains(String.valueOf(bean.getPublic_id()))) {
                                bean.setNotDelete(getIntent().getBooleanExtra("isAddMember", false));
                            }
                        }
                    }
                    boolean addSuccess = false;
                    for (int ch = 0; ch < mChooseDatas.size(); ch++) {
                        if (mChooseDatas.get(ch).getId() == bean.getId()) {
                            addSuccess = true;
                            break;
                        }
                    }
                    if (!addSuccess) {
                        if (mChooseDatas.size() == 8 && mChooseDatasTwo.size() <= 0) {
                            ColleaguesListBean colleaguesListBean = mChooseDatas.get(7);
                            mChooseDatas.remove(7);
                            mChooseDatas.add(new ColleaguesListBean(0, 0, "更多"));
                            mChooseDatasTwo.add(colleaguesListBean);
                            mChooseDatasTwo.add(bean);
                            return;
                        } else if (mChooseDatas.size() < 8) {
                            mChooseDatas.add(bean);
                        } else {
                            mChooseDatasTwo.add(bean);
                        }
                    }

                    chooseAdapter.setList(mChooseDatas);
                    if (mChooseDatas.size() <= 0) {
                        line_view.setVisibility(View.GONE);
                    } else {
                        line_view.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        List<ColleaguesListBean> list = bean.getList();
        if (null != list) {
            // A department with an empty child list stops here; a null list skips the children.
            if (list.size() == 0) {//处理部门下无人的情况
                return;
            }
            for (ColleaguesListBean localDir : list) {
                if (localDir.getType().equals("user")) {
                    // Users get their parent department's id as a string. refresh and
                    // gotoNextDeparment compare it with the level's id through parseInt.
                    localDir.setDepartment_id(bean.getId() + "");
                }
                if (pressChoosedType) {
                    localDir.setChoose_type(choose_type);
                    // Toggle walk for a user: the first mAllDatas bean with its id follows the
                    // tick, then the user is added through setChooseDatas or removed with the same
                    // overflow handling as setChooseType.
                    if (localDir.getType().equals("user")) {
                        for (int i = 0; i < mAllDatas.size(); i++) {
                            if (mAllDatas.get(i).getId() == localDir.getId()) {
                                mAllDatas.get(i).setChoose_type(choose_type);
                                break;
                            }
                        }
                        if (choose_type) {
                            setChooseDatas(localDir);
                        } else {
                            for (int j = 0; j < mChooseDatasTwo.size(); j++) {
                                if (mChooseDatasTwo.get(j).getId() == localDir.getId()) {
                                    mChooseDatasTwo.remove(j);
                                    if (mChooseDatasTwo.size() == 1) {
                                        ColleaguesListBean colleaguesListBean = mChooseDatasTwo.get(0);
                                        mChooseDatas.remove(mChooseDatas.size() - 1);
                                        mChooseDatas.add(colleaguesListBean);
                                        mChooseDatasTwo.remove(colleaguesListBean);
                                    }
                                    break;
                                }
                            }
                            for (int j1 = 0; j1 < mChooseDatas.size(); j1++) {
                                if (mChooseDatas.get(j1).getId() == localDir.getId()) {
                                    removeChooseDatas(j1);
                                    break;
                                }
                            }
                        }
                    } else {
                        // A sub-department is walked again for each mAllDatas entry that has its
                        // id, so all of its users follow the tick.
                        for (int i = 0; i < mAllDatas.size(); i++) {
                            if (mAllDatas.get(i).getId() == localDir.getId()) {
                                mAllDatas.get(i).setChoose_type(choose_type);
                                recursionDeleteFile(localDir, pressChoosedType, add);
                            }
                        }
                    }
                    chooseAdapter.setList(mChooseDatas);
                    if (mChooseDatas.size() <= 0) {
                        line_view.setVisibility(View.GONE);
                    } else {
                        line_view.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Load walk: the child takes its role name, joins mAllDatas right after its
                    // parent, then has its own subtree walked.
                    if (localDir.getType().equals("user"))
                        localDir.setName(localDir.getRole_info().getName());
                    mAllDatas.add(localDir);
                    recursionDeleteFile(localDir, pressChoosedType, add);
                }
            }
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound after super.onCreate, which every @BindView field needs before use.
        ButterKnife.bind(this);
        if (!TextUtils.isEmpty(Account.water_mark))
            colleaguesMemberBg.post(new Runnable() {
                @Override
                public void run() {
                    // The decoded image is scaled to a square 1.1 times the view width and tiled
                    // across the background; a 1000 px wide view gives a 1100 by 1100 tile. It is
                    // built only on API 26 and above, where java.util.Base64 exists.
                    int viewWidth = colleaguesMemberBg.getWidth() * 11 / 10;
                    int viewHeight = colleaguesMemberBg.getHeight();
                    Bitmap bitmap = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Bitmap wm = stringtoBitmap(Account.water_mark);
                        int width = wm.getWidth();
                        int height = wm.getHeight();
                        int scaleWidth = viewWidth / width;
                        int scaleHeight = viewHeight / height;
                        bitmap = Bitmap.createScaledBitmap(wm, viewWidth, viewWidth, true);
                    }
                    BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    drawable.setDither(true);
                    colleaguesMemberBg.setBackgroundDrawable(drawable);
                }
            });
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    public Bitmap stringtoBitmap(String string) {
        Base64.Decoder decoder = Base64.getMimeDecoder();
        byte[] bitmapArray = decoder.decode(string);
        return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
    }

    @Override
    public void onBackPressed() {
        L.e("onBackPressed==========");
        if (mGroupDatas != null) {
            if (mGroupDatas.size() <= 1) {
                super.onBackPressed();
            } else {
                mGroupDatas.remove(mGroupDatas.size() - 1);
                refresh();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Removes duplicates by public_id in place, keeping the first occurrence. The inner loop runs
     * from the end, so a removal shifts only entries already checked. For example, public ids [5,
     * 7, 5, 5] become [5, 7]. The same list is returned.
     */
    private List<ColleaguesListBean> removeDuplicate(List<ColleaguesListBean> list) {
        for (int i = 0; i < list.size(); i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(i).getPublic_id() == list.get(j).getPublic_id()) {
                    list.remove(j);
                }
            }
        }
        return list;
    }

}
