/*
 * Shows a group's members in a paged, searchable list. Depending on the launch mode, the user can
 * pick a member, toggle admin status or remove members. The show methods put the group id, mode
 * and group photo into the intent, and initWidget reads them into fields, wires the adapter,
 * refresh, search and click listeners, then requests page 1. getGroupInfo posts page, group id and
 * keyword, and its callback rebuilds or extends mUserDatas, the list shared with the adapter, so
 * each change is followed by notifyDataSetChanged. The admin and removal requests reload from page
 * 1 on success, and the leader field, reset by every list response, decides which rows get admin
 * or delete controls.
 */
package com.ixlador.web.cq2.activitys.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.handler.runable.Action;
import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.JsonUtil;
import boby.com.common.utils.TranslucentUtils;
import boby.com.common.weight.RoundImageView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.Constants;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.contacts.ColleaguesDetailsActivity;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.model.GroupUserBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

/**
 * 群成员列表
 */
public class GroupUserListActivity extends ToolbarActivity {

    @BindView(R.id.group_user_list_rv)
    RecyclerView groupUserListRv;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.group_user_search_rl)
    RelativeLayout group_user_search_rl;

    @BindView(R.id.all_user_rl)
    RelativeLayout all_user_rl;

    @BindView(R.id.group_user_search_view)
    EditText group_user_search_view;

    @BindView(R.id.list_group_user_photo_iv)
    RoundImageView list_group_user_photo_iv;
    /**
     * Backing list handed to the adapter at construction; header rows (item type 1) and user rows
     * (item type 2) are mixed in it, so positions from click callbacks index it directly.
     */
    private List<GroupUserBean.ListBean.DataBean> mUserDatas;
    /**
     * Public id of the group owner; starts from the intent extra and is overwritten by each
     * group-user response, then compared with row ids and Account.publicId in the adapter.
     */
    private int leader;

    @BindView(R.id.titleText)
    TextView titleText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private MultipleItemQuickAdapter myAdapter;
    /**
     * Page of the current request, starting at 1; load-more increments it before requesting and
     * finishFailedLoad rolls it back on failure.
     */
    private int page = 1;
    private long id;
    /**
     * Current search text; null until the user first types.
     */
    private String keywords;
    /**
     * Launch mode from the intent; 0 when absent, as with the first show overload, which passes no
     * type.
     */
    private int type;
    private String receiverPhoto;

    /**
     * Opens the list for a result in the default mode, passing the group owner's id under leader.
     */
    public static void show(Activity context, long id, int requestCode, List<GroupUserBean.ListBean.DataBean> mAdapterData, String receiverPhoto, int leader) {
        Intent intent = new Intent(context, GroupUserListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("leader", leader);
        intent.putExtra("receiverPhoto", receiverPhoto);
        intent.putParcelableArrayListExtra("list", (ArrayList) mAdapterData);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * @param type 1 选择成员并返回结果，2 管理群管理员
     */
    public static void show(Activity context, long id, int requestCode, String receiverPhoto, int type) {
        // No leader extra is sent here, so leader stays 0 until the first list response sets it.
        Intent intent = new Intent(context, GroupUserListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("receiverPhoto", receiverPhoto);
        context.startActivityForResult(intent, requestCode);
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
        mUserDatas = new ArrayList<>();
        // Group id; 0 when the extra is absent.
        id = getIntent().getLongExtra("id", 0);
        leader = getIntent().getIntExtra("leader", 0);
        type = getIntent().getIntExtra("type", 0);
        receiverPhoto = getIntent().getStringExtra("receiverPhoto");
        // Only selection mode shows the search box and the all-members entry; other modes keep the
        // visibility set in the layout.
        if (type == 1) {
            group_user_search_rl.setVisibility(View.VISIBLE);
            all_user_rl.setVisibility(View.VISIBLE);
        }
        myAdapter = new MultipleItemQuickAdapter(mUserDatas);
        groupUserListRv.setLayoutManager(new LinearLayoutManager(this));
        groupUserListRv.setAdapter(myAdapter);
        // Child clicks reach the listener below only for registered view ids, so both buttons are
        // registered here.
        myAdapter.addChildClickViewIds(R.id.delete_tv);
        myAdapter.addChildClickViewIds(R.id.admin_operte_tv);
        myAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.delete_tv) {
                removeUser(mUserDatas.get(position).getPublic_id(), mUserDatas.get(position).getUsername(), mUserDatas.get(position));
            } else if (view.getId() == R.id.admin_operte_tv) {
                GroupUserBean.ListBean.DataBean item = mUserDatas.get(position);
                // isAdmin is set to 1 for rows that came from the admin list on page 1, so those
                // rows request removal and all others request promotion.
                if (item.isAdmin() == 1) {
                    operteGroupAdminRequest(false, item.getPublic_id());
                } else {
                    operteGroupAdminRequest(true, item.getPublic_id());
                }
            }
        });
        myAdapter.setOnItemClickListener((adapter, view, position) -> {
            // In selection mode, tapping a user row returns its public id and username under id
            // and name and closes; header rows (type 1) are ignored in every mode.
            if (getIntent().getIntExtra("type", 0) == 1) {
                if (mUserDatas.get(position).getItemType() == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("id", myAdapter.getData().get(position).getPublic_id());
                    intent.putExtra("name", myAdapter.getData().get(position).getUsername());
                    GroupUserListActivity.this.setResult(RESULT_OK, intent);
                    GroupUserListActivity.this.finish();
                }
            } else if (mUserDatas.get(position).getItemType() == 2) {
                // Other modes open the colleague details screen by uid, not by public id.
                ColleaguesDetailsActivity.show(GroupUserListActivity.this, mUserDatas.get(position).getUid());
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh re-enables paging, which may have been switched off at the last
                // page, and empties the list at once so old rows are not shown while page 1 loads.
                smartRefreshLayout.setEnableLoadMore(true);
                page = 1;
                mUserDatas.clear();
                myAdapter.notifyDataSetChanged();
                getGroupInfo();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getGroupInfo();
            }
        });
        getGroupInfo();
        // The header image shows the group photo derived from the receiverPhoto extra.
        GlideApp.with(GroupUserListActivity.this).load(Account.getGroupPhoto(receiverPhoto)).into(list_group_user_photo_iv);
        // Returns id -1 and the all-members label through the same extras as a single pick, then
        // closes.
        all_user_rl.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("id", -1);
            intent.putExtra("name", "全体成员");
            GroupUserListActivity.this.setResult(RESULT_OK, intent);
            GroupUserListActivity.this.finish();
        });
        TextWatcher contentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit restarts the search from page 1 with paging re-enabled. Replies to
                // earlier requests are dropped by the keyword check in getGroupInfo: typing a then
                // ab sends two requests, and the reply for a is discarded because keywords already
                // holds ab.
                smartRefreshLayout.setEnableLoadMore(true);
                mUserDatas.clear();
                myAdapter.notifyDataSetChanged();
                keywords = s.toString();
                page = 1;
                getGroupInfo();
            }
        };
        group_user_search_view.addTextChangedListener(contentWatcher);
    }

    /**
     * 添加或移除管理员
     *
     * @param isAdd true 添加，false 移除
     */
    private void operteGroupAdminRequest(boolean isAdd, long uid) {
        // Builds a JSON body with the group id, target uid, the current account as operator, the
        // add or remove type and the IM app id.
        Map<String, Object> params = new HashMap<>();
        params.put("gid", id);
        params.put("uid", uid);
        params.put("operator", Account.publicId);
        if (isAdd) {
            params.put("type", "add");
        } else {
            params.put("type", "remove");
        }
        params.put("appid", Constants.imAppid);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtil.toJson(params));
        showLoadingDialog("正在操作...");
        addDisposable(Api2.operteGroupAdminister(body).subscribe(new Consumer<Result>() {
            @Override
            public void accept(Result result) throws Exception {
                // The list is reloaded only on success, so the row's button label follows the
                // server's admin state. The reload starts again from page 1.
                if (result.getCode() == 0) {
                    dismissLoadingDialog();
                    page = 1;
                    smartRefreshLayout.setEnableLoadMore(true);
                    getGroupInfo();
                } else {
                    // On a non-zero code the list is not reloaded, so the row keeps its previous
                    // button label.
                    showErrorDialog(0, result.getInfo());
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
     * Requests the current page for the current keyword and merges the reply into mUserDatas. Page
     * 1 replaces the list with an admin section and a member section, each preceded by a header
     * row whose text holds that section's count; later pages append member rows only.
     */
    private void getGroupInfo() {
        // Snapshot of the keyword this request was sent with; both callbacks compare it with the
        // field to detect a newer search.
        final String requestKeywords = keywords;
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("gid", id + "");
        // The keyword is omitted until the user first types; after that even an empty string is
        // sent.
        if (keywords != null) {
            params.put("keyword", keywords);
        }
        params.put("type", 1);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtil.toJson(params));
        addDisposable(Api2.getGroupUser(body).subscribe(new Consumer<Result<GroupUserBean>>() {
            @Override
            public void accept(Result<GroupUserBean> result) throws Exception {
                // A reply for an older keyword is ignored entirely, without finishing the refresh
                // indicator; the newer request's reply finishes it.
                if (!TextUtils.equals(requestKeywords, keywords)) {
                    return;
                }
                leader = result.getData().getLeader();
                if (result.isSuccssed()) {
                    // The list is cleared here as well because the admin and removal reloads set
                    // page to 1 without clearing first.
                    if (page == 1) {
                        mUserDatas.clear();
                        smartRefreshLayout.finishRefresh();
                        if (result.getData().getAdmin().size() > 0) {
                            GroupUserBean.ListBean.DataBean titleDataBean = new GroupUserBean.ListBean.DataBean();
                            titleDataBean.setItemType(1);
                            titleDataBean.setUsername("群主、管理员(" + result.getData().getAdmin().size() + "人)");
                            for (GroupUserBean.ListBean.DataBean dataBean : result.getData().getAdmin()) {
                                // Admin rows become user rows flagged isAdmin=1; the flag drives
                                // the admin button label and excludes them from memberCount.
                                dataBean.setItemType(2);
                                dataBean.setAdmin(1);
                            }
                            mUserDatas.add(titleDataBean);
                            mUserDatas.addAll(result.getData().getAdmin());
                        }

                        // The member header shows the size of this page, not the server total: if
                        // page 1 holds 20 members it reads 20 even when more pages follow.
                        int size = result.getData().getList().getData().size();
                        if (size > 0) {
                            GroupUserBean.ListBean.DataBean titleDataBean = new GroupUserBean.ListBean.DataBean();
                            titleDataBean.setItemType(1);
                            titleDataBean.setUsername("群成员(" + size + "人)");
                            mUserDatas.add(titleDataBean);
                            for (GroupUserBean.ListBean.DataBean dataBean : result.getData().getList().getData()) {
                                dataBean.setItemType(2);
                            }
                            mUserDatas.addAll(result.getData().getList().getData());
                        }

                        // An empty result on page 1 shows the empty layout and turns paging off.
                        if (mUserDatas.size() <= 0) {
                            myAdapter.setEmptyView(R.layout.view_empty);
                            smartRefreshLayout.setEnableLoadMore(false);

                        }
                        myAdapter.notifyDataSetChanged();
                    } else {
                        // Later pages append only the member list; the admin list in the reply is
                        // read only on page 1.
                        smartRefreshLayout.finishLoadMore();
                        for (GroupUserBean.ListBean.DataBean dataBean : result.getData().getList().getData()) {
                            dataBean.setItemType(2);
                        }
                        mUserDatas.addAll(result.getData().getList().getData());
                        myAdapter.notifyDataSetChanged();
                    }
                    // Paging stops once the number of member rows reaches the server's total.
                    // Header and admin rows are not counted.
                    if (memberCount() >= result.getData().getList().getTotal()) {
                        // For example, with a total of 45 and 20 members per page, pages 1 and 2
                        // leave 40 member rows and paging stays on; page 3 adds 5, 45 >= 45, and
                        // load-more is disabled.
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                } else {
                    showErrorDialog(0, result.getInfo());
                    // Error replies finish whichever indicator is active and roll page back.
                    finishFailedLoad();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                showErrorDialog(0, ExceptionHandle.handleException(throwable));
                // The error dialog is shown for any failure, but the indicator and page are
                // adjusted only when the keyword still matches this request.
                if (TextUtils.equals(requestKeywords, keywords)) {
                    finishFailedLoad();
                }
            }
        }));
    }

    /**
     * Counts user rows not flagged isAdmin=1: with a header, 2 admins, a header and 10 members in
     * the list, it returns 10.
     */
    private int memberCount() {
        int count = 0;
        for (GroupUserBean.ListBean.DataBean dataBean : mUserDatas) {
            if (dataBean.getItemType() == 2 && dataBean.isAdmin() != 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * Undoes a failed request: on page 1 it only ends the refresh spinner; on a later page it ends
     * load-more and decrements page, so if page 3 fails, page becomes 2 and the next load-more
     * asks for 3 again.
     */
    private void finishFailedLoad() {
        if (page == 1) {
            smartRefreshLayout.finishRefresh();
        } else {
            smartRefreshLayout.finishLoadMore();
            page--;
        }
    }

    /**
     * Sends a removal request for one member, given by public id and name in a one-element members
     * array; the group id is read from the intent, which holds the same value as the id field.
     */
    private void removeUser(int public_id, String username, GroupUserBean.ListBean.DataBean dataBean) {
        Map<String, Object> params = new HashMap<>();
        params.put("appid", Constants.imAppid);
        params.put("gid", getIntent().getLongExtra("id", 0));
        List<JsonObject> members = new ArrayList<>();
        JsonObject jsonObject = new JsonObject();
        // The int public id is widened to long for the JSON number.
        jsonObject.addProperty("id", Long.valueOf(public_id));
        jsonObject.addProperty("name", username);
        members.add(jsonObject);
        params.put("members", members);
        showLoadingDialog("正在删除...");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtil.toJson(params));
        addDisposable(Api2.removeUser(body).subscribe(result -> {
            if (result.getCode() == 0) {
                // After the success prompt, the list reloads from page 1 and a broadcast with the
                // delete action is sent carrying the removed public_id.
                showSuccess(new Action() {
                    @Override
                    public void call() {
                        page = 1;
                        getGroupInfo();
                        Intent localIntent = new Intent();
                        localIntent.setAction("com.ixlador.web.cq2.delete");
                        localIntent.putExtra("public_id", public_id);
                        sendBroadcast(localIntent);
                    }
                }, "删除成功");
            } else {
                showErrorDialog(0, result.getInfo());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                showErrorDialog(0, ExceptionHandle.handleException(throwable));
            }
        }));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_group_user_list;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is used; requests go straight through Api2.
        return null;
    }

    /**
     * Renders the two row kinds held in mUserDatas: type 1 section headers and type 2 user rows.
     * It reads the activity's type and leader fields at bind time, so the controls follow their
     * values at the latest notifyDataSetChanged.
     */
    public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<GroupUserBean.ListBean.DataBean, BaseViewHolder> {

        public MultipleItemQuickAdapter(List<GroupUserBean.ListBean.DataBean> data) {
            super(data);
            // Item type values must match those set in getGroupInfo: 1 for headers, 2 for users.
            addItemType(1, R.layout.item_section_group_title);
            addItemType(2, R.layout.item_section_group_user);
        }

        @Override
        protected void convert(@NotNull BaseViewHolder helper, GroupUserBean.ListBean.DataBean item) {
            switch (helper.getItemViewType()) {
                case 1:
                    // Header rows carry their section text in the username field.
                    helper.setText(R.id.title, item.getUsername());
                    break;
                case 2:
                    ImageView photoView = (ImageView) helper.getView(R.id.item_group_user_photo_iv);
                    // A non-empty avatar URL is loaded without the memory cache, keeping decoded
                    // resources on disk; an empty one falls back to the default head image.
                    if (!TextUtils.isEmpty(item.getHeadimg())) {
                        GlideApp.with(GroupUserListActivity.this)
                                .asBitmap()
                                .load(item.getHeadimg())
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .dontAnimate()
                                .into(photoView);
                    } else {
                        GlideApp.with(GroupUserListActivity.this)
                                .asBitmap()
                                .load(R.mipmap.headimg)
                                .into(photoView);
                    }
                    helper.setText(R.id.user_name, item.getUsername());
                    TextView  positionTV = (TextView) helper.getView(R.id.position);
                    positionTV.setVisibility(View.VISIBLE);
                    // The badge follows role_type: 2 is the owner in blue, 1 an admin in orange,
                    // and any other value hides the badge.
                    if (item.getRole_type() == 2) {
                        positionTV.setText(" 群主 ");
                        positionTV.setTextColor(Color.parseColor("#397dee"));
                        positionTV.setBackgroundResource(R.drawable.the_rounded_leader_border);
                    } else if (item.getRole_type() == 1) {
                        positionTV.setText(" 管理员 ");
                        positionTV.setTextColor(Color.parseColor("#ff7307"));
                        positionTV.setBackgroundResource(R.drawable.the_rounded_admin_border);
                    } else {
                        positionTV.setVisibility(View.GONE);
                    }

                    // Admin-management mode hides nickname and delete and shows the admin toggle
                    // on every row except the owner's, labelled remove when isAdmin is 1 and add
                    // otherwise.
                    if (type == 2) {
                        helper.setGone(R.id.group_nick, true);
                        helper.setGone(R.id.delete_tv, true);
                        if (item.getPublic_id() != leader) {
                            helper.setVisible(R.id.admin_operte_tv, true);
                            if (item.isAdmin() == 1) {
                                helper.setText(R.id.admin_operte_tv, "移除管理员");
                                helper.setTextColor(R.id.admin_operte_tv, Color.parseColor("#f44b47"));
                            } else {
                                helper.setText(R.id.admin_operte_tv, "添加管理员");
                                helper.setTextColor(R.id.admin_operte_tv, Color.parseColor("#397dee"));
                            }
                        } else {
                            helper.setGone(R.id.admin_operte_tv, true);
                        }

                    } else {
                        // Other modes show the group nickname when one is present.
                        if (item.getNickname() != null) {
                            helper.setGone(R.id.group_nick, false);
                            helper.setText(R.id.group_nick, item.getNickname());
                        } else {
                            helper.setGone(R.id.group_nick, true);
                        }
                        // Selection mode never shows delete; otherwise delete appears only when
                        // the current account is the owner and the row belongs to someone else,
                        // and in that case the nickname is hidden too.
                        if (type == 1) {
                            helper.setGone(R.id.delete_tv, true);
                        } else if (Account.publicId == leader) {
                            if (item.getPublic_id() != leader) {
                                helper.setGone(R.id.group_nick, true);
                                helper.setVisible(R.id.delete_tv, true);
                            } else {
                                helper.setGone(R.id.delete_tv, true);
                            }
                        } else {
                            helper.setGone(R.id.delete_tv, true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    private class MyAdapter extends BaseQuickAdapter<GroupUserBean.ListBean.DataBean, BaseViewHolder> {

        public MyAdapter(@Nullable List<GroupUserBean.ListBean.DataBean> data) {
            super(R.layout.item_group_user, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GroupUserBean.ListBean.DataBean item) {
            if (getIntent().getIntExtra("type", 0) == 1) {
                helper.setGone(R.id.item_group_user_delete_iv, true);
            } else if (Account.publicId == leader) {
                if (item.getPublic_id() != leader) {
                    helper.setVisible(R.id.item_group_user_delete_iv, true);
                } else {
                    helper.setGone(R.id.item_group_user_delete_iv, true);
                }
            } else {
                helper.setGone(R.id.item_group_user_delete_iv, true);
            }
            ImageView photoView = helper.getView(R.id.item_group_user_photo_iv);
            if (!TextUtils.isEmpty(item.getHeadimg())) {
                GlideApp.with(GroupUserListActivity.this)
                        .asBitmap()
                        .load(item.getHeadimg())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .dontAnimate()
                        .into(photoView);
            } else {
                GlideApp.with(GroupUserListActivity.this)
                        .asBitmap()
                        .load(R.mipmap.headimg)
                        .into(photoView);
            }
            helper.setText(R.id.item_group_user_name_tv, item.getUsername());
            switch (item.getRole_type()) {
                case 0:
                    helper.setText(R.id.item_group_user_role_tv, "成员");
                    break;
                case 1:
                    helper.setText(R.id.item_group_user_role_tv, "群管理员");
                    break;
                case 2:
                    helper.setText(R.id.item_group_user_role_tv, "群主");
                    break;
                default:
                    break;
            }


        }
    }
}
