/*
 * Shows the user's companies in a list and keeps one row flagged as current. The list is filled
 * once from getCompanyInfo into mDatas, which also backs the adapter. A tap on a non-current row
 * updates the flags on screen at once and stores the old flags in mPreviousCurrent. It then calls
 * switchCompany. If the server call fails, restoreCurrent puts the stored flags back. If it
 * succeeds, the watermark is fetched and the app restarts from MainActivity.
 */
package com.ixlador.web.cq2.activitys.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.ActivityManager;
import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.MainActivity;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.model.CompanyInfoBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the companies returned by getCompanyInfo and lets the user mark one as current; choosing
 * another company switches the account to it.
 */
public class IdentityActivity extends ToolbarActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.identity_rv)
    RecyclerView identityRv;


    /**
     * The adapter is built on mDatas itself, so adapter positions and mDatas indices refer to the
     * same rows.
     */
    private MyAdapter myAdapter;
    private List<CompanyInfoBean.ListBean> mDatas;
    /**
     * The is_current value of every row as it was just before the latest tap, indexed like mDatas;
     * null until the first switch.
     */
    private int[] mPreviousCurrent;

    public static void show(Context context) {
        context.startActivity(new Intent(context, IdentityActivity.class));
    }

    @Override
    protected int initRansulcent() {
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#ffffff"));
        return -100;
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        //状态栏亮色模式，设置状态栏黑色字体
        TranslucentUtils.setWihiteTranslucentStatus(this);
        mDatas = new ArrayList<>();
        myAdapter = new MyAdapter(mDatas);
        identityRv.setLayoutManager(new LinearLayoutManager(this));
        identityRv.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // A tap on the row that is already current does nothing and makes no request.
                if (mDatas.get(i).getIs_current() != 1) {
                    // Example: flags [1,0,0] and a tap on row 2 store [1,0,0] here and leave the
                    // list as [0,0,1].
                    mPreviousCurrent = new int[mDatas.size()];
                    for (int j = 0; j < mDatas.size(); j++) {
                        mPreviousCurrent[j] = mDatas.get(j).getIs_current();
                        if (j == i) {
                            mDatas.get(j).setIs_current(1);
                        } else {
                            mDatas.get(j).setIs_current(0);
                        }
                    }
                    // The list is redrawn before the server answers, so the new check mark shows
                    // at once even if the switch later fails.
                    myAdapter.notifyDataSetChanged();
                    switchCompany(mDatas.get(i).getId());
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        getCompanyInfo();
    }

    private void getCompanyInfo() {
        addDisposable(Api2.getCompanyInfo().subscribe(new Consumer<Result<CompanyInfoBean>>() {
            @Override
            public void accept(Result<CompanyInfoBean> companyInfoBeanResult) throws Exception {
                if (companyInfoBeanResult.isSuccssed()) {
                    // addData appends to the shared list; the list is filled only from initData,
                    // so rows are not duplicated.
                    myAdapter.addData(companyInfoBeanResult.getData().getList());
                    myAdapter.notifyDataSetChanged();
                } else {
                    // A response that is not successful shows the server's info text and leaves
                    // the list empty.
                    showErrorDialog(0, companyInfoBeanResult.getInfo());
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
     * Switches the account to the company on the server, then reloads for it as the web bridge's
     * goWork does: the company's watermark is saved and the app restarts at MainActivity, which
     * reopens the stores and the IM connection.
     */
    private void switchCompany(int companyId) {
        addDisposable(Api2.switchCompany(String.valueOf(companyId)).subscribe(result -> {
            // The server refused the switch, so the flags on screen go back to the stored ones.
            if (!result.isSuccssed()) {
                restoreCurrent();
                showErrorDialog(0, result.getInfo());
                return;
            }
            // From here on the server has switched. A thrown error only shows a dialog; the flags
            // stay on the new company and the app does not restart.
            addDisposable(Api2.getCompanyMark().subscribe(markResult -> {
                if (markResult.isSuccssed()) {
                    // The watermark is saved only on success; an unsuccessful result still
                    // restarts the app, with no new watermark saved.
                    Account.saveWaterMark(this, markResult.getData().getBase_image());
                }
                MainActivity.show(this, 0);
                ActivityManager.getAppInstance().finishAllActivity();
            }, throwable -> showErrorDialog(0, ExceptionHandle.handleException(throwable))));
        }, throwable -> {
            restoreCurrent();
            showErrorDialog(0, ExceptionHandle.handleException(throwable));
        }));
    }

    private void restoreCurrent() {
        // Nothing is restored before the first switch, or if the list changed size after the flags
        // were stored, because the indices would no longer line up.
        if (mPreviousCurrent == null || mPreviousCurrent.length != mDatas.size()) {
            return;
        }
        for (int j = 0; j < mDatas.size(); j++) {
            mDatas.get(j).setIs_current(mPreviousCurrent[j]);
        }
        myAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_identity;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * Row adapter: each row shows the company name, and its check icon is visible only when
     * is_current is exactly 1.
     */
    private class MyAdapter extends BaseQuickAdapter<CompanyInfoBean.ListBean, BaseViewHolder> {


        public MyAdapter(@Nullable List<CompanyInfoBean.ListBean> data) {
            super(R.layout.item_identity_company, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, CompanyInfoBean.ListBean bean) {
            baseViewHolder.setText(R.id.item_identity_tv, bean.getName());
            if (bean.getIs_current() == 1) {
                baseViewHolder.setVisible(R.id.item_identity_iv, true);
            } else {
                baseViewHolder.setVisible(R.id.item_identity_iv, false);
            }
        }

    }
}
