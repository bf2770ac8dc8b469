/*
 * Asks the user to confirm account deletion in a dialog, then posts the delete request. On a 1000
 * reply it clears the stored token, returns RESULT_OK with FINISH_ACCOUNT_ACTIVITY set to true and
 * finishes, which lets AccountActivity close as well. A failure or any other code shows a toast
 * and keeps this screen open.
 */
package com.dormelor.axjk.activity;

import com.google.gson.reflect.TypeToken;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dormelor.axjk.R;
import com.dormelor.axjk.model.vo.BaseResponse;
import com.google.android.material.button.MaterialButton;

import app.dialog.MessageDialog;
import app.util.HttpUtils;
import app.util.JsonUtils;
import app.util.StatusBarUtils;
import app.util.ToastUtils;
import app.util.TokenManager;

public class AccountCloseActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_close);

        StatusBarUtils.setStatusBarLightModeFull(this, true);

        setupViews();
    }

    public final void setupViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this::onBackClick);

        MaterialButton confirmBtn = findViewById(R.id.btn_confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageDialog dialog = new MessageDialog(AccountCloseActivity.this);
                dialog.setTitleText("提示");
                dialog.setMessage("确认注销？");
                dialog.setPositiveButton("确认", new MessageDialog.PositiveListener() {
                    @Override
                    public void onPositiveClick() {
                        // The dialog is dismissed before the request starts; if the request fails,
                        // the user stays on this screen and can confirm again.
                        dialog.dismiss();

                        deleteAccount();
                    }
                });
                dialog.setNegativeButton("取消", new MessageDialog.NegativeListener() {
                    @Override
                    public void onNegativeClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Backing out sets no result, so the caller receives RESULT_CANCELED and stays open.
     */
    private void onBackClick(View v) {
        finish();
    }

    public final void deleteAccount() {
        // Posts with an empty body.
        HttpUtils.postJson("https://api.service.example/app//user/v1/delUser", "", true, new HttpUtils.Callback() {
            @Override
            public void onFailure(String errorMessage) {
                ToastUtils.showShortToastAsync(errorMessage);
            }

            @Override
            public void onSuccess(String responseBody) {
                // The raw TypeToken leaves the data untyped; only the code is read.
                BaseResponse<Object> response = JsonUtils.fromJsonType(responseBody, new TypeToken<BaseResponse>() {}.getType());
                if (response == null) {
                    ToastUtils.showShortToastAsync("数据异常");
                    return;
                }

                if (response.getCode() == 1000) {
                    // Clearing the token ends the session locally before either screen closes.
                    TokenManager.clearAccessToken();

                    ToastUtils.showSuccessToast("注销成功");

                    Intent intent = new Intent();
                    // This key must match the one AccountActivity.onCloseAccountResult reads;
                    // together with RESULT_OK, it makes that handler finish AccountActivity too.
                    intent.putExtra("FINISH_ACCOUNT_ACTIVITY", true);
                    setResult(RESULT_OK, intent);

                    finish();
                } else {
                    ToastUtils.showShortToastAsync("注销失败");
                }
            }
        });
    }
}
