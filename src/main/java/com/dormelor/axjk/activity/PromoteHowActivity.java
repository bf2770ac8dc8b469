/*
 * Shows a static promotion how-to screen with two actions: the toolbar navigation arrow finishes
 * the activity, and the recommend-now button calls WeChatHelper.openCustomerService with this
 * activity. onCreate inflates the layout and sets a light status bar before initViews runs.
 */
package com.dormelor.axjk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dormelor.axjk.R;

import app.base.BaseActivity;

import app.util.StatusBarUtils;
import app.util.WeChatHelper;

public class PromoteHowActivity extends BaseActivity {

    private void onBackClick(View unusedView) { finish(); }


    public final void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackClick(view));

        TextView recommendNowButton = findViewById(R.id.tv_recommend_now);

        recommendNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeChatHelper.openCustomerService(PromoteHowActivity.this);
            }
        });

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before initViews, because findViewById returns null until the
        // views exist.
        setContentView(R.layout.activity_promote_how);
        StatusBarUtils.setStatusBarLightModeFull(this, true);
        // 初始化
        initViews();
    }
}
