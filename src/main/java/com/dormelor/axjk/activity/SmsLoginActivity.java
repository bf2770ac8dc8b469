/*
 * Logs the user in with a phone number and an SMS code. sendCode validates the number and asks the
 * server to send a login code. login posts the number and the code, stores the returned token on
 * success, and then either restarts the main screen as a new task or just closes. Both requests
 * follow the same steps: validate locally, post JSON, parse a BaseResponse, and treat code 1000 as
 * success while other codes show the server's message. isJump2Home is read from the launching
 * intent and decides where a successful login leads.
 */
package com.dormelor.axjk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dormelor.axjk.R;
import com.dormelor.axjk.model.dto.UserDTO;
import com.dormelor.axjk.model.vo.BaseResponse;
import com.google.gson.reflect.TypeToken;

import app.util.HttpUtils;
import app.util.JsonUtils;
import app.util.PhoneValidator;
import app.util.StatusBarUtils;
import app.util.StringUtil;
import app.util.ToastUtils;
import app.util.TokenManager;

/**
 * 短信验证码登录：一键登录不可用或选择其他方式登录时进入
 */
public class SmsLoginActivity extends AppCompatActivity {
    public EditText phoneInput;
    public EditText codeInput;
    public boolean isJump2Home;

    public static void start(Context context, boolean isJump2Home) {
        Intent intent = new Intent(context, SmsLoginActivity.class);
        // NEW_TASK allows start to be called with a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isJump2Home", isJump2Home);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_login);
        StatusBarUtils.setStatusBarLightModeFull(this, true);
        // Defaults to false, so without the extra a successful login only closes this screen.
        isJump2Home = getIntent().getBooleanExtra("isJump2Home", false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        phoneInput = findViewById(R.id.et_phone);
        codeInput = findViewById(R.id.et_code);
        findViewById(R.id.tv_send_sms).setOnClickListener(v -> sendCode());
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
    }

    public final void sendCode() {
        // The input is trimmed before validation, so spaces around the number are tolerated but
        // spaces inside it fail the pattern.
        String phone = phoneInput.getText().toString().trim();
        if (!PhoneValidator.isMobileNumber(phone)) {
            ToastUtils.showWarningToast("请输入正确的手机号");
            return;
        }
        UserDTO dto = new UserDTO();
        dto.setPhone(phone);
        dto.setSendMsgType("login");
        HttpUtils.postJson("https://app.example/user/v1/sendSmsCode", JsonUtils.toJson(dto), false, new HttpUtils.Callback() {
            @Override
            public void onSuccess(String json) {
                // The response data is not used here: a null parse shows a data-error toast, code
                // 1000 shows that the code was sent, and any other code shows the server's
                // message.
                BaseResponse<Object> response = JsonUtils.fromJsonType(json, new TypeToken<BaseResponse<Object>>() {}.getType());
                if (response == null) {
                    ToastUtils.showShortToastAsync("数据异常");
                } else {
                    ToastUtils.showShortToastAsync(response.getCode() == 1000 ? "验证码已发送" : response.getMsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShortToastAsync(msg);
            }
        });
    }

    public final void login() {
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        // The phone is checked before the code, so when both are wrong only the phone warning
        // appears.
        if (!PhoneValidator.isMobileNumber(phone)) {
            ToastUtils.showWarningToast("请输入正确的手机号");
            return;
        }
        if (StringUtil.isEmpty(code)) {
            ToastUtils.showWarningToast("请输入验证码");
            return;
        }
        UserDTO dto = new UserDTO();
        dto.setPhone(phone);
        dto.setVerifyCode(code);
        HttpUtils.postJson("https://app.example/user/v1/loginBySms", JsonUtils.toJson(dto), false, new HttpUtils.Callback() {
            @Override
            public void onSuccess(String json) {
                // On success, data is read as a string and saved as the access token.
                BaseResponse<String> response = JsonUtils.fromJsonType(json, new TypeToken<BaseResponse<String>>() {}.getType());
                if (response == null) {
                    ToastUtils.showShortToastAsync("数据异常");
                } else if (response.getCode() == 1000) {
                    // The token is saved before any navigation, so it is stored whichever branch
                    // follows.
                    TokenManager.saveAccessToken(response.getData());
                    if (isJump2Home) {
                        Intent intent = new Intent(SmsLoginActivity.this, MainActivity.class);
                        // CLEAR_TASK together with NEW_TASK removes the activities already in the
                        // task, so MainActivity starts as the only screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                    // finish runs in both cases; without isJump2Home the user goes back to the
                    // screen that opened login.
                    finish();
                } else {
                    ToastUtils.showShortToastAsync(response.getMsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShortToastAsync(msg);
            }
        });
    }
}
