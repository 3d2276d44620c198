/*
 * Shows a paged, searchable list of external contacts. Pull-to-refresh, load-more and a text
 * search all feed one loader, getData. The current page, the search keywords and the row list are
 * state shared by every trigger. Each reset path follows the same order: set page 1, clear the
 * rows, notify the adapter, then request again. A sequence counter makes sure only the newest
 * response is applied. Returning from the create and detail screens, or receiving a "contact" bus
 * event, also reloads from the first page.
 */
package com.ixlador.web.cq2.activitys.contacts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;

import com.blankj.utilcode.util.PhoneUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.ContactDetailActivity;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.model.ContactBusBean;
import com.ixlador.web.cq2.model.ExternalListBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactListActivity extends ToolbarActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.contact_list_rv)
    RecyclerView contactListRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.contact_list_add_iv)
    ImageView contactListAddIv;
    @BindView(R.id.contact_list_searct_et)
    EditText contactListSearctEt;
    @BindView(R.id.create_group_rl)
    RelativeLayout createGroupRl;

    /**
     * Starts the screen with no extras, because the list loads its own data in initData.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, ContactListActivity.class);
        context.startActivity(intent);
    }

    private MyAdapter myAdapter;
    /**
     * The page index starts at 1. Load-more increments it before the request, and a failed load
     * rolls it back.
     */
    private int page = 1;
    /**
     * Stays null until the user first edits the search box, and it is passed to the API as is.
     */
    private String keywords;
    /**
     * The click handlers read rows from this list by adapter position, and the end-of-data check
     * counts its size.
     */
    private List<ExternalListBean.ListBean.DataBean> dataBeans;
    /**
     * Increases with every request; only the response of the latest request is applied.
     */
    private int requestSeq;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_contact_list;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int initRansulcent() {
        // Makes the status bar a white translucent bar before the return value goes back to the
        // base class.
        TranslucentUtils.setWihiteTranslucentStatus(this);
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#ffffff"));
        return -100;
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        contactListAddIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 10030 is matched in onActivityResult to reload the list after a
                // contact is created.
                CreateContactActivity.show(ContactListActivity.this,10030);
            }
        });

        dataBeans = new ArrayList<>();
        myAdapter = new MyAdapter(dataBeans);
        contactListRv.setLayoutManager(new LinearLayoutManager(this));
        contactListRv.setAdapter(myAdapter);
        // Only the phone view inside a row is registered as a child-click target, so a tap
        // anywhere else on the row goes to the item click listener.
        myAdapter.addChildClickViewIds(R.id.item_contact_list_phone);
        myAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Dials the phone of the row at the tapped position.
                PhoneUtils.dial(dataBeans.get(position).getPhone());
            }
        });
        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Request code 10042 makes a RESULT_OK return from the detail screen reload the
                // list.
                ContactDetailActivity.show(ContactListActivity.this, dataBeans.get(position).getId(),10042);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull
                                           RefreshLayout refreshLayout) {
                // The page advances before the request; onLoadFailed rolls it back if this load
                // fails.
                page++;
                getData();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The rows are cleared before the request, so the first-page response replaces the
                // list rather than appending to it.
                page = 1;
                dataBeans.clear();
                myAdapter.notifyDataSetChanged();
                getData();
            }
        });
        contactListSearctEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //清空数据
                page = 1;
                dataBeans.clear();
                myAdapter.notifyDataSetChanged();
                // Every edit starts a new request from page 1. For example, typing "ab" sends two
                // requests, and the sequence check applies only the reply to the second one.
                keywords=s.toString();
                getData();
            }
        });
        // The subscription is sticky, so a ContactBusBean posted before this point is delivered as
        // soon as registration happens. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The first load asks for page 1 with null keywords.
        getData();
    }

    private void getData() {
        // Each call takes a new number, and the callbacks below compare it with the counter to
        // drop any reply that a later request has overtaken.
        final int requestId = ++requestSeq;
        addDisposable(Api2.getExternalList(keywords,null,null,page)
                .subscribe(new Consumer<Result<ExternalListBean>>() {
                    @Override
                    public void accept(Result<ExternalListBean> result) throws Exception {
                        if (requestId != requestSeq) {
                            return;
                        }
                        // A result code of 1 is treated as success; any other code rolls back like
                        // a network failure and shows the server's info text.
                        if (result.getCode() == 1) {
                            if (page == 1) {
                                refreshLayout.finishRefresh();
                                // Load-more is enabled again on page 1 because an earlier
                                // end-of-list may have turned it off.
                                refreshLayout.setEnableLoadMore(true);
                                // An empty first page shows the empty view and turns load-more
                                // off. The return skips the total check below.
                                if (result.getData().getList().getData().size() == 0) {
                                    myAdapter.setEmptyView(R.layout.view_empty);
                                    refreshLayout.setEnableLoadMore(false);
                                    return;
                                } else {
                                    dataBeans.addAll(result.getData().getList().getData());
                                    myAdapter.setList(dataBeans);
                                }
                            } else {
                                refreshLayout.finishLoadMore();
                                // Later pages are appended through the adapter rather than by
                                // replacing the list.
                                myAdapter.addData(result.getData().getList().getData());
                            }

                            // Load-more stops once the rows reach the server total. For example,
                            // with a total of 25, pages of 10, 10 and 5 bring the count to 25, so
                            // 25 >= 25 turns it off.
                            if (dataBeans.size() >=
                                    result.getData().getList().getTotal()) {
                                refreshLayout.setEnableLoadMore(false);
                            }
                        } else {
                            onLoadFailed();
                            showErrorDialog(0, result.getInfo());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // A stale failure is ignored, so it neither rolls back the page nor shows
                        // a dialog.
                        if (requestId != requestSeq) {
                            return;
                        }
                        onLoadFailed();
                        showErrorDialog(0, ExceptionHandle.handleException(throwable));
                    }
                }));
    }

    private void onLoadFailed() {
        if (page == 1) {
            // A failed first page only ends the refresh as failed. The rows were already cleared,
            // so the list stays empty.
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadMore(false);
            // Rolls the page back so the next load-more asks for the same page again. For example,
            // if page 3 fails the index returns to 2, and the next pull asks for page 3 again.
            page--;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //新建
        if (resultCode == RESULT_OK && requestCode == 10030) {
            // A contact was created, so the list reloads from page 1 with the current keywords.
            page = 1;
            dataBeans.clear();
            myAdapter.notifyDataSetChanged();
            getData();
        }
        if (resultCode == RESULT_OK && requestCode == 10042) {
            // The detail screen reported a change, so the list reloads from page 1.
            page = 1;
            dataBeans.clear();
            myAdapter.notifyDataSetChanged();
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in initWidget, so the destroyed activity receives no
        // more events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * eventbus订阅接收消息
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGetMessage(ContactBusBean bean) {
        // Only the "contact" message causes a reload. The sticky event is not removed here, so it
        // stays available to later subscribers.
        if (bean.message.equals("contact")) {
            page = 1;
            dataBeans.clear();
            myAdapter.notifyDataSetChanged();
            getData();
        }
    }

    /**
     * Fills each row from one contact entry of the response.
     */
    private class MyAdapter  extends BaseQuickAdapter<ExternalListBean.ListBean.DataBean, BaseViewHolder> {
        public MyAdapter(@Nullable List<ExternalListBean.ListBean.DataBean> data) {
            super(R.layout.item_contact_list, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, ExternalListBean.ListBean.DataBean dataBean) {
            baseViewHolder.setText(R.id.item_contact_list_name_tv,dataBean.getUser_name());
            baseViewHolder.setText(R.id.item_contact_list_tag_one,dataBean.getType_name());
            baseViewHolder.setText(R.id.item_contact_list_tag_two,dataBean.getLevel_name());
            baseViewHolder.setText(R.id.item_contact_list_company_tv,dataBean.getCompany_name());
            //职位
            if (TextUtils.isEmpty(dataBean.getRole_name())) {
                // With no role, the role block is set to gone, so it takes no space in the row.
                baseViewHolder.setGone(R.id.item_contact_list_company_view, true);
            } else {
                // The block is made visible again explicitly because a recycled row may have been
                // set to gone earlier. Its text joins department and role with two spaces, for
                // example "Sales  Manager".
                baseViewHolder.setVisible(R.id.item_contact_list_company_view, true);
                baseViewHolder.setText(R.id.item_contact_list_role_tv, dataBean.getDepartment_name() + "  " + dataBean.getRole_name());
            }
        }
    }
}
