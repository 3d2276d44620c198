/*
 * Base screen that fixes the order of setup steps for subclasses, hosts a presenter, and supplies
 * the loading, tip, error and success dialogs that presenters call through the view interface. It
 * also opens documents. A link is recorded in the recent-files store and storage permission is
 * checked. Images go to an image viewer. Other files are downloaded once into a local folder and
 * then shown in the in-app file reader. Downloads report back through mhandle with codes 100
 * (start), 200 (failed) and 300 (done), so dialog and reader calls run on the main thread.
 */
package com.ixlador.web.cq2.baseImpl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import boby.com.common.ActivityManager;
import boby.com.common.dialog.TipDialog;
import boby.com.common.handler.runable.Action;
import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.mvpbase.BaseView;
import boby.com.common.utils.L;
import boby.com.common.utils.TimeUtils;
import boby.com.common.utils.TranslucentUtils;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.ixlador.web.cq2.Constants;
import com.ixlador.web.cq2.MyApplication;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.setting.ImageShowActivity;
import com.ixlador.web.cq2.model.DocumentListBean;
import com.ixlador.web.cq2.model.FileLateBean;
import com.ixlador.web.cq2.model.FileLateDB;
import com.ixlador.web.cq2.model.MainSearchQuickMultipleEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {
    /**
     * Created by initPresenter after the widgets are bound and before initData. It is detached and
     * cleared in onDestroy.
     */
    protected P presenter;
    public Context context;
    /**
     * One loading dialog is reused for every showLoadingDialog call; the other dialogs are built
     * fresh each time.
     */
    private TipDialog loadDialog;
    private CompositeDisposable mCompositeDisposable;
    private static final int FILE_PERMISSIONS_REQUEST = 1;
    /**
     * The download in flight, kept so onDestroy can cancel it. A cancelled call makes the
     * callbacks skip the failure message.
     */
    private Call downloadCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = BaseActivity.this;
        initWidows();//窗口设置
        // Subclasses reject bad launch extras by returning false from initArgs. The screen then
        // finishes before any layout is set or the activity is registered.
        if (initArgs(getIntent().getExtras())) {
            // The layout must be set before initWidget, since binding looks up views in it.
            setContentView(getContentLayoutId());
            initBefore(savedInstanceState);
            initWidget();
            // The presenter is created after binding and before initData, so data loading can
            // already use it.
            presenter = initPresenter();
            initData();
            // The activity is registered with the activity manager only on this path, but
            // onDestroy removes it on every path.
            ActivityManager.getAppInstance().addActivity(this);
            isLoginActivity();
            ImmersionBar.with(this).statusBarDarkFont(true,1.0f).statusBarColor(R.color.colorTranslent).fitsSystemWindows(true).init();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getAppInstance().removeActivity(this);
        unDisposable();
        // After cancelling, a late onFailure or onResponse sees isCanceled and posts no failure
        // message.
        if (downloadCall != null) {
            downloadCall.cancel();
        }
        // Drops queued 100, 200 and 300 messages, so none starts a download or opens a dialog
        // after the screen is gone.
        mhandle.removeCallbacksAndMessages(null);
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
        isLoginActivity();
        super.onDestroy();
    }

    //处理启动参数，返回false时关闭页面
    protected boolean initArgs(Bundle bundle) {
        return true;
    }

    //在初始化控件前调用
    protected void initBefore(Bundle bundle) {
    }

    //初始化控件
    protected void initWidget() {
        ButterKnife.bind(this);
    }

    //初始化窗口
    protected void initWidows() {
    }

    //初始化数据
    protected void initData() {
    }

    //布局文件
    protected abstract int getContentLayoutId();

    //初始化P
    public abstract P initPresenter();

    protected void setRranslucent() {
        int color = initRansulcent();
        // -100 is the opt-out value: a subclass that returns it from initRansulcent leaves the
        // window colour untouched.
        if (color == -100) {
            return;
        }
        TranslucentUtils.setTranslucentColor(BaseActivity.this, color);
    }

    protected int initRansulcent() {
        return BaseActivity.this.getResources().getColor(R.color.colorPrimary);
    }

    protected boolean isLoginActivity() {
        return false;
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // The first attached BaseFragment that returns true from its own onBackPressed consumes
        // the key. Otherwise the normal back action runs.
        if (fragments!=null&&fragments.size()>0){
            for (Fragment fragment:fragments){
                if (fragment instanceof BaseFragment&&((BaseFragment) fragment).onBackPressed()){
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    @Override
    public void showLoadingDialog(String msg) {
        // The dialog is created once and afterwards only given the new message, so repeated calls
        // update one dialog instead of stacking several.
        if (loadDialog == null) {
            loadDialog = new TipDialog.Builder(this).setIconType(1).setTipWord(msg).create();
        } else {
            loadDialog.setMessage(msg);
        }
        loadDialog.show();
    }

    public void showLoadingDialogTime(String msg) {
        // A separate dialog from the reusable loading one, closed on its own after 3000 ms.
        final TipDialog failDia = new TipDialog.Builder(this).setTipWord(msg).setIconType(1).create();
        failDia.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (context != null)
                    failDia.dismiss();
            }
        }, 3000);
    }

    @Override
    public void showErrorDialog(int code, String errorMsg) {
        // Errors containing the please-log-in-first text only close the loading dialog and show
        // nothing.
        if (errorMsg.contains("请先登陆")) {
            dismissLoadingDialog();
            return;
        }
        showErrorDialog(code, null, errorMsg);
    }

    public void showErrorDialog(int code, final Action action, String errorMsg) {
        dismissLoadingDialog();
        // Messages that mention java or exceed 30 characters are dropped once the loading dialog
        // is closed. For example, an exception text such as java.io.IOException shows no dialog.
        if (errorMsg.contains("java") || errorMsg.length() > 30) {
            return;
        }
        try {
            final TipDialog failDia = new TipDialog.Builder(this).setTipWord(errorMsg).setIconType(3).create();
            // The dialog is not shown on a finishing activity. The delayed task checks again
            // before dismissing and before running the action, so the action never runs once the
            // screen is finishing.
            if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                failDia.show();
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        if (context instanceof Activity && !((Activity) context).isFinishing()) {
                            if (failDia != null && failDia.isShowing()) {
                                failDia.dismiss();
                            }
                            if (action != null) {
                                action.call();
                            }
                        }

                    }
                }
            }, 1200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showTipDialog(String msg) {
        dismissLoadingDialog();
        // Uses icon type 4 and is dismissed after 1200 ms. showTipLongDialog below is the same
        // with 2400 ms.
        final TipDialog failDia = new TipDialog.Builder(this).setTipWord(msg).setIconType(4).create();
        failDia.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (context != null)
                    failDia.dismiss();
            }
        }, 1200);
    }

    public void showTipLongDialog(String msg) {
        dismissLoadingDialog();
        final TipDialog failDia = new TipDialog.Builder(this).setTipWord(msg).setIconType(4).create();
        failDia.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (context != null)
                    failDia.dismiss();
            }
        }, 2400);
    }

    @Override
    public void showSuccess(final Action action, String msg) {
        dismissLoadingDialog();
        final TipDialog succeed = new TipDialog.Builder(this).setTipWord(msg).setIconType(2).create();
        succeed.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (context != null)
                    succeed.dismiss();
                // The action runs 1200 ms later, whether or not a context is still set.
                if (action != null) {
                    action.call();
                }
            }
        }, 1200);
    }

    @Override
    public void showSuccess(String msg) {
        showSuccess(null, msg);
    }

    public void addDisposable(Disposable disposable) {
        // A disposed CompositeDisposable disposes anything added to it at once, so a new one is
        // made after unDisposable has run.
        if (mCompositeDisposable == null || mCompositeDisposable.isDisposed()) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    public void unDisposable() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }

    /**
     * Records the link in the recent-files store unless a record for it already exists, then opens
     * it. The stored web address has the style query suffix removed.
     */
    public void openFile(MainSearchQuickMultipleEntity mainQuickMultipleEntity) {
        String url = mainQuickMultipleEntity.getLink();
        if (FileLateDB.getInstance().getConversation(url) == null) {
            FileLateBean bean = new FileLateBean();
            if (url.contains("?x-oss-process=style/visit"))
                url = url.replace("?x-oss-process=style/visit", "");
            bean.setId(mainQuickMultipleEntity.getId());
            bean.setCreate_time(mainQuickMultipleEntity.getCreate_time());
            bean.setUser_name(mainQuickMultipleEntity.getUsername());
            bean.setUid(String.valueOf(mainQuickMultipleEntity.getUid()));
            bean.setIs_collect(mainQuickMultipleEntity.getIs_collect());
            bean.setWeb_url(url);
            bean.setName(mainQuickMultipleEntity.getName());
            bean.setIs_cloud(0);
            bean.setFile_type(mainQuickMultipleEntity.getFile_type());
            bean.setFile_size(mainQuickMultipleEntity.getFile_size());
            bean.setIcon(mainQuickMultipleEntity.getIcon());
            FileLateDB.getInstance().addConversation(bean);
        }
        // From Android 6.0, storage is a runtime permission. Without write access the call only
        // requests read and write access and opens nothing. With it, or on older versions, the
        // link opens with an empty local path, so the path-based openFile falls back to the
        // download folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, FILE_PERMISSIONS_REQUEST);
            } else {
                openFile(url, mainQuickMultipleEntity.getName(), "", 0, "", 0, "");
            }
        } else {
            openFile(url, mainQuickMultipleEntity.getName(), "", 0, "", 0, "");
        }
    }


    /**
     * Uses the same recording and opening steps as the search-result overload, taking its fields
     * from a document list item.
     */
    public void openFile(DocumentListBean.ListBean documentListBean) {
        String url = documentListBean.getLink();
        if (FileLateDB.getInstance().getConversation(url) == null) {
            FileLateBean bean = new FileLateBean();
            if (url.contains("?x-oss-process=style/visit"))
                url = url.replace("?x-oss-process=style/visit", "");
            bean.setId(documentListBean.getId());
            bean.setCreate_time(documentListBean.getCreate_time());
            bean.setUser_name(documentListBean.getUsername());
            bean.setUid(String.valueOf(documentListBean.getUid()));
            bean.setIs_collect(documentListBean.getIs_collect());
            bean.setWeb_url(url);
            bean.setName(documentListBean.getName());
            bean.setIs_cloud(0);
            bean.setFile_type(documentListBean.getFile_type());
            bean.setFile_size(documentListBean.getFile_size());
            bean.setIcon(documentListBean.getIcon());
            FileLateDB.getInstance().addConversation(bean);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, FILE_PERMISSIONS_REQUEST);
            } else {
                openFile(url, documentListBean.getName(), "", 0, "", 0, "");
            }
        } else {
            openFile(url, documentListBean.getName(), "", 0, "", 0, "");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i : grantResults) {
            if (i != 0)
                return;
        }
    }


    public void openFile(String url, String name, String path, int is_cloud, String file_type, long file_size, String icon) {
        // A missing or nonexistent path is replaced by the download folder plus the base name of
        // the file. For example, the name docs/report.pdf gives Constants.file_path followed by
        // report.pdf.
        if (!FileUtils.isFileExists(path))
            path = Constants.file_path + localFileName(name);
        // Images are matched by the case-insensitive ending of either the name or the link. They
        // are shown from the remote link, with no download or reader.
        if (name.toLowerCase().endsWith("jpg") || name.toLowerCase().endsWith("jpeg") || name.toLowerCase().endsWith("png") ||
                url.toLowerCase().endsWith("jpg") || url.toLowerCase().endsWith("jpeg") || url.toLowerCase().endsWith("png")) {
            ImageShowActivity.show(this, url);
            return;
        }
        // A missing or zero-length local copy is downloaded first. Parent folders are created so
        // the later write can succeed, and the download starts through message 100 on mhandle.
        if (!FileUtils.isFileExists(path) || new File(path).length() <= 0) {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("filePath", path);
            message.what = 100;
            message.obj = bundle;
            mhandle.sendMessage(message);
        } else {
            // A non-empty local copy opens straight away in the file reader; the callback only
            // logs its result.
            QbSdk.openFileReader(context, path, null, new ValueCallback<String>() {

                @Override
                public void onReceiveValue(String value) {
                    L.e("openFileReader======" + value);
                }
            });
        }
    }

    /**
     * Keeps only the last path part of the name, so a name with folder parts cannot place the file
     * outside the download folder. The bare names . and .. become _ and __.
     */
    private static String localFileName(String name) {
        String fileName = new File(name).getName();
        if (fileName.equals(".") || fileName.equals("..")) {
            return fileName.replace('.', '_');
        }
        return fileName;
    }

    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so it handles messages on the main looper. The network callbacks post to it to get back
     * there.
     */
    Handler mhandle = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 100://加载文件并打开
                    final Bundle hb = (Bundle) msg.obj;
                    String url = hb.getString("url");
                    String filePath = hb.getString("filePath");
                    showLoadingDialog("加载中");
                    // A plain GET on a new client. The call is stored in downloadCall so onDestroy
                    // can cancel it.
                    Request request = new Request.Builder().url(url).build();
                    downloadCall = new OkHttpClient().newCall(request);
                    downloadCall.enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            String errMsg = e.getMessage();
                            L.e("errMsg---------------->" + errMsg);
                            // A cancelled call means the screen was destroyed, so no failure
                            // message is posted.
                            if (!call.isCanceled())
                                BaseActivity.this.mhandle.sendEmptyMessage(200);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // Any old copy is deleted before writing, so a zero-length or earlier
                            // file is not left in place.
                            if (FileUtils.isFileExists(filePath)) {
                                FileUtils.delete(filePath);
                            }
                            boolean written = false;
                            try {
                            // The whole body is read into memory and then written. A non-success
                            // status skips the write and leaves written false.
                            if (response.isSuccessful())
                                written = FileIOUtils.writeFileFromBytesByStream(filePath, response.body().bytes(), progress -> {
                                    // Progress of 1 or more means the write has finished. Message
                                    // 300 then carries the path back to the main thread to open
                                    // it.
                                    if (progress >= 1 && !call.isCanceled()) {
                                        BaseActivity.this.addDisposable(Observable.just(filePath).observeOn(AndroidSchedulers.mainThread()).subscribe());
                                        Message message = new Message();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("url", url);
                                        bundle.putString("filePath", filePath);
                                        message.what = 300;
                                        message.obj = bundle;
                                        BaseActivity.this.mhandle.sendMessage(message);
                                    }
                                });
                            } catch (IOException e) {
                                L.e("errMsg---------------->" + e.getMessage());
                            } finally {
                                // The response is closed whether the write succeeds or throws.
                                response.close();
                            }
                            // A non-success status, a failed write or an IOException all end here
                            // as message 200, unless the call was cancelled.
                            if (!written && !call.isCanceled())
                                BaseActivity.this.mhandle.sendEmptyMessage(200);
                        }
                    });
                    break;
                case 200://返回 失败

                    // On failure, a toast is shown and the loading dialog is closed.
                    MyApplication.showToastNew("加载失败");
                    dismissLoadingDialog();
                    break;
                case 300://返回 成功

                    // On success, the loading dialog closes and the downloaded file opens in the
                    // reader.
                    dismissLoadingDialog();
                    Bundle b = (Bundle) msg.obj;
                    String path = b.getString("filePath");
                    QbSdk.openFileReader(context, path, null, new ValueCallback<String>() {

                        @Override
                        public void onReceiveValue(String value) {
                            dismissLoadingDialog();
                            L.e("openFileReader======" + value);
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Stores a local path against a link. An existing record for the link only gets its path
     * updated. Otherwise a new record is made with the current time, the link without the style
     * suffix, the cloud flag, the size as text, and a type taken from the name's extension.
     */
    public void saveFile(String path, String url, String name, int is_cloud, long file_size) {
        FileLateBean bean = FileLateDB.getInstance().getConversation(url);
        if (bean != null) {
            bean.setPath_url(path);
            FileLateDB.getInstance().updateFileLast(bean);
        } else {
            bean = new FileLateBean();
            bean.setCreate_time(TimeUtils.GetTime());
            if (url.contains("?x-oss-process=style/visit"))
                url = url.replace("?x-oss-process=style/visit", "");
            bean.setPath_url(path);
            bean.setWeb_url(url);
            bean.setName(name);
            bean.setIs_cloud(is_cloud);
            bean.setFile_size(file_size + "");
            bean.setFile_type(boby.com.common.utils.FileUtils.getFileType(name, "."));
            FileLateDB.getInstance().addConversation(bean);
        }
    }
}
