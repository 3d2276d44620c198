/*
 * Shows one of two paged lists in a pull-to-refresh RecyclerView, picked by the integer type given
 * to newInstance: type 0 lists store products with buy, renew and upgrade buttons, and type 1
 * lists orders that open their detail screen. initWidget builds the list and adapter for that type
 * and wires the refresh and load-more gestures, firstLoad sends the first request, and getData
 * fetches the current page from Api2 and adds it to the list. All of these share the page counter:
 * refresh resets it to 1, load-more increments it, and finishOnFailure rolls it back. Each
 * adapter's convert works out row labels and button visibility from the item's status fields.
 */
package com.ixlador.web.cq2.fragments.store;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.TimeUtils;

import butterknife.BindView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.store.BuyProductActivity;
import com.ixlador.web.cq2.activitys.store.StoreDetailActivity;
import com.ixlador.web.cq2.baseImpl.BaseFragment;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.model.OrderListBean;
import com.ixlador.web.cq2.model.ProductListBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Needs initWidget to run before any getData call, because the list and adapter used by the
 * callbacks are created there.
 */
public class MyStoreListFragment extends BaseFragment {

    @BindView(R.id.my_store_list_rv)
    RecyclerView myStoreListRv;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Next page to request, counted from 1. Callbacks also read it to decide whether a response
     * replaces the list (page 1) or extends it (later pages).
     */
    private int page = 1;

    /**
     * Only the list and adapter matching type are created in initWidget; the pair for the other
     * type stays null.
     */
    private List<ProductListBean.ListBean.DataBean> productList;
    private List<OrderListBean.ListBean.DataBean> orderList;
    private ProductListAdapter productListAdapter;
    private OrdertListAdapter ordertListAdapter;
    /**
     * Read from the arguments in initWidget, where 0 builds the product list and 1 the order list.
     * The refresh handlers, getData and refresh treat any value other than 0 as the order list.
     */
    private int type;

    /**
     * Keeps type in the arguments bundle rather than a constructor, so the value is there again
     * when Android recreates the fragment.
     */
    public static MyStoreListFragment newInstance(int type) {
        MyStoreListFragment storeListFragment = new MyStoreListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        storeListFragment.setArguments(bundle);
        return storeListFragment;
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);

        // Without arguments no list or adapter is built, so only the refresh listeners below are
        // set up.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            if (type == 0) {
                productList = new ArrayList<>();
                productListAdapter = new ProductListAdapter(productList);
                myStoreListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
                myStoreListRv.setAdapter(productListAdapter);
                // Each button id must be registered with the adapter, or taps on it do not reach
                // onItemChildClick.
                productListAdapter.addChildClickViewIds(R.id.store_product_list_renew);
                productListAdapter.addChildClickViewIds(R.id.store_product_list_buy);
                productListAdapter.addChildClickViewIds(R.id.store_product_list_update);

                productListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                        if (view.getId() == R.id.store_product_list_renew) {
                            // The number after the activity picks the purchase mode for
                            // BuyProductActivity: 3, 1 or 2 depending on the button. The row's id,
                            // plug count and use type go with it, and the use type is the value
                            // convert stored on the item when the row was last bound.
                            BuyProductActivity.show(getActivity(), 3, productList.get(position).getId(), productList.get(position).getPlug_number(), productList.get(position).getUseType());//续费
                        } else if (view.getId() == R.id.store_product_list_buy) {
                            BuyProductActivity.show(getActivity(), 1, productList.get(position).getId(), productList.get(position).getPlug_number(), productList.get(position).getUseType());//立即购买
                        } else if (view.getId() == R.id.store_product_list_update) {
                            BuyProductActivity.show(getActivity(), 2, productList.get(position).getId(), productList.get(position).getPlug_number(), productList.get(position).getUseType());//升级
                        }
                    }
                });
            } else if (type == 1) {
                orderList = new ArrayList<>();
                ordertListAdapter = new OrdertListAdapter(orderList);
                myStoreListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
                myStoreListRv.setAdapter(ordertListAdapter);
                // A tap on the row and a tap on its pay button both open the same order detail
                // screen for that row's id.
                ordertListAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        StoreDetailActivity.show(getActivity(), orderList.get(position).getId());//订单详情
                    }
                });
                ordertListAdapter.addChildClickViewIds(R.id.store_order_list_pay);
                ordertListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                        StoreDetailActivity.show(getActivity(), orderList.get(position).getId());//订单详情
                    }
                });
            }
        }

        // Pull-to-refresh empties the list at once and turns load-more back on, since an empty
        // first page or a reached total may have turned it off. It then fetches page 1 again.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (type == 0) {
                    productList.clear();
                    productListAdapter.notifyDataSetChanged();
                } else {
                    orderList.clear();
                    ordertListAdapter.notifyDataSetChanged();
                }
                smartRefreshLayout.setEnableLoadMore(true);
                page = 1;
                getData();
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request is sent. If it fails, finishOnFailure
                // lowers it again, so a failed page 3 leaves page at 2 and the next pull retries
                // page 3.
                page++;
                getData();
            }
        });
    }

    @Override
    protected void firstLoad() {
        super.firstLoad();
        // Only this first load shows the dialog; later loads rely on the refresh layout's own
        // indicators, and a successful response dismisses it.
        showLoadingDialog("加载中...");
        getData();
    }

    /**
     * 接口获取数据
     */
    private void getData() {
        if (type == 0) {
            // page is the only changing argument; the other arguments are fixed for this list.
            addDisposable(Api2.getProductList("", null, 1, 1, page).subscribe(new Consumer<Result<ProductListBean>>() {
                @Override
                public void accept(Result<ProductListBean> result) throws Exception {
                    // A result code of 1 counts as success. Any other code stops the running
                    // indicator and shows the server's info text in an error dialog.
                    if (result.getCode() == 1) {
                        dismissLoadingDialog();
                        if (page == 1) {
                            smartRefreshLayout.finishRefresh();
                            // An empty first page shows the empty layout and disables load-more,
                            // then returns before the total check below.
                            if (result.getData().getList().getData().size() == 0) {
                                productListAdapter.setEmptyView(R.layout.view_empty);
                                smartRefreshLayout.setEnableLoadMore(false);
                                return;
                            }
                            // On page 1 the fetched rows go into productList before the adapter is
                            // handed that list; later pages are appended through the adapter.
                            productList.addAll(result.getData().getList().getData());
                            productListAdapter.setList(productList);
                        } else {
                            smartRefreshLayout.finishLoadMore();
                            productListAdapter.addData(result.getData().getList().getData());
                        }

                        // Load-more stays on while fewer rows are held than the server total. For
                        // example, with a total of 25, holding 20 rows keeps it on, and once 25
                        // are held it is switched off.
                        if (productList.size() >= result.getData().getList().getTotal()) {
                            smartRefreshLayout.setEnableLoadMore(false);
                        }

                    } else {
                        finishOnFailure();
                        showErrorDialog(0, result.getInfo());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    // Network or parsing errors go through ExceptionHandle to get a message, after
                    // the indicator is stopped and the page rolled back.
                    finishOnFailure();
                    showErrorDialog(0, ExceptionHandle.handleException(throwable));
                }
            }));
        } else {
            // Same paging flow as the product branch, applied to orders; the order request takes
            // only the page number.
            addDisposable(Api2.getOrderList(page).subscribe(new Consumer<Result<OrderListBean>>() {
                @Override
                public void accept(Result<OrderListBean> result) throws Exception {
                    if (result.getCode() == 1) {
                        dismissLoadingDialog();
                        if (page == 1) {
                            smartRefreshLayout.finishRefresh();
                            if (result.getData().getList().getData().size() == 0) {
                                ordertListAdapter.setEmptyView(R.layout.view_empty);
                                smartRefreshLayout.setEnableLoadMore(false);
                                return;
                            }
                            orderList.addAll(result.getData().getList().getData());
                            ordertListAdapter.setList(orderList);
                        } else {
                            smartRefreshLayout.finishLoadMore();
                            ordertListAdapter.addData(result.getData().getList().getData());
                        }

                        // Same total check as for products: load-more turns off once orderList
                        // holds at least the reported total.
                        if (orderList.size() >= result.getData().getList().getTotal()) {
                            smartRefreshLayout.setEnableLoadMore(false);
                        }

                    } else {
                        finishOnFailure();
                        showErrorDialog(0, result.getInfo());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    finishOnFailure();
                    showErrorDialog(0, ExceptionHandle.handleException(throwable));
                }
            }));
        }
    }

    /**
     * Stops the indicator that matches the failed request: the refresh header for page 1, the
     * load-more footer otherwise. Only a failed later page lowers page, so page never drops below
     * 1.
     */
    private void finishOnFailure() {
        if (page == 1) {
            smartRefreshLayout.finishRefresh();
        } else {
            smartRefreshLayout.finishLoadMore();
            page--;
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        // Resets paging before clearing and fetching page 1. Unlike pull-to-refresh it does not
        // turn load-more back on or start the refresh animation.
        page = 1;
        if (type == 0) {
            // The adapter is null until initWidget has built it, so calling this earlier only
            // resets page.
            if (productListAdapter != null) {
                productList.clear();
                productListAdapter.notifyDataSetChanged();
                getData();
            }
        } else {
            if (ordertListAdapter != null) {
                orderList.clear();
                ordertListAdapter.notifyDataSetChanged();
                getData();
            }
        }
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_my_store_list;
    }

    /**
     * 产品列表适配器
     */
    private class ProductListAdapter extends BaseQuickAdapter<ProductListBean.ListBean.DataBean, BaseViewHolder> {

        public ProductListAdapter(@Nullable List<ProductListBean.ListBean.DataBean> data) {
            super(R.layout.item_store_product_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProductListBean.ListBean.DataBean item) {

            // The local useType only moves away from 1 when purchase_status is exactly 2. It
            // drives the button choice below. The value stored on the item through setUseType is
            // kept separately and is what the click handler passes on.
            int useType = 1;//使用状态 1：未购买 2：使用中 3：已到期
            // Rows are recycled, so the expiry line is made visible again on every bind because
            // later branches may hide it.
            helper.setVisible(R.id.store_product_list_expire, true);
            GlideApp.with((Context) MyStoreListFragment.this.context).load(item.getImg_url()).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(4))).into((ImageView) helper.getView(R.id.store_product_list_img));
            helper.setText(R.id.store_product_list_title, item.getTitle());
            helper.setText(R.id.store_product_list_name, item.getIntroduce());
            helper.setText(R.id.store_product_list_number, "包含" + item.getPlug_number() + "个应用");

            if (item.getIs_owned().getPurchase_status() == 2) {//已付款

                //当前时间与到期时间比较
                int days = TimeUtils.getTimeCompareDay(TimeUtils.getYear() + "-" + TimeUtils.getMonth() + "-" + TimeUtils.getDay(), item.getIs_owned().getUse_end_time());

                // Today's date, built as year-month-day, is compared with the item's end time. A
                // result of 1 is shown as expired, with use type 3, and any other result as in
                // use, with use type 2.
                if (days == 1) {
                    helper.setText(R.id.store_product_list_type, "已到期");
                    useType = 3;
                    item.setUseType(3);
                } else {
                    helper.setText(R.id.store_product_list_type, "使用中");
                    useType = 2;
                    item.setUseType(2);
                }

                // For paid items the expiry line combines the end time with the number of users.
                helper.setText(R.id.store_product_list_expire, item.getIs_owned().getUse_end_time() + "到期   " + item.getIs_owned().getUse_people() + "人使用");
            } else {
                if (item.getIs_owned().getProbation_state() == 2) {//试用中
                    helper.setText(R.id.store_product_list_type, "试用中");
                    item.setUseType(2);
                    helper.setText(R.id.store_product_list_expire, item.getIs_owned().getUse_end_time() + "到期");

                } else if (item.getIs_owned().getProbation_state() == 3) {//试用过期
                    helper.setText(R.id.store_product_list_expire, item.getIs_owned().getUse_end_time() + "到期");
                    // For an ended trial the expiry line is hidden, and its final text is the last
                    // one set, after the type label is shown.
                    helper.setGone(R.id.store_product_list_expire, true);
                    helper.setText(R.id.store_product_list_type, "试用结束");
                    helper.setVisible(R.id.store_product_list_type, true);
                    item.setUseType(1);
                    helper.setText(R.id.store_product_list_expire, "已过期");
                } else {
                    // Any other trial state leaves both labels blank and the stored use type
                    // unchanged.
                    helper.setText(R.id.store_product_list_type, "");
                    helper.setText(R.id.store_product_list_expire, "");
                }
            }

            // Button bar rules. Non-free items hide every action. Free items that are paid pick
            // buttons from the local useType, and unpaid ones pick from the trial state. Example:
            // purchase_status 2 with a date result other than 1 gives useType 2, which shows
            // upgrade and renew and hides buy.
            if (item.getIs_owned().getIs_free() == 1) {//是否免费
                if (item.getIs_owned().getPurchase_status() > 1) {//已付款
                    // With charge_model 2 the whole bar and all three buttons are hidden, whatever
                    // the use type.
                    if (item.getCharge_model() != 2) {
                        helper.setVisible(R.id.store_product_list_ll, true);
                        if (useType == 1) {
                            helper.setGone(R.id.store_product_list_update, true);
                            helper.setVisible(R.id.store_product_list_buy, true);
                            helper.setGone(R.id.store_product_list_renew, true);
                        } else if (useType == 2) {
                            helper.setVisible(R.id.store_product_list_update, true);
                            helper.setGone(R.id.store_product_list_buy, true);
                            helper.setVisible(R.id.store_product_list_renew, true);
                        } else {
                            helper.setGone(R.id.store_product_list_update, true);
                            helper.setGone(R.id.store_product_list_buy, true);
                            helper.setVisible(R.id.store_product_list_renew, true);
                        }
                    } else {
                        helper.setGone(R.id.store_product_list_ll, true);
                        helper.setGone(R.id.store_product_list_update, true);
                        helper.setGone(R.id.store_product_list_buy, true);
                        helper.setGone(R.id.store_product_list_renew, true);
                    }

                } else {//试用
                    // For unpaid free items, an active trial and an ended trial both offer only
                    // the buy button.
                    if (item.getIs_owned().getProbation_state() == 2) {//试用中
                        helper.setVisible(R.id.store_product_list_ll, true);
                        helper.setGone(R.id.store_product_list_update, true);
                        helper.setVisible(R.id.store_product_list_buy, true);
                        helper.setGone(R.id.store_product_list_renew, true);
                    } else if (item.getIs_owned().getProbation_state() == 3) {//试用过期
                        helper.setVisible(R.id.store_product_list_ll, true);
                        helper.setGone(R.id.store_product_list_update, true);
                        helper.setVisible(R.id.store_product_list_buy, true);
                        helper.setGone(R.id.store_product_list_renew, true);
                    } else {
                        helper.setGone(R.id.store_product_list_ll, true);
                        helper.setGone(R.id.store_product_list_update, true);
                        helper.setGone(R.id.store_product_list_buy, true);
                        helper.setGone(R.id.store_product_list_renew, true);
                    }
                }
            } else {
                // Every button is hidden along with the bar, so each visibility is set on every
                // bind.
                helper.setGone(R.id.store_product_list_ll, true);
                helper.setGone(R.id.store_product_list_update, true);
                helper.setGone(R.id.store_product_list_buy, true);
                helper.setGone(R.id.store_product_list_renew, true);
            }

        }
    }

    /**
     * 订单列表适配器
     */
    private class OrdertListAdapter extends BaseQuickAdapter<OrderListBean.ListBean.DataBean, BaseViewHolder> {

        public OrdertListAdapter(@Nullable List<OrderListBean.ListBean.DataBean> data) {
            super(R.layout.item_store_order_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderListBean.ListBean.DataBean item) {
            GlideApp.with((Context) MyStoreListFragment.this.context).load(item.getImg_url()).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(4))).into((ImageView) helper.getView(R.id.store_order_list_img));
            helper.setText(R.id.store_order_list_title, item.getTitle());
            helper.setText(R.id.store_order_list_name, item.getIntroduce());
            // A plug count of 0 blanks the label instead of showing a count of zero apps.
            if (item.getPlug_number() != 0) {
                helper.setText(R.id.store_order_list_number, "包含" + item.getPlug_number() + "个应用");
            } else {
                helper.setText(R.id.store_order_list_number, "");
            }

            // The order-time line joins the purchase time and the mode name.
            helper.setText(R.id.store_order_list_expire, "下单时间:" + item.getBuy_time() + "  " + item.getMode_name());
            helper.setText(R.id.store_order_list_price, "¥" + item.getOrder_money());

            // Status mapping: -1 shows a grey closed label and hides pay; 0 hides the label and
            // shows the pay button; 1 shows a coloured success label and hides pay.
            if (item.getStatus() == -1) {//已关闭订单
                helper.setText(R.id.store_order_list_type, "订单关闭");
                helper.setTextColor(R.id.store_order_list_type, Color.parseColor("#999999"));
                helper.setVisible(R.id.store_order_list_type, true);
                helper.setGone(R.id.store_order_list_pay, true);
            } else if (item.getStatus() == 0) {//待付款
                helper.setText(R.id.store_order_list_type, "待支付");
                helper.setVisible(R.id.store_order_list_pay, true);
                helper.setGone(R.id.store_order_list_type, true);
            } else if (item.getStatus() == 1) {//支付成功
                helper.setText(R.id.store_order_list_type, "支付成功");
                helper.setTextColor(R.id.store_order_list_type, Color.parseColor("#15BC84"));
                helper.setGone(R.id.store_order_list_pay, true);
                helper.setVisible(R.id.store_order_list_type, true);
            }
            // Pay mode 2 forces the order-time line visible. Other modes leave its visibility as
            // the layout or an earlier bind set it.
            if (item.getProduct_pay_mode() == 2) {
                helper.setVisible(R.id.store_order_list_expire, true);
            }

        }
    }
}
