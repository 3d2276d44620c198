/*
 * Displays one external contact's details, loaded by id from the network, and lets the user call,
 * edit or delete that contact. A caller starts it with show, which puts the id into the intent and
 * waits for a result. initWidget sizes the header views from the status bar and screen width, then
 * initData triggers getData, which fills every text view and stores the loaded record in dataBean.
 * The more menu and the avatar viewer both read dataBean. An accepted edit comes back through
 * onActivityResult and reloads the data, while a successful delete reports RESULT_OK and closes
 * the screen.
 */
package com.ixlador.web.cq2.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import boby.com.common.handler.runable.Action;
import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.TranslucentUtils;
import boby.com.common.weight.RoundImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.contacts.CreateContactActivity;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.model.ExternalDetailBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;
import com.ixlador.web.cq2.pop.ContactDetailsMorePop;

import io.reactivex.functions.Consumer;

/**
 * 联系人详情
 */
public class ContactDetailActivity extends ToolbarActivity {

    @BindView(R.id.contact_detail_headimg_iv)
    RoundImageView contactDetailHeadimgIv;
    @BindView(R.id.contact_detail_name_tv)
    TextView contactDetailNameTv;
    @BindView(R.id.contact_detail_phone_tv)
    TextView contactDetailPhoneTv;
    @BindView(R.id.contact_detail_phone_iv)
    ImageView contactDetailPhoneIv;
    @BindView(R.id.contact_detail_name_two_tv)
    TextView contactDetailNameTwoTv;
    @BindView(R.id.contact_detail_type_tv)
    TextView contactDetailTypeTv;
    @BindView(R.id.contact_detail_level_tv)
    TextView contactDetailLevelTv;
    @BindView(R.id.contact_detail_company_tv)
    TextView contactDetailCompanyTv;
    @BindView(R.id.contact_detail_department_tv)
    TextView contactDetailDepartmentTv;
    @BindView(R.id.contact_detail_role_tv)
    TextView contactDetailRoleTv;
    @BindView(R.id.contact_detail_email_tv)
    TextView contactDetailEmailTv;
    @BindView(R.id.contact_detail_address_tv)
    TextView contactDetailAddressTv;
    @BindView(R.id.contact_detail_remark_tv)
    TextView contactDetailRemarkTv;

    @BindView(R.id.colleagues_detail_rl)
    RelativeLayout colleaguesDetailRl;
    @BindView(R.id.colleagues_detail_back_iv)
    ImageView colleaguesDetailBackIv;
    @BindView(R.id.right_bg)
    ImageView rightBg;

    @BindView(R.id.colleagues_detail_more_iv)
    ImageView colleagues_detail_more_iv;
    /**
     * Holds the record from the latest successful getData and stays null until then, which is why
     * the avatar viewer and deleteData check it first.
     */
    private ExternalDetailBean.DataBean dataBean;

    /**
     * Stores the contact id under the extra key "id", which getData reads back with a default of
     * 0, and uses code as the request code so the launching activity receives this screen's
     * result, such as RESULT_OK after a delete.
     */
    public static void show(Activity context, int id,int code) {
        Intent intent = new Intent(context, ContactDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivityForResult(intent,code);
    }

    @Override
    protected int initRansulcent() {
        TranslucentUtils.setWihiteTranslucentStatus(this);
        return -100;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar and lets content draw beneath it, which is why initWidget pushes
        // the back and more icons down by the status bar height.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).fitsSystemWindows(false).init();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_contact_detail;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        RelativeLayout.LayoutParams paramsIcon = (RelativeLayout.LayoutParams) colleaguesDetailBackIv.getLayoutParams();
        // The status bar height and the extra 10 are both pixels, so the back icon clears the
        // strip where the status bar would sit.
        paramsIcon.topMargin = BarUtils.getStatusBarHeight() + 10;
        colleaguesDetailBackIv.setLayoutParams(paramsIcon);
        colleaguesDetailBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) colleagues_detail_more_iv.getLayoutParams();
        // Uses 18 rather than 10, so the more icon sits a little lower than the back icon.
        layoutParams.topMargin = BarUtils.getStatusBarHeight() + 18;
        colleagues_detail_more_iv.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) colleaguesDetailRl.getLayoutParams();
        // The header grows by the same status bar offset so its content keeps 220dp below it; for
        // example, a 72 px status bar at density 3 gives 72 + 10 + 660 = 742 px.
        layoutParams2.height = BarUtils.getStatusBarHeight() + 10 + SizeUtils.dp2px(220);
        colleaguesDetailRl.setLayoutParams(layoutParams2);

        ViewGroup.LayoutParams params = rightBg.getLayoutParams();
        // Half the screen width minus 28dp, then the height keeps a 298:368 ratio; for example,
        // 1080 px at density 3 gives 540 - 84 = 456 wide and 456 * 368 / 298 = 563 high after
        // integer division.
        params.width = ScreenUtils.getScreenWidth() / 2 - SizeUtils.dp2px(28);
        params.height = params.width * 368 / 298;
        rightBg.setLayoutParams(params);

    }

    @Override
    protected void initData() {
        super.initData();
        // Loads the contact once at start; onActivityResult calls getData again after an accepted
        // edit.
        getData();
    }

    @Override
    public BasePresenter initPresenter() {
        // Returns no presenter, because this activity calls Api2 directly.
        return null;
    }

    /**
     * The more icon and its surrounding layout open the same menu, so either one can be tapped.
     */
    @OnClick({R.id.colleagues_detail_more_iv, R.id.colleagues_detail_more_ll,R.id.contact_detail_headimg_iv})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.colleagues_detail_more_iv:
            case R.id.colleagues_detail_more_ll:
                ContactDetailsMorePop contactDetailsMorePop = new ContactDetailsMorePop(this);
                contactDetailsMorePop.showAtLocation((View) findViewById(R.id.contact_detail_ll), Gravity.CENTER, 0, 0);
                contactDetailsMorePop.setOnClickBottomListener(new ContactDetailsMorePop.OnClickBottomListener() {
                    @Override
                    public void onEdit() {
                        // 10041 is the request code that onActivityResult checks to reload after
                        // editing; the menu closes right after the editor is launched.
                        CreateContactActivity.show(ContactDetailActivity.this, dataBean,10041);
                        contactDetailsMorePop.dismiss();
                    }

                    @Override
                    public void onDelete() {
                     // deleteData sends no request when no details have loaded, and the menu is
                     // dismissed either way.
                     deleteData();
                     contactDetailsMorePop.dismiss();
                    }
                });
                break;
            case R.id.contact_detail_headimg_iv:
                // details not loaded yet
                if (dataBean == null) {
                    break;
                }
                // Opens a full-screen viewer for the avatar URL, starting from the on-screen
                // avatar view, with SmartGlideImageLoader using the launcher icon as its
                // placeholder.
                new XPopup.Builder(this).isDestroyOnDismiss(true)
                        .asImageViewer(contactDetailHeadimgIv, dataBean.getHeadimg(), true,
                                Color.parseColor("#f1f1f1"), -1, 0, false, Color.BLACK,
                                new SmartGlideImageLoader(R.mipmap.ic_launcher),null)
                        .show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the edit screen started with 10041 triggers a reload; a cancelled
        // edit keeps the data already shown.
        if (resultCode == Activity.RESULT_OK && requestCode == 10041) {
           getData();
        }
    }

    private void getData() {
        // Reads the id from the launching intent on every call, so a reload always queries the
        // same contact; the subscription is handed to the base class through addDisposable.
        addDisposable(Api2.getExternalDetail(getIntent().getIntExtra("id", 0)).subscribe(new Consumer<Result<ExternalDetailBean>>() {
            @Override
            public void accept(Result<ExternalDetailBean> externalDetailBeanResult) throws Exception {
                // Code 1 counts as success; any other code shows the server's info text and leaves
                // dataBean and the views as they were.
                if (externalDetailBeanResult.getCode() == 1) {
                    dataBean = externalDetailBeanResult.getData().getList();
                    GlideApp.with(ContactDetailActivity.this).load(dataBean.getHeadimg()).into(contactDetailHeadimgIv);
                    contactDetailNameTv.setText(dataBean.getUser_name());
                    contactDetailNameTwoTv.setText(dataBean.getUser_name());
                    contactDetailTypeTv.setText(dataBean.getType_name());
                    contactDetailCompanyTv.setText(dataBean.getCompany_name());


                    // Optional fields fall back to a fixed placeholder string when null or empty,
                    // so a contact with no email shows the placeholder instead of a blank line;
                    // name, type, company and phone are shown exactly as returned.
                    if (!TextUtils.isEmpty(dataBean.getDepartment_name())) {
                        contactDetailDepartmentTv.setText(dataBean.getDepartment_name());
                    } else {
                        contactDetailDepartmentTv.setText("无");
                    }

                    if (!TextUtils.isEmpty(dataBean.getRole_name())) {
                        contactDetailRoleTv.setText(dataBean.getRole_name());
                    } else {
                        contactDetailRoleTv.setText("无");
                    }
                    if (!TextUtils.isEmpty(dataBean.getEmail())) {
                        contactDetailEmailTv.setText(dataBean.getEmail());
                    } else {
                        contactDetailEmailTv.setText("无");
                    }
                    if (!TextUtils.isEmpty(dataBean.getAddress())) {
                        contactDetailAddressTv.setText(dataBean.getAddress());
                    } else {
                        contactDetailAddressTv.setText("无");
                    }
                    if (!TextUtils.isEmpty(dataBean.getRemark())) {
                        contactDetailRemarkTv.setText(dataBean.getRemark());
                    } else {
                        contactDetailRemarkTv.setText("无");
                    }
                    if (!TextUtils.isEmpty(dataBean.getLevel_name())) {
                        contactDetailLevelTv.setText(dataBean.getLevel_name());
                    } else {
                        contactDetailLevelTv.setText("无");
                    }

                    contactDetailPhoneTv.setText(dataBean.getPhone());
                    // This code registers the dial listener only after a successful load, and each
                    // reload replaces it; the number is read from dataBean at click time, so it
                    // always matches the latest load.
                    contactDetailPhoneIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PhoneUtils.dial(dataBean.getPhone());
                        }
                    });

                } else {
                    showErrorDialog(0, externalDetailBeanResult.getInfo());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                // A failed request is turned into a message by ExceptionHandle and shown in the
                // same dialog used for server-side errors.
                showErrorDialog(0, ExceptionHandle.handleException(throwable));
            }
        }));
    }

    private void deleteData() {
        // details not loaded yet
        if (dataBean == null) {
            return;
        }
        // Deletes by the loaded record's own id rather than the id passed in the intent.
        addDisposable(Api2.delExternal(dataBean.getId()).subscribe(new Consumer<Result>() {
            @Override
            public void accept(Result result) throws Exception {
                if (result.getCode() == 1) {
                    // The screen closes only when the success message's action runs, and it
                    // returns RESULT_OK so the activity that called show can tell a delete
                    // happened.
                    showSuccess(new Action() {
                        @Override
                        public void call() {
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    },"删除成功");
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
}
