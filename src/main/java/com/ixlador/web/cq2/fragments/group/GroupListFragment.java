/*
 * Shows a pull-to-refresh list of chat groups fetched from the server for one label, lets the user
 * filter it by name, and opens a group chat when a row is tapped. newInstance stores the label in
 * the arguments and onCreate reads it back. initWidget builds the adapter and listeners. The first
 * load or a pull-down then calls getData, which replaces mDatas and the adapter contents.
 * searchGroup filters mDatas into a new list, so the unfiltered list stays the source for later
 * searches.
 */
package com.ixlador.web.cq2.fragments.group;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.JsonUtil;
import boby.com.common.utils.L;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.Constants;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.baseImpl.BaseFragment;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.im.GroupMessageActivity;
import com.ixlador.web.cq2.model.Conversation;
import com.ixlador.web.cq2.model.ConversationDB;
import com.ixlador.web.cq2.model.IMGroupListBean;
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

/**
 * 群组列表
 */
public class GroupListFragment extends BaseFragment {

  /**
   * Label sent as "label" in each group-list request; read from the "type" argument in onCreate
   * and left null when the fragment has no arguments.
   */
  private String type;

  @BindView(R.id.group_list_rv)
  RecyclerView groupListRv;
  @BindView(R.id.smart_refresh_layout)
  SmartRefreshLayout smartRefreshLayout;
  private MyAdapter myAdapter;
  /**
   * Full list from the last successful load; searchGroup filters from it and restores it on an
   * empty keyword, while the adapter may hold only a filtered subset.
   */
  private List<IMGroupListBean> mDatas;

  /**
   * Factory that passes the label through the fragment arguments under "type", so onCreate can
   * read it back, including after the fragment is recreated.
   */
  public static GroupListFragment newInstance(String param) {
    GroupListFragment fragment = new GroupListFragment();
    Bundle args = new Bundle();
    args.putString("type", param);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      type = getArguments().getString("type");
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  protected void initWidget(View root) {
    super.initWidget(root);
    mDatas = new ArrayList<>();
    myAdapter = new MyAdapter(mDatas);
    groupListRv.setLayoutManager(new LinearLayoutManager(context));
    groupListRv.setAdapter(myAdapter);
    myAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // the shown list may be filtered by searchGroup
        IMGroupListBean bean = myAdapter.getItem(position);
        // Looks up an existing conversation of type 2 for this group id. When none exists, one is
        // built from the row's id, name and avatar, stored, and read back so its rowid comes from
        // the stored record.
        Conversation conversation = ConversationDB.getInstance().getConversation(bean.getId(), 2);
        if (conversation == null) {
          Conversation newConversation = new Conversation();
          newConversation.type = 2;
          newConversation.cid = bean.getId();
          newConversation.setName(bean.getName());
          newConversation.headimg = bean.getHeadimg();
          ConversationDB.getInstance().addConversation(newConversation);
          conversation = ConversationDB.getInstance().getConversation(bean.getId(), 2);
        }
        L.e("rowId======" + conversation.rowid);
        // The row id is placed in the shared Constants field before the chat screen opens, and is
        // also passed along with the group id, name, avatar and current account id.
        Constants.rowId = conversation.rowid;
        GroupMessageActivity.show(getActivity(), bean.getId(), bean.getName(),Account.publicId, conversation.rowid,
                  bean.getName(), bean.getHeadimg(), 10018);
      }
    });

    // Only pull-down refresh is used, since getData sends no paging values and the whole list
    // comes back in one request.
    smartRefreshLayout.setEnableLoadMore(false);
    smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Clears the visible rows before reloading; mDatas keeps the previous list until a
        // successful response replaces it.
        myAdapter.setList(new ArrayList<IMGroupListBean>());
        getData();
      }
    });
  }

  @Override
  protected void firstLoad() {
    super.firstLoad();
    getData();
  }

  public void searchGroup(String keyword) {
    // An empty or null keyword shows the full list again; otherwise names containing the keyword
    // as a case-sensitive substring are kept, e.g. keyword "ab" keeps "xabc" but not "AB".
    if (TextUtils.isEmpty(keyword)) {
      myAdapter.setList(mDatas);
    }else {
      List<IMGroupListBean> temp = new ArrayList<>();
      for (IMGroupListBean bean : mDatas) {
        if (bean.getName().contains(keyword)) {
          temp.add(bean);
        }
      }
      myAdapter.setList(temp);
    }
  }

  @Override
  protected void initData() {
    super.initData();
  }

  /**
   * 获取群组列表
   */
  private void getData() {
    showLoadingDialog("加载中...");
    Map<String, Object> map = new HashMap<>();
    map.put("appid", Constants.imAppid);
    map.put("label", type);
    map.put("operation", Account.publicId);

    // The request is a JSON object with appid, label and operation keys, posted as UTF-8
    // application/json.
    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtil.toJson(map));
    // The subscription is registered with addDisposable. Code 0 means success; any other code ends
    // a running refresh as failed and shows result.getInfo() in an error dialog.
    addDisposable(Api2.getGroupList(body).subscribe(new Consumer<Result<List<IMGroupListBean>>>() {
      @Override
      public void accept(Result<List<IMGroupListBean>> result) throws Exception {
        if (result.getCode() == 0) {
          // mDatas is replaced here, so later searchGroup calls filter the new data.
          mDatas = result.getData();
          dismissLoadingDialog();
          if (smartRefreshLayout.isRefreshing()){
            smartRefreshLayout.finishRefresh();
          }
          // An empty result sets an empty list plus the empty-state layout rather than leaving the
          // old rows shown.
          if (result.getData().size() > 0) {
             myAdapter.setList(result.getData());
           }else{
            myAdapter.setList(new ArrayList<IMGroupListBean>());
            myAdapter.setEmptyView(R.layout.view_empty);
          }
        } else {
          if (smartRefreshLayout.isRefreshing()){
            smartRefreshLayout.finishRefresh(false);
          }
          showErrorDialog(0,result.getInfo());
        }
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(@NonNull Throwable throwable) throws Exception {
        // Network or parsing errors end a running refresh as failed and show the message built by
        // ExceptionHandle.
        if (smartRefreshLayout.isRefreshing()){
          smartRefreshLayout.finishRefresh(false);
        }
        showErrorDialog(0, ExceptionHandle.handleException(throwable));
      }
    }));
  }


  @Override
  protected int getContentLayoutId() {
    return R.layout.fragment_group_list;
  }

  @Override
  public BasePresenter initPresenter() {
    return null;
  }

  private class MyAdapter extends BaseQuickAdapter<IMGroupListBean, BaseViewHolder> {

    public MyAdapter(@Nullable List<IMGroupListBean> data) {
      super(R.layout.item_group_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IMGroupListBean item) {
      ImageView photoIv = helper.getView(R.id.item_group_list_photo_iv);
      // Each row loads the group avatar with Glide, then shows the member count followed by 人, and
      // the group name.
      GlideApp.with((Context) context).load(item.getHeadimg()).into(photoIv);

      helper.setText(R.id.item_group_list_number_tv, item.getUser_num() + "人");
      helper.setText(R.id.item_group_list_name, item.getName());
    }
  }

  /**
   * Public entry point that starts the refresh animation after a 1 ms delay; through the listener
   * set in initWidget it clears the list and calls getData.
   */
  public void onRefresh() {
    smartRefreshLayout.autoRefresh(1);
  }
}
