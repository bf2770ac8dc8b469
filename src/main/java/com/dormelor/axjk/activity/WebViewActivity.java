/*
 * Shows one web page in a WebView that is built in code and placed in a container, with a toolbar
 * title and a progress bar. start() passes the URL and an optional fixed title as extras; onCreate
 * then binds views, builds the WebView and loads the URL, in that order, because loading needs the
 * view and the view needs the container. ChromeClient drives the progress bar and the title, and
 * PageClient sets the title again when a page finishes and decides where each link opens. Back
 * presses step through page history before they close the screen, and onDestroy detaches and
 * destroys the WebView.
 */
package com.dormelor.axjk.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dormelor.axjk.R;

import app.base.BaseActivity;
import app.util.HttpUtils;
import app.util.StatusBarUtils;

public class WebViewActivity extends BaseActivity {
    public Toolbar toolbar;
    public WebView webView;
    public TextView titleView;
    public ProgressBar progressBar;
    public FrameLayout container;
    public String webTitle;

    /**
     * The extra keys "loadUrl" and "webTitle" must match the keys that loadIntentData reads.
     */
    public static void start(Context context, String loadUrl, String webTitle) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("loadUrl", loadUrl);
        intent.putExtra("webTitle", webTitle);
        context.startActivity(intent);
    }

    /**
     * Goes back one page while history exists and closes the screen only from the first page. A
     * null view does nothing, which is the case after onDestroy has cleared the field.
     */
    public final void handleBack(WebView loadWebView) {
        if (loadWebView != null) {
            if (loadWebView.canGoBack()) {
                loadWebView.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * Must run after setupWebView, since it loads into webView. A missing or empty URL leaves the
     * view blank. A null or empty webTitle lets the page's own title be shown.
     */
    public final void loadIntentData() {
        Intent intent = getIntent();
        String loadUrl = intent.getStringExtra("loadUrl");
        webTitle = intent.getStringExtra("webTitle");
        if (!TextUtils.isEmpty(loadUrl)) webView.loadUrl(HttpUtils.toBase(loadUrl));
    }

    private void onNavigationClick(View view) {
        handleBack(webView);
    }

    /**
     * Must run before setupWebView, which adds the WebView to container.
     */
    public final void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));
        titleView = findViewById(R.id.title_tv);
        container = findViewById(R.id.container);
        progressBar = findViewById(R.id.progress_bar);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        // If this runs again, the old WebView is destroyed before its field is replaced.
        if (webView != null) webView.destroy();
        webView = new WebView(getApplicationContext());
        container.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new PageClient());

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings ws = webView.getSettings();

        // JavaScript, DOM storage and the app cache are on, and zoom is off, so pages render at a
        // fixed scale.
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setAllowFileAccess(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setSupportZoom(false);
        ws.setBuiltInZoomControls(false);    //设置内置的缩放控件

        ws.setUseWideViewPort(false);
        // Links that target a new window load in this one, as no window is created for them.
        ws.setSupportMultipleWindows(false);
        ws.setAppCacheEnabled(true);
        ws.setDomStorageEnabled(true);

        // A secure page loads no plain-http content
        ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    @Override
    public void onBackPressed() {
        handleBack(webView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        StatusBarUtils.setStatusBarLightModeFull(this, true);
        bindViews();
        setupWebView();
        loadIntentData();
    }

    @Override
    public void onDestroy() {
        // The container is emptied first, then the WebView is stopped and destroyed. Clearing both
        // fields afterwards makes handleBack a no-op.
        super.onDestroy();
        if (container != null) {
            container.removeAllViews();
            if (webView != null) {
                webView.clearHistory();
                webView.stopLoading();
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
            container = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause and onResume assume webView is set, which holds from onCreate until onDestroy.
        webView.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();
        super.onResume();
    }

    public class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView loadWebView, int progress) {
            super.onProgressChanged(loadWebView, progress);
            // Progress runs from 0 to 100, and the bar hides only at exactly 100. When the next
            // load reports a lower value, the bar shows again.
            progressBar.setProgress(progress);
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedTitle(WebView loadWebView, String title) {
            super.onReceivedTitle(loadWebView, title);
            // A title passed in by the caller always wins over the page's own title.
            if (!TextUtils.isEmpty(webTitle)) {
                titleView.setText(webTitle);
                return;
            }
            // Titles with these markers, such as a blank page or the WebView's not-found page,
            // leave the title empty.
            if (title.contains("about:blank") || title.contains("text/html") || title.contains("找不到网页")) {
                titleView.setText("");
            } else {
                titleView.setText(title);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // The app holds no location permission: a page is refused, and the answer is not kept.
            callback.invoke(origin, false, false);
            // The refusal is sent through the callback before the default handling runs.
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    public class PageClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView loadWebView, String url, Bitmap favicon) {

        }

        /**
         * Repeats the title rule from onReceivedTitle, using the finished page's title, so the
         * title is set even when no title callback arrives.
         */
        @Override
        public void onPageFinished(WebView loadWebView, String url) {
            if (loadWebView != null) {
                if (!TextUtils.isEmpty(webTitle)) {
                    titleView.setText(webTitle);
                    return;
                }
                String title = loadWebView.getTitle();
                if (title.contains("about:blank") || title.contains("text/html") || title.contains("找不到网页")) {
                    titleView.setText("");
                } else {
                    titleView.setText(title);
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView loadWebView, String url) {
            // http and https links load in this same view. Returning true in every case means the
            // WebView never loads a URL on its own. Any other scheme goes to ACTION_VIEW; if no
            // app handles it, the error is only logged and the current page stays.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                if (loadWebView != null) {
                    loadWebView.loadUrl(url);
                }
            } else {
                // tel:, mailto: and app links open in the app that handles them
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }

}
