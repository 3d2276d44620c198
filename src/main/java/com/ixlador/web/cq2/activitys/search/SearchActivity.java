/*
 * Android screen that searches either colleagues or products as the user types, picked by the
 * "type" extra passed through show: "user" selects colleagues and any other value selects
 * products. Each text change bumps searchSeq, resets to page 1, empties the active list and calls
 * getData or getProdData, while load-more increments pageIndex and calls the same loader. Both
 * loaders capture searchSeq before the request and drop any reply whose sequence is stale, so a
 * slow reply for an earlier keyword cannot land in the current list. Only the list and adapter for
 * the chosen mode are created, and the other pair stays null.
 */
package com.ixlador.web.cq2.activitys.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.L;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.contacts.ColleaguesDetailsActivity;
import com.ixlador.web.cq2.activitys.store.ProductDetailActivity;
import com.ixlador.web.cq2.baseImpl.BaseActivity;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.model.ColleaguesQuickMultipleEntity;
import com.ixlador.web.cq2.model.ProductListBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.taobao_search)
    EditText taobaoSearch;
    @BindView(R.id.collection_clean_iv)
    ImageView collectionCleanIv;
    @BindView(R.id.search_tv)
    TextView searchTv;
    @BindView(R.id.search_rv)
    RecyclerView searchRv;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    private TextWatcher textWatcher;
    private MyAdapter myAdapter;
    /**
     * One-based page number sent with each request; reset to 1 on every text change and
     * incremented just before each load-more request.
     */
    private int pageIndex;
    /**
     * Last non-empty search text; clearing the box leaves it unchanged, but load-more is disabled
     * then, so it is not sent again until new text arrives.
     */
    private String keywords;
    /**
     * Incremented on every text change. Replies to requests started under an older value are ignored.
     */
    private int searchSeq;
    /**
     * Backing rows for "user" mode; null in product mode, so it must only be touched when type is
     * "user".
     */
    private List<ColleaguesQuickMultipleEntity> mDatas;

    private ProdAdapter prodAdapter;
    /**
     * Backing rows for product mode; null in "user" mode.
     */
    private List<ProductListBean.ListBean.DataBean> mProdDatas;

    /**
     * Must be non-null, because every branch calls type.equals on it.
     */
    private String type;

    /**
     * Entry point; the caller chooses the search mode through the type argument.
     */
    public static void show(Context context, String type) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int initRansulcent() {
        TranslucentUtils.setWihiteTranslucentStatus(this);
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#ffffff"));
        return -100;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        type = getIntent().getStringExtra("type");
        // Pull-to-refresh is off, so paging through load-more is the only gesture that fetches
        // data.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is advanced before the call, so the loader requests the next
                // page; after page 1 this asks for page 2.
                pageIndex++;
                if (type.equals("user")) {
                    getData();
                } else {
                    getProdData();
                }
            }
        });
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                L.e("beforeTextChanged======" + s.toString());

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Bumped on every change, including clearing the box, so replies still in flight
                // for the earlier text are discarded.
                searchSeq++;
                if (!TextUtils.isEmpty(s.toString())) {

                    // A previous keyword may have hit the end and set no-more-data; both flags are
                    // reset so the new keyword can page again.
                    smartRefreshLayout.setEnableLoadMore(true);
                    smartRefreshLayout.setNoMoreData(false);
                    pageIndex = 1;
                    keywords = s.toString();
                    if (type.equals("user")) {
                        L.e("afterTextChanged======" + s.toString());
                        // Emptied before the request so the page-1 reply starts from no rows
                        // instead of appending to the old keyword's results.
                        mDatas.clear();
                        myAdapter.notifyDataSetChanged();
                        getData();
                    } else {
                        mProdDatas.clear();
                        prodAdapter.notifyDataSetChanged();
                        getProdData();
                    }
                    collectionCleanIv.setVisibility(View.VISIBLE);

                } else {
                    // Empty text: no request is sent, the list is emptied and load-more is
                    // switched off until text is typed again.
                    L.e("afterTextChanged======" + s.toString());
                    collectionCleanIv.setVisibility(View.GONE);
                    pageIndex = 1;
                    if (type.equals("user")) {
                        L.e("afterTextChanged======" + s.toString());
                        mDatas.clear();
                        myAdapter.notifyDataSetChanged();

                    } else {
                        mProdDatas.clear();
                        prodAdapter.notifyDataSetChanged();
                    }
                    smartRefreshLayout.setEnableLoadMore(false);

                }
            }
        };

        taobaoSearch.addTextChangedListener(textWatcher);
    }

    @Override
    protected void initData() {
        super.initData();

        // Reads type, which initWidget assigns, so this needs initWidget to have run first.
        if (type.equals("user")) {
            mDatas = new ArrayList<>();
            myAdapter = new MyAdapter(mDatas);
            searchRv.setLayoutManager(new LinearLayoutManager(this));
            searchRv.setAdapter(myAdapter);
            myAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                    // Position indexes mDatas, the list this adapter was built with.
                    ColleaguesDetailsActivity.show(SearchActivity.this, mDatas.get(position).getId());
                }
            });
        } else {
            mProdDatas = new ArrayList<>();
            prodAdapter = new ProdAdapter(mProdDatas);
            searchRv.setLayoutManager(new LinearLayoutManager(this));
            searchRv.setAdapter(prodAdapter);
            prodAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                    ProductDetailActivity.show(SearchActivity.this, mProdDatas.get(position).getId());
                }
            });
        }
    }

    @OnClick(R.id.search_tv)
    void onClick() {
        // The search_tv button closes the screen; searching itself is driven only by text changes.
        finish();
    }

    private void getData() {
        // Snapshot of the sequence at request time, compared against the live value when the reply
        // arrives.
        final int seq = searchSeq;
        addDisposable(Api2.getAddressBook("user", keywords, pageIndex).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // A newer text change happened after this request started, so its rows belong to
                // an outdated keyword and are dropped.
                if (seq != searchSeq) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(s);
                // Only code 1 is handled; any other code leaves the list and paging state as they
                // were.
                if (jsonObject.optInt("code") == 1) {
                    // Rows sit under data.list.data; a missing key makes getJSONObject throw, and
                    // RxJava passes an exception thrown in this consumer to the error consumer
                    // below.
                    JSONArray array = jsonObject.getJSONObject("data").getJSONObject("list").getJSONArray("data");
                    // optInt yields 0 when total is absent, and then any non-empty page counts as
                    // the last one.
                    int totalCount = jsonObject.getJSONObject("data").getJSONObject("list").optInt("total");

                    if (array.length() > 0) {

                        for (int i = 0; i < array.length(); i++) {
                            String array2 = array.get(i).toString();
                            JSONObject jsonObject2 = new JSONObject(array2);
                            JSONObject roleJsonObject = jsonObject2.getJSONObject("role_info");
                            mDatas.add(new ColleaguesQuickMultipleEntity(2,
                                    jsonObject2.optInt("id"), jsonObject2.optInt("pid"), roleJsonObject.optString("name")
                                    , 0, jsonObject2.optString("department_id"), jsonObject2.optString("username"), jsonObject2.optString("headimg")));
                        }
                        // Compares rows held against the server total: with a total of 25, once 25
                        // rows are held, load-more reports no more data.
                        if (myAdapter.getData().size() >= totalCount) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // Page 1 hands the list to the adapter with setList; later pages were
                        // already appended to mDatas, so a notify is enough.
                        if (pageIndex == 1) {
                            myAdapter.setList(mDatas);
                        } else {
                            // Only ends the load-more animation when one is actually running.
                            if (smartRefreshLayout.isLoading()) {
                                smartRefreshLayout.finishLoadMore();
                            }
                            myAdapter.notifyDataSetChanged();
                        }


                    } else if (pageIndex == 1) {
                        // An empty first page leaves an empty list and shows the view_empty layout.
                        mDatas.clear();
                        myAdapter.notifyDataSetChanged();
                        View emptyView = LayoutInflater.from(context).inflate(R.layout.view_empty, null, false);
                        myAdapter.setEmptyView(emptyView);
                    } else {
                        // An empty later page means the results are exhausted.
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }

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
     * Binds colleague rows: avatar loaded with Glide from headimg, and the username and name
     * fields set as text.
     */
    private class MyAdapter extends BaseQuickAdapter<ColleaguesQuickMultipleEntity, BaseViewHolder> {

        public MyAdapter(@Nullable List<ColleaguesQuickMultipleEntity> data) {
            super(R.layout.item_colleagues_user, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, ColleaguesQuickMultipleEntity item) {

            ImageView photoImg = holder.getView(R.id.item_colleagues_user_photo_iv);
            GlideApp.with(SearchActivity.this).load(item.getHeadimg()).into(photoImg);

            holder.setText(R.id.item_colleagues_user_name, item.getUsername());
            holder.setText(R.id.item_colleagues_user_role, item.getName());

        }
    }

    /**
     * Product counterpart of getData, parsed from a typed Result instead of raw JSON, with a
     * loading dialog shown for each request.
     */
    private void getProdData() {
        showLoadingDialog("加载中...");
        final int seq = searchSeq;
        addDisposable(Api2.getProductList(keywords, null, null,
                null, pageIndex).subscribe(new Consumer<Result<ProductListBean>>() {
            @Override
            public void accept(Result<ProductListBean> productListBeanResult) throws Exception {
                // The dialog is dismissed before discarding a stale reply, because none of the
                // later branches run for it.
                if (seq != searchSeq) {
                    dismissLoadingDialog();
                    return;
                }
                if (productListBeanResult.getCode() == 1) {
                    dismissLoadingDialog();
                    if (pageIndex == 1) {
                        smartRefreshLayout.finishRefresh();
                        // Empty first page: shows the empty layout, turns off load-more and
                        // returns before the total check below.
                        if (productListBeanResult.getData().getList().getData().size() == 0) {
                            //空布局
                            prodAdapter.setEmptyView(R.layout.view_empty);
                            smartRefreshLayout.setEnableLoadMore(false);
                            return;
                        } else
                            mProdDatas.addAll(productListBeanResult.getData().getList().getData());
                        prodAdapter.setList(mProdDatas);
                    } else {
                        smartRefreshLayout.finishLoadMore();
                        // Later pages are appended through the adapter instead of being added to
                        // mProdDatas directly.
                        prodAdapter.addData(productListBeanResult.getData().getList().getData());
                    }

                    // Stops paging once the rows held reach the server total: with a total of 45,
                    // after three pages of 15 the count is 45 and load-more is disabled.
                    if (mProdDatas.size() >= productListBeanResult.getData().getList().getTotal()){
                        smartRefreshLayout.setEnableLoadMore(false);
                    }

                } else {
                    // Non-1 code: ends the load-more animation and shows the server's info text.
                    smartRefreshLayout.finishLoadMore();
                    showErrorDialog(0, productListBeanResult.getInfo());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {

                smartRefreshLayout.finishLoadMore();
                showErrorDialog(0, ExceptionHandle.handleException(throwable));
            }
        }));
    }

    /**
     * Binds product rows: image, title, introduction, app count, a price or free label, and an
     * optional trial note.
     */
    private class ProdAdapter extends BaseQuickAdapter<ProductListBean.ListBean.DataBean, BaseViewHolder> {

        public ProdAdapter(@Nullable List<ProductListBean.ListBean.DataBean> data) {
            super(R.layout.item_solution_list, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, ProductListBean.ListBean.DataBean item) {
            // The image is centre-cropped first and then given 6-pixel rounded corners.
            GlideApp.with(SearchActivity.this.context).load(item.getImg_url()).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(6))).into((ImageView) holder.getView(R.id.solution_list_img));
            holder.setText(R.id.solution_list_title, item.getTitle());
            holder.setText(R.id.solution_list_name, item.getIntroduce());
            holder.setText(R.id.solution_list_number, "包含" + item.getPlug_number() + "个应用");
            // When is_free is 2 the row shows the free label with the price spec and note hidden;
            // otherwise both are shown and charge_model picks which price is displayed.
            if (item.getIs_free() == 2) {
                holder.setGone(R.id.solution_list_price_spec, true);
                holder.setGone(R.id.solution_list_explan, true);
                holder.setText(R.id.solution_list_price, "免费");
            } else {
                holder.setVisible(R.id.solution_list_price_spec, true);
                holder.setVisible(R.id.solution_list_explan, true);

                // charge_model 1 shows price with its spec visible; any other value shows
                // disposable_price with the spec hidden.
                if (item.getCharge_model() == 1) {
                    holder.setVisible(R.id.solution_list_price_spec, true);
                    holder.setText(R.id.solution_list_price, "¥ " + item.getPrice());
                } else {
                    holder.setGone(R.id.solution_list_price_spec, true);
                    holder.setText(R.id.solution_list_price, "¥ " + item.getDisposable_price());
                }
            }

            // Runs after the price block, so it has the final say on the note: with is_probation 2
            // the note is shown with the trial days even for a free item, and otherwise it is
            // hidden even for a paid one.
            if (item.getIs_probation() == 2) {
                holder.setVisible(R.id.solution_list_explan, true);
                holder.setText(R.id.solution_list_explan, item.getProbation_time() + "天免费试用");
            } else {
                holder.setGone(R.id.solution_list_explan, true);
            }
        }
    }

}
