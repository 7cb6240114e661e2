/*
 * Opens an http or https address passed in the launching intent inside a WebView, and shows the
 * page's own title in the header. getParams_2 reads the address, and onCreate configures the
 * WebView and loads the address only if isWebUrl accepts its scheme. The chrome client drives the
 * progress bar and the header title, and the view client sends the app version to every loaded
 * page. The back key walks WebView history before closing the screen.
 */
package com.braritra.jxj.home.ui.webview;

import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.ApplicationHelper;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.NetworkHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppActivity;

public class BannerJumpActivity extends AppActivity implements View.OnClickListener {
    /**
     * Intent extra key under which callers must put the address to open.
     */
    public static final String ARG_URL = "url";
    private ImageView iv_back;
    private TextView tv_title;
    private ProgressBar pb_state;
    private WebView webview;
    /**
     * Assigned only from the intent extra. It keeps its null default when the intent has no
     * extras, and then nothing is loaded.
     */
    private String targetUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initializationData();
        // initWebView needs webview already assigned by initViews, and the load comes last so both
        // clients see it.
        initWebView();
        reloadWebview();
    }

    private void initWebView() {
        WebSettings webSettings = webview.getSettings();
        //设置缓存
        if (NetworkHelper.isNetworkAvailable(this)) {
            // The cache mode is chosen once, at creation. When offline, cached copies are used
            // even if expired, and the network is tried only when nothing is cached.
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        //支持缩放，默认为true。是下面那个的前提。
        webSettings.setSupportZoom(false);
        //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setBlockNetworkImage(false);
        // 开启DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webview.setWebChromeClient(new ReWebChomeClient());
        webview.setWebViewClient(new AppWebViewClient());
    }

    private void reloadWebview() {
        // A null or non-web address leaves the WebView blank, with the header title still hidden.
        if (isWebUrl(targetUrl)) {
            webview.loadUrl(targetUrl);
        }
    }

    /**
     * Accepts only an http or https scheme, compared without regard to case after trimming
     * surrounding whitespace. For example, a value starting with HTTPS: passes. A file: or
     * javascript: value fails, as does null or a relative path, which has no scheme so getScheme
     * returns null.
     */
    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    protected void getParams_2() {
        super.getParams_2();
        if (Helper.isNotEmpty(getIntent().getExtras())) {
            targetUrl = getIntent().getStringExtra(ARG_URL);
        }
    }

    @Override
    protected void initViews() {
        iv_back = (ImageView) findView(R.id.iv_back);
        tv_title = (TextView) findView(R.id.tv_title);
        pb_state = (ProgressBar) findView(R.id.pb_state);
        webview = (WebView) findViewById(R.id.webview);
        // The header title stays hidden until the page reports its title through onReceivedTitle.
        tv_title.setVisibility(View.GONE);
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        // The back key first steps back through pages visited inside the WebView. The screen
        // closes only when no history is left, or for any other key. The back icon in onClick
        // always closes immediately.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
        } else {
            NavigationHelper.finish(this, 0, null);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回关闭
                NavigationHelper.finish(this, 0, null);
                break;
        }
    }

    /**
     * pb_state is hidden once progress reaches 100, and nothing here makes it visible again, so
     * later navigations inside the WebView show no bar.
     */
    public class ReWebChomeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            pb_state.setProgress(newProgress);
            if (newProgress >= 100) {
                pb_state.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Each received title replaces the header text and makes it visible, so navigating to
            // another page updates the header.
            super.onReceivedTitle(view, title);
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
    }

    class AppWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after every page finishes loading, including each navigation. It calls the
            // page's global getVersion function with the app's version name quoted as a JavaScript
            // string.
            String versionName = ApplicationHelper.getCurrentVersionName();
            webview.loadUrl("javascript:getVersion('" + versionName + "')");
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // No extra handling here; the WebView's default behaviour for failed loads applies.
            super.onReceivedError(view, errorCode, description, failingUrl);

        }
    }
}
