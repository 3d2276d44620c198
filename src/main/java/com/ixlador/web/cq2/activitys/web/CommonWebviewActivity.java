/*
 * Shows a web page with a title bar in a full-screen WebView. show() starts the activity with the
 * URL and title as intent extras. initWidget turns on hardware acceleration and applies the
 * WebView settings, then sets the title and loads the URL read from those extras. The back button
 * steps back through the WebView history and closes the activity once there is none.
 */
package com.ixlador.web.cq2.activitys.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.baseImpl.BaseActivity;

public class CommonWebviewActivity extends BaseActivity {

    @BindView(R.id.mychatweb)
    WebView myweb;
    @BindView(R.id.title)
    TextView titleTV;

    private String url;
    private String title;

    /**
     * The extra keys "httpurl" and "title" must match those read in initWidget.
     */
    public static void show(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, CommonWebviewActivity.class);
        intent.putExtra("httpurl", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initRansulcent() {
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#ffffff"));
        TranslucentUtils.setWihiteTranslucentStatus(this);
        return 0;
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Settings are applied before loadUrl so that the first page load already uses them.
        initWeb();
        // If the extra is absent the URL and title are null; no check is made before they are
        // used.
        url = getIntent().getStringExtra("httpurl");
        title = getIntent().getStringExtra("title");
        titleTV.setText(title);
        myweb.loadUrl(url);
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi", "WrongConstant"})
    private void initWeb() {
        myweb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings ws = myweb.getSettings();
        // JavaScript and DOM storage are enabled so script-driven pages work.
        ws.setJavaScriptEnabled(true);
        ws.setAllowFileAccess(true);
        ws.setBuiltInZoomControls(true);
        ws.setSupportZoom(true);
        ws.setUseWideViewPort(true);
        ws.setDisplayZoomControls(true);
        ws.setAllowContentAccess(true);
        // File URLs may not read other file URLs or any other origin, although plain file access
        // stays enabled.
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setAllowUniversalAccessFromFileURLs(false);

        myweb.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        myweb.getSettings().setJavaScriptEnabled(true);
        myweb.getSettings().setDomStorageEnabled(true);
        // Removes this named JavaScript interface from the WebView, so pages cannot reach a Java
        // object under that name.
        myweb.removeJavascriptInterface("searchBoxJavaBredge_");

        // 设置缓存可以使用
        myweb.getSettings().setAppCacheEnabled(true);

        // 设置缓存路径，这里设置在应用的缓存目录下
        String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        myweb.getSettings().setUseWideViewPort(true);
        ws.setAllowFileAccess(true);
        // LOAD_NO_CACHE makes every load ignore the HTTP cache, even though app cache storage is
        // configured below.
        myweb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        myweb.getSettings().setAppCachePath(appCachePath);
        myweb.getSettings().setPluginState(WebSettings.PluginState.ON);
        myweb.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        myweb.getSettings().setUseWideViewPort(true);
        myweb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        myweb.getSettings().setLoadWithOverviewMode(true);
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_common_webview;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @OnClick(R.id.web_title_back)
    void web_title_back() {
        // Posting runs the check on the UI thread after the current event finishes; the null check
        // guards a WebView that is cleared before the runnable runs.
        myweb.post(new Runnable() {
            @Override
            public void run() {
                if (myweb != null && myweb.canGoBack()) {
                    myweb.goBack();
                } else {
                    // Closes the activity only when the WebView has no earlier page to return to.
                    finish();
                }
            }
        });
    }
}
