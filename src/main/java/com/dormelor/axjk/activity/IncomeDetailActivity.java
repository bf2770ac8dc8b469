/*
 * Two-tab screen that switches between a commission fragment and a cash fragment inside the
 * id_content container. Each tab button restyles both buttons to mark the selection and then calls
 * showTab, which hides both fragments and shows or adds the chosen one in a single transaction.
 * Each fragment is created the first time its tab is chosen and then kept, so switching back shows
 * the same instance instead of rebuilding it. The first tab is shown when the screen is created.
 */
package com.dormelor.axjk.activity;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.dormelor.axjk.R;
import com.google.android.material.button.MaterialButton;

import app.home.PutCashFragment;
import app.home.CommissionFragment;

import app.util.StatusBarUtils;

import app.base.BaseActivity;

import androidx.core.content.ContextCompat;

/**
 * 收入和支出明细
 */
public class IncomeDetailActivity extends BaseActivity {

    /**
     * Null until first shown; afterwards the same instance is reused by show and hide.
     */
    public CommissionFragment incomeFragment;
    public PutCashFragment expenseFragment;

    public MaterialButton tabIncomeButton;
    public MaterialButton tabExpenseButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.income_detail_activity);
        StatusBarUtils.setStatusBarLightModeFull(this, true);
        initViews();

        // Only the fragment is chosen here; button colours change only on click, so their starting
        // look comes from the layout.
        showTab(1);
    }

    public final void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onNavigateBack(v));

        tabIncomeButton = findViewById(R.id.tab_income_button);
        // Both buttons get their own listener instance, and onClick tells them apart by view id.
        tabIncomeButton.setOnClickListener(new TabClickListener());
        tabExpenseButton = findViewById(R.id.tab_expense_button);
        tabExpenseButton.setOnClickListener(new TabClickListener());
    }

    private void onNavigateBack(View view) {
        finish();
    }

    public class TabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();

            // The two states swap colours: the selected button has white text on a ffbf40 tint,
            // and the unselected one has ffbf40 text on a white tint.
            int color_select = ContextCompat.getColor(IncomeDetailActivity.this, R.color.color_white);
            int color_unselect = ContextCompat.getColor(IncomeDetailActivity.this, R.color.color_ffbf40);
            ColorStateList colorStateList_select = ColorStateList.valueOf(ContextCompat.getColor(IncomeDetailActivity.this, R.color.color_ffbf40));
            ColorStateList colorStateList_unselect = ColorStateList.valueOf(ContextCompat.getColor(IncomeDetailActivity.this, R.color.color_white));

            if (id == R.id.tab_income_button) {
                tabIncomeButton.setTextColor(color_select);
                tabIncomeButton.setBackgroundTintList(colorStateList_select);
                // Disabling the selected button stops a repeat tap from running the same
                // transaction again; the other button is re-enabled so it can be chosen.
                tabIncomeButton.setEnabled(false);

                tabExpenseButton.setTextColor(color_unselect);
                tabExpenseButton.setBackgroundTintList(colorStateList_unselect);
                tabExpenseButton.setEnabled(true);

                showTab(1);
            } else if (id == R.id.tab_expense_button) {
                tabExpenseButton.setTextColor(color_select);
                tabExpenseButton.setBackgroundTintList(colorStateList_select);
                tabExpenseButton.setEnabled(false);

                tabIncomeButton.setTextColor(color_unselect);
                tabIncomeButton.setBackgroundTintList(colorStateList_unselect);
                tabIncomeButton.setEnabled(true);

                showTab(2);
            }
        }
    }

    /**
     * Accepts 1 or 2; any other value hides both fragments and shows nothing.
     */
    public final void showTab(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // 隐藏全部的fragment
        if (incomeFragment != null) {
            transaction.hide(incomeFragment);
        }
        if (expenseFragment != null) {
            transaction.hide(expenseFragment);
        }

        switch (position) {
            case 1:
                // The first selection adds the fragment; later selections only show the instance
                // that was hidden.
                if (incomeFragment == null) {
                    incomeFragment = new CommissionFragment();
                    transaction.add(R.id.id_content, incomeFragment);
                } else {
                    transaction.show(incomeFragment);
                }
                break;
            case 2:
                if (expenseFragment == null) {
                    expenseFragment = new PutCashFragment();
                    transaction.add(R.id.id_content, expenseFragment);
                } else {
                    transaction.show(expenseFragment);
                }
                break;
        }
        // commit() schedules the transaction rather than running it at once, and it throws
        // IllegalStateException if called after the activity state has been saved.
        transaction.commit();
    }

}
