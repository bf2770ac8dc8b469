/*
 * Hosts the app's five main tabs in a bottom navigation bar and swaps fragments in one container
 * as tabs are picked. Each tab's fragment is created and added the first time it is selected;
 * after that it is only hidden and shown, so its state is kept while other tabs are open. Fragment
 * references are saved into the instance-state bundle and looked up again in onCreate before
 * switchTab(1) runs. onResume shows or hides three tabs depending on the logged-in user's coach
 * flag. The back key must be pressed twice within 2 seconds to close the activity.
 */
package com.dormelor.axjk.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import app.home.HomeFragment;
import app.home.IncomeFragment;
import app.home.MineFragment;
import app.home.StudentListFragment;
import app.home.VipPriceFragment;

import app.util.StatusBarUtils;
import app.util.ToastUtils;
import app.util.TokenManager;

import com.dormelor.axjk.R;
import com.dormelor.axjk.model.vo.TokenVO;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    public BottomNavigationView bottomNav;
    /**
     * Each fragment field stays null until its tab is first selected or it is restored from saved
     * state; hideAllFragments and onSaveInstanceState skip the null ones.
     */
    public HomeFragment examFragment;
    public StudentListFragment studentFragment;
    public VipPriceFragment promoteFragment;
    public IncomeFragment incomeFragment;
    public MineFragment mineFragment;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always falls outside the 2-second window.
     */
    public long lastBackPressTime = 0;

    public final void initNavigation() {
        bottomNav = findViewById(R.id.bottomNav);
        // The long-click guard is set up before the selection listener so long presses on the
        // items are consumed from the start.
        setupNavLongClickGuard(bottomNav);
        bottomNav.setOnItemSelectedListener(this::handleNavItemClick);
    }

    /**
     * Returning true from each long-click listener consumes the long press, so the item's default
     * long-press handling does not run. Item i of the menu view is looked up with the i-th id in
     * this list, so the list order must match the order of the item views.
     */
    public final void setupNavLongClickGuard(BottomNavigationView navigationView) {
        List<Integer> menuItemIds = new ArrayList<>();
        menuItemIds.add(R.id.nav_exam);
        menuItemIds.add(R.id.nav_student);
        menuItemIds.add(R.id.nav_promote);
        menuItemIds.add(R.id.nav_income);
        menuItemIds.add(R.id.nav_mine);

        // Child 0 of the navigation view is taken as the menu view that holds one child per item.
        ViewGroup root = (ViewGroup) navigationView.getChildAt(0);
        for (int i = 0; i < menuItemIds.size(); i++) {
            root.getChildAt(i).findViewById(menuItemIds.get(i)).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }
    }

    /**
     * Maps each menu id to tab numbers 1 to 5. Returning false for an unknown id tells the
     * navigation view not to show that item as selected.
     */
    private boolean handleNavItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.nav_exam) {
            switchTab(1);
        } else if (itemId == R.id.nav_student) {
            switchTab(2);
        } else if (itemId == R.id.nav_promote) {
            switchTab(3);
        } else if (itemId == R.id.nav_income) {
            switchTab(4);
        } else if (itemId == R.id.nav_mine) {
            switchTab(5);
        } else {
            return false;
        }
        return true;
    }

    /**
     * n is 1 to 5; any other value hides every fragment and commits with nothing shown. For
     * example, the first switchTab(2) adds a new StudentListFragment; a later switchTab(1) hides
     * it and shows the existing exam fragment.
     */
    public final void switchTab(int n) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Everything is hidden first, so after the commit only the chosen fragment is visible.
        hideAllFragments(transaction);
        if (n == 1) {
            if (examFragment == null) {
                examFragment = new HomeFragment();
                transaction.add(R.id.fragmentContainer, examFragment);
            } else {
                transaction.show(examFragment);
            }
        } else if (n == 2) {
            if (studentFragment == null) {
                studentFragment = new StudentListFragment();
                transaction.add(R.id.fragmentContainer, studentFragment);
            } else {
                transaction.show(studentFragment);
            }
        } else if (n == 3) {
            if (promoteFragment == null) {
                promoteFragment = new VipPriceFragment();
                transaction.add(R.id.fragmentContainer, promoteFragment);
            } else {
                transaction.show(promoteFragment);
            }
        } else if (n == 4) {
            if (incomeFragment == null) {
                incomeFragment = new IncomeFragment();
                transaction.add(R.id.fragmentContainer, incomeFragment);
            } else {
                transaction.show(incomeFragment);
            }
        } else if (n == 5) {
            if (mineFragment == null) {
                mineFragment = new MineFragment();
                transaction.add(R.id.fragmentContainer, mineFragment);
            } else {
                transaction.show(mineFragment);
            }
        }
        transaction.commit();
    }

    public final void hideAllFragments(FragmentTransaction transaction) {
        if (examFragment != null) transaction.hide(examFragment);
        if (studentFragment != null) transaction.hide(studentFragment);
        if (promoteFragment != null) transaction.hide(promoteFragment);
        if (incomeFragment != null) transaction.hide(incomeFragment);
        if (mineFragment != null) transaction.hide(mineFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super restores the fragment manager's state, so the saved fragments can be found.
        super.onCreate(savedInstanceState);
        // On recreation the references are restored so switchTab shows the restored fragments
        // instead of adding new ones on top of them.
        if (savedInstanceState != null) {
            examFragment = (HomeFragment) getSupportFragmentManager().getFragment(savedInstanceState, "examFragment");
            studentFragment = (StudentListFragment) getSupportFragmentManager().getFragment(savedInstanceState, "studentFragment");
            promoteFragment = (VipPriceFragment) getSupportFragmentManager().getFragment(savedInstanceState, "promoteFragment");
            incomeFragment = (IncomeFragment) getSupportFragmentManager().getFragment(savedInstanceState, "incomeFragment");
            mineFragment = (MineFragment) getSupportFragmentManager().getFragment(savedInstanceState, "mineFragment");
        }
        setContentView(R.layout.activity_main);
        StatusBarUtils.setStatusBarLightModeFull(this, true);
        initNavigation();
        // The exam tab is always opened at start, including after recreation.
        switchTab(1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key gets the double-press handling; all other keys go to the default
        // handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Example: last press is 0 and a press at t=10000 shows the toast and stores 10000; a
        // press at 11500 is 1500 ms later, so the activity finishes; a press at 13000 would show
        // the toast again.
        if (System.currentTimeMillis() - this.lastBackPressTime > 2000) {
            ToastUtils.showShortToastAsync("再按一次退出程序");
            this.lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so tab visibility follows login changes made elsewhere. A null
        // coach flag counts as not a coach.
        TokenVO.User user = TokenManager.getTokenInfo().getUser();
        Menu menu = bottomNav.getMenu();
        if (user != null && user.getCoachFlag() != null && user.getCoachFlag()) {
            menu.findItem(R.id.nav_student).setVisible(true);
            menu.findItem(R.id.nav_income).setVisible(true);
            menu.findItem(R.id.nav_promote).setVisible(true);
        } else {
            menu.findItem(R.id.nav_student).setVisible(false);
            menu.findItem(R.id.nav_income).setVisible(false);
            menu.findItem(R.id.nav_promote).setVisible(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // The keys must match the ones read back in onCreate.
        super.onSaveInstanceState(bundle);
        if (examFragment != null) {
            getSupportFragmentManager().putFragment(bundle, "examFragment", examFragment);
        }
        if (studentFragment != null) {
            getSupportFragmentManager().putFragment(bundle, "studentFragment", studentFragment);
        }
        if (promoteFragment != null) {
            getSupportFragmentManager().putFragment(bundle, "promoteFragment", promoteFragment);
        }
        if (incomeFragment != null) {
            getSupportFragmentManager().putFragment(bundle, "incomeFragment", incomeFragment);
        }
        if (mineFragment != null) {
            getSupportFragmentManager().putFragment(bundle, "mineFragment", mineFragment);
        }
    }
}
