/*
 * Stand-in for the Aliyun number-authentication SDK (a sign-in service, not rebuilt): the members
 * the app calls. The environment check passes when the device has a phone number
 * (TelephonyManager.getLine1Number); the auth page is LoginAuthActivity; its token names that
 * number ("pns:" + number) for the app's backend to log the user in with.
 */
package com.mobile.auth.gatewayauth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {
    public static final int SERVICE_TYPE_LOGIN = 2;

    @SuppressLint("StaticFieldLeak")
    private static PhoneNumberAuthHelper instance;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    TokenResultListener listener;
    AuthUIControlClickListener uiClickListener;
    AuthUIConfig uiConfig;
    AuthRegisterXmlConfig xmlConfig;
    boolean userControlCancel;
    LoginAuthActivity page;

    private PhoneNumberAuthHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PhoneNumberAuthHelper(context);
        }
        instance.listener = listener;
        return instance;
    }

    static PhoneNumberAuthHelper current() {
        return instance;
    }

    public static class Reporter {
        public void setLoggerEnable(boolean enable) {
        }
    }

    public Reporter getReporter() {
        return new Reporter();
    }

    /**
     * The secret is dropped and nothing in this stub checks it, while the SDK needs it before its
     * checks and token requests can succeed.
     */
    public void setAuthSDKInfo(String secretInfo) {
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    String phoneNumber() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm == null ? null : tm.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    static String json(String code, String msg, String token) {
        try {
            JSONObject o = new JSONObject().put("code", code).put("msg", msg);
            if (token != null) {
                o.put("token", token);
            }
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    void success(String code, String msg, String token) {
        TokenResultListener l = listener;
        if (l != null) {
            main.post(() -> l.onTokenSuccess(json(code, msg, token)));
        }
    }

    void failed(String code, String msg) {
        TokenResultListener l = listener;
        if (l != null) {
            main.post(() -> l.onTokenFailed(json(code, msg, null)));
        }
    }

    void uiClick(String code, String jsonObj) {
        if (uiClickListener != null) {
            uiClickListener.onClick(code, page != null ? page : context, jsonObj);
        }
    }

    public void checkEnvAvailable(int serviceType) {
        if (TextUtils.isEmpty(phoneNumber())) {
            failed(ResultCode.CODE_ERROR_NO_SIM_FAIL, "未检测到本机号码");
        } else {
            success(ResultCode.CODE_ERROR_ENV_CHECK_SUCCESS, "终端支持认证", null);
        }
    }

    /**
     * The timeout is ignored, and the vendor handed to the listener is the fixed word stub, where
     * the SDK names the carrier that served the pre-fetch.
     */
    public void accelerateLoginPage(int timeout, PreLoginResultListener preListener) {
        if (TextUtils.isEmpty(phoneNumber())) {
            main.post(() -> preListener.onTokenFailed("stub", json(ResultCode.CODE_ERROR_NO_SIM_FAIL, "未检测到本机号码", null)));
        } else {
            main.post(() -> preListener.onTokenSuccess("stub"));
        }
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        this.uiClickListener = listener;
    }

    public void userControlAuthPageCancel() {
        userControlCancel = true;
    }

    /**
     * The timeout is ignored and the page opens at once with no carrier request; the token comes
     * only later, from login when the box is checked.
     */
    public void getLoginToken(Context context, int timeout) {
        if (TextUtils.isEmpty(phoneNumber())) {
            failed(ResultCode.CODE_ERROR_NO_SIM_FAIL, "未检测到本机号码");
            return;
        }
        Intent intent = new Intent(context, LoginAuthActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The page's login button: the token when the privacy box is checked. */
    void login(boolean checked) {
        uiClick(ResultCode.CODE_ERROR_USER_LOGIN_BTN, "{\"isChecked\":" + checked + "}");
        if (checked) {
            success(ResultCode.CODE_SUCCESS, "获取token成功", "pns:" + phoneNumber());
        }
    }

    /** The page's return button (byKey false) or the back key (true). */
    void cancel(boolean byKey) {
        if (userControlCancel) {
            uiClick(byKey ? ResultCode.CODE_ERROR_USER_CONTROL_CANCEL_BYKEY : ResultCode.CODE_ERROR_USER_CONTROL_CANCEL_BYBTN, null);
        } else {
            uiClick(ResultCode.CODE_ERROR_USER_CANCEL, null);
            quitLoginPage();
        }
    }

    public void quitLoginPage() {
        if (page != null) {
            page.finish();
            page = null;
        }
    }

    public void hideLoginLoading() {
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        this.xmlConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
        this.xmlConfig = null;
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.uiConfig = config;
    }
}
