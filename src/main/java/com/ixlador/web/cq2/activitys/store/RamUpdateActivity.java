/*
 * Lets the user buy extra storage capacity in GB and pay by Alipay, WeChat or account balance.
 * initData calls getRam, which stores the unit price and the formatted balance, shows used and
 * total capacity and sizes a usage bar. Typing a GB count recomputes the price from the stored
 * unit price. The confirm button checks the entry and opens PayTypePopWin with the final price and
 * balance, and the chosen pay type drives createOrder. Alipay runs on a worker thread and reports
 * back through mHandler, WeChat passes its signed fields to WechatShareManager, and only a balance
 * payment sets RESULT_OK and closes the screen.
 */
package com.ixlador.web.cq2.activitys.store;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import boby.com.common.handler.runable.Action;
import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.AnimatorUtil;
import boby.com.common.utils.QMUIDisplayHelper;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.ixlador.web.cq2.MyApplication;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.helper.WechatShareManager;
import com.ixlador.web.cq2.model.CreateRamOrderBean;
import com.ixlador.web.cq2.model.PayResult;
import com.ixlador.web.cq2.model.RamBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;
import com.ixlador.web.cq2.pop.PayTypePopWin;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;

public class RamUpdateActivity extends ToolbarActivity {

    /**
     * This entry point lets the caller learn through onActivityResult that a balance payment
     * finished, while the overload below starts the screen without a result.
     */
    public static void show(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, RamUpdateActivity.class), requestCode);
    }

    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, RamUpdateActivity.class));
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ram_update_iv)
    ImageView ramUpdateIv;
    @BindView(R.id.ram_update_include_number_tv)
    TextView ramUpdateIncludeNumberTv;
    @BindView(R.id.ram_update_iv_rl)
    RelativeLayout ramUpdateIvRl;
    @BindView(R.id.ram_update_name_tv)
    TextView ramUpdateNameTv;
    @BindView(R.id.ram_update_use_tv)
    TextView ramUpdateUseTv;
    @BindView(R.id.ram_update_all_tv)
    TextView ramUpdateAllTv;
    @BindView(R.id.ram_update_use_view)
    View ramUpdateUseView;
    @BindView(R.id.ram_update_remain_view)
    View ramUpdateRemainView;
    @BindView(R.id.ram_update_price_tv)
    TextView ramUpdatePriceTv;
    @BindView(R.id.buy_product_price_rl)
    RelativeLayout buyProductPriceRl;
    @BindView(R.id.ram_update_discounts_tv)
    TextView ramUpdateDiscountsTv;
    @BindView(R.id.buy_product_discounts_rl)
    RelativeLayout buyProductDiscountsRl;
    @BindView(R.id.ram_update_detailed_ll)
    LinearLayout ramUpdateDetailedLl;
    @BindView(R.id.ram_update_final_price_tv)
    TextView ramUpdateFinalPriceTv;
    @BindView(R.id.ram_update_affirm_bt)
    Button ramUpdateAffirmBt;
    @BindView(R.id.ram_update_number_et)
    EditText ramUpdateNumberEt;
    @BindView(R.id.ram_remain_iv)
    ImageView ramRemainIv;
    /**
     * Holds the balance as currency text from bigDecimalMoney. It stays null until getRam succeeds
     * and is passed to the payment popup as it is.
     */
    private String balance;
    /**
     * Holds the price per GB from the server. It is 0 until getRam returns, so any price computed
     * before then comes out as zero.
     */
    private double unit;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_ram_update;
    }

    @Override
    protected int initRansulcent() {
        TranslucentUtils.setWihiteTranslucentStatus(this);
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#ffffff"));
        return -100;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        ramUpdateNumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field shows "0" instead of calling priceOf, because Long.parseLong
                // throws on an empty string.
                if (TextUtils.isEmpty(s.toString())) {
                    ramUpdatePriceTv.setText("0");
                    ramUpdateFinalPriceTv.setText("0");
                } else {
                    // The price and the final price both get the same product, since no discount
                    // is applied in this calculation.
                    ramUpdatePriceTv.setText(priceOf(s.toString()));
                    ramUpdateFinalPriceTv.setText(priceOf(s.toString()));
                }
            }
        });
        ramRemainIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail panel toggles between visible and gone, and the arrow icon animates
                // to match the panel's new state.
                if (ramUpdateDetailedLl.getVisibility() == View.VISIBLE) {
                    AnimatorUtil.setViewDismissAnimator(ramRemainIv);
                    ramUpdateDetailedLl.setVisibility(View.GONE);
                } else {
                    AnimatorUtil.setViewShowAnimator(ramRemainIv);
                    ramUpdateDetailedLl.setVisibility(View.VISIBLE);
                }
            }
        });
        ramUpdateAffirmBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is checked as text. An empty field or the exact text "0" stops here
                // with a tip dialog, and any other text goes on to payment.
                if (TextUtils.isEmpty(ramUpdateNumberEt.getText().toString())) {
                    showTipDialog("请输入订购容量");
                    return;
                } else if (ramUpdateNumberEt.getText().toString().equals("0")) {
                    showTipDialog("订购容量不能为0");
                    return;
                }

                // The popup gets the final price as it is currently displayed, together with the
                // balance string from getRam.
                PayTypePopWin payTypePopWin = new PayTypePopWin(RamUpdateActivity.this, ramUpdateFinalPriceTv.getText().toString() + "", balance);
                payTypePopWin.setOnClickBottomListener(new PayTypePopWin.OnClickBottomListener() {
                    @Override
                    public void onPay(String payType) {
                        // The popup is dismissed right after the order request starts, and the
                        // request's result arrives later on its own callback.
                        createOrder(payType);
                        payTypePopWin.dismiss();
                    }
                });
                // The anchor view is looked up by id here rather than through a bound field.
                payTypePopWin.showAtLocation((View) findViewById(R.id.ram_update_rl), Gravity.CENTER, 0, 0);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Loads the capacity data after the widgets are set up, because getRam writes into them.
        getRam();
    }

    /**
     * Multiplies the unit price by the GB count in BigDecimal, so the product avoids binary
     * rounding. For example, unit 2.5 and "4" return "10.0". Text that is not a whole number
     * within long range makes Long.parseLong throw.
     */
    private String priceOf(String gb) {
        return BigDecimal.valueOf(unit).multiply(BigDecimal.valueOf(Long.parseLong(gb))).toPlainString();
    }

    private void createOrder(String payType) {
        // The GB count is parsed from the field at the moment the order is made, not kept from
        // earlier.
        addDisposable(Api2.createRamOrder(Long.parseLong(ramUpdateNumberEt.getText().toString()), payType)
                .subscribe(new Consumer<Result<CreateRamOrderBean>>() {
                    @Override
                    public void accept(Result<CreateRamOrderBean> result) throws Exception {
                        if (result.isSuccssed()) {
                            // Each pay type reads different parts of the nested order data: Alipay
                            // needs only the order string, while WeChat needs the seven signed
                            // values.
                            if (payType.equals("alipay")) {
                                payV2(result.getData().getData().getUrl());
                            } else if (payType.equals("wechat")) {
                                WechatShareManager.onResp(result.getData().getData().getPrepayid(), result.getData().getData().getPartnerid()
                                        , result.getData().getData().getAppid(), result.getData().getData().getPackage_str()
                                        , result.getData().getData().getNoncestr(), result.getData().getData().getTimestamp()
                                        , result.getData().getData().getSign(), RamUpdateActivity.this);
                            } else if (payType.equals("balance")) {
                                // Only the balance branch sets RESULT_OK and closes the screen,
                                // and the other two branches leave it open.
                                showSuccess(new Action() {
                                    @Override
                                    public void call() {
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                },"支付成功");
                            }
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

    private void getRam() {
        addDisposable(Api2.getRam()
                .subscribe(new Consumer<Result<RamBean>>() {
                    @Override
                    public void accept(Result<RamBean> ramBeanResult) throws Exception {
                        // This response counts as successful only when its code is 1, rather than
                        // by isSuccssed().
                        if (ramBeanResult.getCode() == 1) {
                            balance = (ramBeanResult.getData().getList().getCompany_balance());
                            // Replaces the raw balance with its currency-formatted text, which is
                            // the form the popup receives.
                            balance = bigDecimalMoney(balance);
                            ramUpdateUseTv.setText(ramBeanResult.getData().getList().getUsed_capacity());
                            ramUpdateAllTv.setText("/" + ramBeanResult.getData().getList().getCapacity_total());
                            ramUpdateIncludeNumberTv.setText("1GB/" + ramBeanResult.getData().getList().getUnit_price() + "元");
                            unit = ramBeanResult.getData().getList().getUnit_price();
                            // Reprices any GB count typed before the unit price arrived, because
                            // those counts were priced at zero.
                            String gb = ramUpdateNumberEt.getText().toString();
                            if (!TextUtils.isEmpty(gb)) {
                                ramUpdatePriceTv.setText(priceOf(gb));
                                ramUpdateFinalPriceTv.setText(priceOf(gb));
                            }
                            GlideApp.with(RamUpdateActivity.this).load(ramBeanResult.getData().getList().getLogo()).into(ramUpdateIv);
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ramUpdateUseView.getLayoutParams();
                            // The percentage arrives as text out of 100, so "45" gives 0.45. On a
                            // 1080 px screen where 32 dp is 96 px, the bar then becomes (1080 −
                            // 96) × 0.45 = 442 px.
                            float percentage = (float) (Double.parseDouble(ramBeanResult.getData().getList().getPercentage()) / 100);
                            // At 100 percent or more the bar is capped at the full usable width
                            // and the remainder view is hidden, so the bar never grows past the
                            // usable width.
                            if (percentage < 1) {
                                layoutParams.width = (int) ((QMUIDisplayHelper.getScreenWidth(RamUpdateActivity.this) - QMUIDisplayHelper.dp2px(RamUpdateActivity.this, 32)) * percentage);
                            } else {
                                layoutParams.width = QMUIDisplayHelper.getScreenWidth(RamUpdateActivity.this) - QMUIDisplayHelper.dp2px(RamUpdateActivity.this, 32);
                                ramUpdateRemainView.setVisibility(View.GONE);
                            }
                            ramUpdateUseView.setLayoutParams(layoutParams);
                        } else {
                            showErrorDialog(0, ramBeanResult.getInfo());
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
     * The handler is created with the activity on the main thread, so the Alipay result it
     * receives can be shown as a toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only the exact status "9000" gets the success toast, and any other or
                    // missing status gets the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        MyApplication.showToastNew("支付成功");
                    } else {
                        MyApplication.showToastNew("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread and passes its
     * result to mHandler instead of touching views here.
     */
    public void payV2(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(RamUpdateActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Formats an amount as Chinese currency text, so "1234.5" becomes the yuan sign followed by
     * "1,234.50". Null or empty input returns an empty string, and non-numeric text makes the
     * BigDecimal constructor throw.
     */
    public static String bigDecimalMoney(String money) {
        NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.CHINA);
        if (!TextUtils.isEmpty(money)) {
            return nf.format(new BigDecimal(money));
        }
        return "";
    }
}
