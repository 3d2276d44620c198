/*
 * Shows the company's invitation, either as a QR code or as a text team code, chosen by the "type"
 * argument, where "qr" selects the QR card. On first load getData fetches the invite info, fills
 * in the card that matches type and makes it visible. Both refresh buttons call refreshCode, which
 * asks the server to regenerate the code and reloads the data on success. initWidget scales the
 * team-code card from a 676×736 design to the screen width. getViewToBitmap renders whichever card
 * is active into a bitmap.
 */
package com.ixlador.web.cq2.fragments.contact;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import boby.com.common.mvpbase.BasePresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.king.zxing.util.CodeUtils;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.baseImpl.BaseFragment;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.model.CompanyInviteInfoBean;
import com.ixlador.web.cq2.model.IMGroupListBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;

import io.reactivex.functions.Consumer;

import java.util.List;

public class AddColleaguesCodeFragment extends BaseFragment {
    @BindView(R.id.code_bg)
    LinearLayout codeLL;
    @BindView(R.id.bottom_tx)
    TextView bottomTx;
    @BindView(R.id.team_code)
    TextView teamCodeTx;
    @BindView(R.id.top_bg)
    RelativeLayout top_rl;
    @BindView(R.id.company_iv)
    ImageView companyIv;
    @BindView(R.id.company_name)
    TextView companyNameTx;
    @BindView(R.id.compang_desc)
    TextView companyDesc;

    @BindView(R.id.qrcode_bg)
    LinearLayout qrcodeLL;
    @BindView(R.id.qr_company_iv)
    ImageView qr_companyIv;
    @BindView(R.id.qr_company_tx)
    TextView qr_companyName;
    @BindView(R.id.invite_code)
    ImageView inviteIv;
    @BindView(R.id.qr_bottom_ll)
    LinearLayout qrBottom_LL;
    @BindView(R.id.bottom_ll)
    LinearLayout bottom_ll;
    @BindView(R.id.qr_bottom_tx)
    TextView qrBottomTx;

    private List<IMGroupListBean> mDatas;
    private String type;
    private Bitmap bitmap;

    /**
     * Create the fragment through this factory: type is read back in onCreate, and the later
     * type.equals calls throw if it is null.
     */
    public static AddColleaguesCodeFragment newInstance(String type) {
        AddColleaguesCodeFragment productCostitemFragment = new AddColleaguesCodeFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        productCostitemFragment.setArguments(args);
        return productCostitemFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // For example, with a 1080 px screen and dp2px(18) = 54, the width is 1080 − 108 = 972 and
        // the height is 972 × 736 / 676 = 1058, using integer division.
        ViewGroup.LayoutParams layoutParams = codeLL.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth() - (SizeUtils.dp2px(18) * 2);
        layoutParams.height = layoutParams.width * 736 / 676;
        codeLL.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams bottom_llParams = (LinearLayout.LayoutParams) bottom_ll.getLayoutParams();
        // Child sizes are scaled from the card height so they keep the design's ratios; with a
        // height of 1058 this gives a 172 px bottom bar, a 28 px bottom margin, 25 px side margins
        // and a 21 px top margin.
        bottom_llParams.height = layoutParams.height * 120 / 736;
        bottom_llParams.bottomMargin = layoutParams.height * 20 / 736;
        bottom_ll.setLayoutParams(bottom_llParams);
        LinearLayout.LayoutParams top_rlParams = (LinearLayout.LayoutParams) top_rl.getLayoutParams();
        top_rlParams.leftMargin = layoutParams.height * 18 / 736;
        top_rlParams.rightMargin = layoutParams.height * 18 / 736;
        top_rlParams.topMargin = layoutParams.height * 15 / 736;
        top_rl.setLayoutParams(top_rlParams);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void firstLoad() {
        super.firstLoad();
        getData();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_add_colleagues;
    }

    /**
     * This fragment has no presenter; it calls Api2 directly.
     */
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        super.initData();
    }


    /**
     * Both refresh buttons share this handler, and it does not check which one was tapped.
     */
    @OnClick({R.id.bottom_refresh, R.id.qr_bottom_refresh})
    void onClick(View v) {
        refreshCode();
    }

    /**
     * 获取刷新二维码和邀请码
     */
    private void refreshCode() {
        // The regenerate request passes 2 for the QR code and 1 for the team code. A result code
        // of 1 triggers a full reload so the new code is displayed; any other code shows the
        // server's message.
        addDisposable(Api2.changeCompanyInvite(type.equals("qr") ? 2 : 1, "")
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        if (result.getCode() == 1) {
                            getData();
                        } else {
                            showErrorDialog(0, result.getInfo());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showErrorDialog(0, ExceptionHandle.handleException(throwable));
                    }
                })
        );
    }

    /**
     * 获取邀请码信息
     */
    private void getData() {
        // One request returns both codes, and type decides which half of the response is shown.
        showLoadingDialog("加载中...");
        addDisposable(Api2.getCompanyInvite("")
                .subscribe(new Consumer<Result<CompanyInviteInfoBean>>() {
                    @Override
                    public void accept(Result<CompanyInviteInfoBean> result) throws Exception {
                        if (result.getCode() == 1) {
                            // getList returns a single bean here, not a collection.
                            CompanyInviteInfoBean.ListBean companyInviteInfoBean = result.getData().getList();
                            dismissLoadingDialog();
                            if (type.equals("qr")) {
                                qrcodeLL.setVisibility(View.VISIBLE);
                                GlideApp.with(context).load(companyInviteInfoBean.getLogo()).into(qr_companyIv);
                                qr_companyName.setText(companyInviteInfoBean.getCompany_name());
                                // The qr_code string is encoded as a 600 px QR image, and the
                                // bitmap is kept in a field.
                                bitmap = CodeUtils.createQRCode(companyInviteInfoBean.getQr_code(), 600);
                                inviteIv.setImageBitmap(bitmap);
                                qrBottomTx.setText("有效期截至" + companyInviteInfoBean.getQr_over());
                            } else {
                                // Only the card that matches type is made visible; the other
                                // card's views are left untouched.
                                codeLL.setVisibility(View.VISIBLE);
                                GlideApp.with(context).load(companyInviteInfoBean.getLogo()).into(companyIv);
                                companyNameTx.setText(companyInviteInfoBean.getCompany_name());
                                teamCodeTx.setText(companyInviteInfoBean.getCompany_code());
                                bottomTx.setText("有效期截至" + companyInviteInfoBean.getOver_time());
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
                })
        );
    }

    /**
     * The card is drawn at its laid-out size, so call this only after layout. Bitmap.createBitmap
     * throws if the width or height is zero.
     */
    public Bitmap getViewToBitmap() {
        LinearLayout getLL = codeLL;
        if (type.equals("qr")) {
            getLL = qrcodeLL;
        }
        Log.e("TAGTAGTAG", "getViewToBitmap: "+getLL.getWidth()+"ll"+getLL.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(getLL.getWidth(), getLL.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        getLL.draw(canvas);
        return bitmap;
    }
}
