/*
 * Shows one image full screen, loaded with Glide from the "contant" extra; a tap on the image
 * closes the screen. When issave is 1 and a document bean is passed, the document is also recorded
 * in FileLateDB, unless an entry for its link already exists.
 */
package com.ixlador.web.cq2.activitys.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.TimeUtils;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.baseImpl.BaseActivity;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.model.DocumentListBean;
import com.ixlador.web.cq2.model.FileLateBean;
import com.ixlador.web.cq2.model.FileLateDB;

public class ImageShowActivity extends BaseActivity {

    @BindView(R.id.image_show_rv)
    ImageView imageShowRv;
    @BindView(R.id.image_show_tv)
    TextView imageShowTv;

    /**
     * Passes only the image, so issave defaults to 0 and nothing is recorded.
     */
    public static void show(Context context, String contants) {
        Intent intent = new Intent(context, ImageShowActivity.class);
        intent.putExtra("contant", contants);
        context.startActivity(intent);
    }


    public static void show(Context context, String contants, int issave, String url, long id, String fileName, int is_cloud) {
        Intent intent = new Intent(context, ImageShowActivity.class);
        intent.putExtra("contant", contants);
        intent.putExtra("issave", issave);
        intent.putExtra("url", url);
        intent.putExtra("id", id);
        intent.putExtra("fileName", fileName);
        intent.putExtra("is_cloud", is_cloud);
        context.startActivity(intent);
    }

    /**
     * The bean travels as a Parcelable extra; this is the overload whose call makes initWidget
     * record the document, when issave is 1.
     */
    public static void show(Context context, String contants, int issave, DocumentListBean.ListBean bean) {
        Intent intent = new Intent(context, ImageShowActivity.class);
        intent.putExtra("contant", contants);
        intent.putExtra("issave", issave);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @Override
    protected int initRansulcent() {
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#ffffff"));
        //状态栏亮色模式，设置状态栏黑色字体
        TranslucentUtils.setWihiteTranslucentStatus(this);
        return -100;
    }


    @Override
    protected void initWidget() {
        super.initWidget();
        // Recording happens only when issave is exactly 1 and the "bean" extra is present,
        // because its link is read at once.
        if (getIntent().getIntExtra("issave", 0) == 1) {
            // With no bean, webUrl stays null and the whole recording block is skipped.
            DocumentListBean.ListBean bean = getIntent().getParcelableExtra("bean");
            String webUrl = bean != null ? bean.getLink() : null;
            if (bean != null && FileLateDB.getInstance().getConversation(webUrl) == null) {
                FileLateBean fileLateBean = new FileLateBean();
                fileLateBean.setCreate_time(TimeUtils.GetTime());
                // The stored link drops the "?x-oss-process=style/visit" suffix; for example
                // "a.jpg?x-oss-process=style/visit" is saved as "a.jpg". The lookup above uses the
                // link with the suffix.
                String url = webUrl;
                if (webUrl.contains("?x-oss-process=style/visit")) {
                    url = webUrl.replace("?x-oss-process=style/visit", "");
                }
                fileLateBean.setId(bean.getId());
                // This overwrites the current time set above, so the record keeps the bean's own
                // create_time.
                fileLateBean.setCreate_time(bean.getCreate_time());
                fileLateBean.setUser_name(bean.getUsername());
                fileLateBean.setUid(String.valueOf(bean.getUid()));
                fileLateBean.setIs_collect(bean.getIs_collect());
                fileLateBean.setWeb_url(url);
                fileLateBean.setName(bean.getName());
                // is_cloud is always stored as 0 on this path; the bean's values supply the other
                // fields.
                fileLateBean.setIs_cloud(0);
                fileLateBean.setFile_type(bean.getFile_type());
                fileLateBean.setFile_size(bean.getFile_size());
                fileLateBean.setIcon(bean.getIcon());
                FileLateDB.getInstance().addConversation(fileLateBean);
            }
        }
        // The image source comes only from "contant", whichever show overload was used.
        GlideApp.with(this).load(getIntent().getStringExtra("contant")).into(imageShowRv);
        // The whole image acts as a close button.
        imageShowRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);


    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_image;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

}
