/*
 * Runs the buy, upgrade and renew flow for one store product: it loads the product's prices, lets
 * the user set seats and years, and takes payment. show packs the launch values into the Intent;
 * initWidget reads the type and sets the mode and visible rows, then initData calls getData. Every
 * change to seats or years goes through editChange, which picks a ladder tier and has getPrice
 * fill the three price labels. The confirm button opens PayTypePopWin and sends the chosen pay
 * type to Api2.createOrder. The result is then paid by Alipay on a worker thread that reports to
 * mHandler, by WeChat through WechatShareManager, or from the balance, and each success path posts
 * a sticky "pay" message before opening StoreActivity three seconds later.
 */
package com.ixlador.web.cq2.activitys.store;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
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
import boby.com.common.utils.StringUtil;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlador.web.cq2.MyApplication;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.contacts.CreateGroupActivity;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.helper.WechatShareManager;
import com.ixlador.web.cq2.model.CreateRamOrderBean;
import com.ixlador.web.cq2.model.MessageWrap;
import com.ixlador.web.cq2.model.PayResult;
import com.ixlador.web.cq2.model.ProductAllPriceBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;
import com.ixlador.web.cq2.pop.PayTypePopWin;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fields below are shared by the click handler, the seat-field watcher, the price callback and
 * onActivityResult. All of these run on the main thread; the only other thread is the Alipay
 * runnable, which touches nothing here but mHandler.
 */
public class BuyProductActivity extends ToolbarActivity {

    @BindView(R.id.buy_product_iv_rl)
    RelativeLayout buyProductIvRl;
    @BindView(R.id.buy_product_iv)
    ImageView buyProductIv;
    @BindView(R.id.buy_product_name_tv)
    TextView buyProductNameTv;
    @BindView(R.id.buy_product_include_number_tv)
    TextView buyProductIncludeNumberTv;
    @BindView(R.id.buy_product_detail_iv)
    ImageView buyProductDetailIv;
    @BindView(R.id.buy_product_price_tv)
    TextView buyProductPriceTv;
    @BindView(R.id.buy_product_unit_tv)
    TextView buyProductUnitTv;
    @BindView(R.id.buy_product_discounts_tv)
    TextView buyProductDiscountsTv;
    @BindView(R.id.buy_product_final_price_tv)
    TextView buyProductFinalPriceTv;
    @BindView(R.id.buy_product_detailed_ll)
    LinearLayout buyProductDetailedLl;
    @BindView(R.id.ladder_price_rv)
    RecyclerView ladderPriceRv;
    @BindView(R.id.ladder_price_ll)
    LinearLayout ladderPriceLl;
    @BindView(R.id.buy_product_type_tv)
    TextView buyProductTypeTv;
    @BindView(R.id.buy_product_end_time_tv)
    TextView buyProductEndTimeTv;
    @BindView(R.id.buy_product_use_type_tv)
    TextView buyProductUseTypeTv;
    @BindView(R.id.buy_product_use_people_tv)
    TextView buyProductUsePeopleTv;
    @BindView(R.id.buy_product_people_tv)
    TextView buyProductPeopleTv;
    @BindView(R.id.buy_product_cut_tv)
    TextView buyProductCutTv;
    /**
     * initWidget makes this field non-focusable in touch mode, so the year count changes only
     * through the plus and minus buttons, which write yearNumber into it.
     */
    @BindView(R.id.buy_product_year_et)
    EditText buyProductYearEt;
    @BindView(R.id.buy_product_add_tv)
    TextView buyProductAddTv;
    @BindView(R.id.buy_product_cut_people_tv)
    TextView buyProductCutPeopleTv;
    /**
     * Unlike the year field, this one is typed into directly, and its TextWatcher in initWidget
     * keeps peopleNumber in step with it.
     */
    @BindView(R.id.buy_product_people_et)
    EditText buyProductPeopleEt;
    @BindView(R.id.buy_product_add_people_tv)
    TextView buyProductAddPeopleTv;
    @BindView(R.id.buy_product_discounts_rl)
    RelativeLayout buyProductDiscountsRl;
    @BindView(R.id.buy_product_rl)
    RelativeLayout buyProductRl;
    @BindView(R.id.buy_product_choose_people_rl)
    RelativeLayout buyProductChoosePeopleRl;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.buy_product_year_rl)
    RelativeLayout buyProductYearRl;
    @BindView(R.id.buy_product_add_people_rl)
    RelativeLayout buyProductAddPeopleRl;
    @BindView(R.id.buy_product_price_rl)
    RelativeLayout buyProductPriceRl;
    @BindView(R.id.buy_product_affirm_bt)
    Button buyProductAffirmBt;
    /**
     * Its checked state is copied into peripheral_mode, which is sent with every order.
     */
    @BindView(R.id.buy_product_switch)
    Switch buyProductSwitch;
    @BindView(R.id.buy_product_end_time_rl)
    RelativeLayout buyProductEndTimeRl;
    @BindView(R.id.buy_product_use_people_rl)
    RelativeLayout buyProductUsePeopleRl;

    /**
     * type 1-新购  2-升级 3-续订
     */
    private int type;

    /**
     * Number of people picked in CreateGroupActivity, counted in onActivityResult. For upgrades
     * getData resets it to 0.
     */
    private int idsSize;
    /**
     * Raw "ids" string returned by the people picker and passed back to it on the next open. It is
     * null until the first selection comes back.
     */
    private String ids;
    /**
     * Launch value that decides which of the end-time and used-people rows getData shows: 1 shows
     * the end time, 2 also shows the used people, and 3 shows "expired" with the used people.
     */
    private int useType;
    /**
     * Order mode sent to createOrder, set in initWidget from type. It stays null if type is not 1,
     * 2 or 3.
     */
    private String mode;
    /**
     * Company balance from the price response, already formatted by bigDecimalMoney, and handed to
     * the pay popup for display.
     */
    private String balance;
    /**
     * Formatted total before discount, as written by getPrice.
     */
    private String totalPrice;
    /**
     * Formatted discount amount, as written by getPrice.
     */
    private String disCountPrice;
    /**
     * Formatted amount payable, as written by getPrice; its label text is what the pay popup
     * receives.
     */
    private String disCountAllPrice;
    /**
     * Only the year buttons change this; initWidget sets it to 1 for every type.
     */
    private int yearNumber = 1;//购买的年限数
    /**
     * Kept as a long because getPrice multiplies it by yearNumber to get the priced unit count.
     */
    private long peopleNumber = 1;//购买的人数
    /**
     * Set only for upgrades. It is added to peopleNumber when editChange picks a tier, and when
     * the adapter shows the seat total.
     */
    private int peopleNumberBefore = 0;//升级前已使用的人数
    private int peripheral_mode; //开关打开为1，关闭为0
    /**
     * Tier list from the server. It stays null until a response with a charge model other than 2
     * arrives, and that keeps editChange a no-op.
     */
    private List<ProductAllPriceBean.ListBean.LadderPriceBean> ladderPriceBeans;
    /**
     * Built in getData on each successful laddered response, so it can be replaced when getData
     * runs again after a payment.
     */
    private LadderAdapter ladderAdapter;
    /**
     * Holds at most one entry, the matched tier, so the ladder list only ever shows that one row.
     */
    private List<ProductAllPriceBean.ListBean.LadderPriceBean> chooseDatas = new ArrayList<>();


    /**
     * The extras are read back under the same keys: "type" and "useType" in initWidget, "id" in
     * getData and createOrder, and "number" only for the included-apps label.
     */
    public static void show(Context context, int type, int pId, int number, int useType) {
        Intent intent = new Intent(context, BuyProductActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", pId);
        intent.putExtra("number", number);
        intent.putExtra("useType", useType);
        context.startActivity(intent);
    }

    /**
     * No presenter is used; network calls go straight through Api2, and addDisposable tracks their
     * subscriptions.
     */
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_buy_product;
    }

    /**
     * Makes the status bar white and translucent, then returns the value ToolbarActivity reads
     * from this hook.
     */
    @Override
    protected int initRansulcent() {
        TranslucentUtils.setWihiteTranslucentStatus(this);
        TranslucentUtils.setTranslucentColor(BuyProductActivity.this, Color.parseColor("#ffffff"));
        return -100;
    }

    /**
     * Because the subscription is sticky, a "paysuccess" posted before this screen registered is
     * still delivered when initWidget registers, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGetMessage(MessageWrap messageWrap) {
        L.e("storeadetailctivity====onGetMessage");
        // Once handled the sticky event is cleared, so later screens do not replay it.
        EventBus.getDefault().removeStickyEvent(messageWrap);
        // Any other message text is ignored. On success the screen reposts a sticky "pay", reloads
        // prices, and after three seconds shows the loading dialog and opens StoreActivity.
        if (messageWrap.message.equals("paysuccess")) {
            EventBus.getDefault().postSticky(MessageWrap.getInstance("pay"));
            getData();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialogTime("支付中");
                    StoreActivity.show(BuyProductActivity.this, 1);
                }
            }, 3000);
        }
    }

    /**
     * Pairs with the register call at the end of initWidget.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.buy_product_people_tv, R.id.buy_product_detail_ll, R.id.buy_product_cut_tv, R.id.buy_product_add_tv, R.id.buy_product_affirm_bt,
            R.id.buy_product_cut_people_tv, R.id.buy_product_add_people_tv})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.buy_product_people_tv: //选择人员
                // A renewal keeps the product's current users, so the people picker does not open.
                // Request code 10028 is the one onActivityResult checks for.
                if (type == 3) {
                    return;
                }
                CreateGroupActivity.show(this, ids, 5, 10028);
                break;
            // Toggles the price-detail panel, and animates the arrow image to match its new state.
            case R.id.buy_product_detail_ll:
                if (buyProductDetailedLl.getVisibility() == View.GONE) {
                    AnimatorUtil.setViewShowAnimator(buyProductDetailIv);
                    buyProductDetailedLl.setVisibility(View.VISIBLE);
                } else {
                    buyProductDetailedLl.setVisibility(View.GONE);
                    AnimatorUtil.setViewDismissAnimator(buyProductDetailIv);
                }
                break;
            // The guard reads the field text while the decrement works on yearNumber. The two stay
            // equal because only these buttons write the field. For example, a field of 3 becomes
            // 2, and editChange reprices for two years.
            case R.id.buy_product_cut_tv:
                if (Integer.parseInt(buyProductYearEt.getText().toString()) == 1) {
                    MyApplication.showToastNew("不能小于一年");
                    return;
                }
                yearNumber--;
                buyProductYearEt.setText(yearNumber + "");
                editChange();
                break;
            case R.id.buy_product_add_tv:
                // No upper bound is applied to years.
                yearNumber++;
                buyProductYearEt.setText(yearNumber + "");
                editChange();
                break;
            case R.id.buy_product_affirm_bt:
                // Renewals take their seat count from the server, so the empty and zero checks
                // apply only to new purchases and upgrades.
                if (type != 3) {
                    if (TextUtils.isEmpty(buyProductPeopleEt.getText().toString())) {
                        MyApplication.showToastNew("订购人数不能为空");
                        return;
                    }
                    if (buyProductPeopleEt.getText().toString().equals("0")) {
                        MyApplication.showToastNew("订购人数不能为0");
                        return;
                    }
                }
                // The popup gets the formatted final-price label text and the formatted balance,
                // both for display.
                PayTypePopWin payTypePopWin = new PayTypePopWin(BuyProductActivity.this, buyProductFinalPriceTv.getText().toString(), balance);
                payTypePopWin.setOnClickBottomListener(new PayTypePopWin.OnClickBottomListener() {
                    @Override
                    public void onPay(final String payType) {
                        // The order is built from the product id, the mode, the seat and year
                        // counts as strings, the pay type and the peripheral switch value.
                        addDisposable(Api2.createOrder(getIntent().getIntExtra("id", 0),
                                mode, peopleNumber + "", yearNumber + "", payType, peripheral_mode, null)
                                .subscribe(new Consumer<Result<CreateRamOrderBean>>() {
                                    @Override
                                    public void accept(Result<CreateRamOrderBean>
                                                               createRamOrderBeanResult) throws Exception {
                                        // A failed result shows the server's info text. A
                                        // successful one is dispatched on the pay type, and a pay
                                        // type other than the three handled here does nothing.
                                        if (createRamOrderBeanResult.isSuccssed()) {
                                            if (payType.equals("alipay")) {
                                                // The Alipay order string comes from the url field
                                                // of the nested response data.
                                                payV2(createRamOrderBeanResult.getData().getData().getUrl());
                                            } else if (payType.equals("wechat")) {
                                                WechatShareManager.onResp(createRamOrderBeanResult.getData().getData().getPrepayid(),
                                                        createRamOrderBeanResult.getData().getData().getPartnerid(),
                                                        createRamOrderBeanResult.getData().getData().getAppid(),
                                                        createRamOrderBeanResult.getData().getData().getPackage_str(),
                                                        createRamOrderBeanResult.getData().getData().getNoncestr(),
                                                        createRamOrderBeanResult.getData().getData().getTimestamp(),
                                                        createRamOrderBeanResult.getData().getData().getSign(),
                                                        BuyProductActivity.this);
                                            } else if (payType.equals("balance")) {
                                                // A balance payment needs no outside app: the popup
                                                // closes and a success dialog runs the same sticky
                                                // "pay" and delayed StoreActivity steps as the other
                                                // success paths.
                                                payTypePopWin.dismiss();
                                                showSuccess(new Action() {
                                                    @Override
                                                    public void call() {
                                                        EventBus.getDefault().postSticky(MessageWrap.getInstance("pay"));
                                                        showLoadingDialogTime("支付中");
                                                        new Handler().postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                StoreActivity.show(BuyProductActivity.this, 1);
                                                            }
                                                        }, 3000);
                                                    }
                                                }, "安装成功");
                                            }
                                        } else {
                                            showErrorDialog(0, createRamOrderBeanResult.getInfo());
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(@NonNull Throwable throwable) throws Exception {
                                        // Network and parsing errors are turned into a message by
                                        // ExceptionHandle before the error dialog shows it.
                                        showErrorDialog(0,
                                                ExceptionHandle.handleException(throwable));
                                    }
                                }));
                    }
                });
                // The popup is centred over the screen's root layout.
                payTypePopWin.showAtLocation((View) findViewById(R.id.buy_product_rl),
                        Gravity.CENTER, 0, 0);
                break;
            case R.id.buy_product_cut_people_tv: //人数减一
                // The button refuses to drop below one seat, but typing lets the field reach other
                // values, subject to the watcher's checks.
                if (peopleNumber == 1) {
                    MyApplication.showToastNew("不能小于一年");
                    return;
                }
                peopleNumber--;
                buyProductPeopleEt.setText(peopleNumber + "");
                editChange();
                break;
            case R.id.buy_product_add_people_tv: //人数加一
                // Like the year button, this one has no upper bound; only typed values are capped
                // by the watcher.
                peopleNumber++;
                buyProductPeopleEt.setText(peopleNumber + "");
                editChange();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // type and useType default to 0 when they are missing. With type 0 none of the branches
        // below runs, and mode stays null.
        type = getIntent().getIntExtra("type", 0);
        useType = getIntent().getIntExtra("useType", 0);
        if (type == 1) {
            mode = "buy";
            buyProductTypeTv.setText("新购");
            buyProductAddPeopleRl.setVisibility(View.VISIBLE);
            yearNumber = 1;
            // For new purchases idsSize starts as the number parsed from the year field's layout
            // text.
            idsSize = Integer.parseInt(buyProductYearEt.getText().toString());
        } else if (type == 3) {
            mode = "renew";
            buyProductTypeTv.setText("续订");
            // A renewal hides both the add-people row and the people picker, because its seat
            // count comes from the server in getData.
            buyProductAddPeopleRl.setVisibility(View.GONE);
            yearNumber = 1;
            buyProductChoosePeopleRl.setVisibility(View.GONE);
        } else if (type == 2) {
            mode = "go_up";
            yearNumber = 1;
            buyProductTypeTv.setText("升级");
            buyProductAddPeopleRl.setVisibility(View.VISIBLE);
            // An upgrade hides the year row, so yearNumber stays 1 and only seats change the
            // price.
            buyProductYearRl.setVisibility(View.GONE);
        }
        buyProductPeopleTv.setText("请选择新增人员");
        buyProductSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    peripheral_mode = 1;
                } else {
                    peripheral_mode = 0;
                }
            }
        });
        buyProductPeopleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty or "0" text is ignored, so peopleNumber keeps its last value and the price
                // is not recalculated.
                if (TextUtils.isEmpty(editable.toString()) || editable.toString().equals("0")) {
                    return;
                }
                // Values above 100000 are replaced with 99999. That setText runs this watcher
                // again, and the new value then passes the check. For example, typing 150000 ends
                // with peopleNumber at 99999, while exactly 100000 is accepted as typed.
                if (new BigDecimal(editable.toString()).compareTo(new BigDecimal(100000)) > 0) {
                    MyApplication.showToastNew("订购人数超过限制");
                    buyProductPeopleEt.setText("99999");
                } else {
                    peopleNumber = Long.parseLong(editable.toString());
                    editChange();
                }
            }
        });
        buyProductYearEt.setFocusableInTouchMode(false);
        // Registering last means any pending sticky MessageWrap is delivered only after the views
        // and listeners above are set up.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The first price load happens here, after initWidget has fixed type and mode.
        getData();
    }

    private void getData() {
        // The product id defaults to 0 when the Intent lacks it, and the same id is used later for
        // createOrder.
        addDisposable(Api2.getAllPrice(getIntent().getIntExtra("id", 0))
                .subscribe(new Consumer<Result<ProductAllPriceBean>>() {
                    @Override
                    public void accept(Result<ProductAllPriceBean>
                                               productAllPriceBeanResult) throws Exception {
                        if (productAllPriceBeanResult.isSuccssed()) {
                            balance = productAllPriceBeanResult.getData().getList().getCompany_balance();
                            balance = bigDecimalMoney(balance);
                            GlideApp.with((Context) context).load(productAllPriceBeanResult.getData().getList().getImg_url()).into(buyProductIv);
                            buyProductNameTv.setText(productAllPriceBeanResult.getData().getList().getTitle());
                            buyProductIncludeNumberTv.setText("包含" + getIntent().getIntExtra("number", 0) + "个应用");
                            // Charge model 2 is a one-off price. The ladder, year and seat rows
                            // are hidden, the price and final labels show the formatted one-off
                            // price, and the discount shows "0". editChange is not called and
                            // ladderAdapter stays null on this path.
                            if (productAllPriceBeanResult.getData().getList().getCharge_model() == 2) {
                                buyProductPriceTv.setText("" + productAllPriceBeanResult.getData().getList().getDisposable_price());
                                ladderPriceLl.setVisibility(View.GONE);
                                buyProductYearRl.setVisibility(View.GONE);
                                buyProductAddPeopleRl.setVisibility(View.GONE);
                                buyProductFinalPriceTv.
                                        setText(bigDecimalMoney
                                                ("" + productAllPriceBeanResult.getData().getList().getDisposable_price()));
                                buyProductPriceTv.
                                        setText(bigDecimalMoney
                                                ("" + productAllPriceBeanResult.getData().getList().getDisposable_price()));
                                buyProductDiscountsTv.
                                        setText("0");
                            } else {
                                // useType only decides which informational rows are shown; it has
                                // no part in pricing.
                                if (useType == 1) {
                                    buyProductEndTimeRl.setVisibility(View.VISIBLE);
                                    buyProductEndTimeTv.setText(productAllPriceBeanResult.getData().getList().getProduct_plugs().getUse_end_time());
                                } else if (useType == 2) {
                                    buyProductEndTimeRl.setVisibility(View.VISIBLE);
                                    buyProductEndTimeTv.setText(productAllPriceBeanResult.getData().getList().getProduct_plugs().getUse_end_time());
                                    buyProductUsePeopleRl.setVisibility(View.VISIBLE);
                                    buyProductUsePeopleTv.setText(productAllPriceBeanResult.getData().getList().getProduct_plugs().getUse_people() + "人");
                                } else if (useType == 3) {
                                    buyProductEndTimeRl.setVisibility(View.VISIBLE);
                                    buyProductEndTimeTv.setText("已过期");
                                    buyProductUsePeopleRl.setVisibility(View.VISIBLE);
                                    buyProductUsePeopleTv.setText(productAllPriceBeanResult.getData().getList().getProduct_plugs().getUse_people() + "人");
                                }
                                // The adapter starts on an empty list, and rows appear only when
                                // editChange calls setList with the chosen tier.
                                ladderPriceBeans = new ArrayList<>();
                                ladderAdapter = new LadderAdapter(ladderPriceBeans);
                                ladderPriceRv.setLayoutManager(new LinearLayoutManager(BuyProductActivity.this));
                                ladderPriceRv.setAdapter(ladderAdapter);
                                // An upgrade prices added seats on top of the seats already in
                                // use. For example, with 5 seats in use and 3 added, editChange
                                // looks for the tier that contains 8.
                                if (type == 2) {
                                    idsSize = 0;
                                    buyProductYearEt.setText("1");
                                    peopleNumber = 1;
                                    buyProductPeopleTv.setText("请选择使用人员");
                                    peopleNumberBefore = productAllPriceBeanResult.getData().getList().getProduct_plugs().getUse_people();
                                } else if (type == 3) {
                                    peopleNumber = Long.parseLong
                                            ("" + productAllPriceBeanResult.getData().getList().getProduct_plugs().getUse_people());
                                    buyProductYearEt.setText("1");
                                    buyProductPeopleTv.setText("已选择" + productAllPriceBeanResult.getData().getList().getProduct_plugs().getUse_people() + "人");
                                }
                                // Assigned after the adapter exists and before editChange, so the
                                // first pricing sees both and does not return early.
                                ladderPriceBeans = productAllPriceBeanResult.getData().getList().getLadder_price();
                                editChange();
                            }
                        } else {
                            showErrorDialog(0, productAllPriceBeanResult.getInfo());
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
     * Prices are per seat per year. Example: original 10, discount 8, 3 seats and 2 years give a
     * total of 60. The discount label then shows 12 (60 minus 48) and the final price is 48. The
     * math is done in BigDecimal, and the result's plain string goes through bigDecimalMoney, so
     * all three fields hold formatted currency strings.
     */
    private void getPrice(String originalPrice, String discountPrice) {
        // The unit count is seats times years; for example, 4 seats for 3 years prices 12 units.
        BigDecimal count = BigDecimal.valueOf(peopleNumber * yearNumber);
        totalPrice = bigDecimalMoney(new BigDecimal(originalPrice).multiply(count).toPlainString());
        disCountPrice = bigDecimalMoney(new BigDecimal(originalPrice).subtract(new BigDecimal(discountPrice)).multiply(count).toPlainString());
        disCountAllPrice = bigDecimalMoney(new BigDecimal(discountPrice).multiply(count).toPlainString());
        buyProductPriceTv.setText("" + totalPrice);
        buyProductDiscountsTv.setText("" + disCountPrice);
        buyProductFinalPriceTv.setText("" + disCountAllPrice);
    }

    /**
     * Picks the ladder tier for the current seat count and reprices. chooseDatas is cleared first,
     * so repeated calls never stack tiers. Repeats are common: the people field watcher runs after
     * every setText, and the buttons call this as well. Does nothing until getData has set
     * ladderAdapter and ladderPriceBeans.
     */
    private void editChange() {
        if (ladderAdapter == null || ladderPriceBeans == null) {
            return;
        }
        chooseDatas.clear();
        ladderAdapter.notifyDataSetChanged();
        // With zero seats all three labels show the formatted zero, and no tier is marked.
        if (peopleNumber == 0) {
            getPrice("0", "0");
            return;
        }
        String disCountPrice = null, originalPrice = null;
        ProductAllPriceBean.ListBean.LadderPriceBean ladderPriceBean;
        long min, max;
        // 找出人数所在的阶梯区间（格式 "min-max"），找不到时取最后一档
        for (int i = 0; i < ladderPriceBeans.size(); i++) {
            ladderPriceBean = ladderPriceBeans.get(i);
            min = Long.parseLong(ladderPriceBean.getPeople_number().substring(0, ladderPriceBean.getPeople_number().indexOf("-")));
            max = Long.parseLong(ladderPriceBean.getPeople_number().substring(ladderPriceBean.getPeople_number().indexOf("-") + 1, ladderPriceBean.getPeople_number().length()));
            // Both bounds are inclusive and are tested against the new seats plus
            // peopleNumberBefore. With tiers "1-10" and "11-50", 10 seats match the first tier and
            // 11 seats match the second. When ranges overlap, the first matching tier in server
            // order wins.
            if (peopleNumber + peopleNumberBefore <= max && peopleNumber + peopleNumberBefore >= min) {
                originalPrice = ladderPriceBean.getOriginal_price();
                disCountPrice = ladderPriceBean.getDiscount_price();
                chooseDatas.add(ladderPriceBeans.get(i));
                break;
            }
        }
        if (TextUtils.isEmpty(originalPrice)) {
            originalPrice = ladderPriceBeans.get(ladderPriceBeans.size() - 1).getOriginal_price();
            disCountPrice = ladderPriceBeans.get(ladderPriceBeans.size() - 1).getDiscount_price();
            chooseDatas.add(ladderPriceBeans.get(ladderPriceBeans.size() - 1));
        }
        // The chosen tier replaces the adapter's rows, and getPrice then fills the labels from
        // that tier's two prices.
        ladderAdapter.setList(chooseDatas);
        getPrice(originalPrice, disCountPrice);
    }

    /**
     * The Handler is created while the Activity is built on the main thread, so handleMessage runs
     * there. That is where the Alipay result posted by payV2's worker thread is handled.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // Only status "9000" takes the success path of sticky "pay", loading dialog and
                // delayed StoreActivity; any other status shows the failure toast.
                if (TextUtils.equals(resultStatus, "9000")) {
                    EventBus.getDefault().postSticky(MessageWrap.getInstance("pay"));
                    showLoadingDialogTime("支付中");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StoreActivity.show(BuyProductActivity.this, 1);
                        }
                    }, 3000);
                } else {
                    MyApplication.showToastNew("支付失败");
                }
            }
        }
    };

    /**
     * PayTask.payV2 waits for the Alipay result, so it is called on a new thread rather than the
     * main thread. Its result map is sent as message what 1, so that UI work happens in mHandler.
     */
    public void payV2(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(BuyProductActivity.this);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty picker result returns no Intent, and it is ignored before the
        // request code is checked.
        if (data == null) {
            return;
        }
        if (requestCode == 10028 && resultCode == RESULT_OK) {
            ids = data.getStringExtra("ids");
            idsSize = StringUtil.splitString2(data.getStringExtra("ids")).size();
            // The seat count only grows to match a selection. With 5 seats and 3 people picked, it
            // stays 5 while the label says 3 are selected; with 8 picked it becomes 8. Only
            // upgrades also write the number into the seat field, which runs the watcher as well.
            if (idsSize > peopleNumber) {
                if (type == 2) {
                    buyProductPeopleEt.setText(idsSize + "");
                }
                peopleNumber = idsSize;
                editChange();
            }
            buyProductPeopleTv.setText("已选择" + idsSize + "人");
        }
    }

    /**
     * Each row shows the tier's people range, its discounted unit price, and the seat count. For
     * an upgrade, the seat count includes the seats already in use. convert reads type and
     * peopleNumber at bind time, so a row shows whatever they hold when it is bound.
     */
    private class LadderAdapter extends BaseQuickAdapter<ProductAllPriceBean.ListBean.LadderPriceBean, BaseViewHolder> {
        public LadderAdapter(@Nullable List<ProductAllPriceBean.ListBean.LadderPriceBean> data) {
            super(R.layout.item_store_ladder_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProductAllPriceBean.ListBean.LadderPriceBean item) {
            helper.setText(R.id.buy_product_section_tv, item.getPeople_number());
            helper.setText(R.id.buy_product_unit_price_tv, item.getDiscount_price());
            if (type == 2) {
                helper.setText(R.id.buy_product_choose_people_tv, peopleNumber + peopleNumberBefore + "");
            } else {
                helper.setText(R.id.buy_product_choose_people_tv, peopleNumber + "");
            }
        }
    }

    /**
     * Formats a plain decimal string as a Locale.CHINA currency string with the yuan sign and
     * grouping commas. Rounding follows NumberFormat's default half-even mode, so 1.005 shows as
     * 1.00. A null or empty input returns an empty string, and non-numeric text makes the
     * BigDecimal constructor throw.
     */
    public static String bigDecimalMoney(String money) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.CHINA);
        String moneyStringWithYuanSymbol = "";
        if (!TextUtils.isEmpty(money)) {
            BigDecimal bdMoney = new BigDecimal(money);
            moneyStringWithYuanSymbol = format.format(bdMoney);    //人民币金额字符串，已经有￥ 和 , 符号
        }
        return moneyStringWithYuanSymbol;
    }
}
