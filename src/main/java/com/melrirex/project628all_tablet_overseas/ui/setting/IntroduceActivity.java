/*
 * Shows a help page in a WebView whose address is built from the app's language mode and from
 * whether the screen was opened for voice. initTitleBar reads the "isVoice" and "from" intent
 * extras; initView then builds the query string from isVoice, languageMode and languageIndex and
 * loads it. During loading, the WebViewClient shows and hides the loading indicator, and when a
 * page finishes it records in DataManager whether that page's address contains "voice". Leaving
 * through the title-bar back button or the system back key resets that flag to false.
 */
package com.melrirex.project628all_tablet_overseas.ui.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.melrirex.project628all_tablet_overseas.database.DataManager;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

public class IntroduceActivity extends BaseActivity {

    private static final String TAG = IntroduceActivity.class.getSimpleName();
    /**
     * Base address; initView appends a "?key=" value and a "&Border=" value to it.
     */
    private static final String HTTP_URL = "http://help.vendor.example/help_web/628x/cellipad/";
    private WebView webView;
    private String url;
    /**
     * Read from the intent in initTitleBar and used by initView, so initTitleBar has to run first.
     * When true it selects the voice-prefixed key and a language-specific Border value.
     */
    private boolean isVoice = false;
    private DataManager dataManager;

    /* 定义一个WebViewClient予处理各类事件 */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            showLoading();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.i(TAG, "onPageFinished --- url = " + url);
            // The voice flag follows the address of each finished page, so navigating inside the
            // WebView can change it; "?key=voice-en-us" sets it true and "?key=en-us" sets it
            // false.
            if (url.contains("voice")) {
                dataManager.setVoice(true);
            } else {
                dataManager.setVoice(false);
            }
            cancelLoading();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            LogUtils.i(TAG, "shouldOverrideUrlLoading111 --- request = " + request);
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links that reach this older callback load in the same WebView, and returning true
            // tells WebView the app has handled them; the request-based overload above just defers
            // to the default.
            view.loadUrl(url);
            LogUtils.i(TAG, "shouldOverrideUrlLoading222 --- url = " + url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            LogUtils.i(TAG, "onReceivedError --- request = " + request);
            LogUtils.i(TAG, "onReceivedError --- error = " + error);
            // Hides the loading indicator that onPageStarted showed whenever a load error is
            // reported.
            cancelLoading();
        }
    };

    /* 定义一个WebChromeClient予处理各类事件 */
    private WebChromeClient webChromeClient = new WebChromeClient() {

        // Prompt and confirm go straight to the default handling; the other callbacks below only
        // log and then defer to it.
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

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
    public void initTitleBar() {
        super.initTitleBar();
        dataManager = DataManager.getInstance();
        Intent intent = getIntent();
        if (intent != null) {
            isVoice = intent.getBooleanExtra("isVoice", false);
            boolean from = intent.getBooleanExtra("from", false);
            // When "from" is true, the power, pause and right-text controls are hidden from the
            // title bar.
            if (from) {
                titleBar.hidePower();
                titleBar.hidePause();
                titleBar.hideRightText();
            }
        }

        // Title-bar back clears the voice flag before closing, in the same way onBackPressed does.
        titleBar.setBackOnListener(v -> {
            dataManager.setVoice(false);
            finish();
        });
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_terms_service2;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(int stringResId) {
        super.initView(stringResId);

        webView = findViewById(R.id.web_view);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        // Colour 0 is fully transparent, so the layout's background shows behind the page.
        webView.setBackgroundColor(0);

        WebSettings webSetting = webView.getSettings();
        // Without settings nothing is configured and no page is loaded.
        if (webSetting == null) return;

        int languageMode = AppUtil.getLanguageMode();

        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Zooming works by gesture only because the on-screen controls are hidden; the wide
        // viewport with overview mode fits the page to the view's width.
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);

        webSetting.setSaveFormData(true);
        webSetting.setJavaScriptEnabled(true);

        // Each language mode picks a locale key, prefixed with "voice-" when isVoice is true; for
        // example, mode 2 without voice gives "?key=en-us". Modes outside 0–4 leave url unset.
        switch (languageMode) {
            case 0:
                url = HTTP_URL +(isVoice ? "?key=voice-zh-cn" : "?key=zh-cn");
                break;
            case 1:
                url = HTTP_URL +(isVoice ? "?key=voice-zh-tw" : "?key=zh-tw");
                break;
            case 2:
                url = HTTP_URL +(isVoice ? "?key=voice-en-us" : "?key=en-us");
                break;
            case 3:
                url = HTTP_URL +(isVoice ? "?key=voice-ms-my" : "?key=ms-my");
                break;
            case 4:
                url = HTTP_URL +(isVoice ? "?key=voice-ja-jp" : "?key=ja-jp");
                break;
        }

        // The Border value depends on languageIndex, not languageMode. With voice, index 0, 1 and
        // 2 add abroadCn, abroadEn and abroadTw, and any other index adds nothing. Without voice
        // it is always "abroad", so mode 2 without voice ends in "?key=en-us&Border=abroad".
        if (isVoice) {
            switch (languageIndex) {
                case 0:
                    url += "&Border=abroadCn";
                    break;
                case 1:
                    url += "&Border=abroadEn";
                    break;
                case 2:
                    url += "&Border=abroadTw";
                    break;
            }
        } else {
            url += "&Border=abroad";
        }

        if (!TextUtils.isEmpty(url)) {
            LogUtils.i(TAG, "initView ---服务器环境--- Constants.isTest = false");
            LogUtils.i(TAG, "initView ---是否是语音唤醒--- isVoice = " + isVoice);
            LogUtils.i(TAG, "initView ---语言模式--- languageMode = " + languageMode);
            LogUtils.i(TAG, "initView ---最终链接地址--- url = " + url);
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the voice flag on system back, after the default back handling.
        dataManager.setVoice(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the activity's own teardown, and the reference is
        // dropped.
        webView.destroy();
        webView = null;
    }
}
