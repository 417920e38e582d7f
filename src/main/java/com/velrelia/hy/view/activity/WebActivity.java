/*
 * Shows one web page in a WebView with an optional title bar, all driven by intent extras.
 * initViews loads the url that initIntentData stored, so initIntentData must run before initViews.
 * The settings enable JavaScript, zoom, DOM storage and an app cache, turn off local file access
 * and HTTP caching, and allow remote debugging only in debuggable builds.
 */
package com.velrelia.hy.view.activity;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.velrelia.hy.R;
import com.velrelia.hy.base.BaseActivity;
import com.velrelia.hy.widget.TitleBar;

public class WebActivity extends BaseActivity {
    @BindView(R.id.title)
    TitleBar mTitle;
    @BindView(R.id.webView)
    WebView contentWebView;

    /**
     * Extra keys: callers starting this activity put the page address, title text and title
     * visibility under these names.
     */
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String SHOW_TITLE = "show_title";

    private String url;
    private boolean showTitle;
    private String title;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_web;
    }

    @Override
    public void initIntentData() {
        url = getIntent().getStringExtra(URL);
        // Defaults to false, so the title bar stays hidden unless a caller asks for it.
        showTitle = getIntent().getBooleanExtra(SHOW_TITLE, false);
        title = getIntent().getStringExtra(TITLE);
    }

    @Override
    public void initViews() {
        contentWebView.setHorizontalScrollBarEnabled(true);//水平滚动条
        contentWebView.setVerticalScrollBarEnabled(true);//垂直滚动条
        contentWebView.getSettings().setJavaScriptEnabled(true);//支持js
        contentWebView.getSettings().setSupportZoom(true);  //支持缩放
        // Pages cannot read local files; on API 16 and later the two calls below also stop file
        // URLs from reading other files or other origins.
        contentWebView.getSettings().setAllowFileAccess(false); // 不允许访问本地文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            contentWebView.getSettings().setAllowFileAccessFromFileURLs(false);
            contentWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        contentWebView.getSettings().setSupportZoom(true);  //支持缩放
        contentWebView.getSettings().setBuiltInZoomControls(true); // 设置内置的缩放控件。若为false，则该WebView不可缩放
        contentWebView.getSettings().setUseWideViewPort(true);  //将图片调整到适合webview的大小
        // Every load goes to the network, so the page is never served from the HTTP cache.
        contentWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        contentWebView.getSettings().setDomStorageEnabled(true);
        contentWebView.getSettings().setDatabaseEnabled(true);
        // Images load automatically on KitKat and later and are held back on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            contentWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            contentWebView.getSettings().setLoadsImagesAutomatically(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging follows the app's debuggable flag, so a release build keeps it off.
            WebView.setWebContentsDebuggingEnabled(
                    (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        contentWebView.getSettings().setAppCacheEnabled(true);
        // 10 * 1024 * 1024 = 10,485,760 bytes.
        contentWebView.getSettings().setAppCacheMaxSize(10 * 1024 * 1024);// 最大是10M
        // Zoom stays on through gestures while the on-screen zoom buttons are hidden.
        contentWebView.getSettings().setDisplayZoomControls(false);
        contentWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        contentWebView.getSettings().setDefaultTextEncodingName("utf-8");//设置编码格式
        contentWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        contentWebView.requestFocus();
        contentWebView.loadUrl(url);

        // The title text is applied only when the bar is shown; a missing title extra leaves it
        // null.
        if (showTitle) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setTitle(title);
        } else {
            mTitle.setVisibility(View.GONE);
        }

    }
}
