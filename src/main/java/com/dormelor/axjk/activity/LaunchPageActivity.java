/*
 * Launch screen that fixes the orientation, starts a token refresh and then, after a delay, routes
 * the user on. Without a stored privacy acceptance it shows a non-cancelable agreement dialog;
 * accepting initialises the SDK, opens the guide page and stores the flag so later launches skip
 * the dialog, while declining closes the screen. With acceptance stored, it opens the guide page
 * unless the guide flag is "N", otherwise the main screen when a token user exists and the token
 * has not expired, and otherwise one-key login.
 */
package com.dormelor.axjk.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import com.dormelor.axjk.AxjkApplication;
import com.dormelor.axjk.R;

import app.base.BaseActivity;

import app.dialog.AgreementDialog;

import app.util.LearnPrefs;
import app.util.MmkvUtils;
import app.util.OneKeyLogin;
import app.util.TokenManager;

import java.util.Calendar;

/**
 * 启动页面
 */
public class LaunchPageActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.launch_page_activity);

        // 禁止屏幕旋转
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

        // 执行一次token
        TokenManager.refreshAccessToken();

        // The Runnable runs on the thread that created the Handler, here the main thread, so it
        // can start activities and show dialogs.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Back during the splash finished the page; nothing follows it then.
                if (isFinishing()) {
                    return;
                }
                // Runs after a 1.5 s splash. The app-level initSdk() only runs once the privacy
                // agreement has been accepted, either here or in onAgree.
                if (MmkvUtils.getBooleanOrFalse("acceptPrivacyAgreementFlag")) {
                    ((AxjkApplication)getApplication()).initSdk();
                    // Any value except "N", including an absent one, leads to the guide page;
                    // calling equals on the literal avoids a null dereference.
                    if (!"N".equals(MmkvUtils.getString("showGuidePageFlag"))) {
                        startActivity(new Intent(LaunchPageActivity.this, GuidePageActivity.class));
                        finish();
                    } else {
                        if (LearnPrefs.getTokenUser() != null
                            && LearnPrefs.getTokenExp() > Calendar.getInstance().getTimeInMillis() / 1000) {
                            startActivity(new Intent(LaunchPageActivity.this, MainActivity.class));
                            finish();
                        } else {
                            // This branch does not call finish, so the launch page stays in the
                            // back stack.
                            OneKeyLogin.checkEnvAvailable(LaunchPageActivity.this, false, null);
                            OneKeyLogin.startOneKeyAuth(LaunchPageActivity.this, 3000, true);
                        }
                    }
                } else {
                    showPrivacyDialog();
                }
            }

        }, 1500);
    }

    // 展示隐私对话框
    public final void showPrivacyDialog() {
        AgreementDialog agreementDialog = new AgreementDialog(this);

        // 显示对话框
        agreementDialog.show();
        // Non-cancelable, so back and outside taps cannot dismiss it; only the agree and disagree
        // callbacks close the page.
        agreementDialog.setCancelable(false);

        // 设置监听器
        agreementDialog.setListener(new AgreementDialog.AgreementListener() {
            @Override
            public void onDisagree() {
                // 在用户不同意协议时的处理
                LaunchPageActivity.super.finish();
            }

            @Override
            public void onAgree() {
                ((AxjkApplication)getApplication()).initSdk();
                // The guide page is opened whatever showGuidePageFlag holds, because this is the
                // first accepted launch.
                startActivity(new Intent(LaunchPageActivity.this, GuidePageActivity.class));

                // Stored after the guide page is started; the next launch reads this flag and
                // skips the dialog.
                MmkvUtils.putBoolean("acceptPrivacyAgreementFlag", true);

                LaunchPageActivity.super.finish(); // 退出启动页面
            }
        });
    }
}
