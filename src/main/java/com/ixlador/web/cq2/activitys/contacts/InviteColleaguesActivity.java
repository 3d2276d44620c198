/*
 * Shows a company's invitation page: it loads the invite details for the company id passed in the
 * launch intent, renders them with a QR code, and lets the user copy the team code, regenerate the
 * invitation, open a help popup or share a snapshot of the page as an image. initWidget reads the
 * id before initData calls getData, so the id is in place for the first request. refreshCode asks
 * the server to change the invitation and, on success, calls getData again to redraw everything
 * from a fresh load. The scroll view is made visible only after a successful load, and what it
 * currently draws is what getViewToBitmap captures for sharing.
 */
package com.ixlador.web.cq2.activitys.contacts;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import boby.com.common.mvpbase.BasePresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.king.zxing.util.CodeUtils;
import com.lxj.xpopup.XPopup;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.helper.WechatShareManager;
import com.ixlador.web.cq2.model.CompanyInviteInfoBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;
import com.ixlador.web.cq2.pop.InviteHelpPop;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class InviteColleaguesActivity extends ToolbarActivity {

    /**
     * Views below are filled in by InviteColleaguesActivity_ViewBinding before initWidget runs,
     * and are set back to null by its unbind.
     */
    @BindView(R.id.company_qr_iv)
    ImageView qrImageV;
    @BindView(R.id.company_name_tv)
    TextView company_nameTv;
    @BindView(R.id.team_code_tv)
    TextView team_codeTv;
    @BindView(R.id.exipre_time_tv)
    TextView exipre_timeTv;

    @BindView(R.id.top_bg)
    ImageView topBg;

    @BindView(R.id.scrollview)
    ScrollView scrollView;
    /**
     * Company id read from the "id" extra; it is null when the page was opened through the
     * one-argument show, and it is passed as-is to both requests.
     */
    private String company_id;

    /**
     * Starts the page without an id extra, so company_id reads as null in initWidget.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, InviteColleaguesActivity.class);
        context.startActivity(intent);
    }

    /**
     * Stores the id under the "id" key, the same key initWidget reads back.
     */
    public static void show(Context context,String companyId) {
        Intent intent = new Intent(context, InviteColleaguesActivity.class);
        intent.putExtra("id",companyId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the status bar transparent and lets content draw beneath it, so the header image
        // can reach the top edge of the screen.
        ImmersionBar.with(this).statusBarColor(R.color.colorTransparent).fitsSystemWindows(false).init();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_invite_colleagues;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter; both requests are made directly from this activity.
        return null;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        company_id = getIntent().getStringExtra("id");
        ViewGroup.LayoutParams params = topBg.getLayoutParams();
        // Keeps the header at a 978:1500 height-to-width ratio; multiplying before dividing avoids
        // integer 978/1500 becoming 0, e.g. a 1080-pixel-wide screen gives 1080*978/1500 = 704.
        params.height = ScreenUtils.getScreenWidth()*978/1500;
        topBg.setLayoutParams(params);
    }

    @Override
    protected void initData() {
        super.initData();
        getData();
    }

    @OnClick({R.id.copy_tv,R.id.share_tv,R.id.help_ll,R.id.refresh_tv})
    void onClick(View view){
        switch (view.getId()){
            case R.id.copy_tv:
                // Copies the text the team code view currently shows, which is the company code
                // set by the last successful load.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label",team_codeTv.getText().toString());
                clipboard.setPrimaryClip(clip);
                showTipDialog("复制成功");
                break;
            case R.id.refresh_tv:
                refreshCode();
                break;
            case R.id.help_ll:
                // The popup is destroyed on dismiss, so a new InviteHelpPop is built on every tap.
                InviteHelpPop helpPop = new InviteHelpPop(this);
                new XPopup.Builder(this)
                        .isDestroyOnDismiss(true)
                        .isViewMode(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(helpPop)
                        .show();
                break;
            case R.id.share_tv:
                // Shares only when WechatShareManager reports its app installed; otherwise a tip
                // dialog is shown instead.
                if (WechatShareManager.getInstance(this).isWXAppInstalled()){
                    // Captures the page as currently drawn, including the QR code and team code
                    // from the last load.
                    Bitmap bitmap = getViewToBitmap();
                    if (null!=bitmap) {
                        WechatShareManager.getInstance(this).sharePictureWithBitmap(bitmap,1);
                    }
                }else {
                    showTipDialog("请先安装微信客户端,再进行分享");
                }
                break;
        }
    }

    private void getData() {
        showLoadingDialog("加载中...");
        addDisposable(Api2.getCompanyInvite(company_id)
                .subscribe(new Consumer<Result<CompanyInviteInfoBean>>() {
                    @Override
                    public void accept(Result<CompanyInviteInfoBean> result) throws Exception {
                        CompanyInviteInfoBean.ListBean listBean = result.getData().getList();
                        // A code of 1 counts as success; any other code shows the server's info
                        // text in an error dialog.
                        if (result.getCode() == 1) {
                            dismissLoadingDialog();
                            scrollView.setVisibility(View.VISIBLE);
                            company_nameTv.setText(listBean.getCompany_name());
                            // The QR payload is the JSON form of a map holding a fixed type of
                            // "1100" and the server's qr_code, encoded below into a 600-pixel
                            // bitmap.
                            Map<String,String> map = new HashMap<>();
                            map.put("type","1100");
                            map.put("code",listBean.getQr_code());
                            String str=GsonUtils.toJson(map);
                            Bitmap bitmap=CodeUtils.createQRCode(str, 600);
                            qrImageV.setImageBitmap(bitmap);
                            team_codeTv.setText(listBean.getCompany_code());
                            // The expiry time is shown after a fixed label prefix.
                            exipre_timeTv.setText("失效时间："+listBean.getOver_time());
                        } else {
                            showErrorDialog(0, result.getInfo());

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Network and parsing failures are turned into a message by
                        // ExceptionHandle and shown the same way as server errors.
                        showErrorDialog(0, ExceptionHandle.handleException(throwable));
                    }
                }));
    }

    private void refreshCode() {
        addDisposable(Api2.changeCompanyInvite(1,company_id)
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        // On success the page is reloaded through getData, so the new QR code,
                        // team code and expiry all come from a fresh response.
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
                }));
    }

    public Bitmap getViewToBitmap(){
        // The bitmap is the scroll view's own size, so only the visible part is captured; the view
        // must already be laid out, since a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), scrollView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);//将view画到画布上
        return bitmap;
    }
}
