/*
 * Shows one category's products as a paged list with pull-to-refresh and load-more. The category
 * id comes from the fragment arguments set by newInstance, and every request sends that id along
 * with the current page number. Refresh resets to page 1 and clears the rows, and load-more
 * advances the page. Responses either replace or extend the rows, and load-more is switched off
 * once the server's total is reached or the first page is empty. A failed request rolls the page
 * back. Tapping a row opens its product detail.
 */
package com.ixlador.web.cq2.fragments.store;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.mvpbase.BasePresenter;

import butterknife.BindView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.store.ProductDetailActivity;
import com.ixlador.web.cq2.baseImpl.BaseFragment;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.model.ProductListBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class SolutionListFragment extends BaseFragment {

    @BindView(R.id.solution_list_rv)
    RecyclerView solutionListRv;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * 1-based page of the request in flight or last loaded; raised before a load-more and lowered
     * again if that load fails.
     */
    private int page = 1;
    private List<ProductListBean.ListBean.DataBean> mDatas;
    private MyAdapter myAdapter;
    private String keywords;
    private int cate;

    /**
     * Stores the category id in the arguments bundle so it can be read back when the fragment is
     * recreated.
     */
    public static SolutionListFragment newInstance(int cate) {
        SolutionListFragment f = new SolutionListFragment();
        Bundle b = new Bundle();
        b.putInt("cate", cate);
        f.setArguments(b);
        return f;
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        if (getArguments() != null) {
            // With no arguments, cate stays 0.
            cate = getArguments().getInt("cate");
        }
        mDatas = new ArrayList<>();
        myAdapter = new MyAdapter(mDatas);
        solutionListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        solutionListRv.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                ProductDetailActivity.show(getActivity(), mDatas.get(position).getId());
            }
        });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                // Load-more may have been switched off by an empty or complete list, so it is
                // turned back on before reloading from page 1.
                smartRefreshLayout.setEnableLoadMore(true);
                // Clearing and notifying before the request means the old rows disappear at once,
                // and page 1 is then added to an empty list.
                mDatas.clear();
                myAdapter.notifyDataSetChanged();

                getData(keywords);
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the next page; onLoadFailed undoes this increment if the request fails.
                page++;
                getData(keywords);
            }
        });
    }

    @Override
    protected void firstLoad() {
        super.firstLoad();
        getData("");
    }


    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Every response first checks for code 1. A page-1 response ends the refresh and replaces the
     * rows. A later page ends the load-more and appends its rows. Both paths then compare the row
     * count with the server total.
     */
    private void getData(String keywords) {
        showLoadingDialog("加载中...");
        addDisposable(Api2.getProductList(keywords, cate, null, null, page).subscribe(new Consumer<Result<ProductListBean>>() {
            @Override
            public void accept(Result<ProductListBean> productListBeanResult) throws Exception {
                if (productListBeanResult.getCode() == 1) {
                    dismissLoadingDialog();
                    if (page == 1) {
                        smartRefreshLayout.finishRefresh();
                        // An empty first page shows the empty layout and disables load-more. It
                        // returns before the total check.
                        if (productListBeanResult.getData().getList().getData().size() == 0) {
                            myAdapter.setEmptyView(R.layout.view_empty);
                            smartRefreshLayout.setEnableLoadMore(false);
                            return;
                        }
                        mDatas.addAll(productListBeanResult.getData().getList().getData());
                        myAdapter.setList(mDatas);
                    } else {
                        smartRefreshLayout.finishLoadMore();
                        myAdapter.addData(productListBeanResult.getData().getList().getData());
                    }
                    // Once the rows reach the server total, load-more is turned off. For example,
                    // with 10 rows and a total of 10, no further pages are requested.
                    if (mDatas.size() >= productListBeanResult.getData().getList().getTotal()) {
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                } else {
                    onLoadFailed();
                    showErrorDialog(0, productListBeanResult.getInfo());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                onLoadFailed();
                showErrorDialog(0, ExceptionHandle.handleException(throwable));
            }
        }));
    }

    /**
     * Passing false marks the refresh or load-more as failed. Lowering page lets the next
     * load-more ask for the same page again: a failed page 3 sets page back to 2, and the retry
     * requests 3.
     */
    private void onLoadFailed() {
        if (page == 1) {
            smartRefreshLayout.finishRefresh(false);
        } else {
            smartRefreshLayout.finishLoadMore(false);
            page--;
        }
    }

    private class MyAdapter extends BaseQuickAdapter<ProductListBean.ListBean.DataBean, BaseViewHolder> {

        public MyAdapter(@Nullable List<ProductListBean.ListBean.DataBean> data) {
            super(R.layout.item_solution_list, data);
        }

        /**
         * Rows are recycled, so every branch sets each optional view's visibility in both
         * directions; otherwise a row would keep the previous item's state. The image is
         * center-cropped and then given corners of radius 6.
         */
        @Override
        protected void convert(BaseViewHolder helper, ProductListBean.ListBean.DataBean item) {
            GlideApp.with((Context) context).load(item.getImg_url())
                    .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(6)))
                    .into((ImageView) helper.getView(R.id.solution_list_img));
            ImageView solutionListImg =helper.getView(R.id.solution_list_img);
            helper.setText(R.id.solution_list_title,item.getTitle());
            helper.setText(R.id.solution_list_name,item.getIntroduce());
            helper.setText(R.id.solution_list_number,"包含"+ item.getPlug_number()+"个应用");
            //是否免费：2免费，1收费
            if (item.getIs_free() == 2) {
                helper.setGone(R.id.solution_list_price_spec,true);
                helper.setGone(R.id.solution_list_explan,true);
                helper.setText(R.id.solution_list_price,"免费");
            } else {
                helper.setVisible(R.id.solution_list_price_spec,true);
                helper.setVisible(R.id.solution_list_explan,true);
                if(item.getCharge_model() == 1){
                    helper.setVisible(R.id.solution_list_price_spec,true);
                    helper.setText(R.id.solution_list_price,"¥ "+ item.getPrice());
                }else{
                    helper.setGone(R.id.solution_list_price_spec,true);
                    helper.setText(R.id.solution_list_price,"¥ "+ item.getDisposable_price());
                }
            }
            //是否免费试用:2是，1否
            if(item.getIs_probation() == 2){
                helper.setVisible(R.id.solution_list_explan,true);
                helper.setText(R.id.solution_list_explan, item.getProbation_time() + "天免费试用");
            }else{
                helper.setGone(R.id.solution_list_explan,true);
            }
        }
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_solution_list;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

}
