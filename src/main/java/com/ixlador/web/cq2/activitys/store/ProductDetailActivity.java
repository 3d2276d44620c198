/*
 * Shows one store product loaded by id: its image, title, introduction, app count and a list of
 * included apps whose rows expand to show HTML detail. The same load also picks the try, open and
 * renew buttons from the server's ownership, trial and charge fields. show() puts the id into the
 * intent, initWidget reads it and wires the list, and initData starts getData and registers for
 * EventBus messages. The open button opens the purchase screen, places a free order, or for
 * non-admins sends a recommendation to the admin. getData runs again when the trial screen returns
 * OK under request code 10029 or when a sticky "pay" message arrives.
 */
package com.ixlador.web.cq2.activitys.store;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.handler.runable.Action;
import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.AnimatorUtil;
import boby.com.common.utils.L;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.PhoneUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.web.ChatWebviewActivity;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.model.CreateRamOrderBean;
import com.ixlador.web.cq2.model.MessageWrap;
import com.ixlador.web.cq2.model.ProductInfoBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;
import com.ixlador.web.cq2.pop.RamUpdartPop;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductDetailActivity extends ToolbarActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.product_detail_rv)
    RecyclerView productDetailRv;
    @BindView(R.id.product_detail_img)
    ImageView productDetailImg;
    @BindView(R.id.product_detail_title)
    TextView productDetailTitle;
    @BindView(R.id.product_detail_desc)
    TextView productDetailDesc;
    @BindView(R.id.product_detail_call_tv)
    TextView productDetailCallTv;
    @BindView(R.id.product_detail_number)
    TextView productDetailNumber;
    @BindView(R.id.product_detail_days)
    TextView productDetailDays;

    @BindView(R.id.product_detail_try_bt)
    Button productDetailTryBt;
    @BindView(R.id.product_detail_open_bt)
    Button productDetailOpenBt;
    @BindView(R.id.product_detail_open_ll)
    LinearLayout productDetailOpenLl;
    @BindView(R.id.pay_detail_rl)
    RelativeLayout payDetailRl;


    /**
     * Product id read from the launching intent, or 0 when the extra is missing; it is used for
     * loading, ordering and admin messages.
     */
    private int id;
    /**
     * Included apps for the list; the same list instance is handed to the adapter at construction,
     * so clearing it and notifying empties the visible rows.
     */
    private List<ProductInfoBean.ListBean.PlugDataBean> mDatas;

    private MyAdapter myAdapter;
    /**
     * Product record from the last successful load; it stays null until then, so the non-admin
     * branch of the open button does nothing before the first load.
     */
    private ProductInfoBean.ListBean listBean;
    /**
     * Mode passed to BuyProductActivity: getData sets 1 for ordering and 3 for renewal, and it
     * keeps its previous value (initially 0) when no branch sets it.
     */
    private int buyType;
    /**
     * Server flag; 1 lets the open button buy or install directly, while any other value offers a
     * message to the admin instead.
     */
    private int is_admin;

    /**
     * Product-level free flag; when it is 2 and the user is admin, the open button creates a free
     * order instead of opening the purchase screen.
     */
    private int is_free;

    /**
     * @param id      商品id
     */
    public static void show(Context context, int id) {
        // Only the id travels in the intent; every other field is fetched by getData.
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int initRansulcent() {
        TranslucentUtils.setWihiteTranslucentStatus(this);
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#ffffff"));
        return -100;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is used; network calls go straight through Api2 from this activity.
        return null;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_product_detail;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        id = getIntent().getIntExtra("id", 0);
        mDatas = new ArrayList<>();
        myAdapter = new MyAdapter(mDatas);
        productDetailRv.setLayoutManager(new LinearLayoutManager(this));
        productDetailRv.setAdapter(myAdapter);
        // A tap toggles the row's detail panel and animates ig_build to match the new state; a
        // panel that is INVISIBLE matches neither branch, so the tap is ignored.
        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                LinearLayout llContent = view.findViewById(R.id.product_detail_item_content_ll);
                View viewByid = view.findViewById(R.id.ig_build);
                if (llContent.getVisibility() == View.VISIBLE) {
                    AnimatorUtil.setViewDismissAnimator(viewByid);
                    llContent.setVisibility(View.GONE);
                } else if (llContent.getVisibility() == View.GONE) {
                    AnimatorUtil.setViewShowAnimator(viewByid);
                    llContent.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        getData();
        // Because the subscriber is sticky, a "pay" message posted before this screen opened is
        // delivered on registration and starts a second load.
        EventBus.getDefault().register(this);

    }

    @OnClick({R.id.product_detail_try_bt, R.id.product_detail_open_bt, R.id.product_detail_call_tv})
    void onClick(View view) {
        switch (view.getId()) {
            //试用
            case R.id.product_detail_try_bt:
                // Request code 10029 is the one onActivityResult checks to reload after a
                // successful trial.
                ProductTryOutActivity.show(this, listBean, 10029);
                break;
            //开通
            case R.id.product_detail_open_bt:
                // Admin with a paid product opens the purchase screen with buyType, the id and the
                // current app count; admin with is_free 2 orders for free; a non-admin gets an
                // editable recommendation popup once the product has loaded.
                if (is_admin == 1) {
                    if (is_free != 2) {
                        BuyProductActivity.show(this, buyType, id, mDatas.size(), 0);
                    } else {
                        createOrder(this.id);
                    }
                } else if (listBean != null) {
                    // Prefilled with a recommendation naming the product title; whatever text the
                    // popup hands back in onUpdate is what gets sent.
                    RamUpdartPop updateInfoPop = new RamUpdartPop(ProductDetailActivity.this, "管理员您好,由于部门业务需要,我推荐公司开通" + listBean.getTitle(), 1);

                    updateInfoPop.setOnClickBottomListener(new RamUpdartPop.OnClickBottomListener() {
                        @Override
                        public void onUpdate(String content) {
                            sendMessage(content);

                            if (updateInfoPop != null) {
                                updateInfoPop.dismiss();
                            }
                        }
                    });
                    // The popup is destroyed on dismiss, so a fresh one is built on every click.
                    new XPopup.Builder(ProductDetailActivity.this)
                            .isDestroyOnDismiss(true)
                            .isViewMode(true)
                            .dismissOnTouchOutside(true)
                            .asCustom(updateInfoPop)
                            .show();
                }
                break;
            //管理员电话
            case R.id.product_detail_call_tv:
                // phone comes from the last successful load.
                PhoneUtils.dial(phone);
                break;
        }
    }

    /**
     * Sends the text to the admin under the "product" type with the id as a string; code 1 shows
     * success, any other code shows the server's info, and network errors go through
     * ExceptionHandle.
     */
    private void sendMessage(String content) {
        showLoadingDialog("");
        addDisposable(Api2.sendMessageToAdmin("product", id + "", content).subscribe(new Consumer<Result>() {
            @Override
            public void accept(Result result) throws Exception {
                if (result.getCode() == 1) {
                    showSuccess("发送成功");
                } else {
                    showErrorDialog(0, result.getInfo());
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
     * 免费安装
     */
    private void createOrder(int i) {
        // Places an order with mode "free" and every other order field null; the server's info is
        // shown when it reports failure.
        addDisposable(
                Api2.createOrder(
                        i,
                        "free",
                        null,
                        null,
                        null,
                        null,
                        null
                ).subscribe(new Consumer<Result<CreateRamOrderBean>>() {
                    @Override
                    public void accept(Result<CreateRamOrderBean> result) throws Exception {
                        if (result.isSuccssed()) {
                            // RESULT_OK is set and the screen closed only from the success action,
                            // so the caller sees OK only after the free order succeeded.
                            showSuccess(new Action() {
                                @Override
                                public void call() {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }, "安装成功");

                        } else {
                            showErrorDialog(0, result.getInfo());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        showErrorDialog(0, ExceptionHandle.handleException(throwable));

                    }
                }));
    }

    private void getData() {
        // The loading dialog is dismissed only on code 1; both failure paths replace it with an
        // error dialog instead.
        showLoadingDialog("加载中...");
        addDisposable(Api2.getProductInfo(id).subscribe(new Consumer<Result<ProductInfoBean>>() {
            @Override
            public void accept(Result<ProductInfoBean> result) throws Exception {
                if (result.getCode() == 1) {
                    dismissLoadingDialog();
                    // Cached for the trial screen and the recommendation popup.
                    listBean = result.getData().getList();
                    is_admin = result.getData().getList().getIs_admin();
                    GlideApp.with(context).load(result.getData().getList().getImg_url()).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(4))).into(productDetailImg);
                    productDetailTitle.setText(result.getData().getList().getTitle());
                    productDetailDesc.setText(result.getData().getList().getIntroduce());
                    // For example 3 plugin entries give "包含3个应用".
                    productDetailNumber.setText("包含" + result.getData().getList().getPlug_data().size() + "个应用");
                    is_free = result.getData().getList().getIs_free();
                    // The owned is_free value is compared with null, so it is checked before
                    // unboxing; when it is 2 the open button is hidden for good, because no later
                    // branch makes it visible again.
                    if (result.getData().getList().getIs_owned().getIs_free() != null) {
                        if (result.getData().getList().getIs_owned().getIs_free() == 2) {
                            productDetailOpenBt.setVisibility(View.GONE);
                        }
                    }

                    // Free products show a free-order label and hide the pay details row; buyType
                    // is left unchanged.
                    if (result.getData().getList().getIs_free() == 2) {//免费订购
                        productDetailOpenBt.setText("免费订购");
                        payDetailRl.setVisibility(View.GONE);

                    } else {//付费订购
                        // Paid products: tapping the pay details row opens the product's
                        // pay_detail in the web view screen.
                        payDetailRl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ChatWebviewActivity.show(ProductDetailActivity.this, result.getData().getList().getPay_detail());
                            }
                        });
                        // purchase_status 2 hides the trial button; charge_model 2 then hides the
                        // open button, otherwise it becomes a renewal (admin) or a renewal
                        // reminder, with buyType 3 and the expiry date shown when probation_state
                        // is 2.
                        if (result.getData().getList().getIs_owned().getPurchase_status() == 2) {
                            productDetailTryBt.setVisibility(View.GONE);
                            if (result.getData().getList().getCharge_model() == 2) {
                                productDetailOpenBt.setVisibility(View.GONE);
                            } else {
                                if (result.getData().getList().getIs_owned().getProbation_state() == 2)
                                {
                                    productDetailDays.setVisibility(View.VISIBLE);
                                    productDetailDays.setText("到期时间:" + result.getData().getList().getIs_owned().getUse_end_time());
                                }
                                productDetailOpenBt.setText(result.getData().getList().getIs_admin() == 1 ? "产品续订" : "提醒管理员续订");
                                buyType = 3;//续订
                            }
                        } else {
                            // probation_state 1 shows the trial button only for admins and only
                            // when the owned is_free is null or 1, labelled with probation_time,
                            // e.g. 7 gives "试用7天".
                            if (result.getData().getList().getIs_owned().getProbation_state() == 1) //可以试用
                            {
                                if (result.getData().getList().getIs_owned().getIs_free() == null || result.getData().getList().getIs_owned().getIs_free() == 1) {
                                    productDetailTryBt.setVisibility(result.getData().getList().getIs_admin() == 1 ? View.VISIBLE : View.GONE);
                                    if (productDetailTryBt.getVisibility() == View.VISIBLE)
                                        productDetailTryBt.setText("试用" + result.getData().getList().getProbation_time() + "天");
                                }
                                productDetailOpenBt.setText(result.getData().getList().getIs_admin() == 1 ? "订购产品" : "推荐管理员开通");
                                buyType = 1;//订购
                            } else {//不可以试用
                                // probation_state 2 or 3 hides the trial button; the expiry date
                                // shows only for 2 and only when charge_model is not 2. Any other
                                // state leaves the buttons and buyType untouched.
                                if (result.getData().getList().getIs_owned().getProbation_state() == 2 || result.getData().getList().getIs_owned().getProbation_state() == 3) {
                                    buyType = 1;//订购
                                    if (result.getData().getList().getCharge_model() != 2) {
                                        if (result.getData().getList().getIs_owned().getProbation_state() == 2) {
                                            productDetailDays.setVisibility(View.VISIBLE);
                                            productDetailDays.setText("到期时间:" + result.getData().getList().getIs_owned().getUse_end_time());
                                        }
                                    }
                                    productDetailTryBt.setVisibility(View.GONE);
                                    productDetailOpenBt.setText(result.getData().getList().getIs_admin() == 1 ? "订购产品" : "推荐管理员订购");
                                }

                            }
                        }
                    }

                    // Refilled on every successful load so rows from an earlier load do not
                    // remain.
                    mDatas.clear();
                    mDatas.addAll(result.getData().getList().getPlug_data());
                    myAdapter.setList(mDatas);
                    phone = result.getData().getList().getPhone();

                } else {
                    showErrorDialog(0, result.getInfo());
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
     * Admin phone number set by getData; it is null until the first successful load.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and attaches onClick to the call text, try button and open
        // button.
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK return from the trial screen reloads; rows are cleared first so stale plugins
        // are not shown during the request.
        if (requestCode == 10029 && resultCode == RESULT_OK) {
            mDatas.clear();
            myAdapter.notifyDataSetChanged();
            getData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGetMessage(MessageWrap messageWrap) {
        // Logs on every delivery, before the message is checked.
        L.e("storeadetailctivity====onGetMessage");
        // Once handled the sticky event is cleared, so later screens do not replay it.
        EventBus.getDefault().removeStickyEvent(messageWrap);
        // Only the "pay" message reloads, and only once the adapter exists.
        if (messageWrap.message.equals("pay")) {
            if(myAdapter!=null){
                mDatas.clear();

                myAdapter.notifyDataSetChanged();
                getData();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        EventBus.getDefault().unregister(this);
    }

    /**
     * One row per included app: icon, name, description and an HTML detail panel that the item
     * click listener toggles.
     */
    private class MyAdapter extends BaseQuickAdapter<ProductInfoBean.ListBean.PlugDataBean, BaseViewHolder> {

        public MyAdapter(@Nullable List<ProductInfoBean.ListBean.PlugDataBean> data) {
            super(R.layout.item_prodct_detail_list, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, ProductInfoBean.ListBean.PlugDataBean item) {
            // Icon is center-cropped with 4-pixel rounded corners, matching the header image.
            GlideApp.with(context).load(item.getIcon()).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(4))).into((ImageView) helper.getView(R.id.product_detail_item_img));
            helper.setText(R.id.product_detail_item_name, item.getTitle());
            helper.setText(R.id.product_detail_item_desc, item.getDesc());
            WebView webView = helper.getView(R.id.product_detail_item_content);
            // The background is cleared and made fully transparent so the row shows through behind
            // the HTML.
            webView.setBackgroundColor(0);
            webView.getBackground().setAlpha(0);
            // Content is rendered as an HTML fragment in UTF-8 with no base URL.
            webView.loadDataWithBaseURL(null, item.getContent(), "text/html", "utf-8", null);
        }
    }
}
