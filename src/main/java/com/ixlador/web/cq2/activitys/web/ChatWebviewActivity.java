/*
 * Shows a web page in the com.tencent.smtt WebView and lets the page drive native features through
 * a JSON bridge. Page scripts call postMessage on the objects named android or ReactNativeWebView,
 * and JSCallBack.postMessage switches on the message type. Most types store the page's callback
 * name from data.fun in a field, then open a native screen, picker, permission request or network
 * call. Results come back later through onActivityResult, permission callbacks, EventBus or upload
 * listeners. Those hand JSON back by running javascript:fun(data) through setLoadUrl on the view's
 * thread. The start URL is built from intent extras plus the Account token, and app updates
 * download through Aria, with progress reported via mhandler.
 */
package com.ixlador.web.cq2.activitys.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import boby.com.common.ActivityManager;
import boby.com.common.handler.runable.Action;
import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.DateUtil;
import boby.com.common.utils.FileUtils;
import boby.com.common.utils.L;
import boby.com.common.utils.PhotoHelp;
import boby.com.common.utils.SystemUtil;
import boby.com.common.utils.TimeUtils;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.arialyy.annotations.Download;
import com.arialyy.annotations.DownloadGroup;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadGroupTask;
import com.arialyy.aria.core.task.DownloadTask;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.torvinor.bauhinia.activity.CameraActivity;
import com.torvinor.bauhinia.db.CustomerMessageDB;
import com.torvinor.bauhinia.db.EPeerMessageDB;
import com.torvinor.bauhinia.db.GroupMessageDB;
import com.torvinor.bauhinia.db.PeerMessageDB;
import com.torvinor.bauhinia.tools.FileCache;
import com.torvinor.im.IMService;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.king.zxing.CameraScan;
import com.lxj.xpopup.XPopup;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.Constants;
import com.ixlador.web.cq2.MainActivity;
import com.ixlador.web.cq2.MyApplication;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.EasyCaptureActivity;
import com.ixlador.web.cq2.activitys.MapShowActivity;
import com.ixlador.web.cq2.activitys.contacts.ColleaguesDetailsActivity;
import com.ixlador.web.cq2.activitys.contacts.CreateGroupActivity;
import com.ixlador.web.cq2.activitys.contacts.InviteColleaguesActivity;
import com.ixlador.web.cq2.activitys.document.ChooseCloudFileActivity;
import com.ixlador.web.cq2.activitys.login.WechatLoginActivity;
import com.ixlador.web.cq2.baseImpl.BaseActivity;
import com.ixlador.web.cq2.bus.RxBus;
import com.ixlador.web.cq2.dialog.AppUpdateProgressDialog;
import com.ixlador.web.cq2.dialog.TakePhotosDialog;
import com.ixlador.web.cq2.glide.GlideEngine;
import com.ixlador.web.cq2.helper.DownloadInterface;
import com.ixlador.web.cq2.helper.IOssCallBack;
import com.ixlador.web.cq2.helper.LocationHelper;
import com.ixlador.web.cq2.helper.OssManager;
import com.ixlador.web.cq2.helper.PreferenceUtils;
import com.ixlador.web.cq2.helper.WechatShareManager;
import com.ixlador.web.cq2.helper.WifiUtil;
import com.ixlador.web.cq2.model.CheckUpdateBean;
import com.ixlador.web.cq2.model.ColleaguesListBean;
import com.ixlador.web.cq2.model.ConversationDB;
import com.ixlador.web.cq2.model.FileLateDB;
import com.ixlador.web.cq2.model.ImSystemDb;
import com.ixlador.web.cq2.model.ImUserDB;
import com.ixlador.web.cq2.model.LoginBean;
import com.ixlador.web.cq2.model.LoginOutBusBean;
import com.ixlador.web.cq2.model.MessageWrap;
import com.ixlador.web.cq2.model.OSSUploadInfoBean;
import com.ixlador.web.cq2.model.PicUpLoadBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.model.RxActivityBean;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;
import com.ixlador.web.cq2.pop.SelectCameraAndAblumPop;
import com.ixlador.web.cq2.pop.TakePhotoPopWin;
import com.ixlador.web.cq2.pop.TokenExpirePop;
import com.ixlador.web.cq2.pop.UpdateInfoPop;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import io.reactivex.functions.Consumer;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatWebviewActivity extends BaseActivity implements DownloadInterface {
    /**
     * Answer slot for the single-URI file chooser path (openFileChooser). It is filled by that
     * callback and set to null after onActivityResult request 0 or 1 replies, so a later chooser
     * starts clean.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Answer slot for onShowFileChooser. onActivityResult and the chooser dialog's dismiss
     * listener check this slot first, so while it is set the single-URI slot is not answered.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Request codes for the album picker: 101 for the system chooser before KitKat, 102 for the
     * EasyPhotos album. onActivityResult handles both in one case that reads the EasyPhotos result
     * list.
     */
    public static final int SELECT_PICTURE = 101;
    public static final int SELECT_PICTURE_KITKAT = 102;
    /**
     * Request code for CameraActivity; its result carries picture_path, which is recompressed into
     * FileCache and uploaded.
     */
    public static final int CAPTURE_CAMERA = 105;
    /**
     * Codes answered in onRequestPermissionsResult. Code 1 there belongs to filePreView and does
     * not clash with activity request code 1, since permission results and activity results arrive
     * through different callbacks.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST = 3;
    private static final int PHOTO_PERMISSIONS_REQUEST = 5;
    @BindView(R.id.mychatweb)
    WebView myweb;
    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.loadingTv)
    ProgressBar loadingTv;
    @BindView(R.id.webviewRelativeLayout)
    RelativeLayout parent;
    @BindView(R.id.loadingbar)
    ProgressBar title_bar;
    @BindView(R.id.web_invite_tv)
    TextView webInviteTv;
    @BindView(R.id.btn_back)
    ImageButton back;
    @BindView(R.id.btn_go)
    ImageButton forward;
    @BindView(R.id.btn_refresh)
    ImageButton refresh;
    @BindView(R.id.web_title_back)
    ImageView finish;
    @BindView(R.id.url_tv)
    EditText url_tv;
    @BindView(R.id.header_right_title)
    TextView headerRightTitle;
    @BindView(R.id.header_right_title_back)
    TextView headerRightTitleBack;
    @BindView(R.id.title_layout)
    RelativeLayout title_layout;
    @BindView(R.id.nav_bar)
    RelativeLayout navBar_ll;
    @BindView(R.id.follow_iv)
    ImageView followIv;
    @BindView(R.id.share_iv)
    ImageView shareIv;
    @BindView(R.id.status_bar)
    View status_bar;
    private ProgressDialog dialog = null;
    private WechatShareManager mShareManager;
    private OssManager ossManager;
    /**
     * Folder that download() creates when external storage is mounted.
     */
    private final String FILE_PATH = Constants.file_path;
    private final int IMAGE_REQUEST_CODE = 0x0;
    private final int CAMERA_REQUEST_CODE = 0x1;
    /**
     * hasToken true means the built URL gets no token, device or passcode, only versionCode. When
     * invite is true, the invite text is shown each time a page finishes loading.
     */
    private boolean invite, local, hasToken;
    private TextView titleView;
    /**
     * url is the page address built from extras and reloaded by getToken and handler message 0.
     * path holds the camera output file chosen in the chooser dialog.
     */
    private String url, path;
    /**
     * URI handed to the camera as EXTRA_OUTPUT; request 1 returns it to the page, and the crop
     * result case replaces it.
     */
    private Uri takePhotoUri;
    /**
     * Opens the page with the session token and versionCode appended. The URL must not already
     * carry a query string, since '?' starts the added part.
     */
    public static void show(Activity activity, String url) {
        Intent intent = new Intent(activity, ChatWebviewActivity.class);
        intent.putExtra("httpurl", url);
        activity.startActivity(intent);
    }
    /**
     * With hasToken true the token, device id and passcode are left off and only versionCode is
     * added; gotoOtherWebVc relies on this for pages on other hosts.
     */
    public static void show(Activity activity, String url, boolean hasToken) {
        Intent intent = new Intent(activity, ChatWebviewActivity.class);
        intent.putExtra("httpurl", url);
        intent.putExtra("hasToken", hasToken);
        activity.startActivity(intent);
    }
    /**
     * is_parameter 1 tells onCreate the URL already has a query, so the first added parameter is
     * joined with '&' instead of '?'.
     */
    public static void show(Activity activity, String url, boolean hasToken, int is_parameter) {
        Intent intent = new Intent(activity, ChatWebviewActivity.class);
        intent.putExtra("httpurl", url);
        intent.putExtra("hasToken", hasToken);
        intent.putExtra("is_parameter", is_parameter);
        activity.startActivity(intent);
    }
    /**
     * With isWholeUrl true, onCreate skips building url from extras.
     */
    public static void show(Activity activity, boolean isWholeUrl) {
        Intent intent = new Intent(activity, ChatWebviewActivity.class);
        intent.putExtra("isWholeUrl", isWholeUrl);
        activity.startActivity(intent);
    }
    private int is_parameter;

    /**
     * Started for a result. When the page sends a router back message at the root of its history,
     * goActivity finishes with RESULT_OK and returns the stored schedule time under data.
     */
    public static void show(Activity activity, String url, int requestCode, String title) {
        Intent intent = new Intent(activity, ChatWebviewActivity.class);
        intent.putExtra("httpurl", url);
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void show(Activity activity, String url, int requestCode, String title, int is_parameter) {
        Intent intent = new Intent(activity, ChatWebviewActivity.class);
        intent.putExtra("httpurl", url);
        intent.putExtra("title", title);
        intent.putExtra("is_parameter", is_parameter);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void show(Context context, String url, int parameter) {
        Intent intent = new Intent(context, ChatWebviewActivity.class);
        intent.putExtra("httpurl", url);
        intent.putExtra("is_parameter", parameter);
        context.startActivity(intent);
    }

    public static void show(Activity activity, String url, String filename) {
        Intent intent = new Intent(activity, ChatWebviewActivity.class);
        intent.putExtra("httpurl", url);
        intent.putExtra("filename", filename);
        activity.startActivity(intent);
    }
    /**
     * isCamera selects the branch in the crop result case; inFile holds the compressed image that
     * savePic feeds to the crop screen.
     */
    private boolean isCamera;
    private File inFile;
    /**
     * Set right after the chooser dialog launches the camera or gallery, so the dialog's dismiss
     * listener keeps the pending file callback for onActivityResult instead of cancelling it. The
     * listener clears the flag again.
     */
    private boolean isSelectDismiss = false;

    /**
     * Paints the status bar white with the white translucent style and returns 0.
     */
    protected int initRansulcent() {
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#ffffff"));
        TranslucentUtils.setWihiteTranslucentStatus(this);
        return 0;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorTransparent)
                .fitsSystemWindows(false)
                .init();
        // Example with hasToken false, is_parameter 0 and token T: httpurl '/list' becomes
        // '/list?token=T&versionCode=3.0.4'. '&device=D' and '&passcode=P' are then added when
        // those account values are non-empty.
        if (!getIntent().getBooleanExtra("isWholeUrl", false)) {

            // local takes the hasToken extra here; initWidget assigns it again from the bjh5
            // extra.
            local = getIntent().getBooleanExtra("hasToken", false);
            invite = getIntent().getBooleanExtra("invite", false);
            hasToken = getIntent().getBooleanExtra("hasToken", false);
            localTitle = getIntent().getStringExtra("title");
            is_parameter = getIntent().getIntExtra("is_parameter", 0);
            // With hasToken, only versionCode is added. It is joined with '&' when is_parameter is
            // 1 and with '?' otherwise.
            if (hasToken) {
                url = getIntent().getStringExtra("httpurl") + "?versionCode=" + "3.0.4";
                if (is_parameter == 1) {
                    url = getIntent().getStringExtra("httpurl") + "&versionCode=" + "3.0.4";
                } else
                    url = getIntent().getStringExtra("httpurl") + "?versionCode=" + "3.0.4";

            } else {
                if (is_parameter == 1) {
                    url = getIntent().getStringExtra("httpurl") + "&token=" + Account.token + "&versionCode=" + "3.0.4";
                } else
                    url = getIntent().getStringExtra("httpurl") + "?token=" + Account.token + "&versionCode=" + "3.0.4";
            }
            // Device id and passcode go only onto token-bearing URLs, and only when non-empty.
            if (!TextUtils.isEmpty(Account.api_device_id)&&!hasToken)
                url = url + "&device=" + Account.api_device_id;
            if (!TextUtils.isEmpty(Account.passcode)&&!hasToken)
                url = url + "&passcode=" + Account.passcode;
        }

        // On recreation the WebView history comes back through onRestoreInstanceState, so the
        // start URL is loaded here only on a fresh start.
        if (savedInstanceState == null) {
            myweb.loadUrl(url);
        }
        // Registers with Aria so the @Download and @DownloadGroup methods below receive task
        // callbacks.
        Aria.download(this).register();
    }

    /**
     * Sticky, so a pay result posted while this screen was not registered is still delivered once
     * it registers. Runs on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap wxPayResult) {
        // Once handled the sticky event is cleared, so later screens do not replay it.
        EventBus.getDefault().removeStickyEvent(wxPayResult);
        // Only the two pay outcomes are forwarded, to the function saved by the vPay message. For
        // example, payResultFun onPay with code 0 runs onPay({"status":0}).
        if (wxPayResult.message.equals("paysuccess") || wxPayResult.message.equals("payfail")) {
            Map map = new HashMap();
            map.put("status", wxPayResult.code);
            setLoadUrl(payResultFun, GsonUtils.toJson(map));
        }

    }

    /**
     * Rebuilds url from the extras, re-finds views, configures the WebView and builds the
     * camera/gallery dialog used by page file inputs. Unlike onCreate, the hasToken branch here
     * always joins with '?', and no device id or passcode is added.
     */
    protected void initWidget() {
        super.initWidget();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        local = getIntent().getBooleanExtra("bjh5", false);
        hasToken = getIntent().getBooleanExtra("hasToken", false);

        if (hasToken) {
            url = getIntent().getStringExtra("httpurl") + "?versionCode=" + "3.0.4";

        } else {
            if (is_parameter == 1)
                url = getIntent().getStringExtra("httpurl") + "&token=" + Account.token + "&versionCode=" + "3.0.4";
            else
                url = getIntent().getStringExtra("httpurl") + "?token=" + Account.token + "&versionCode=" + "3.0.4";


        }
        initView();
        L.e("url=====" + url);
        initWeb();
        // loadurl passes url to evaluateJavascript rather than loadUrl; see that method.
        loadurl(myweb, url);
        // Dialog shown for page file inputs. Its camera button starts request 1 and its gallery
        // button starts request 0, both answered in onActivityResult.
        takePhotosDialog = new TakePhotosDialog(this, new TakePhotosDialog.ClickListener() {
            @Override
            public void openCamera() {

                // 跳转到系统照相机
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Without external storage nothing starts and isSelectDismiss stays false, so
                // closing the dialog cancels the pending chooser.
                if (SystemUtil.hasSdcard()) {
                    // The file name is a yyyyMMddHHmmss stamp plus a random number from 0 to 9999;
                    // stamp S and 4821 give S4821.jpg.
                    String dateStr = DateUtil.date2Str(new Date(System.currentTimeMillis()), "yyyyMMddHHmmss");
                    int rannum = (int) (Math.random() * 10000);// 随机数，避免文件重名
                    path = Constants.SAVE_IMG_PATH + File.separator + dateStr + String.valueOf(rannum) + ".jpg";
                    // 定义Uri
                    File out = new File(path);
                    if (!out.exists()) {
                        // mkdir creates only the immediate parent, so the parent of SAVE_IMG_PATH
                        // must already exist.
                        out.getParentFile().mkdir();
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        takePhotoUri = FileProvider.getUriForFile(ChatWebviewActivity.this, "com.ixlador.web.cq2.provider", out);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
                    } else {
                        takePhotoUri = Uri.fromFile(new File(path));
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
                    }
                    startActivityForResult(cameraIntent, 1);
                    // Marked after launching so that dismissing the dialog does not cancel the
                    // chooser callback.
                    isSelectDismiss = true;
                }
            }

            @Override
            public void openImg() {
                Intent intent3 = new Intent();
                intent3.setType("image/*");  //选择图片
                intent3.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent3, 0);
                isSelectDismiss = true;
            }
        });
        // Closing the dialog without a choice answers the page with an empty array or null, so the
        // file input gets an answer.
        takePhotosDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isSelectDismiss) {
                    isSelectDismiss = false;
                    return;
                }
                if (mUploadMessageForAndroid5 != null) {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                } else if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
            }
        });
    }

    /**
     * Looks the views up again by id, on top of the ButterKnife bindings, and shows the loading
     * placeholder title.
     */
    private void initView() {
        myweb = findViewById(R.id.mychatweb);
        title_layout = findViewById(R.id.title_layout);
        navBar_ll = findViewById(R.id.nav_bar);
        title_bar = findViewById(R.id.loadingbar);
        loadingTv = findViewById(R.id.loadingTv);
        titleView = findViewById(R.id.title);
        titleView.setText("正在加载");
        finish = findViewById(R.id.web_title_back);
        parent = findViewById(R.id.webviewRelativeLayout);
    }

    /**
     * Turns on JavaScript, DOM storage, file and content access, zoom and wide viewport, disables
     * caching, and installs the bridge and both clients.
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initWeb() {
        myweb.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = myweb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);

        webSettings.setBuiltInZoomControls(true); // 开启变焦
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setUseWideViewPort(true); // 开启页面自适应功能
        webSettings.setDisplayZoomControls(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        myweb.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        myweb.getSettings().setJavaScriptEnabled(true); //支持js
        myweb.getSettings().setDomStorageEnabled(true); //开启 DOM storage 功能
        myweb.removeJavascriptInterface("searchBoxJavaBredge_");
        myweb.getSettings().setAppCacheEnabled(false);
        // App-private directory named cache, used as both the app cache path and the database
        // path.
        String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        myweb.getSettings().setUseWideViewPort(true);
        myweb.getSettings().setAllowFileAccess(true); // 允许访问文件
        myweb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置缓存模式
        myweb.getSettings().setAppCachePath(appCachePath);
        myweb.getSettings().setDatabasePath(appCachePath);
        myweb.getSettings().setPluginState(WebSettings.PluginState.ON);
        myweb.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        myweb.getSettings().setUseWideViewPort(true);
        myweb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        myweb.getSettings().setLoadWithOverviewMode(true);
        // The same dispatcher class is exposed under two names, so pages written for either object
        // reach postMessage.
        myweb.addJavascriptInterface(new JSCallBack(), "android");
        myweb.addJavascriptInterface(new JSCallBack(), "ReactNativeWebView");
        // Keeps navigation inside this view and updates the loading, history and invite controls
        // for each page.
        myweb.setWebViewClient(new WebViewClient() {
            //防止加载网页时调起系统浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links load in place and return true, so no outside browser opens; empty URLs
                // are dropped. Other non-http schemes also return true and are swallowed, except
                // file: URLs, which return false and load normally. For example, mailto:x returns
                // true and nothing happens.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                }
                if (TextUtils.isEmpty(url)) {
                    return true;
                }
                if (!url.startsWith("http")) {
                    return !url.startsWith("file");
                }
                if (url.startsWith("tel:")) return false;
                return false;
            }


            @Override
            public void onPageStarted(WebView view, String url, final Bitmap favicon) {
                loadingTv.setVisibility(View.VISIBLE);
                title_bar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // When a page finishes, the progress views and refresh button hide. The back and
                // forward icons switch to their active art only when the history allows that step.
                loadingTv.setVisibility(View.GONE);
                title_bar.setVisibility(View.GONE);
                refresh.setVisibility(View.GONE);
                if (invite) {
                    webInviteTv.setVisibility(View.VISIBLE);
                }
                if (myweb.canGoBack()) {
                    back.setImageResource(R.drawable.wap_prev_true);
                } else {
                    back.setImageResource(R.drawable.wap_prev);
                }
                if (myweb.canGoForward()) {
                    forward.setImageResource(R.drawable.wap_next_true);
                } else {
                    forward.setImageResource(R.drawable.wap_next);
                }
                L.e("url=====" + url);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        // Feeds page progress, page titles and file chooser requests to the native UI.
        myweb.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                loadingTv.setProgress(newProgress); //更新进度条
                L.e("webview====onProgressChanged");
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, final String title) {
                L.e("webview====onReceivedTitle" + title);
                // Empty titles keep the current header text; the update is posted so it runs on
                // the UI thread.
                if (!TextUtils.isEmpty(title)) {
                    myweb.post(new Runnable() {
                        @Override
                        public void run() {
                            titleTv.setText(title);
                        }
                    });
                }
                super.onReceivedTitle(view, title);
            }

            @SuppressLint("NewApi")
            @Override
            public boolean onShowFileChooser(
                    WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback,
                    final WebChromeClient.FileChooserParams fileChooserParams) {
                // Stored before any permission prompt so the dialog's dismiss listener and
                // onActivityResult can answer it later.
                mUploadMessageForAndroid5 = filePathCallback;

                // Storage and camera must both be granted; onGranted shows the dialog only when
                // every requested permission was granted.
                if (!XXPermissions.isGranted(ChatWebviewActivity.this, Permission.Group.STORAGE)
                        || !XXPermissions.isGranted(ChatWebviewActivity.this, Permission.CAMERA)) {
                    XXPermissions.with(ChatWebviewActivity.this)
                            .permission(Permission.Group.STORAGE)
                            .permission(Permission.CAMERA)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    if (all) {
                                        takePhotosDialog.show();
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    takePhotosDialog.onDismiss();
                                }
                            });
                } else {
                    takePhotosDialog.show();
                }


                // Returning true tells the WebView that this code owns the callback and will
                // answer it.
                return true;
            }

            @Override
            public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
                // Single-URI chooser path; it shows the dialog without any permission check.
                mUploadMessage = uploadMsg;
                takePhotosDialog.show();
            }

        });
    }


    /**
     * 自定义下载模式
     */
    private void download(String url) {
        // Only makes sure FILE_PATH exists when external storage is mounted, then logs; no
        // transfer starts here.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(FILE_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            L.e("下载了");
        }
    }

    public void loadurl(WebView view, String url) {
        // Runs the given string as JavaScript in the current page and ignores the result;
        // evaluateJavascript does not navigate the way loadUrl does.
        view.evaluateJavascript(url, new com.tencent.smtt.sdk.ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }


    private void setTitle(String data) throws JSONException {
        // Reads data.title, e.g. {"title":"Orders"}, and sets the header text on the view thread;
        // a missing key gives an empty title.
        String title = new JSONObject(data).optString("title");
        myweb.post(new Runnable() {
            @Override
            public void run() {
                titleTv.setText(title);
            }
        });
    }

    private void getGps(final String data) {
        // Answers the page's data.fun with position and Wi-Fi details, but only when location
        // services are on and location permission is granted. The reply comes asynchronously from
        // LocationHelper, and the fix is also stored in the shared Constants fields.
        if (isLocationEnabled()) {
            XXPermissions.with(this)
                    .permission(Permission.ACCESS_FINE_LOCATION)
                    .permission(Permission.ACCESS_COARSE_LOCATION)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // The listener is attached before startClient, so it is in place when
                            // the first fix arrives.
                            LocationHelper helper = LocationHelper.getInstance(getApplicationContext());
                            helper.setListener(new LocationHelper.onGetLoc() {
                                @Override
                                public void handleLocData(BDLocation location) throws JSONException {
                                    Constants.lon = "" + location.getLongitude();
                                    Constants.lat = "" + location.getLatitude();
                                    Constants.locality = location.getCity();
                                    location.getAdCode();
                                    List<Poi> pois = location.getPoiList();
                                    // Only the first POI is used; with no POI list, the name
                                    // stored in Constants.locationString is empty.
                                    Poi poi = pois != null && !pois.isEmpty() ? pois.get(0) : null;
                                    String name = poi != null ? poi.getName() : "";
                                    String tags = poi != null ? poi.getTags() : "";
                                    String addr = poi != null ? poi.getAddr() : "";
                                    Constants.locationString = name;
                                    Map map = new HashMap();
                                    WifiUtil wifiUtil = new WifiUtil(ChatWebviewActivity.this);
                                    Log.e("444", "handleLocData: " + wifiUtil.getWifiMacForWlan0());
                                    WifiInfo details = wifiUtil.getDetailsWifiInfo();
                                    String macAddr = "";
                                    String wifiname = "";
                                    // BSSID and SSID may be null, for example without Wi-Fi; they
                                    // fall back to empty strings.
                                    if (details.getBSSID() != null) {
                                        macAddr = details.getBSSID();
                                    }
                                    if (details.getSSID() != null) {
                                        wifiname = details.getSSID();
                                    }
                                    int ipAddress = details.getIpAddress();

                                    String ip = ((ipAddress & 0xFF)) + "." +
                                            ((ipAddress >> 8) & 0xFF) + "." +
                                            ((ipAddress >> 16) & 0xFF) + "." +
                                            (ipAddress >> 24 & 0xFF);

                                    map.put("longitude", location.getLongitude());
                                    map.put("latitude", location.getLatitude());
                                    map.put("ip", ip);
                                    map.put("wifiname", wifiname);
                                    map.put("macAddr", macAddr);
                                    setLoadUrl(new JSONObject(data).optString("fun"), GsonUtils.toJson(map));
                                }
                            });
                            helper.startClient();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            setLoadUrl("", "");
                        }
                    });

        } else {
            // The bridge may call in off the main thread, so the tip dialog is posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showTipLongDialog("您没有开启位置信息");
                }
            });
        }

    }

    /**
     * 判断是否打开了位置服务
     *
     * @return true 已开启位置服务  false  位置服务未被开启
     */

    public boolean isLocationEnabled() {
        // From API 19 this reads LOCATION_MODE, where 0 is LOCATION_MODE_OFF, and a missing
        // setting counts as off. Earlier versions treat any non-empty allowed-providers string as
        // on.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                int locationMode = Settings.Secure.getInt(this.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return locationMode != 0;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            String locationProviders = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    private void getHeadSubmit(final String data) throws JSONException {

        // An empty data.text hides both right-header views and stops here.
        if (TextUtils.isEmpty(new JSONObject(data).optString("text"))) {
            myweb.post(new Runnable() {
                @Override
                public void run() {
                    if (headerRightTitle.getVisibility() == View.VISIBLE) {
                        headerRightTitle.setVisibility(View.GONE);
                    }
                    if (headerRightTitleBack.getVisibility() == View.VISIBLE) {
                        headerRightTitleBack.setVisibility(View.GONE);
                    }

                }
            });
            return;
        }
        // data.text_btn picks which of the two right-header views shows the text, and the other
        // view is hidden. Each click parses data again and calls data.fun with no argument.
        if (new JSONObject(data).optBoolean("text_btn")) {
            myweb.post(new Runnable() {
                @Override
                public void run() {
                    if (headerRightTitle.getVisibility() == View.VISIBLE)
                        headerRightTitle.setVisibility(View.GONE);
                    headerRightTitleBack.setVisibility(View.VISIBLE);
                    try {

                        headerRightTitleBack.setText(new JSONObject(data).optString("text"));
                        headerRightTitleBack.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    setLoadUrl(new JSONObject(data).optString("fun"), "");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        } else {
            myweb.post(new Runnable() {
                @Override
                public void run() {
                    if (headerRightTitleBack.getVisibility() == View.VISIBLE)
                        headerRightTitleBack.setVisibility(View.GONE);
                    headerRightTitle.setVisibility(View.VISIBLE);
                    try {

                        headerRightTitle.setText(new JSONObject(data).optString("text"));
                        headerRightTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    setLoadUrl(new JSONObject(data).optString("fun"), "");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Opens the scanner with request 10019; the result goes to sanFun, which the sweep message
     * saved.
     */
    private void getSan() {
        EasyCaptureActivity.show(this, 10019);
    }

    private void gotoLoginPage() {
        // Finishes every activity tracked by ActivityManager, then opens the login screen.
        ActivityManager.getAppInstance().finishAllActivity();
        WechatLoginActivity.show(this);
    }

    private void goLogin() {
        // The lock makes checking and setting Account.isHasDialog one step, so concurrent callers
        // raise at most one expiry popup. The flag stays set until the user confirms.
        PreferenceUtils.getTokenLock().lock();
        try {
            if (!Account.isHasDialog) {
                Account.isHasDialog = true;
                // The popup is shown on whichever activity is on top, which need not be this one.
                Activity currentActv = ActivityManager.getAppInstance().currentActivity();
                currentActv.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TokenExpirePop tokenExpirePop = new TokenExpirePop(currentActv);
                        tokenExpirePop.setOnClickBottomListener(new TokenExpirePop.OnClickBottomListener() {
                            @Override
                            public void confirmClick() {
                                Account.isHasDialog = false;
                                PreferenceUtils.setTokenLastRefreshTime();

                                EventBus.getDefault().post(LoginOutBusBean.getInstance("logout"));
                                if (tokenExpirePop != null) tokenExpirePop.dismiss();
                            }

                        });
                        // Back key and outside taps cannot close the popup, so confirm is the only
                        // way out, and confirm posts the logout event.
                        new XPopup.Builder(currentActv).isDestroyOnDismiss(true)
                                .isViewMode(true)
                                .dismissOnTouchOutside(false)
                                .dismissOnBackPressed(false)
                                .asCustom(tokenExpirePop)
                                .show();
                    }
                });
            }
        } finally {
            if (PreferenceUtils.getTokenLock().isLocked())
                PreferenceUtils.getTokenLock().unlock();
        }
    }

    private void exchangeCompany() {
        addDisposable(Api2.getCompanyMark().subscribe(new Consumer<Result<LoginBean>>() {
            @Override
            public void accept(Result<LoginBean> listResult) throws Exception {
                if (listResult.isSuccssed()) {
                    //切换环境时IMService要停止，各数据库要置空
                    IMService instance = IMService.getInstance();
                    instance.stop();
                    PeerMessageDB.getInstance().setDb(null);
                    EPeerMessageDB.getInstance().setDb(null);
                    GroupMessageDB.getInstance().setDb(null);
                    CustomerMessageDB.getInstance().setDb(null);
                    ConversationDB.getInstance().setDb(null);
                    FileLateDB.getInstance().setDb(null);
                    ImUserDB.getInstance().setDb(null);
                    ImSystemDb.getInstance().setDb(null);
                    // The watermark image from the reply is saved, then MainActivity opens with
                    // argument 0 and the tracked activities are finished.
                    LoginBean data = listResult.getData();
                    Account.saveWaterMark(ChatWebviewActivity.this, data.getBase_image());
                    MainActivity.show(ChatWebviewActivity.this, 0);
                    ActivityManager.getAppInstance().finishAllActivity();
                } else {
                    // A failed result and a network error both lead to the login page.
                    gotoLoginPage();
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                gotoLoginPage();
            }
        }));
    }

    private void watchEnterpriseCode(String companyId) {
        InviteColleaguesActivity.show(this, companyId);
    }

    private void gotoOtherWebVc(String url) {
        // The session token goes only to the host of the page this screen was opened with; a page
        // on another host opens without it.
        String host = Uri.parse(url).getHost();
        // Example with this.url on host A: a jump to host A passes hasToken false, so onCreate
        // appends token, device id and passcode. A jump to host B, or a URL with no host, passes
        // true and gets only versionCode.
        show(this, url, host == null || !host.equals(Uri.parse(String.valueOf(this.url)).getHost()));
    }

    private void watchUserDetail(int userId) {
        ColleaguesDetailsActivity.show(this, userId);
    }

    private void gotoWXPay(JSONObject data) {
        // Reads the pay fields by key (prepayid, partnerid, appid, package, noncestr, timestamp,
        // sign) and passes them to WechatShareManager.onResp. The outcome returns later through
        // onGetMessage to payResultFun. Without the WeChat client, a tip is shown and nothing is
        // sent.
        if (WechatShareManager.getInstance(this).isWXAppInstalled()) {
            try {
                WechatShareManager.onResp(data.optString("prepayid"), data.optString("partnerid"), data.optString("appid"), data.optString("package"), data.optString("noncestr"), data.optString("timestamp"), data.optString("sign"), ChatWebviewActivity.this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            showTipDialog("请先安装微信客户端");
        }


    }

    private void saveImageToSDCard(String url) {
        // Accepts a data URL or bare base64 text. With a comma, only the text between the first
        // and second comma is decoded, so 'data:image/png;base64,<payload>' keeps '<payload>'.
        if (url.contains(",")) {
            url = url.split(",")[1];
        }
        // java.util.Base64 exists from API 26, so older devices do nothing here. The MIME decoder
        // skips line breaks and other characters outside the base64 alphabet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            byte[] imgk = Base64.getMimeDecoder().decode(url);
            Bitmap image = BitmapFactory.decodeByteArray(imgk, 0, imgk.length);
            saveToGallery(image);
        }

    }

    private void saveToGallery(Bitmap bmp) {
        // Needs storage permission; a null bitmap from undecodable data is skipped. The name is
        // the current second, so stamp S gives S.jpeg, and two saves in the same second target the
        // same file.
        XXPermissions.with(ChatWebviewActivity.this)
                .permission(Permission.Group.STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (bmp != null) {
                            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                            String date = sDateFormat.format(new java.util.Date());
                            String fileName = date + ".jpeg";
                            saveBitmap(bmp, fileName);
                        }

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        showTipDialog("请前往开启读写权限");
                    }
                });

    }

    public void saveBitmap(Bitmap b, String picName) {
        String path;
        // Saves to DCIM/Camera for one device brand and to the DCIM root for all others, replacing
        // any existing file with that name.
        if (android.os.Build.BRAND.equals("Xiaomi")){
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + picName;
        }else {
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + picName;
        }
        FileOutputStream fos = null;
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        try {
            fos = new FileOutputStream(file);
            // Only when JPEG compression at quality 90 succeeds is the stream flushed, the image
            // also inserted into MediaStore and the success tip shown. Otherwise only the finally
            // block runs, closing the stream; I/O errors are logged.
            if (b.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                fos.flush();
                fos.close();
                MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), picName, null);
                showTipDialog("保存成功");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void getToken() {

        // Code 1 stores the new token and passcode and reloads url. Any other code logs out,
        // finishes all activities and opens login. Network errors are ignored.
        addDisposable(Api2.automatic_loginNew().subscribe(new Consumer<Result<LoginBean>>() {
            @Override
            public void accept(Result<LoginBean> listResult) throws Exception {
                if (listResult.getCode() == 1) {
                    Account.saveToken(ChatWebviewActivity.this, listResult.getData().getToken(), listResult.getData().getPasscode());
                    myweb.loadUrl(url);
                } else {
                    Account.setLoginOut(ChatWebviewActivity.this, null, null, null);
                    ActivityManager.getAppInstance().finishAllActivity();
                    WechatLoginActivity.show(ChatWebviewActivity.this);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {


            }
        }));
    }

    private void goMap() {
        // Asks for location permission, then opens the map picker with request 10021; its message
        // extra goes to mapFun. Denial does nothing, so the page gets no reply.
        XXPermissions.with(this)
                .permission(Permission.ACCESS_FINE_LOCATION)
                .permission(Permission.ACCESS_COARSE_LOCATION)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        MapShowActivity.show(ChatWebviewActivity.this, 10021);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {

                    }
                });
    }

    private void goActivity(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        // Only type back is acted on. It steps back in page history when possible.
        if (jsonObject.optString("type").equals("back")) {
            if (myweb != null && myweb.canGoBack()) {
                goBack();//返回上一页面
            } else {
                // At the root of history the screen closes. If a schedule_add_complete message
                // stored a time, it goes back to the caller as the data extra with RESULT_OK.
                if (!TextUtils.isEmpty(addScheduledData)) {
                    Intent it = new Intent();
                    it.putExtra("data", addScheduledData);
                    setResult(RESULT_OK, it);
                    finish();
                } else finish();
            }
        }
    }

    private void getVersion(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        // Replies to data.fun with the version as a quoted string, i.e. fun('3.0.4').
        setSpecialLoadUrl(jsonObject.optString("fun"), "3.0.4");
    }

    private void getUpdata() {
        getUpdateInfo();
    }

    private void back() {
        // Same as the back key: one step back in page history, or close the screen at its root.
        if (myweb != null && myweb.canGoBack()) {
            goBack();//返回上一页面
        } else {
            finish();
        }
    }

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            // Index order follows goMapApp's list: the first label opens the com.baidu.BaiduMap
            // route and any other entry the com.autonavi.minimap route. Both read latitude,
            // longitude and title from mapJson.
            if (mapDatas.get(position).equals("百度地图")) {
                checkBaiduMap(mapJson.optDouble("latitude"), mapJson.optDouble("longitude"), mapJson.optString("title"));
            } else {
                checkGaodeMap(mapJson.optDouble("latitude"), mapJson.optDouble("longitude"), mapJson.optString("title"));
            }
        }
    };

    private void goMapApp(String json) throws JSONException {
        // Saves the destination for onItemClickListener, then shows the two map labels in a popup
        // centred over the root layout.
        mapJson = new JSONObject(json);
        mapDatas = new ArrayList();
        mapDatas.add("百度地图");
        mapDatas.add("高德地图");
        TakePhotoPopWin takePhotoPopWin = new TakePhotoPopWin(this, onItemClickListener, mapDatas);
        takePhotoPopWin.showAtLocation((View) findViewById(R.id.webviewRelativeLayout), Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置

    }

    /**
     * Destination JSON set by goMapApp and read when an entry is tapped.
     */
    private JSONObject mapJson;
    private void checkBaiduMap(double lat, double lng, String name) {

        // If the package is installed, a route intent URI is parsed with Intent.getIntent, where
        // the #Intent fragment sets scheme and package. Latitude 30.5, longitude 114.3 and name
        // Hall give destination=latlng:30.5,114.3|name:Hall with driving mode. Otherwise a toast
        // shows and the market page for the package opens.
        if (SystemUtil.isInstallApk(this, "com.baidu.BaiduMap")) {
            //open baidu APP
            Intent intent;
            try {
                intent = Intent
                        .getIntent("intent://map/direction?"
                                + "destination=latlng:" + lat + "," + lng
                                + "|name:" + name + // 目的地
                                "&mode=driving&" + "region=" + "" + "&" + "src=" + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                startActivity(intent);
            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }
        } else {
            Toast.makeText(this, "您尚未安装百度地图", Toast.LENGTH_LONG).show();
            Uri uri = Uri.parse("market://details?id=" + "com.baidu.BaiduMap");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    private void checkGaodeMap(double lat, double lng, String name) {
        // Builds a route-plan URI with dname, dlat and dlon from the arguments and opens it when
        // the package is installed. Otherwise a toast shows and the market page for the package
        // opens. A URI parse error is only logged.
        if (SystemUtil.isInstallApk(this, "com.autonavi.minimap")) {
            Intent intent = null;
            try {
                intent = Intent.getIntent("amapuri://route/plan/?sourceApplication=fwt&dname=" + name + "&dlat=" + lat + "&dlon=" + lng + "&dev=0&t=0");
                startActivity(intent);
            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }
        } else {
            Toast.makeText(this, "您尚未安装高德地图", Toast.LENGTH_LONG).show();
            Uri uri = Uri.parse("market://details?id=" + "com.autonavi.minimap");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    private void goSelectPhoto() throws JSONException {
        // Camera runs CameraActivity with the cache dir, or asks for camera and audio permission
        // first and continues in onRequestPermissionsResult. Album goes to getPicture. Either
        // choice closes the popup.
        SelectCameraAndAblumPop takePhotoPopWin = new SelectCameraAndAblumPop(this);
        takePhotoPopWin.showAtLocation((View) findViewById(R.id.webviewRelativeLayout), Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
        takePhotoPopWin.setOnClickBottomListener(new SelectCameraAndAblumPop.OnClickBottomListener() {
            @Override
            public void onCameraClick() {

                if (checkCameraPermission()) {
                    Intent intent = new Intent(ChatWebviewActivity.this, CameraActivity.class);
                    intent.putExtra("dir", getCacheDir().getAbsolutePath());
                    startActivityForResult(intent, ChatWebviewActivity.CAPTURE_CAMERA);
                } else {
                    requestCameraPermission();
                }
                if (takePhotoPopWin != null) takePhotoPopWin.dismiss();
            }

            @Override
            public void onPhotoAblumClick() {
                getPicture();
                if (takePhotoPopWin != null) takePhotoPopWin.dismiss();

            }
        });
    }

    void getPicture() {
        // Without read permission this asks for it and returns; onRequestPermissionsResult calls
        // getPicture again once it is granted.
        if (!checkPhotoPermission()) {
            requestPhotoPermission();
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {


            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            Intent i = Intent.createChooser(intent,
                    getString(R.string.product_fotos_get_from));

            startActivityForResult(i, SELECT_PICTURE);
        } else {
            // From KitKat on, the EasyPhotos album allows one image and no video; its result list
            // is read under keyOfEasyPhotosResult.
            EasyPhotos.createAlbum(ChatWebviewActivity.this, false, false, GlideEngine.getInstance())
                    .setCount(1)
                    .setVideo(false)
                    .start(SELECT_PICTURE_KITKAT);
        }
    }

    private void requestCameraPermission() {
        // Below Android M nothing is requested, matching the check methods, which return true
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, CAMERA_PERMISSIONS_REQUEST);
        }
    }

    private void requestPhotoPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PHOTO_PERMISSIONS_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every entry must be granted. An empty grantResults array leaves result true, so it
        // proceeds as granted.
        boolean result = true;
        for (int i = 0; i < grantResults.length; i++) {
            result = result && (grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        if (!result) {
            return;
        }

        // Resumes the action that asked: 3 opens the camera, 5 reopens the picker, and 1 retries
        // filePreView with the saved filePreData.
        if (requestCode == CAMERA_PERMISSIONS_REQUEST) {
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra("dir", getCacheDir().getAbsolutePath());
            startActivityForResult(intent, CAPTURE_CAMERA);
        } else if (requestCode == PHOTO_PERMISSIONS_REQUEST) {
            getPicture();
        } else if (requestCode == 1 && filePreData != null) {
            try {
                filePreView(filePreData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int recordState = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
            int cameraState = checkSelfPermission(Manifest.permission.CAMERA);
            boolean result = recordState == PackageManager.PERMISSION_GRANTED &&
                    cameraState == PackageManager.PERMISSION_GRANTED;
            return result;
        } else {
            return true;
        }
    }

    private boolean checkPhotoPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int state = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            {
                // Only read access is checked; filePreView checks write access separately.
                return state == PackageManager.PERMISSION_GRANTED;
            }
        } else {
            return true;
        }
    }

    private void upload(final String path) {
        // Fetches upload credentials (endpoint, bucket, signature, host, dir) for the file
        // category with the is_public extra, default 0. It then uploads the local path through the
        // OssManager singleton.
        addDisposable(Api2.upload("file", getIntent().getIntExtra("is_public", 0)).subscribe(new Consumer<Result<OSSUploadInfoBean>>() {
            @Override
            public void accept(Result<OSSUploadInfoBean> listResult) throws Exception {
                if (listResult.isSuccssed()) {
                    OSSUploadInfoBean data = listResult.getData();
                    String name = TimeUtils.getSecondTimestampTwo() + "";
                    ossManager = OssManager.getInstance();
                    ossManager.setData(data.getEndpoint(), data.getBucketName(), data.getSignature(), data.getHost(), data.getDir());
                    PicUpLoadBean bean = new PicUpLoadBean();
                    bean.setPicPath(path);
                    bean.setPicName(name);

                    ossManager.upload(data.getEndpoint(), data.getSignature(), bean, data.getBucketName(), data.getDir());
                    // The listener is attached right after the upload starts. Success sends
                    // {"image": url} to the uploader message's fun and clears the listener;
                    // failure goes through mhandler, so the error dialog opens on the main thread.
                    ossManager.setOnClickBottomListener(new IOssCallBack() {
                        @Override
                        public void onSuccess(int requestIndex, String objectKey, String url) {
                            if (selectCallBackPhoto != null) {
                                Map map = new HashMap();
                                map.put("image", url);
                                setLoadUrl(selectCallBackPhoto, GsonUtils.toJson(map));
                            }
                            ossManager.onUploadListener = null;
                        }

                        @Override
                        public void onFailure(int requestIndex) {
                            mhandler.sendEmptyMessage(600);
                        }

                        @Override
                        public void onProgress(int requestIndex, long currentSize, long totalSize) {
                        }

                        @Override
                        public void onCancel(OSSAsyncTask task) {
                        }
                    });
                } else {
                    showErrorDialog(0, listResult.getInfo());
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
     * Page callback names saved by the bridge before a native step starts and used when its result
     * returns. filePreData holds a file_pre request waiting on storage permission.
     */
    private String selectCallBackPhoto;
    private String selectTeamUser;
    private String selectCloudFile;
    private String filePreData;

    private static int compareVersion(String a, String b) {
        // Compares dotted versions number by number after removing non-digits; missing or empty
        // parts count as 0. So 3.0.4 vs 3.0.10 gives -1, 3.0 vs 3.0.0 gives 0, and 3.1-beta reads
        // as 3.1. A part longer than int range makes parseInt throw NumberFormatException.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i].replaceAll("\\D", "") : "";
            String q = i < y.length ? y[i].replaceAll("\\D", "") : "";
            int c = Integer.compare(p.isEmpty() ? 0 : Integer.parseInt(p), q.isEmpty() ? 0 : Integer.parseInt(q));
            if (c != 0) return c;
        }
        return 0;
    }

    private void chooseUser(String data) throws JSONException {
        // Reads type, ids, mode and pulic_id. With pulic_id, the picker opens in mode 4 with that
        // id. Without type, mode radio picks 1 and anything else picks 4, answered as request
        // 10025. With a type, mode 3 is answered as request 10022 with one colleague.
        JSONObject jsonObject = new JSONObject(data);
        String userType = jsonObject.optString("type");
        String filterId = jsonObject.optString("ids");
        String mode = jsonObject.optString("mode");
        String publicId = jsonObject.optString("pulic_id");
        if (publicId != null && !TextUtils.isEmpty(publicId)) {
            CreateGroupActivity.show(ChatWebviewActivity.this, 4, 10025, filterId, publicId, true);
        } else {
            if (TextUtils.isEmpty(userType)) {
                if (mode != null && mode.equals("radio")) {
                    CreateGroupActivity.show(ChatWebviewActivity.this, 1, 10025, filterId, true);
                } else {
                    CreateGroupActivity.show(ChatWebviewActivity.this, 4, 10025, filterId, true);
                }
            } else {
                CreateGroupActivity.show(ChatWebviewActivity.this, 3, 10022, userType);
            }
        }

    }


    private void chooseCloudFile() {
        ChooseCloudFileActivity.show(ChatWebviewActivity.this, 10023);
    }

    private void filePreView(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        // From Android M, without write access the data is saved and both storage permissions are
        // requested with code 1. The preview resumes from onRequestPermissionsResult. Otherwise
        // openFile gets data.url and data.file_name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            filePreData = data;
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            openFile(jsonObject.optString("url"), jsonObject.optString("file_name"), "", 0, jsonObject.optString("file_name"), 0L, "0");
        }

    }

    private void updateUserInfo(String data) {
        // Notifies RxBus subscribers; the caller passes the message type string, not the page
        // data.
        RxBus.getInstance().post(new RxActivityBean(data));
    }

    /**
     * 触发 JS 方法
     *
     * @param json 方法名  data
     */
    private void setLoadUrl(String json, String data) {
        // Builds javascript:json(data) with data inserted as is, so data must already be a
        // JavaScript expression such as JSON. For example, onPick with {"ids":"3"} runs
        // onPick({"ids":"3"}). Posting to the view keeps loadUrl on the UI thread for callers on
        // bridge or network threads.
        myweb.post(new Runnable() {
            @Override
            public void run() {
                L.d("javascript=========javascript:" + json + "(" + data + ")");
                myweb.loadUrl("javascript:" + json + "(" + data + ")");
            }
        });

    }

    /**
     * 触发 JS 方法，参数以字符串形式传入
     *
     * @param json 方法名  data
     */
    private void setSpecialLoadUrl(String json, String data) {
        // Like setLoadUrl but wraps data in single quotes, so data must not itself contain a
        // single quote or backslash; getVersion passes 3.0.4 and runs fun('3.0.4').
        myweb.post(new Runnable() {
            @Override
            public void run() {
                L.d("javascript=========javascript:" + json + "(" + data + ")");
                myweb.loadUrl("javascript:" + json + "('" + data + "')");
            }
        });
    }

    /**
     * APP 获取服务器端的更新信息
     */
    private void getUpdateInfo() {
        // Asks the server for the latest android release for this version and device. A failed
        // code or a network error shows an error dialog.
        addDisposable(Api2.checkUpdate("android", "3.0.4", Account.api_device_id).subscribe(new Consumer<Result<CheckUpdateBean>>() {
            @Override
            public void accept(Result<CheckUpdateBean> listResult) throws Exception {
                if (listResult.getCode() == 1) {
                    // Update type 1 makes the popup ignore the back key; any other type lets back
                    // close it. Outside taps never close it.
                    boolean dismissable = listResult.getData().getType() != 1;
                    // The popup appears only when the server version is newer than 3.0.4 by
                    // compareVersion; an equal or older version shows the no-update toast.
                    if (compareVersion("3.0.4", listResult.getData().getData().getVersion()) < 0) {
                        UpdateInfoPop updateInfoPop = new UpdateInfoPop(ChatWebviewActivity.this, listResult.getData().getData().getContent(), listResult.getData().getType());
                        updateInfoPop.setOnClickBottomListener(new UpdateInfoPop.OnClickBottomListener() {
                            @Override
                            public void onUpdate() {
                                // Starts the download, closes the popup, then shows the progress
                                // dialog that mhandler updates and closes.
                                downloadApk(listResult.getData().getData().getDownload_url());
                                if (updateInfoPop.isShow()) updateInfoPop.dismiss();
                                // 显示下载对话框
                                showDialog();

                            }

                            @Override
                            public void onJump() {

                            }

                        });
                        new XPopup.Builder(ChatWebviewActivity.this).isDestroyOnDismiss(true)
                                .isViewMode(true)
                                .dismissOnBackPressed(dismissable)//按返回键是否关闭弹窗
                                .dismissOnTouchOutside(false)
                                .asCustom(updateInfoPop)
                                .show();
                    } else {
                        MyApplication.showToastNew("暂无更新");
                    }


                } else {
                    showErrorDialog(0, listResult.getInfo());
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
     * Chooser dialog built in initWidget and shown by both file chooser callbacks.
     */
    private TakePhotosDialog takePhotosDialog;

    private void takePhoto() {
        // Same path as the popup's camera button: CameraActivity with request CAPTURE_CAMERA, or a
        // permission request that resumes in onRequestPermissionsResult.
        if (checkCameraPermission()) {
            Intent intent = new Intent(ChatWebviewActivity.this, CameraActivity.class);
            intent.putExtra("dir", getCacheDir().getAbsolutePath());
            startActivityForResult(intent, CAPTURE_CAMERA);
        } else {
            requestCameraPermission();
        }
    }

    public void jsCtrlSMSShare(String data) {
        mShareManager = WechatShareManager.getInstance(this);
        L.e("sssssssssssss" + data);
        JSONObject jsonObject = null;
        try {
            // share_data and share_type are both required; an empty value for either returns
            // without sharing.
            jsonObject = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String contentUrl = jsonObject.optString("share_data");
        if (TextUtils.isEmpty(contentUrl)) return;
        String share_type = jsonObject.optString("share_type");
        if (TextUtils.isEmpty(share_type)) return;
        // Page share types 1, 2 and 3 become 0, 1 and 2, e.g. 3 becomes 2. Any other value passes
        // through unchanged and must parse as an integer at the share call.
        if (share_type.equals("1")) {
            share_type = "0";
        } else if (share_type.equals("2")) {
            share_type = "1";
        } else if (share_type.equals("3")) {
            share_type = "2";
        }
        // With commas only the last segment is kept, which strips a data URL prefix and leaves the
        // base64 text.
        if (contentUrl.contains(",")) {
            String[] strs = contentUrl.split(",");
            contentUrl = strs[strs.length - 1];
        }
        WechatShareManager.ShareContentPicture content = (WechatShareManager.ShareContentPicture)
                mShareManager.getShareContentPicture(contentUrl);

        mShareManager.shareByWebchat(content, 2, Integer.parseInt(share_type));

    }


    public void shareMinPrograms(String data, int type, String path, String title) {
        // Keeps only the text after the last comma, then shares title, image data and path,
        // passing type as both share arguments.
        if (data.contains(",")) {
            String[] strs = data.split(",");
            data = strs[strs.length - 1];
        }
        mShareManager = WechatShareManager.getInstance(this);
        WechatShareManager.ShareContentFwt content = (WechatShareManager.ShareContentFwt)
                mShareManager.getShareContentFwt(title, "", "", data, path);

        mShareManager.shareByWebchat(content, type, type);
    }

    /**
     * Bridge object; each page message is a JSON string with a type and a data object.
     */
    public class JSCallBack {
        @JavascriptInterface
        public void postMessage(String json) throws JSONException {
            L.e("data ==========" + json);
            JSONObject jsonObject = new JSONObject(json);
            String type = jsonObject.optString("type");
            // Every message needs an object under data, even an empty one, since its text is taken
            // without a check.
            String data = jsonObject.optJSONObject("data").toString();
            // app_page_header_hide hides the native nav bar, makes the status and title areas
            // transparent, and tells data.fun how much top space to reserve. Every other type
            // shows the nav bar again with white backgrounds.
            if (type.equals("app_page_header_hide"))//去除原有导航栏
            {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        navBar_ll.setVisibility(View.GONE);
                        status_bar.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                        title_layout.setBackgroundColor(Color.parseColor("#00FFFFFF"));

                    }
                });
                JSONObject data1 = new JSONObject(data);
                String fun = data1.optString("fun");
                if (fun != null) {
                    // Status bar height is converted to dp, rounded by adding 0.5, plus 50. A 72
                    // px bar at density 3 gives 24 dp, so fun receives 74.
                    String height = "" + (SizeUtils.px2dp(BarUtils.getStatusBarHeight()) + 50);

                    setLoadUrl(fun, height);
                }

            } else {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        status_bar.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                        title_layout.setBackgroundColor(Color.parseColor("#ffffffff"));
                        navBar_ll.setVisibility(View.VISIBLE);
                    }
                });
            }
            // Types not listed here get only the header handling above.
            switch (type) {
                case "set_title"://标题
                    setTitle(data);
                    break;
                case "app_page_header_show":
                    break;
                case "app_page_header_hide":
                    break;
                case "api":
                    getGps(data);
                    break;
                case "header":
                    getHeadSubmit(data);
                    break;
                case "config":
                    break;
                case "photograph":
                    takePhoto();
                    break;

                case "sweep":
                    // Stores the page function that will receive the scan text from request 10019.
                    JSONObject sweepData = new JSONObject(data);
                    String fun = sweepData.optString("fun");
                    sanFun = fun;
                    getSan();
                    break;
                case "login":
                    // Type 10000 opens the login page directly. 10001 and 10002 set or clear
                    // Account.isOtherLogin before the expiry popup; other values leave it as is.
                    int typeFlag = jsonObject.optJSONObject("data").optInt("type");
                    if (typeFlag == 10000) {
                        gotoLoginPage();
                        break;
                    }
                    if (typeFlag == 10001) {
                        Account.isOtherLogin = true;
                    } else if (typeFlag == 10002) {
                        Account.isOtherLogin = false;
                    }
                    goLogin();

                    break;
                case "select_address":
                    JSONObject jsonObject1 = new JSONObject(data);
                    // Stored before the map screen opens; the 10021 result is sent to it.
                    mapFun = jsonObject1.optString("fun");
                    goMap();
                    break;
                case "router":
                    // goActivity may go back in history or finish, so it runs on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                goActivity(data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case "version":
                    getVersion(data);
                    break;
                case "testing_version":
                    getUpdata();
                    break;
                case "back_fun":
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            back();
                        }
                    });
                    break;
                case "map_navigation":
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                goMapApp(data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case "select_team_user":
                    JSONObject jsonObject5 = new JSONObject(data);
                    // The function name is stored first so the 10025 or 10022 result knows where
                    // to reply.
                    selectTeamUser = jsonObject5.optString("fun");
                    chooseUser(data);
                    break;
                case "select_cloud_file":
                    JSONObject jsonObject6 = new JSONObject(data);
                    // getString throws JSONException when fun is missing, and the exception leaves
                    // postMessage before the cloud file screen opens.
                    selectCloudFile = jsonObject6.getString("fun");
                    chooseCloudFile();
                    break;
                case "file_pre":
                    filePreView(data);
                    break;
                case "uploader":
                    JSONObject jsonObject7 = new JSONObject(data);
                    // Stored before the picker opens; upload success replies to it. A missing fun
                    // throws here as in select_cloud_file.
                    selectCallBackPhoto = jsonObject7.getString("fun");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                goSelectPhoto();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case "update_userinfo":
                    updateUserInfo(type);
                    break;
                case "schedule_add_complete":
                    // Kept until the page is closed through goActivity, which returns it to the
                    // caller.
                    addScheduledData = jsonObject.optJSONObject("data").optString("schedule_time");
                    break;
                case "app_share":

                    jsCtrlSMSShare(data);
                    break;
                case "updateToken":
                    // The token is saved only when both token and passcode are non-empty.
                    String token = jsonObject.optJSONObject("data").optString("token");
                    String passcode = jsonObject.optJSONObject("data").optString("passcode");
                    if (!TextUtils.isEmpty(passcode) && !TextUtils.isEmpty(token)) {
                        Account.saveToken(ChatWebviewActivity.this, token, passcode);
                    }
                    break;
                case "go_back_app_home":
                    // Opens MainActivity with argument 1, then finishes the tracked activities.
                    MainActivity.show(ChatWebviewActivity.this, 1);
                    ActivityManager.getAppInstance().finishAllActivity();
                    break;
                case "go_call_tel":
                    String telNumber = jsonObject.optJSONObject("data").optString("tel");
                    if (!TextUtils.isEmpty(telNumber)) {
                        PhoneUtils.dial(telNumber);
                    } else {
                        showTipDialog("电话号码不存在");
                    }
                    break;
                case "goWork":
                    exchangeCompany();
                    break;
                case "goUserInfo":
                    int uid = jsonObject.optJSONObject("data").optInt("uid");
                    watchUserDetail(uid);
                    break;
                case "downloadImage":
                    String url = jsonObject.optJSONObject("data").optString("url");
                    saveImageToSDCard(url);
                    break;
                case "go_enterprise_code":
                    String company_id = jsonObject.optJSONObject("data").optString("company_id");
                    watchEnterpriseCode(company_id);
                    break;
                case "app_jump_page":
                    String jumpUrl = jsonObject.optJSONObject("data").optString("url");
                    gotoOtherWebVc(jumpUrl);
                    break;
                case "vPay":
                    //微信支付
                    payResultFun = jsonObject.optJSONObject("data").optString("fun");
                    gotoWXPay(jsonObject.optJSONObject("data"));
                    break;
                case "shareMinApp":
                    int type1 = jsonObject.optJSONObject("data").optInt("type");
                    String path = jsonObject.optJSONObject("data").optString("path");
                    String mUrl = jsonObject.optJSONObject("data").optString("url");
                    String subTitle = jsonObject.optJSONObject("data").optString("title");
                    shareMinPrograms(mUrl, type1, path, subTitle);
                    break;
            }
        }
    }

    /**
     * Page callback names and state set by bridge messages. mapDatas holds the labels shown by
     * goMapApp, and addScheduledData the time returned on exit.
     */
    private String payResultFun;
    private String mapFun;
    private String localTitle;
    private String sanFun;
    private List<String> mapDatas;
    private String addScheduledData;

    /**
     * 自定义返回键的时候
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks page history and consumes the key; at the root the screen finishes and
        // false is returned. Other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (myweb != null && myweb.canGoBack()) {
                goBack();//返回上一页面
                return true;
            } else {
                finish();
                return false;
            }
        }
        L.e("onKeyDown====");
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_chat_webview;
    }

    @Override
    public void sendMsg(Result result) {

    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy; EventBus unregistration follows
        // the base teardown.
        parent.removeView(myweb);
        myweb.removeAllViews();
        myweb.destroy();
        L.e("------- 已经退出-----");
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        super.initData();
    }


    @OnClick(R.id.btn_back)
    void btn_back() {
        goBack();
    }

    @OnClick(R.id.btn_refresh)
    void btn_refresh() {
        refresh();
    }

    @OnClick(R.id.btn_go)
    void btn_go() {
        goForward();
    }

    @OnClick(R.id.web_title_back)
    void web_title_back() {
        // Title back arrow: when history exists, the page's hide_app_page_header runs first and
        // then the view steps back; at the root the screen closes.
        myweb.post(new Runnable() {
            @Override
            public void run() {

                if (myweb != null && myweb.canGoBack()) {
                    setLoadUrl("hide_app_page_header", "");
                    myweb.goBack();//返回上一页面
                } else {
                    finish();
                }
            }
        });

    }

    @OnClick(R.id.web_title_finish)
    void web_title_finish() {
        finish();
    }

    private void goBack() {
        if (myweb.canGoBack()) {
            myweb.goBack();
        }
    }

    private void goForward() {
        if (myweb.canGoForward()) {
            myweb.goForward();
        }
    }

    private void refresh() {
        if (myweb != null) {
            myweb.reload();
        }
    }

    /**
     * Routes each request code to the page callback saved when the request started. Requests 0 and
     * 1 always answer the pending file chooser, even on cancel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        L.e("resultCode" + resultCode);
        Uri result = null;
        // 选择文件的回调无论结果如何都要回传给网页，其它请求只处理成功的结果
        if (resultCode != RESULT_OK && requestCode != 0 && requestCode != 1) {
            return;
        }
        switch (requestCode) {
            // Gallery pick from the chooser dialog. The array callback gets the chosen URI or an
            // empty array; the single-URI callback gets an empty Uri instead of null. Each slot is
            // cleared after answering.
            case 0:
                result = intent != null && resultCode == RESULT_OK ? intent
                        .getData() : null;
                if (mUploadMessageForAndroid5 != null) {
                    if (result != null) {
                        mUploadMessageForAndroid5
                                .onReceiveValue(new Uri[]{result});
                    } else {
                        mUploadMessageForAndroid5
                                .onReceiveValue(new Uri[]{});
                    }
                    mUploadMessageForAndroid5 = null;
                } else {
                    if (mUploadMessage != null) {
                        if (result != null) {
                            mUploadMessage.onReceiveValue(result);
                        } else {
                            mUploadMessage.onReceiveValue(new Uri
                                    .Builder().build());
                        }
                        mUploadMessage = null;
                    }
                }
                break;
            // Camera shot from the chooser dialog: on success the page gets takePhotoUri, which
            // the camera wrote to; otherwise it gets an empty answer.
            case 1:
                if (mUploadMessageForAndroid5 != null) {
                    if (takePhotoUri != null && resultCode == RESULT_OK) {
                        mUploadMessageForAndroid5
                                .onReceiveValue(new Uri[]{takePhotoUri});
                    } else {
                        mUploadMessageForAndroid5
                                .onReceiveValue(new Uri[]{});
                    }
                    mUploadMessageForAndroid5 = null;
                } else {
                    if (mUploadMessage != null) {
                        if (takePhotoUri != null && resultCode == RESULT_OK) {
                            mUploadMessage.onReceiveValue(takePhotoUri);
                        } else {
                            mUploadMessage.onReceiveValue(new Uri
                                    .Builder().build());
                        }
                        mUploadMessage = null;
                    }
                }
                break;
            // Crop finished: the page gets a FileProvider URI for outFile, the crop destination
            // chosen in startUCrop.
            case UCrop.REQUEST_CROP:
                result = UCrop.getOutput(intent);
                if (isCamera) {
                    takePhotoUri = FileProvider.getUriForFile(this, "com.ixlador.web.cq2.provider",
                            outFile);
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{takePhotoUri});
                } else {
                    takePhotoUri = FileProvider.getUriForFile(this, "com.ixlador.web.cq2.provider",
                            outFile);
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{takePhotoUri});
                }
                mUploadMessageForAndroid5 = null;
                break;
            case SELECT_PICTURE:
            case SELECT_PICTURE_KITKAT:
                try {
                    // Takes the first picked photo. WebP types are rejected with a dialog; others
                    // are resolved to a file path and uploaded. Any exception, such as a missing
                    // result list, is logged and dropped.
                    ArrayList<Photo> resultPhotos = intent.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                    if (resultPhotos.size() > 0) {
                        Photo photo = resultPhotos.get(0);
                        Uri uri = photo.uri;
                        ContentResolver cR = getContentResolver();
                        String type = cR.getType(uri);
                        if (!type.contains("webp")) {
                            String path = null;
                            path = FileUtils.getFilePath(this, uri);
                            upload(path);
                            Log.e("TAG", "onActivityResult: " + path);
                        } else {
                            showErrorDialog(0, "图片格式不支持");
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10023:
                L.e("ddddd===" + intent.getParcelableArrayListExtra("files"));
                String ids = intent.getStringExtra("ids");
                // ids arrive with a trailing separator that is cut off, so 3,5, becomes 3,5; an
                // empty value stays as is.
                if (!TextUtils.isEmpty(ids)) {
                    ids = ids.substring(0, ids.length() - 1);
                }
                Map stringStringMap = new HashMap();
                stringStringMap.put("ids", ids);
                stringStringMap.put("files", intent.getParcelableArrayListExtra("files"));
                setLoadUrl(selectCloudFile, GsonUtils.toJson(stringStringMap));
                break;
            case CAPTURE_CAMERA: {
                // Only picture_path is used. The image is decoded, recompressed as JPEG at quality
                // 50, stored in FileCache under a fresh key, and the cached file is uploaded.
                String videoPath = intent.getStringExtra("video_path");
                String thumbnailPath = intent.getStringExtra("thumbnail_path");
                String picturePath = intent.getStringExtra("picture_path");
                if (!TextUtils.isEmpty(picturePath)) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                    String localImageURL = localImageURL();
                    try {
                        FileCache.getInstance().storeByteArray(localImageURL, baos);
                        String path = FileCache.getInstance().getCachedFilePath(localImageURL);
                        upload(path);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            case 10025:
                Map map = new HashMap();
                String stringExtra = intent.getStringExtra("ids");
                if (!TextUtils.isEmpty(stringExtra)) {
                    // Same trailing-separator trim as 10023. The reply has ids, the users list and
                    // classs set to null.
                    stringExtra = stringExtra.substring(0, stringExtra.length() - 1);
                }
                map.put("ids", stringExtra);
                ArrayList parcelableArrayListExtra = intent.getParcelableArrayListExtra("users");
                map.put("users", parcelableArrayListExtra);
                map.put("classs", null);
                setLoadUrl(selectTeamUser, GsonUtils.toJson(map));
                break;
            case 10021:
                // The message extra is inserted as is, so it must already be a JavaScript
                // expression.
                setLoadUrl(mapFun, intent.getStringExtra("message"));


                break;
            case 10022:
                ColleaguesListBean json = intent.getParcelableExtra("json");
                // A single chosen colleague is wrapped in a list under classs with its id under
                // ids; nothing is sent when none came back.
                List colleagues1 = new ArrayList();
                colleagues1.add(json);
                if (json != null) {
                    Map map1 = new HashMap();

                    map1.put("ids", json.getId());
                    map1.put("users", null);
                    map1.put("classs", colleagues1);
                    setLoadUrl(selectTeamUser, GsonUtils.toJson(map1));
                }
                break;
            case 10019: {
                if (intent == null) return;
                // JSONObject.quote escapes the scan text in double quotes. The outer quotes are
                // removed, single quotes are escaped, and the text is wrapped in single quotes. So
                // a'b becomes 'a\'b' and a newline stays as \n.
                String quoted = JSONObject.quote(CameraScan.parseScanResult(intent));
                setLoadUrl(sanFun, "'" + quoted.substring(1, quoted.length() - 1).replace("'", "\\'") + "'");
            }
        }
    }

    protected String localImageURL() {
        // Builds a unique FileCache key in URL form from a random UUID with a .png ending; it
        // names cached bytes and is not fetched.
        String uuid = UUID.randomUUID().toString();
        String fileName = uuid + ".png";
        String url = "http://localhost/images/" + fileName;
        return url;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves WebView history so onRestoreInstanceState can rebuild it and onCreate can skip the
        // initial load.
        myweb.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        myweb.restoreState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        L.e("back====");
    }

    @Download.onTaskRunning
    protected void running(DownloadTask task) {
        // Sends progress below 100 to mhandler as message 100; 100 itself is left to taskComplete,
        // so installation starts only once.
        if (task.getKey().equals("url")) {
        }
        int p = task.getPercent();    //任务进度百分比
        String speed = task.getConvertSpeed();    //转换单位后的下载速度
        String speed1 = task.getSpeed() + ""; //原始byte长度速度

        L.e("speed====" + speed + "=====speed1====" + speed1 + "=====p====" + p);
        if (p == 100) return;
        Message msg = mhandler.obtainMessage();
        msg.what = 100;
        msg.obj = p;
        L.e("progress=====>" + p);
        mhandler.sendMessage(msg);
    }

    /**
     * 下载完成，进度置为100
     *
     * @param task
     */
    @Download.onTaskComplete
    void taskComplete(DownloadTask task) {
        //在这里处理任务完成的状态
        Message msg = mhandler.obtainMessage();
        // Reports 100 percent, which makes mhandler close the dialog and install the APK.
        msg.what = 100;
        msg.obj = 100;
        L.e("progress=====>" + 100);
        mhandler.sendMessage(msg);
    }

    /**
     * 多任务状态回调，取消任务
     *
     * @param task
     */
    @DownloadGroup.onTaskCancel
    void onTaskCancel(DownloadGroupTask task) {
        // Cancel and failure, for single or group tasks, all send 200, which only closes the
        // progress dialog.
        mhandler.sendEmptyMessage(200);

    }


    /**
     * 任务失败时关闭进度框
     *
     * @param task
     */
    @DownloadGroup.onTaskFail
    void onTaskFail(DownloadGroupTask task) {
        mhandler.sendEmptyMessage(200);
    }

    @Download.onTaskCancel
    void onSingleTaskCancel(DownloadTask task) {
        mhandler.sendEmptyMessage(200);
    }

    @Download.onTaskFail
    void onSingleTaskFail(DownloadTask task) {
        mhandler.sendEmptyMessage(200);
    }

    private void downloadApk(String url) {

        // The target path must match the one mhandler installs from. Any previous file there is
        // deleted before Aria starts the download.
        myweb.post(new Runnable() {
            @Override
            public void run() {
                L.e("appInfo.getDownload()====" + url);
                L.e("appInfo.getDownload()====" + url);
                String saveFilePath = getFilesDir().getAbsolutePath() + File.separator + "长勤" + ".apk";
                FileUtils.delFile(saveFilePath);
                Aria.download(this)
                        .load(url)
                        .ignoreFilePathOccupy()
                        .setFilePath(saveFilePath)
                        .create();
            }
        });

    }

    private AppUpdateProgressDialog updateDialog = null;

    private void showDialog() {
        // Progress dialog for the APK download. A first back press shows a wait toast and is
        // consumed, and repeats of a held key are consumed too, so back cannot close it.
        updateDialog = new AppUpdateProgressDialog(this);
        updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    Toast.makeText(ChatWebviewActivity.this, "正在下载请稍后", Toast.LENGTH_SHORT).show();
                    return true;
                }
                return false;
            }
        });
        updateDialog.show();
    }

    private int progress;
    /**
     * Created on the main thread, so its messages run there, which lets upload and download
     * callbacks touch the UI safely.
     */
    Handler mhandler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 100://下载中
                    // 更新进度信息
                    if (updateDialog == null) {
                        showDialog();
                    }
                    progress = (int) message.obj;
                    L.e("progress=====>" + message.obj);

                    updateDialog.setProgress(progress);
                    if (100 == progress) {
                        if (updateDialog != null) {
                            updateDialog.dismiss();
                        }
                        //此处执行安装
                        SystemUtil.installApk(ChatWebviewActivity.this, new File(getFilesDir().getAbsolutePath() + File.separator + "长勤" + ".apk"));
                    }
                    break;
                case 200://下载取消或失败
                    // 进度条消失
                    if (updateDialog != null) {
                        updateDialog.dismiss();
                    }
                    break;
                case 300://保存成功
                    showSuccess(new Action() {
                        @Override
                        public void call() {

                        }
                    }, "保存成功");
                    break;
                // 0 reloads the start URL; 600 and 666 show upload outcome dialogs.
                case 0:
                    myweb.loadUrl(url);
                    break;
                case 600:
                    showErrorDialog(0, "上传失败");
                    break;
                case 666:
                    showErrorDialog(0, "上传成功");
                    break;
            }
        }
    };

    /**
     * Rotates the whole bitmap with filtering into a new bitmap; angle 90 turns 400x300 into
     * 300x400.
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);//旋转

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

    }

    /**
     * 读取图片属性：旋转的角度
     *
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    public static int readPictureDegree(String path) {
        // Maps EXIF orientation to 0, 90, 180 or 270 degrees for rotateBitmap. Flipped, undefined
        // or unreadable orientations give 0.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
            L.d("readPictureDegree : orientation = "+orientation);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    public void savePic(final File file, final boolean isCamera) {
        // Names the output like the camera file, a stamp plus random 0..9999. Only files over 10
        // bytes are compressed, on a new thread, and then opened in the crop screen with request
        // UCrop.REQUEST_CROP.
        String time = DateUtil.date2Str(new Date(System.currentTimeMillis()), "yyyyMMddHHmmss");
        L.d("exists" + file.exists());
        int rannum = (int) (Math.random() * 10000);// 随机数，避免文件重名
        final String StringPath = Constants.SAVE_IMG_PATH + File.separator + time + String.valueOf(rannum) + ".jpg";
        File out = new File(StringPath);
        if (!out.exists()) {
            out.getParentFile().mkdir();
        }
        if (file.exists() && file.length() > 10) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        inFile = PhotoHelp.compressImage(file.getAbsolutePath(), StringPath);
                        L.d("StringPath======" + inFile.getAbsolutePath());
                        Uri inUri = Uri.fromFile(new File(inFile.getAbsolutePath()));
                        String path2 = Constants.SAVE_IMG_PATH + File.separator + time + String.valueOf(rannum) + ".jpg";
                        File out = new File(path2);
                        if (!out.exists()) {
                            out.getParentFile().mkdir();
                        }
                        Uri outUri = Uri.fromFile(out);
                        if (isCamera) {

                            startUCrop(ChatWebviewActivity.this, inFile.getAbsolutePath(), UCrop.REQUEST_CROP, 0, 0);
                        } else {
                            startUCrop(ChatWebviewActivity.this, inFile.getAbsolutePath(), UCrop.REQUEST_CROP, 0, 0);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }).start();
        }

    }

    /**
     * Crop destination set by startUCrop and read in the REQUEST_CROP case.
     */
    private File outFile;

    public String startUCrop(Activity context, String path, int requestCode, float aspectRatioX, float aspectRatioY) {

        // The source file is cropped into a new timestamp-plus-random file, which becomes outFile.
        // Gestures allow scale and rotate, the bottom controls are hidden and free-style crop is
        // off. Returns the destination's absolute path.
        Uri source = Uri.fromFile(new File(path));
        String dateStr = DateUtil.date2Str(new Date(System.currentTimeMillis()), "yyyyMMddHHmmss");
        int rannum = (int) (Math.random() * 10000);// 随机数，避免文件重名
        String paths = Constants.SAVE_IMG_PATH + File.separator + dateStr + String.valueOf(rannum) + ".jpg";
        // 定义Uri
        outFile = new File(paths);
        String pathss = outFile.getAbsolutePath();

        UCrop uCrop = UCrop.of(source, Uri.fromFile(outFile));

        UCrop.Options options = new UCrop.Options();


        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        options.setHideBottomControls(true);
        options.setToolbarColor(ActivityCompat.getColor(context,R.color.colorPrimary));
        options.setStatusBarColor(ActivityCompat.getColor(context,R.color.colorPrimaryDark));
        options.setFreeStyleCropEnabled(false);

        uCrop.withOptions(options);

        uCrop.start(context, requestCode);
        return pathss;
    }

    @TargetApi(19)
    private String handleImgeOnKitKat(Intent data) {
        // Resolves a picked image URI to a file path. A media document image:42 queries _id=42. A
        // downloads document appends its numeric id to the public downloads URI. A primary storage
        // id, e.g. primary:DCIM/a.jpg, maps under external storage. Other volumes and unknown URIs
        // give null.
        String imagePath = null;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(this, uri)) {
            //如果是document类型的uri,则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String id = docId.split(":")[1];//解析出数字格式的id
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                imagePath = getImagePath(contentUri, null);
            } else if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    imagePath = Environment.getExternalStorageDirectory() + File.separator + split[1];

                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            //如果是content类型的uri,则使用普通方式处理
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            //如果是file类型的uri,直接获取图片对应的路径
            imagePath = uri.getPath();

        }
        return imagePath;
    }

    /**
     * Writes JPEG at quality 100 and returns the File even when writing failed, since errors are
     * only logged.
     */
    public static File saveBitmapFile(Bitmap bitmap, String filepath) {
        File file = new File(filepath);//将要保存图片的路径
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Returns the DATA column of the first row, or null when the query gives no cursor or no rows.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        // 通过Uri和selection来获取真实的图片路径
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }


}
