/*
 * Lets the user pick a document on one of two pager pages and returns it to the calling activity
 * as a result, uploading it to OSS first when needed. A page reports a pick through setUploadTv,
 * which stores path, name, size and web URL in fields and shows the upload button. onClick then
 * either returns those fields at once or, when size is 1, asks Api2 for upload credentials. With
 * credentials, upload either runs an OssManager upload behind an UploadFilePop progress popup,
 * whose callbacks post to mHandler, or finishes directly with a URL built from the credentials.
 * Success paths end with setResult(RESULT_OK) and finish.
 */
package com.ixlador.web.cq2.activitys.document;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.lxj.xpopup.XPopup;
import com.ixlador.web.cq2.MyApplication;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.upload.UploadActivity;
import com.ixlador.web.cq2.adapter.ComFragmentAdapter;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.fragments.document.FileUploadChatFragment;
import com.ixlador.web.cq2.fragments.document.FileUploadFragment;
import com.ixlador.web.cq2.helper.IOssCallBack;
import com.ixlador.web.cq2.helper.OssManager;
import com.ixlador.web.cq2.model.OSSUploadInfoBean;
import com.ixlador.web.cq2.model.PicUpLoadBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;
import com.ixlador.web.cq2.pop.UploadFilePop;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Requires a non-null "type" extra, since onClick and upload call equals on it; show always
 * supplies one.
 */
public class FileUploadActivity extends ToolbarActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.file_upload_chat_tv)
    TextView fileUploadChatTv;
    @BindView(R.id.file_upload_phone_tv)
    TextView fileUploadPhoneTv;
    @BindView(R.id.view_pager_group)
    ViewPager viewPagerGroup;
    @BindView(R.id.file_upload_tv)
    TextView fileUploadTv;
    /**
     * Pager pages in tab order: index 0 is the chat page and index 1 the phone page, matching the
     * setCurrentItem calls in onCLick.
     */
    private List<Fragment> fragments;
    private FileUploadChatFragment fileUploadChatFragment;
    private FileUploadFragment fileUploadFragmentTwo;
    /**
     * 1 marks a local file that onClick uploads; 0 stores webUrl instead; any other value makes
     * onClick return the fields without uploading.
     */
    private int size;
    private String webUrl;
    private String name;
    private String path;

    /**
     * is_public is echoed back in the result, and type selects the credential request and whether
     * upload shows a popup or returns a built URL.
     */
    public static void show(Activity activity, int requestCode, int is_public, String type) {
        Intent intent = new Intent(activity, FileUploadActivity.class);
        intent.putExtra("is_public", is_public);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int initRansulcent() {
        TranslucentUtils.setWihiteTranslucentStatus(this);
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#ffffff"));
        return -100;
    }

    /**
     * The OSS button only opens UploadActivity and leaves this screen open.
     */
    @OnClick({R.id.file_upload_tv, R.id.oss_upload_tv})
    void onClick(View v) {
        if (v.getId() == R.id.file_upload_tv) {
            // A missing file returns silently, with no popup and no message, and the screen stays
            // open.
            if (size == 1) {
                File file = new File(path);
                if (!file.exists()) {
                    return;
                }
                // Replaces any total size given to the six-argument setUploadTv with the current
                // file length, which onSuccess later reports.
                picUpLoadBean.setTotalSize(file.length());
                upload(file.length());
            } else {

                // Non-upload picks return immediately; a File record is attached only for type
                // "message", and an empty path gets size 0 instead of a length read from disk.
                Intent intent = new Intent();
                if (getIntent().getStringExtra("type").equals("message")) {
                    if (TextUtils.isEmpty(path)) {
                        com.torvinor.bauhinia.db.message.File f1 = com.torvinor.bauhinia.db.message.File.newFile(path, name, 0);
                        intent.putExtra("file", f1);
                    } else {
                        // The (int) cast narrows the long length, so lengths above
                        // Integer.MAX_VALUE wrap.
                        com.torvinor.bauhinia.db.message.File f1 = com.torvinor.bauhinia.db.message.File.newFile(path, name, (int) new File(path).length());
                        intent.putExtra("file", f1);
                    }

                }


                intent.putExtra("url", webUrl);
                intent.putExtra("path", path);
                intent.putExtra("name", name);
                intent.putExtra("is_public", getIntent().getIntExtra("is_public", 0));
                setResult(RESULT_OK, intent);

                finish();
            }
        } else if (v.getId() == R.id.oss_upload_tv) {
            UploadActivity.show(this);
        }

    }

    private long file_Size;

    /**
     * 请求上传文件权限
     */
    private void upload(long size) {
        // Asks the server for OSS credentials for this type and visibility, and registers the
        // subscription with addDisposable. The size parameter shadows the field of the same name,
        // so the fallback branch below uses the byte count, not the 1 that chose this path.
        addDisposable(Api2.upload(getIntent().getStringExtra("type"), getIntent().getIntExtra("is_public", 0))
                .subscribe(new Consumer<Result<OSSUploadInfoBean>>() {
                    @Override
                    public void accept(Result<OSSUploadInfoBean> result) throws Exception {
                        if (result.isSuccssed()) {
                            OSSUploadInfoBean data = result.getData();
                            // OssManager is a shared instance, so its data and listener are
                            // replaced on each upload.
                            ossManager = OssManager.getInstance();
                            ossManager.setData(data.getEndpoint(), data.getBucketName(),
                                    data.getSignature(), data.getHost(), data.getDir());
                            // Types "file" and "message" upload to OSS with a progress popup. Any
                            // other type skips the upload and returns a URL built from the
                            // credentials.
                            if (getIntent().getStringExtra("type").equals("file") || getIntent().getStringExtra("type").equals("message")) {
                                // The popup cannot be dismissed by tapping outside, only by back
                                // or its cancel button, which cancels the manager's upload.
                                uploadFilePop = new UploadFilePop(FileUploadActivity.this, FileUploadActivity.this.name);
                                new XPopup.Builder(FileUploadActivity.this)
                                        .isDestroyOnDismiss(true)
                                        .isViewMode(true)
                                        .dismissOnBackPressed(true)
                                        .dismissOnTouchOutside(false)
                                        .asCustom(uploadFilePop)
                                        .show();
                                uploadFilePop.setOnClickBottomListener(new UploadFilePop.OnClickBottomListener() {
                                    @Override
                                    public void onCancel() {
                                        OssManager.getInstance().onCancel();
                                        uploadFilePop.dismiss();
                                    }
                                });
                                // picUpLoadBean carries the path and name from setUploadTv and the
                                // total size set in onClick.
                                ossManager.upload(data.getEndpoint(), data.getSignature(),
                                        picUpLoadBean, data.getBucketName(), data.getDir());
                                ossManager.setOnClickBottomListener(new IOssCallBack() {
                                    @Override
                                    public void onProgress(int index, long currentSize, long totalSize) {
                                        //进度
                                        uploadFilePop.setProg(index, currentSize, totalSize);
                                    }

                                    @Override
                                    public void onSuccess(int index, String tag, String url) {

                                        // Success is passed to mHandler as what 0, with url,
                                        // totalSize and is_public in the bundle, instead of
                                        // finishing here.
                                        Message message = new Message();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("url", url);
                                        // totalSize is the picked file's length, set when
                                        // the upload starts.
                                        bundle.putLong("totalSize", picUpLoadBean.getTotalSize());
                                        bundle.putInt("is_public", getIntent().getIntExtra("is_public", 0));
                                        message.what = 0;
                                        message.setData(bundle);
                                        mHandler.sendMessage(message);
                                        ossManager.onUploadListener = null;
                                    }

                                    @Override
                                    public void onFailure(int index) {
                                        // what 1 makes mHandler dismiss the popup and show a
                                        // failure toast.
                                        mHandler.sendEmptyMessage(1);
                                    }

                                    @Override
                                    public void onCancel(OSSAsyncTask task) {

                                    }
                                });

                            } else {
                                Intent intent = new Intent();
                                // Fallback for other types: nothing is uploaded, and size here is
                                // the parameter, narrowed to int.
                                com.torvinor.bauhinia.db.message.File f1 = com.torvinor.bauhinia.db.message.File.newFile(path, name, (int) size);
                                intent.putExtra("file", f1);
                                // No separator is added between dir and name, so dir must end in
                                // one: host H, dir d/ and name a.pdf give H/d/a.pdf.
                                intent.putExtra("url", result.getData().getHost() + "/" + result.getData().getDir() + name);
                                intent.putExtra("path", path);
                                intent.putExtra("name", name);
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                        } else {
                            // A rejected request shows the server's info text and keeps the screen
                            // open.
                            showErrorDialog(0, result.getInfo());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Network or parsing errors are turned into a message by ExceptionHandle.
                        showErrorDialog(0, ExceptionHandle.handleException(throwable));
                    }
                }));
    }

    /**
     * Set by setUploadTv when size is non-zero and null until then; onClick and upload read it.
     */
    private PicUpLoadBean picUpLoadBean;
    private OssManager ossManager;
    private UploadFilePop uploadFilePop;
    /**
     * Built with the no-argument constructor while the activity is created, so messages are
     * handled on the main thread's looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            // what 0 calls saveFile with the uploaded URL and size, then returns url, name and
            // is_public; what 1 and 2 only dismiss the popup and show a toast.
            switch (msg.what) {
                case 0:
                    int isPublic = b.getInt("is_public");
                    String downloadUrl = b.getString("url");
                    long size = b.getLong("totalSize");
                    uploadFilePop.dismiss();
                    saveFile(path, downloadUrl, name, 0, size);
                    Intent intent = new Intent();
                    intent.putExtra("url", downloadUrl);
                    intent.putExtra("name", name);
                    intent.putExtra("is_public", isPublic);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case 1:
                    uploadFilePop.dismiss();
                    MyApplication.showToastNew("上传失败");
                    break;
                case 2:
                    uploadFilePop.dismiss();
                    MyApplication.showToastNew("上传取消");
                    break;

            }
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_file_upload;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * Builds the pages in the order the tab buttons expect: the chat fragment at 0, and
     * FileUploadFragment created with argument 1 at 1.
     */
    @Override
    protected void initWidget() {
        super.initWidget();

        fragments = new ArrayList<>();
        fileUploadChatFragment = FileUploadChatFragment.newInstance();
        fileUploadFragmentTwo = FileUploadFragment.newInstance(1);
        fragments.add(fileUploadChatFragment);

        fragments.add(fileUploadFragmentTwo);

        viewPagerGroup.setAdapter(new ComFragmentAdapter(getSupportFragmentManager(), fragments));
    }

    /**
     * Switches tabs by swapping the left and right rounded backgrounds and the text colours, then
     * moves the pager to the matching page.
     */
    @OnClick({R.id.file_upload_chat_tv, R.id.file_upload_phone_tv})
    void onCLick(View view) {
        switch (view.getId()) {
            case R.id.file_upload_chat_tv:
                fileUploadChatTv.setBackgroundResource(R.drawable.the_rounded_background_left_blue);
                fileUploadPhoneTv.setBackgroundResource(R.drawable.the_rounded_background_right_white);
                fileUploadChatTv.setTextColor(getResources().getColor(R.color.white));
                fileUploadPhoneTv.setTextColor(getResources().getColor(R.color.colorAccent));
                viewPagerGroup.setCurrentItem(0);
                break;
            case R.id.file_upload_phone_tv:
                fileUploadChatTv.setBackgroundResource(R.drawable.the_rounded_background_left_white);
                fileUploadPhoneTv.setBackgroundResource(R.drawable.the_rounded_background_right_blue);
                fileUploadChatTv.setTextColor(getResources().getColor(R.color.colorAccent));
                fileUploadPhoneTv.setTextColor(getResources().getColor(R.color.white));

                viewPagerGroup.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

    }

    /**
     * Records a pick, or hides the upload button when isUpload is false; the earlier pick's fields
     * are kept in that case. With size 0 only webUrl is stored; otherwise a fresh PicUpLoadBean is
     * made for the upload.
     */
    public void setUploadTv(boolean isUpload, String s, int size, String webUrl, String title) {
        if (isUpload) {
            this.size = size;
            this.path = s;
            this.name = title;
            if (size == 0) {
                this.webUrl = webUrl;
                this.name = title;
            } else {
                picUpLoadBean = new PicUpLoadBean();
                picUpLoadBean.setPicPath(s);
                picUpLoadBean.setPicName(title);
            }
            if (fileUploadTv.getVisibility() == View.GONE) {
                fileUploadTv.setVisibility(View.VISIBLE);

            }

        } else {
            fileUploadTv.setVisibility(View.GONE);
        }


    }

    /**
     * Same as the five-argument form, but also stores tos as the bean's total size, which onClick
     * replaces with the file length before uploading.
     */
    public void setUploadTv(boolean isUpload, String s, int size, String webUrl, String title, long tos) {
        if (isUpload) {
            this.size = size;
            this.path = s;
            this.name = title;
            if (size == 0) {
                this.webUrl = webUrl;
                this.name = title;
            } else {
                picUpLoadBean = new PicUpLoadBean();
                picUpLoadBean.setPicPath(s);
                picUpLoadBean.setPicName(title);
                picUpLoadBean.setTotalSize(tos);

            }
            if (fileUploadTv.getVisibility() == View.GONE) {
                fileUploadTv.setVisibility(View.VISIBLE);

            }

        } else {
            fileUploadTv.setVisibility(View.GONE);
        }


    }

    /**
     * 0 calls setFileType on the FileUploadFragment page at index 1, 1 on the chat page at index
     * 0; other values do nothing.
     */
    public void setChoose(int chooseType) {
        if (chooseType == 0) {
            fileUploadFragmentTwo.setFileType();
        } else if (chooseType == 1) {
            fileUploadChatFragment.setFileType();
        }

    }
}
