/*
 * Shows a share card for one group, with its picture, its name and a QR code that encodes a join
 * request, and lets the user save the card to the gallery or share it as an image. show passes id,
 * name and headImg as extras. initWidget reads them and sizes the logo, and initData, which needs
 * id and name to be read first, builds the QR code and fills in the card. Both buttons capture
 * codeLL as it is drawn on screen, so the saved or shared image matches what the user sees.
 */
package com.ixlador.web.cq2.activitys.contacts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.QMUIDisplayHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.king.zxing.util.CodeUtils;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.helper.WechatShareManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 分享群聊
 */
public class GroupShareActivity extends ToolbarActivity {

    @BindView(R.id.gs_photo_iv)
    ImageView photoIv;
    @BindView(R.id.gs_name_tv)
    TextView nameTv;
    @BindView(R.id.gs_ercode_iv)
    ImageView ercodeIv;
    @BindView(R.id.gs_save_tv)
    TextView saveTv;
    @BindView(R.id.gs_share_tv)
    TextView shareTv;
    @BindView(R.id.code_ll)
    LinearLayout codeLL;
    @BindView(R.id.right_logo)
    ImageView logoIv;

    private WechatShareManager mShareManager;

    /**
     * Group id from the intent, or 0 when the extra is missing.
     */
    private long id;
    private String name;
    private String headImg;
    /**
     * QR code image shown in ercodeIv.
     */
    private Bitmap bitmap;

    public static void show(Context context, long id, String name, String headImg) {
        Intent intent = new Intent(context, GroupShareActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("headImg", headImg);
        context.startActivity(intent);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        id = getIntent().getLongExtra("id", 0);
        name = getIntent().getStringExtra("name");
        headImg = getIntent().getStringExtra("headImg");

        ViewGroup.LayoutParams layoutParams = logoIv.getLayoutParams();
        // The logo is two thirds of the screen width, with its height scaled by 577/470; on a 1080
        // px screen that gives 720 by 883 px after integer division.
        layoutParams.width = ScreenUtils.getScreenWidth() * 2 / 3;
        layoutParams.height = layoutParams.width * 577 / 470;
        logoIv.setLayoutParams(layoutParams);
    }

    @Override
    protected void initData() {
        super.initData();
        // The QR payload is this map serialised to JSON, carrying the type join_group plus the
        // group's id and name; the code is drawn at 600 px.
        HashMap<String, Object> map = new HashMap<>();
        map.put("type","join_group");
        map.put("id", id);
        map.put("name", name);
        String json = GsonUtils.toJson(map);
        bitmap = CodeUtils.createQRCode(json, 600);
        LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) ercodeIv.getLayoutParams();
        // The QR view is a square whose side is the screen width less 132 dp: at 1080 px and 3 px
        // per dp that is 1080 − 396 = 684 px.
        mLayoutParams.width = QMUIDisplayHelper.getScreenWidth(this) - SizeUtils.dp2px(132);
        mLayoutParams.height = mLayoutParams.width;
        ercodeIv.setLayoutParams(mLayoutParams);
        ercodeIv.setImageBitmap(bitmap);

        // With no picture URL the photo view keeps its layout default; otherwise Glide crops the
        // picture to fill the view and rounds its corners by 12 dp.
        if (headImg != null) {
            GlideApp.with(this).load(headImg)
                    .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(12))))
                    .into(photoIv);
        }
        nameTv.setText(name);
    }

    @OnClick({R.id.gs_save_tv, R.id.gs_share_tv})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.gs_save_tv:
                saveToGallery();
                break;
            case R.id.gs_share_tv:
                // Sharing needs the client that WechatShareManager checks for; without it the user
                // only sees a tip to install it.
                if (WechatShareManager.getInstance(this).isWXAppInstalled()) {
                    Bitmap viewBitmap = getViewToBitmap();
                    if (viewBitmap != null) {
                        WechatShareManager.getInstance(this).sharePictureWithBitmap(viewBitmap, 1);
                    }
                } else {
                    showTipDialog("请先安装微信客户端,再进行分享");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Draws the current contents of codeLL into a new bitmap of the same pixel size, so the view
     * must already have been laid out with a non-zero size.
     */
    private Bitmap getViewToBitmap() {
        View view = codeLL;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);//创建一个相同大小的bitmap
        Canvas canvas = new Canvas(bitmap);//创建一个canvas
        view.draw(canvas);//将view内容画到画布上
        return bitmap;
    }

    private void saveToGallery() {
        // Storage permission is requested first; the image is written only in onGranted, and a
        // denial shows a tip instead.
        XXPermissions.with(this)
                .permission(Permission.Group.STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        Bitmap viewBitmap = getViewToBitmap();
                        if (viewBitmap != null) {
                            // The file name is the current local time as 14 digits, from year to
                            // second, plus .jpeg, so two saves within the same second share a name
                            // and the later one replaces the earlier file.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                            saveBitmap(viewBitmap,sdf.format(new Date()) + ".jpeg");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        showTipDialog("请前往开启读写权限");
                    }
                });
    }

    /**
     * 保存到相册
     * @param bitmap 保存的图片
     * @param bitName 文件名
     */
    public void saveBitmap(Bitmap bitmap, String bitName){
        String filePath;
        // When Build.BRAND equals the string checked here the file goes under DCIM/Camera; all
        // other devices write it directly under DCIM on primary external storage.
        if(Build.BRAND.equals("Xiaomi") ){ // 小米手机
            filePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + bitName;
        }else {  // 其他机型
            filePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + bitName;
        }

        File file = new File(filePath);
        if(file.exists()){
            file.delete() ;
        }
        FileOutputStream out = null;
        try{
            out = new FileOutputStream(file);
            // 格式为 JPEG
            if(bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out))
            {
                // The stream is flushed and the image added to the gallery only when compress
                // reports success, at JPEG quality 90.
                out.flush() ;
                // The stream is closed before the media store reads the file back from its path.
                out.close() ;
                // 插入图库
                MediaStore.Images.Media.insertImage(this.getContentResolver(), file.getAbsolutePath(), bitName, null) ;
                showTipDialog("保存成功");
            }
        }catch(FileNotFoundException e){
            // Write failures are only logged: the user sees no tip and no image is added to the
            // media store.
            e.printStackTrace() ;
        }catch(IOException e){
            e.printStackTrace() ;
        }finally{
            // This close covers the failure paths; on success the stream was already closed above.
            if(out != null){
                try{
                    out.close() ;
                }catch(IOException e){
                    e.printStackTrace() ;
                }
            }
        }
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_group_share;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is used by this screen.
        return null;
    }
}
