/*
 * Shows a fixed about screen with a light status bar. The toolbar's navigation icon is the only
 * action handled, and it closes the activity.
 */
package com.dormelor.axjk.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dormelor.axjk.R;

import app.util.StatusBarUtils;

public class AboutUsActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        StatusBarUtils.setStatusBarLightModeFull(this, true);

        setupToolbar();
    }

    public final void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The method reference ignores the clicked view and calls finish(), which returns to the
        // previous screen.
        toolbar.setNavigationOnClickListener(this::onBackClick);
    }

    private void onBackClick(View v) {
        finish();
    }
}
