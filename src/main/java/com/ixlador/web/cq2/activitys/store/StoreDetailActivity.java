/*
 * Shows one store order fetched by id and lets the user cancel it, pay for it, reorder it or renew
 * it, depending on its status. getData loads the order, fills the detail rows, and rewires the
 * button, cancel text and product-row listeners on every successful load, so it is called again
 * after each change. Payment goes through a pop-up that reports the chosen method. Balance
 * payments finish in place, WeChat payments are handed to WechatShareManager, and Alipay runs on a
 * worker thread whose result comes back through mHandler. Sticky EventBus messages, received
 * between initData and onDestroy, trigger reloads and the delayed move to StoreActivity.
 */
package com.ixlador.web.cq2.activitys.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import boby.com.common.handler.runable.Action;
import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.L;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.ixlador.web.cq2.MyApplication;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.helper.WechatShareManager;
import com.ixlador.web.cq2.model.CreateRamOrderBean;
import com.ixlador.web.cq2.model.MessageWrap;
import com.ixlador.web.cq2.model.OrderDetailBean;
import com.ixlador.web.cq2.model.PayResult;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;
import com.ixlador.web.cq2.pop.PayTypePopWin;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreDetailActivity extends ToolbarActivity {
    /**
     * Views bound from activity_store_detail. The rows ending in Rl are hidden per order so that
     * fields which do not apply to it are not shown.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.store_detail_type_tv)
    TextView storeDetailTypeTv;
    @BindView(R.id.store_detail_type_iv)
    ImageView storeDetailTypeIv;
    @BindView(R.id.store_detail_money_tv)
    TextView storeDetailMoneyTv;
    @BindView(R.id.store_detail_number_tv)
    TextView storeDetailNumberTv;
    @BindView(R.id.store_detail_time_tv)
    TextView storeDetailTimeTv;
    @BindView(R.id.store_detail_company_name_tv)
    TextView storeDetailCompanyNameTv;
    @BindView(R.id.store_detail_order_type_tv)
    TextView storeDetailOrderTypeTv;
    @BindView(R.id.store_detail_week_tv)
    TextView storeDetailWeekTv;
    @BindView(R.id.store_detail_size_tv)
    TextView storeDetailSizeTv;
    @BindView(R.id.store_detail_people_tv)
    TextView storeDetailPeopleTv;
    @BindView(R.id.store_detail_people_number_tv)
    TextView storeDetailPeopleNumberTv;
    @BindView(R.id.store_detail_scope_tv)
    TextView storeDetailScopeTv;
    @BindView(R.id.store_detail_product_tv)
    TextView storeDetailProductTv;
    @BindView(R.id.store_detail_rl)
    RelativeLayout storeDetailRl;
    @BindView(R.id.store_detail_week_rl)
    RelativeLayout storeDetailWeekRl;
    @BindView(R.id.store_detail_size_rl)
    RelativeLayout storeDetailSizeRl;
    @BindView(R.id.store_detail_people_rl)
    RelativeLayout storeDetailPeopleRl;
    @BindView(R.id.store_detail_people_number_rl)
    RelativeLayout storeDetailPeopleNumberRl;
    @BindView(R.id.store_detail_scope_rl)
    RelativeLayout storeDetailScopeRl;
    @BindView(R.id.store_detail_product_rl)
    RelativeLayout storeDetailProductRl;
    @BindView(R.id.store_detail_button)
    Button storeDetailButton;
    @BindView(R.id.store_detail_order_type_rl)
    RelativeLayout storeDetailOrderTypeRl;
    @BindView(R.id.store_detail_product_name_rl)
    RelativeLayout storeDetailProductNameRl;
    @BindView(R.id.store_detail_product_name_tv)
    TextView storeDetailProductNameTv;
    @BindView(R.id.store_detail_cancel_tv)
    TextView storeDetailCancelTv;


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_store_detail;
    }



    @Override
    public BasePresenter initPresenter() {
        // No presenter is used; each request goes straight through Api2 and its subscription is
        // passed to addDisposable.
        return null;
    }

    /**
     * Starts this screen for an order. The "id" extra set here is read both by getData and by the
     * orderPay request in the payment pop-up.
     */
    public static void show(Context context, int id) {
        Intent intent = new Intent(context, StoreDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int initRansulcent() {
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#397DEE"));
        // Passes the blue colour to TranslucentUtils and returns -100 to the base class.
        return -100;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
    }

    @Override
    protected void initData() {
        super.initData();
        // The data request is started before registering with EventBus. A sticky "pay" event that
        // is already posted is delivered as soon as the activity registers, which calls getData a
        // second time.
        getData();
        EventBus.getDefault().register(this);
    }

    private void getData() {
        // The order id comes from the "id" extra set by show(); if it is missing, 0 is requested.
        // A failed load shows an error dialog and leaves the previous contents on screen.
        addDisposable(Api2.getOrderDetail(getIntent().getIntExtra("id", 0)).subscribe(new Consumer<Result<OrderDetailBean>>() {
            @Override
            public void accept(Result<OrderDetailBean> listResult) throws Exception {
                if (listResult.isSuccssed()) {
                    // The company balance is kept already formatted by bigDecimalMoney, because it
                    // is only handed to PayTypePopWin for display.
                    balance = listResult.getData().getList().getCompany_balance();
                    balance = bigDecimalMoney(balance);
                    // The cancel text and the button are reset on each load because the same views
                    // are reused. For example, after a cancellation the reload arrives with status
                    // -1 and the cancel text must disappear.
                    storeDetailCancelTv.setVisibility(View.GONE);
                    storeDetailButton.setVisibility(View.VISIBLE);
                    storeDetailTypeTv.setText(listResult.getData().getList().getStatus_name());
                    // Status -1, 0 and 1 each select an icon. Any other status keeps whatever icon
                    // was set before.
                    if (listResult.getData().getList().getStatus() == -1) {
                        storeDetailTypeIv.setBackgroundResource(R.mipmap.order_close);
                    } else if (listResult.getData().getList().getStatus() == 0) {
                        storeDetailTypeIv.setBackgroundResource(R.mipmap.ordering);
                    } else if (listResult.getData().getList().getStatus() == 1) {
                        storeDetailTypeIv.setBackgroundResource(R.mipmap.order_success);
                    }

                    storeDetailMoneyTv.setText("订单金额：￥" + listResult.getData().getList().getOrder_money());
                    storeDetailNumberTv.setText(listResult.getData().getList().getOut_trade_no());
                    storeDetailTimeTv.setText(listResult.getData().getList().getBuy_time());
                    storeDetailCompanyNameTv.setText(listResult.getData().getList().getCompany_name());
                    storeDetailOrderTypeTv.setText(listResult.getData().getList().getMode_name());

                    // A date of 0 hides the row. Otherwise the number gets the year suffix, so 2
                    // is shown as "2年".
                    if (listResult.getData().getList().getDate() != 0) {
                        storeDetailWeekTv.setText(listResult.getData().getList().getDate() + "年");
                    } else {
                        storeDetailWeekRl.setVisibility(View.GONE);
                    }

                    // Order type "2" shows ram_num with a "G" suffix (5 becomes "5G") and hides
                    // the product-name row. Every other type hides the size row and shows the
                    // title as the product name.
                    if (listResult.getData().getList().getOrder_type().equals("2"))//流量
                    {
                        storeDetailSizeTv.setText(listResult.getData().getList().getRam_num() + "G");
                        storeDetailProductNameRl.setVisibility(View.GONE);

                    } else {
                        storeDetailSizeRl.setVisibility(View.GONE);
                        storeDetailProductNameTv.setText(listResult.getData().getList().getTitle());
                    }
                    // A user count of 0 hides the people row. total_num, on the next row, is
                    // always shown, even when it is 0.
                    if (listResult.getData().getList().getUser_num() != 0) {
                        storeDetailPeopleTv.setText(listResult.getData().getList().getUser_num() + "人");
                    } else {
                        storeDetailPeopleRl.setVisibility(View.GONE);
                    }

                    storeDetailPeopleNumberTv.setText(listResult.getData().getList().getTotal_num() + "人");
                    // Any non-zero peripheral_mode reads as needing an application; only 0 reads
                    // as not needing one.
                    if (listResult.getData().getList().getPeripheral_mode() != 0) {
                        storeDetailScopeTv.setText("需要申请");

                    } else {
                        storeDetailScopeTv.setText("不需要申请");
                    }

                    storeDetailProductTv.setText(listResult.getData().getList().getTitle());
                    // -1 取消  0待支付 1已支付

                    if (listResult.getData().getList().getStatus() == -1) {
                        // Pay mode 2 hides the button and overwrites the year and people texts
                        // with "不限". This runs after those texts were filled, so it replaces them.
                        // The same block is repeated in each status branch.
                        if (listResult.getData().getList().getProduct_pay_mode() == 2) {
                            storeDetailButton.setVisibility(View.GONE);
                            storeDetailWeekTv.setText("不限");
                            storeDetailPeopleTv.setText("不限");
                        }
                        // For a cancelled order the button ends up hidden whatever the pay mode.
                        // Its label and its listener, which opens the product detail, are still
                        // set.
                        storeDetailButton.setVisibility(View.GONE);
                        storeDetailButton.setText("去订购");
                        storeDetailButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ProductDetailActivity.show(StoreDetailActivity.this, listResult.getData().getList().getProduct_id());
                            }
                        });


                    } else if (listResult.getData().getList().getStatus() == 0) {

                        // A pending order (status 0) shows the cancel text. When pay mode is 2 the
                        // button is hidden, so cancelling is the only action offered.
                        if (listResult.getData().getList().getProduct_pay_mode() == 2) {
                            storeDetailButton.setVisibility(View.GONE);
                            storeDetailWeekTv.setText("不限");
                            storeDetailPeopleTv.setText("不限");
                        }
                        storeDetailButton.setText("待支付");
                        storeDetailCancelTv.setVisibility(View.VISIBLE);
                        storeDetailCancelTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Cancels by the id carried in the loaded order, not by the intent
                                // extra.
                                cancelOrder(listResult.getData().getList().getId());
                            }
                        });


                        storeDetailButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Each click builds a new pop-up with the order amount and the
                                // formatted balance captured from the latest load.
                                PayTypePopWin payTypePopWin = new PayTypePopWin(StoreDetailActivity.this, listResult.getData().getList().getOrder_money(), balance);
                                payTypePopWin.setOnClickBottomListener(new PayTypePopWin.OnClickBottomListener() {
                                    @Override
                                    public void onPay(String payType) {


                                        // The pay request uses the intent's "id" extra and the
                                        // method string chosen in the pop-up. Its result supplies
                                        // the data for the WeChat or Alipay step.
                                        addDisposable(Api2.orderPay(getIntent().getIntExtra("id", 0), payType).subscribe(new Consumer<Result<CreateRamOrderBean>>() {
                                            @Override
                                            public void accept(Result<CreateRamOrderBean> result) throws Exception {
                                                if (result.isSuccssed()) {
                                                    // The pop-up is closed only when the server accepts
                                                    // the request. On failure it stays open so another
                                                    // method can be picked.
                                                    payTypePopWin.dismiss();
                                                    // A balance payment completes on the server, so
                                                    // after the success dialog the sticky "pay" event is
                                                    // posted, the order is reloaded, and StoreActivity
                                                    // opens with 1 after 3000 ms. Because this activity
                                                    // is registered, it also receives "pay" and reloads
                                                    // once more.
                                                    if (payType.equals("balance")) {
                                                        showSuccess(new Action() {
                                                            @Override
                                                            public void call() {
                                                                EventBus.getDefault().postSticky(MessageWrap.getInstance("pay"));
                                                                getData();

                                                                showLoadingDialogTime("支付中");
                                                                new Handler().postDelayed(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        StoreActivity.show(StoreDetailActivity.this, 1);
                                                                    }
                                                                }, 3000);


                                                            }
                                                        }, "支付成功");

                                                    } else if (payType.equals("wechat")) {
                                                        // The prepay fields from the response are passed to
                                                        // WechatShareManager. onGetMessage handles a
                                                        // "paysuccess" message with the same follow-up that
                                                        // a balance payment gets.
                                                        WechatShareManager.onResp(result.getData().getData().getPrepayid(), result.getData().getData().getPartnerid(), result.getData().getData().getAppid(), result.getData().getData().getPackage_str(), result.getData().getData().getNoncestr(), result.getData().getData().getTimestamp(), result.getData().getData().getSign(), StoreDetailActivity.this);
                                                    } else {
                                                        // Any method other than "balance" or "wechat" is
                                                        // treated as Alipay, and the returned url is used as
                                                        // the order info for payV2.
                                                        payV2(result.getData().getData().getUrl());
                                                    }


                                                } else {
                                                    showErrorDialog(0, result.getInfo());
                                                }

                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(@NonNull Throwable e) throws Exception {
                                                showErrorDialog(0, ExceptionHandle.handleException(e));

                                            }
                                        }));

                                    }
                                });
                                // The pop-up is centred over the root layout of this screen.
                                payTypePopWin.showAtLocation((View) findViewById(R.id.store_detail_rl), Gravity.CENTER, 0, 0);

                            }
                        });
                    } else {
                        if (listResult.getData().getList().getProduct_pay_mode() == 2) {
                            storeDetailButton.setVisibility(View.GONE);
                            storeDetailWeekTv.setText("不限");
                            storeDetailPeopleTv.setText("不限");
                        }
                        // Every status other than -1 and 0, such as paid (1), falls into this
                        // branch. Renewal opens BuyProductActivity with 3, the product id, and 0
                        // for the last two arguments.
                        storeDetailButton.setText("续订");
                        storeDetailButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                BuyProductActivity.show(StoreDetailActivity.this, 3, listResult.getData().getList().getProduct_id(), 0, 0);
                            }
                        });
                    }


                    // Set on every successful load, so the product id always comes from the most
                    // recent response.
                    storeDetailProductNameRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ProductDetailActivity.show(StoreDetailActivity.this, listResult.getData().getList().getProduct_id());
                        }
                    });

                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable e) throws Exception {
                showErrorDialog(0, ExceptionHandle.handleException(e));
            }
        }));
    }

    /**
     * Created during activity construction, so it is bound to the main looper. The Alipay result
     * therefore reaches the UI on the main thread even though payV2 produces it on a worker
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // msg.obj is the map returned by PayTask.payV2, which payV2 sends with what =
                    // 1.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // Only the status string "9000" counts as success. Any other value, or a null
                    // status, shows the failure toast and leaves the order as it is until the next
                    // reload.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().postSticky(MessageWrap.getInstance("pay"));
                        // Mirrors the balance path: the other screens are told about the payment,
                        // and StoreActivity opens with 1 three seconds later.
                        showLoadingDialogTime("支付中");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StoreActivity.show(StoreDetailActivity.this, 1);
                            }
                        }, 3000);

                    } else {
                        MyApplication.showToastNew("支付失败");
                    }

                    break;
                }

            }
        }
    };
    /**
     * Null until the first successful getData. The pay button's listener is only attached inside
     * that success callback, so the pop-up never sees it before a load.
     */
    private String balance;

    /**
     * PayTask.payV2 blocks until the user finishes in Alipay, so it runs on a new thread and its
     * result is posted back through mHandler rather than touching views directly.
     */
    public void payV2(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(StoreDetailActivity.this);
                // The second argument asks the SDK to show its loading indicator while the payment
                // is processed.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Sticky and main-thread delivery lets this screen act on a message posted before it
     * registered, and lets it call getData and update views directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap messageWrap) {
        L.e("storeadetailctivity====onGetMessage");
        // Once handled the sticky event is cleared, so later screens do not replay it.
        EventBus.getDefault().removeStickyEvent(messageWrap);
        // The null check on a bound view prevents reloading when the views are not bound.
        if (messageWrap.message.equals("pay") && storeDetailTypeTv != null) {
            getData();
        }
        // "paysuccess" is turned into a sticky "pay" for the other screens. The activity reloads
        // itself and shows the same 3000 ms delay before opening StoreActivity with 1. Reposting
        // "pay" while registered delivers it here as well, which causes one more getData.
        if (messageWrap.message.equals("paysuccess") && storeDetailTypeTv != null) {
            EventBus.getDefault().postSticky(MessageWrap.getInstance("pay"));
            getData();

            showLoadingDialogTime("支付中");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    StoreActivity.show(StoreDetailActivity.this, 1);
                }
            }, 3000);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initData. Without it, EventBus would keep delivering to, and
        // holding, the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * On success the order is reloaded, so the status branches in getData hide the cancel text and
     * switch the button for the cancelled state.
     */
    private void cancelOrder(int orderId) {
        addDisposable(Api2.cancleOrder(orderId).subscribe(new Consumer<Result>() {
            @Override
            public void accept(Result result) throws Exception {
                // Success is judged by code 1 here, while the other requests use isSuccssed.
                if (result.getCode() == 1) {
                    getData();

                    // Posted sticky so that screens which register later can still see that an
                    // order was cancelled. This activity receives it too, but onGetMessage takes
                    // no action for "cancelorder" beyond clearing the sticky event.
                    EventBus.getDefault().postSticky(MessageWrap.getInstance("cancelorder"));
                } else {
                    // A rejected cancellation leaves the screen unchanged and shows the server's
                    // message.
                    showErrorDialog(0, result.getInfo());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable e) throws Exception {
                showErrorDialog(0, ExceptionHandle.handleException(e));
            }
        }));
    }


    /**
     * Formats a plain numeric string as a Chinese-locale currency amount; for example "12.5"
     * becomes 12.50 with the locale's currency sign in front. BigDecimal keeps the exact decimal
     * value of the string before formatting.
     */
    public static String bigDecimalMoney(String s) {
        //格式化
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(Locale.CHINA);
        // Null or empty input returns an empty string instead of formatting. A non-numeric string
        // makes the BigDecimal constructor throw NumberFormatException, which in getData would
        // escape the success consumer.
        if (!TextUtils.isEmpty(s)) {
            return numberFormat.format(new BigDecimal(s)).toString();
        }
        return "";
    }
}
