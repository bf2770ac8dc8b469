/*
 * Shows a caller-supplied title in the toolbar and a caller-supplied HTML fragment in a WebView,
 * with both passed through the standard Intent title and text extras from start to initViews.
 */
package com.dormelor.axjk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dormelor.axjk.R;

import app.base.BaseActivity;

import app.util.StatusBarUtils;

public class IconKnackDetailGestureActivity extends BaseActivity {

    public static void start(Context context, String title, String content) {
        Intent intent = new Intent();
        intent.setClass(context, IconKnackDetailGestureActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The standard EXTRA_TITLE and EXTRA_TEXT keys are the ones initViews reads back.
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);

        context.startActivity(intent);
    }

    public final void initViews() {
        String title = getIntent().getExtras().getString(Intent.EXTRA_TITLE);
        String content = getIntent().getExtras().getString(Intent.EXTRA_TEXT);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onNavigateBack(v));
        TextView titleView = findViewById(R.id.title);
        titleView.setText(title);

        WebView webView = findViewById(R.id.content);
        // The fragment is wrapped in html tags and given the asset folder signs/signs_jjss/ as its
        // base URL, so relative references such as img src resolve to files in that folder.
        webView.loadDataWithBaseURL("file:///android_asset/signs/signs_jjss/", "<html>" + content + "</html>", "text/html", "utf-8", null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.icon_knack_detail_gesture_activity);
        StatusBarUtils.setStatusBarLightModeFull(this, true);

        initViews();
    }

    private void onNavigateBack(View v) {
        finish();
    }
}
