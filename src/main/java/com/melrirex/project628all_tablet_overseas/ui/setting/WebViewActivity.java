/*
 * Shows a web page chosen by intent extras. initTitleBar reads the title resource, the page type
 * (terms, privacy or fault help) and, for faults, an error code. initView relies on type and
 * errorCode being set there. It configures the WebView and builds the URL from the type, the app
 * language mode and, for faults, the stored country code. Links inside the page load in the same
 * view, most client callbacks only log, and the view is destroyed in onDestroy.
 */
package com.melrirex.project628all_tablet_overseas.ui.setting;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil;

public class WebViewActivity extends BaseActivity {
    private static final String TAG = WebViewActivity.class.getSimpleName();

    private WebView webView;

    /**
     * These values arrive as the "type" extra and select which URL initView builds.
     */
    public static final int WEB_TYPE_CONDITION = 1;
    public static final int WEB_TYPE_PRIVACY = 2;
    public static final int WEB_TYPE_ERROR = 3;

    /**
     * Stays 0 when there are no extras; 0 matches no case in initView, so no page loads.
     */
    private int type;
    private String errorCode;

    @Override
    public int setLayoutId() {
        return R.layout.activity_terms_service;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setHomeListener(this);

        // -1 means no title; the title is set only when the extras exist and yield a value other
        // than -1.
        int titleRes = -1;

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            titleRes = bundle.getInt("title");
            type = bundle.getInt("type");
        }

        if (-1 != titleRes) {
            titleBar.setTitleText(titleRes);
        }

        if (type == WEB_TYPE_ERROR) {
            // The error code is read only for the fault page, where it is appended to the URL.
            errorCode = bundle.getString("code");
        }
    }

    @Override
    public void initView(int layoutRes) {
        super.initView(layoutRes);

        webView = findViewById(R.id.web_view);
        webView.setWebViewClient(webViewClient);   //给WebView设置WebViewClient客户辅助类，用于处理某些活动事件，例如当链接跳转时
        webView.setWebChromeClient(webChromeClient); // 给WebView设置WebChromeClient客户辅助类，用于处理有关页面加载进度，图标，标题，js警告框

        WebSettings settings = webView.getSettings();
        if (settings == null) {
            return;
        }

        //基础设置
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Pinch zoom is enabled but the on-screen zoom buttons are hidden; wide viewport together
        // with overview mode fits the page width to the screen.
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);

        settings.setJavaScriptEnabled(true);   //是否允许执行JavaScript脚本（js要放在h5里）

        //获取当前语言设置
        int language = AppUtil.getLanguageMode();
        String url = "";
        switch (type) {
            case WEB_TYPE_CONDITION:
                if (language == 0) {
                    url = "http://tech.vendor.example/condition/" + "?key=zh-cn";
                } else if (language == 1 || language == 2 || language == 3 || language == 4) {
                    url = "http://tech.vendor.example/condition/" + "?key=en-us";
                }
                break;
            case WEB_TYPE_PRIVACY:
                if (language == 0) {
                    url = "http://tech.vendor.example/privacy/" + "?key=zh-cn";
                } else if (language == 1 || language == 2 || language == 3 || language == 4) {
                    url = "http://tech.vendor.example/privacy/" + "?key=en-us";
                }
                break;
            case WEB_TYPE_ERROR:
                // The country code defaults to "cn" when no preference is stored; a null errorCode
                // becomes the text "null" in the concatenated query.
                String countryCode = PreferenceUtil.newInstance().getStringValue("country_areaCode2", "cn");
                String languageMode = language == 0 ? "zh-cn" : "en-us";
                url = "http://manual.vendor.example/help-web/fault/index.html?key=" + countryCode + "&language=" + languageMode + "&fault=" + errorCode;
                break;
            default:
                break;
        }

        // An empty URL, from an unknown type or language mode, leaves the view blank.
        if (!TextUtils.isEmpty(url)) {
            LogUtils.i(TAG, "initView --- url = " + url);
            webView.loadUrl(url); //加载的地址
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.i(TAG, "onPageFinished --- url = " + url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            LogUtils.i(TAG, "shouldOverrideUrlLoading111 --- request = " + request);
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url); //在webview中加载url，而不是让系统打开webview
            LogUtils.i(TAG, "shouldOverrideUrlLoading222 --- url = " + url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            LogUtils.i(TAG, "onReceivedError --- request = " + request);
            LogUtils.i(TAG, "onReceivedError --- error = " + error);
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            LogUtils.i(TAG, "onJsAlert --- url = " + url);
            LogUtils.i(TAG, "onJsAlert --- message = " + message);
            LogUtils.i(TAG, "onJsAlert --- result = " + result);
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LogUtils.i(TAG, "onReceivedTitle --- title = " + title);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
            LogUtils.i(TAG, "onReceivedIcon --- icon = " + icon);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtils.i(TAG, "onProgressChanged --- newProgress = " + newProgress);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
        webView = null;
    }
}
