/*
 * Shows a web page in the Tencent SDK WebView with the user's token added as a query parameter,
 * along with back, forward and refresh buttons and a title-bar back button. Callers open it
 * through the static show overloads, which pass the address and flags as Intent extras. initWidget
 * reads those extras and configures the WebView and its clients, and the client callbacks then
 * drive the progress bars and navigation icons. Downloads that a page starts are fetched with
 * OkHttp into a folder on external storage and opened in the SDK file reader on the UI thread.
 * WebView history is saved and restored with the activity state.
 */
package com.ixlador.web.cq2.activitys.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.L;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.MyApplication;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.baseImpl.BaseActivity;
import com.ixlador.web.cq2.helper.DownloadInterface;
import com.ixlador.web.cq2.model.Result;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TencentWebviewActivity extends BaseActivity implements DownloadInterface {
    private final int IMAGE_REQUEST_CODE = 0;
    private final int CAMERA_REQUEST_CODE = 1;
    /**
     * Receives the 0–100 load progress in onProgressChanged and is visible only between
     * onPageStarted and onPageFinished.
     */
    @BindView(R.id.loadingTv)
    ProgressBar loadingTv;
    @BindView(R.id.loadingbar)
    ProgressBar title_bar;
    @BindView(R.id.mychatweb)
    WebView myweb;
    @BindView(R.id.title_layout)
    RelativeLayout title_layout;
    @BindView(R.id.webviewRelativeLayout)
    LinearLayout parent;
    @BindView(R.id.btn_go)
    ImageButton forward;
    @BindView(R.id.btn_back)
    ImageButton back;
    @BindView(R.id.btn_refresh)
    ImageButton refresh;
    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.web_title_back)
    ImageView finish;
    @BindView(R.id.follow_iv)
    ImageView followIv;
    @BindView(R.id.share_iv)
    ImageView shareIv;
    @BindView(R.id.web_invite_tv)
    TextView webInviteTv;

    private LocationManager mLocationManager;
    private String mLongitude;

    private String mLatitude;
    private String locationString;
    private Location bestLocation;
    private int phoneType = 0;
    private ProgressDialog dialog = null;
    private boolean isSelectDismiss;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_tencent_webview;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    private TextView titleView;

    private String url;
    private boolean local;
    private boolean invite;

    /**
     * Starts the page for a result, so the caller gets onActivityResult with requestCode. Every
     * show overload puts the address under the "httpurl" extra, which onCreate and initWidget
     * read.
     */
    public static void show(Activity mActivity, String url, int requestCode) {
        Intent mIntent = new Intent(mActivity, TencentWebviewActivity.class);
        mIntent.putExtra("httpurl", url);
        mActivity.startActivityForResult(mIntent, requestCode);
    }

    public static void show(Activity mActivity, String url) {
        Intent mIntent = new Intent(mActivity, TencentWebviewActivity.class);
        mIntent.putExtra("httpurl", url);
        mActivity.startActivity(mIntent);
    }

    /**
     * When the "filename" extra is present, download uses it instead of the generated timestamp
     * name for the saved file.
     */
    public static void show(Activity mActivity, String url, String filename) {
        Intent mIntent = new Intent(mActivity, TencentWebviewActivity.class);
        mIntent.putExtra("httpurl", url);
        mIntent.putExtra("filename", filename);
        mActivity.startActivity(mIntent);
    }

    /**
     * Stored as the "bjh5" extra and read back into the local field in initWidget.
     */
    public static void show(Activity mActivity, String url, boolean local) {
        Intent mIntent = new Intent(mActivity, TencentWebviewActivity.class);
        mIntent.putExtra("httpurl", url);
        mIntent.putExtra("bjh5", local);
        mActivity.startActivity(mIntent);
    }

    /**
     * initWidget reads invite, and when it is true onPageFinished shows webInviteTv.
     */
    public static void show(Activity mActivity, String url, boolean local, boolean invite) {
        Intent mIntent = new Intent(mActivity, TencentWebviewActivity.class);
        mIntent.putExtra("httpurl", url);
        mIntent.putExtra("bjh5", local);
        mIntent.putExtra("invite", invite);
        mActivity.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the token as a query string: an extra "/page" with token "abc" becomes
        // "/page?token=abc". The load runs only on a fresh start; after recreation,
        // onRestoreInstanceState brings back the saved history through restoreState.
        url = getIntent().getStringExtra("httpurl") + "?token=" + Account.token;
        if (savedInstanceState == null) myweb.loadUrl(url);
    }

    @Override
    protected int initRansulcent() {

        // Gives the status bar a white background and the white translucent style.
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#ffffff"));
        TranslucentUtils.setWihiteTranslucentStatus(this);
        return 0;
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        // Hardware acceleration is turned on for the window here and for the WebView's layer in
        // initWeb.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Both flags default to false when the caller used an overload that doesn't set them.
        local = getIntent().getBooleanExtra("bjh5", false);
        invite = getIntent().getBooleanExtra("invite", false);
        // Built the same way as in onCreate: the address extra, then "?token=", then the current
        // Account.token.
        url = getIntent().getStringExtra("httpurl") + "?token=" + Account.token;
        // Runs before initWeb, which configures myweb and whose callbacks use the loading views
        // found here.
        initView();
        // the token stays out of the log
        L.e("url=====" + getIntent().getStringExtra("httpurl"));
        initWeb();
        loadurl(myweb, url);
    }

    private void initView() {
        // Looks up, by the same ids, the views ButterKnife binds and reassigns the fields.
        // titleView and the bound titleTv both refer to R.id.title, but only titleView gets the
        // placeholder text.
        myweb = findViewById(R.id.mychatweb);
        title_layout = findViewById(R.id.title_layout);
        title_bar = findViewById(R.id.loadingbar);
        loadingTv = findViewById(R.id.loadingTv);
        titleView = findViewById(R.id.title);
        titleView.setText("正在加载");
        finish = findViewById(R.id.web_title_back);
        parent = findViewById(R.id.webviewRelativeLayout);
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initWeb() {
        myweb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings mwebsSettings = myweb.getSettings();
        mwebsSettings.setJavaScriptEnabled(true);
        mwebsSettings.setAllowFileAccess(true); // 设置允许访问文件数据
        mwebsSettings.setBuiltInZoomControls(true); // 设置内置的缩放控件
        mwebsSettings.setSupportZoom(true); // 设置支持缩放
        mwebsSettings.setUseWideViewPort(true); // 打开页面时， 自适应屏幕
        mwebsSettings.setDisplayZoomControls(false);
        mwebsSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
        mwebsSettings.setAllowFileAccessFromFileURLs(false); //是否允许通过file url加载的Javascript读取本地文件，默认值 false
        mwebsSettings.setAllowUniversalAccessFromFileURLs(false);//是否允许通过file url加载的Javascript读取全部资源(包括文件,http,https)，默认值 false

        // Draws the WebView on a hardware layer, matching the window flag set in initWidget.
        myweb.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        myweb.getSettings().setJavaScriptEnabled(true);
        myweb.getSettings().setDomStorageEnabled(true);
        myweb.removeJavascriptInterface("searchBoxJavaBredge_");
        myweb.getSettings().setAppCacheEnabled(true);
        // getDir creates the private "cache" directory if it is missing, and its path becomes the
        // app-cache path.
        String appCacheDir = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        myweb.getSettings().setUseWideViewPort(true);
        myweb.getSettings().setAllowFileAccess(true);
        // With LOAD_NO_CACHE, every load goes to the network instead of the HTTP cache.
        myweb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        myweb.getSettings().setAppCachePath(appCacheDir);
        myweb.getSettings().setPluginState(WebSettings.PluginState.ON);
        myweb.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        myweb.getSettings().setUseWideViewPort(true);
        myweb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        myweb.getSettings().setLoadWithOverviewMode(true);
        myweb.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String str) {
                // Routing rules: http(s) and file URLs load in this WebView (false), and tel:
                // opens the dialer and is consumed (true). Empty URLs and any other scheme are
                // consumed and do nothing. For example, "tel:123" starts ACTION_DIAL, while
                // "mailto:x" is ignored.
                if (TextUtils.isEmpty(str)) return true;
                if (str.startsWith("http")) {
                    if (str.startsWith("tel:")) {
                        return false;
                    } else {
                        return false;
                    }
                } else if (str.startsWith("tel:")) {
                    TencentWebviewActivity.this.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(str)));
                    return true;
                } else if (str.startsWith("file")) {
                    return false;
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
                // Shows both progress views while a page loads; onPageFinished hides them again.
                loadingTv.setVisibility(View.VISIBLE);
                title_bar.setVisibility(View.VISIBLE);
                super.onPageStarted(webView, str, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String str) {
                loadingTv.setVisibility(View.GONE);
                title_bar.setVisibility(View.GONE);
                refresh.setVisibility(View.GONE);
                // Shows webInviteTv only for pages opened with invite set to true.
                if (invite) webInviteTv.setVisibility(View.VISIBLE);
                // After each load, switches the back and forward icons to their _true versions
                // when the WebView has history in that direction, and to the plain versions
                // otherwise.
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
                super.onPageFinished(webView, str);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String str, String str2) {
                super.onReceivedError(webView, i, str, str2);
            }
        });

        myweb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                // i runs from 0 to 100 and is written straight into the bar's progress.
                loadingTv.setProgress(i);
                super.onProgressChanged(webView, i);
            }

            @Override
            public void onReceivedTitle(WebView webView, String str) {
                super.onReceivedTitle(webView, str);
            }

            @Override
//文件上传回调
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {

                // Returning true tells the WebView that the activity handles the chooser. Under
                // the WebChromeClient contract, the page's upload stays pending until the stored
                // callback receives a value.
                mUploadMessageForAndroid5 = filePathCallback;

                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // Keeps the single-Uri upload callback in mUploadMessage. This method has no
                // @Override.
                mUploadMessage = uploadMsg;
            }
        });
        myweb.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Every download a page starts goes through download(), which saves it under
                // FILE_PATH.
                download(url);
            }
        });
    }


    private String funcResultToken;
    private String savePictureJson;
    private String photofuncResult = null;
    private int photoCode = 100;
    private String funcResultScan = null;
    private String funcResultSavePicture = null;
    private String funResultPay;
    private String prepayid;
    private Uri takePhotoUri;
    private String addString;
    private Gson gson;
    private Uri photoUri;
    private String save_file_name;

    /**
     * Folder on shared external storage for downloads. The trailing slash lets a file name be
     * appended directly.
     */
    final String FILE_PATH = Environment.getExternalStorageDirectory().toString()
            + "/CQ/File/";

    private void download(String filePath) {
        // When external storage isn't mounted, nothing happens: no folder is created, no request
        // is sent and no message is shown.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            //创建文件夹
            File dir = new File(FILE_PATH);
            if (!dir.exists()) {
                // mkdirs also creates any missing parent folders.
                dir.mkdirs();
            }
            L.e("下载了");
            // The extension is everything from the last '.' in the whole URL. At 1234 ms,
            // "/doc/a.pdf" gives "1234.pdf", and "/a.pdf?x=1" keeps the query and gives
            // "1234.pdf?x=1".
            String path = filePath.substring(filePath.lastIndexOf("."), filePath.length());
            save_file_name = System.currentTimeMillis() + path;
            String filename = getIntent().getStringExtra("filename");
            // A "filename" extra supplied by the caller takes priority over the generated name;
            // both names are relative to FILE_PATH.
            showDownloadDialog(filePath, filename != null ? filename : save_file_name);
        }
    }

    public void loadurl(final WebView view, final String url) {
        view.evaluateJavascript(url, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
        });

    }


    private void showDownloadDialog(String uri, String filename) {
        // A new OkHttpClient is built for each download. enqueue runs the request off the UI
        // thread, and both callbacks below run on an OkHttp worker thread.
        Request request = new Request.Builder().url(uri).build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                L.e("errMsg---------------->" + e.getMessage());
                // Failure is reported only with a log line and a toast; no file is written.
                MyApplication.showToastNew("加载失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String filePath = FILE_PATH + filename;
                // Any existing file with the same name is deleted before the response is checked,
                // so an unsuccessful response still removes it.
                if (FileUtils.isFileExists(filePath)) {
                    FileUtils.delete(filePath);
                }
                if (response.isSuccessful()) {
                    // bytes() reads the whole body into memory before it is written to disk. The
                    // file is opened only once progress reaches 1, which means the write has
                    // finished.
                    FileIOUtils.writeFileFromBytesByStream(filePath, response.body().bytes(), progress -> {
                        if (progress >= 1) {
                            addDisposable(Observable.just(filePath)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe());

                            // Posting through myweb moves the file-reader call from the OkHttp
                            // thread onto the UI thread.
                            myweb.post(new Runnable() {
                                @Override
                                public void run() {
                                    L.e("filepath" + filePath);
                                    QbSdk.openFileReader(TencentWebviewActivity.this, filePath, null, new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String s) {

                                        }
                                    });
                                }
                            });
                        }
                    });
                }
                // Runs for successful and unsuccessful responses alike.
                response.close();
            }
        });
    }

    /**
     * Upload callbacks stored by onShowFileChooser and openFileChooser.
     */
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // On the back key, the WebView goes back a page if it has history and the event is
        // consumed. Otherwise the activity finishes and false is returned. All other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (myweb != null && myweb.canGoBack()) {
                goBack();
                return true;
            } else {
                finish();
            }
            return false;
        } else {
            L.e("onKeyDown====");
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onPause() {
        // Each pause queues a call to the page's closeWebViewNotifiction function on the WebView's
        // UI thread.
        myweb.post(new Runnable() {
            @Override
            public void run() {
                myweb.loadUrl("javascript:closeWebViewNotifiction()");
            }
        });


        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from the layout and cleared of child views before destroy() is
        // called, so the layout never holds a destroyed view.
        parent.removeView(myweb);
        myweb.removeAllViews();

        myweb.destroy();
        L.e("------- 已经退出-----");
        super.onDestroy();
    }

    @Override
    protected void initData() {
        super.initData();
    }


    @Override
    public void sendMsg(Result result) {

    }


    @OnClick(R.id.btn_back)
    void btn_back() {
        goBack();
    }

    @OnClick(R.id.btn_go)
    void btn_go() {
        goForward();
    }

    @OnClick(R.id.btn_refresh)
    void btn_refresh() {
        refresh();
    }

    @OnClick(R.id.web_title_back)
    void web_title_back() {
        // Runs through the WebView's message queue. It goes back a page when there is history and
        // otherwise closes the activity, the same choice the back key makes.
        myweb.post(new Runnable() {
            @Override
            public void run() {
                if (myweb != null && myweb.canGoBack()) {
                    myweb.goBack();
                } else {
                    finish();
                }
            }
        });


    }

    @OnClick({R.id.follow_iv, R.id.share_iv, R.id.web_invite_tv})
    void onClick(View view) {
    }

    public class javascriptobject {
        @JavascriptInterface
        public void fun1FromAndroid(String token) {

            mhandler.sendEmptyMessage(0);
        }
    }

    /**
     * Created with the activity object on the main thread, so handleMessage runs there. Message 0
     * reloads url, which carries the token added in initWidget.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 0) {
                myweb.loadUrl(url);
            }
        }
    };

    private void goBack() {
        // Because of the canGoBack check, the toolbar back button does nothing on the first page,
        // while the title-bar back button finishes the activity.
        if (myweb.canGoBack()) {
            myweb.goBack(); // goBack()表示返回WebView的上一页面
        }
    }

    private void goForward() {
        if (myweb.canGoForward()) {
            myweb.goForward(); // goForward()表示前进到WebView的下一页面
        }
    }

    private void refresh() {
        if (null != myweb) {
            myweb.reload();
        }
    }

    private static final int REQUEST_CODE_IDENTIFY = 10004;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are dropped before the request code is checked.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_IDENTIFY) {
            if (data != null) {
                myweb.post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });

            }

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the WebView's back/forward history in the same bundle, and onRestoreInstanceState
        // hands it back to restoreState.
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
}
