/*
 * Shows one store product with its picture, title, app count and trial length, and lets the user
 * start a trial of it. A caller opens the screen through show(), which packs the product into the
 * intent. initWidget reads the product back, fills the views and wires the button to createOrder.
 * createOrder requests a "trail" order for the product id. On server success it sets RESULT_OK and
 * finishes, so the caller's onActivityResult gets the request code it passed, while failures and
 * thrown errors only raise an error dialog and leave the screen open.
 */
package com.ixlador.web.cq2.activitys.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import boby.com.common.handler.runable.Action;
import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;

import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.model.CreateRamOrderBean;
import com.ixlador.web.cq2.model.ProductInfoBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;

import io.reactivex.functions.Consumer;

public class ProductTryOutActivity extends ToolbarActivity {

    /**
     * Starts the screen for a result, so the request code returns to the caller's
     * onActivityResult, with RESULT_OK only after a successful trial order.
     */
    public static void show(Activity activity, ProductInfoBean.ListBean ram, int requestCode) {
        Intent intent = new Intent(activity, ProductTryOutActivity.class);
        intent.putExtra("listBean", ram);
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.product_try_out_iv)
    ImageView productTryOutIv;
    @BindView(R.id.product_try_out_name_tv)
    TextView productTryOutNameTv;
    @BindView(R.id.product_try_out_number_tv)
    TextView productTryOutNumberTv;
    @BindView(R.id.product_try_out_days_tv)
    TextView productTryOutDaysTv;
    @BindView(R.id.product_try_out_button)
    Button productTryOutButton;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_product_try_out;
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
        // Requires the "listBean" extra that show() puts into the intent, because without it
        // listBean is null and the first getter call throws. The click listener below captures
        // this same instance, so the order always uses the id of the product shown on screen.
        ProductInfoBean.ListBean listBean = getIntent().getParcelableExtra("listBean");
        GlideApp.with(this).load(listBean.getImg_url()).into(productTryOutIv);
        productTryOutNameTv.setText(listBean.getTitle());
        productTryOutNumberTv.setText("包含" + listBean.getPlug_number() + "个应用");
        productTryOutDaysTv.setText(listBean.getProbation_time() + "天");
        productTryOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog opens before the request starts, and createOrder's callbacks
                // then show either a success or an error dialog.
                showLoadingDialog("安装中");
                createOrder(listBean.getId());
            }
        });
    }

    private void createOrder(int product_id) {
        // Only the product id and the "trail" type are sent, and the remaining five order
        // arguments are null.
        addDisposable(Api2.createOrder(product_id, "trail", null, null, null, null, null)
                .subscribe(new Consumer<Result<CreateRamOrderBean>>() {
                    @Override
                    public void accept(Result<CreateRamOrderBean> result) throws Exception {
                        if (result.isSuccssed()) {
                            showSuccess(new Action() {
                                @Override
                                public void call() {
                                    // The result and finish sit inside the success action, so the
                                    // screen closes only when that dialog runs its callback.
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
                        // ExceptionHandle turns a thrown error into a message for the same dialog
                        // used for server-side failures.
                        showErrorDialog(0, ExceptionHandle.handleException(throwable));
                    }
                }));
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is used, because this screen calls Api2 directly.
        return null;
    }
}
