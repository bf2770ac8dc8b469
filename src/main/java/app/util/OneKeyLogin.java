/*
 * Drives one-tap phone-number login through the auth SDK's PhoneNumberAuthHelper, which is kept in
 * static fields shared by all calls. checkEnvAvailable runs first: it creates the helper and, when
 * the check passes and isJump2Home is set, preloads the auth page. startOneKeyAuth then installs a
 * token listener, the UI click handler and the page layout, and opens the page. A token from the
 * SDK is posted to the server, and the returned access token is saved before the page closes.
 * Failures other than a user cancel or switch fall back to the SMS login screen.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dormelor.axjk.R;
import com.dormelor.axjk.activity.MainActivity;
import com.dormelor.axjk.activity.SmsLoginActivity;
import com.dormelor.axjk.model.dto.UserDTO;
import com.dormelor.axjk.model.vo.BaseResponse;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.ResultCode;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.reflect.TypeToken;
import androidx.core.content.ContextCompat;

public class OneKeyLogin {
    public static final String TAG = "";
    /**
     * Assigned only in checkEnvAvailable; every other method dereferences it, so they all depend
     * on that call having run first.
     */
    public static PhoneNumberAuthHelper authHelper;
    /**
     * Overwritten each time createTokenListener runs; only the instance passed to setAuthListener
     * receives results.
     */
    public static TokenResultListener loginListener;
    public static TokenResultListener envCheckListener;
    /**
     * The start_login view of the custom auth layout, stored when that layout's views are created.
     */
    public static TextView loginButton;


    /**
     * 预取号
     */
    public static void accelerateLoginPage(int timeout) {
        // Asks the SDK to prepare the auth page within timeout milliseconds; both outcomes are
        // only logged and nothing is retried.
        authHelper.accelerateLoginPage(timeout, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                Log.i(TAG, s + "");
            }

            @Override
            public void onTokenFailed(String s, String s1) {
                Log.i(TAG, s1 + "");
            }
        });
    }

    public static String getTag() {
        return TAG;
    }


    public static void preloadLoginPage(int timeout) {
        accelerateLoginPage(timeout);
    }

    public static void oneKeyLogin(Context loginActivity, String oneKeyAuthToken, boolean isJump2Home) {
        loginByOneKey(loginActivity, oneKeyAuthToken, isJump2Home);
    }

    public static PhoneNumberAuthHelper getAuthHelper() {
        return authHelper;
    }

    public static TextView getLoginButton() {
        return loginButton;
    }

    public static TextView setLoginButton(TextView loginButton) {
        OneKeyLogin.loginButton = loginButton;
        return loginButton;
    }

    //启动授权页
    public static void startOneKeyAuth(Context loginActivity, int pageOpenTimeout, boolean isJump2Home) {
        // Listener, click handler and layout are all set before getLoginToken opens the page.
        // userControlAuthPageCancel makes the back button and back key report click codes to the
        // handler from setUiClickListener, and that handler calls quitLoginPage itself.
        TokenResultListener listener = OneKeyLogin.createTokenListener(loginActivity, isJump2Home);
        setUiClickListener(loginActivity, isJump2Home);
        authHelper.setAuthListener(listener);
        authHelper.userControlAuthPageCancel();
        authHelper.getLoginToken(loginActivity, pageOpenTimeout);
    }

    public static void loginByOneKey(Context loginActivity, String oneKeyAuthToken, boolean isJump2Home) {
        // Sends the SDK token inside a UserDTO; the reply is read as BaseResponse<String>, where
        // code 1000 means success and data holds the access token.
        UserDTO userDTO = new UserDTO();
        userDTO.setOneKeyAuthToken(oneKeyAuthToken);
        HttpUtils.postJson("https://app.example/user/v1/loginByOneKey", JsonUtils.toJson(userDTO), false, new HttpUtils.Callback() {
            @Override
            public void onSuccess(String json) {
                BaseResponse<String> baseResponse = JsonUtils.fromJsonType(json, new TypeToken<BaseResponse<String>>() {
                }.getType());
                if (baseResponse != null) {
                    if (baseResponse.getCode() == 1000) {
                        TokenManager.saveAccessToken(baseResponse.getData());
                        // The token is saved before MainActivity starts; NEW_TASK with CLEAR_TASK
                        // empties the back stack, so back does not return to the login screens.
                        if (isJump2Home) {
                            Intent intent = new Intent(loginActivity, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            loginActivity.startActivity(intent);
                        }
                        // The auth page closes only on success; on an error code or a failed
                        // request it stays open and only its loading indicator is hidden.
                        getAuthHelper().quitLoginPage();

                    } else {
                        getAuthHelper().hideLoginLoading();
                        ToastUtils.showShortToastAsync(baseResponse.getMsg());
                    }
                } else {
                    // A null response means the reply could not be parsed, since fromJsonType
                    // returns null on any exception.
                    getAuthHelper().hideLoginLoading();
                    ToastUtils.showShortToastAsync("");
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                getAuthHelper().hideLoginLoading();
                ToastUtils.showShortToastAsync(errorMsg);
            }
        });
    }

    /**
     * 配置授权页面UI
     */
    public static void configAuthPage(Context loginActivity, boolean isJump2Home) {
        // On Android O exactly, the page follows the orientation of the activity behind it; on
        // every other version it is locked to sensor portrait.
        int screenOrientation = Build.VERSION.SDK_INT == Build.VERSION_CODES.O ?
                ActivityInfo.SCREEN_ORIENTATION_BEHIND :
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

        // Replaces the SDK's own view with R.layout.layout_auth; its start_login view opens SMS
        // login, closes the auth page and detaches the token listener.
        authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder().setLayout(R.layout.layout_auth, new AbstractPnsViewDelegate() {
            @Override
            public void onViewCreated(View view) {
                //点击事件监听
                setLoginButton((TextView) findViewById(R.id.start_login));
                getLoginButton().setOnClickListener(toSmsLogin(loginActivity, isJump2Home));
            }

            private View.OnClickListener toSmsLogin(Context loginActivity, boolean isJump2Home) {
                return v -> {
                    SmsLoginActivity.start(loginActivity, isJump2Home);
                    getAuthHelper().quitLoginPage();
                    getAuthHelper().setAuthListener(null);
                };
            }
        }).build());
        int color = ContextCompat.getColor(loginActivity, R.color.black_35363A);
        // The vertical offsets place the number at 270, the login button at 330 and the privacy
        // text at 390, so they stack downward in that order. setPrivacyState(false) starts the
        // agreement checkbox unticked; presses on the login button while it is unticked reach the
        // click handler, which shows a toast. The two privacy entries point at the user agreement
        // and privacy documents that are shown in the SDK's web page, which uses the WebNav
        // colours and text size.
        AuthUIConfig config = new AuthUIConfig.Builder()
                .setNavHidden(false)
                .setNavText("")
                .setNavTextColor(color)
                .setNavColor(ContextCompat.getColor(loginActivity, R.color.white))
                .setNavReturnImgDrawable(ContextCompat.getDrawable(loginActivity, R.drawable.icon_close_quit_auth))
                .setWebNavColor(ContextCompat.getColor(loginActivity, R.color.white))
                .setWebNavTextColor(color)
                .setWebNavTextSizeDp(16)
                .setNumFieldOffsetY(270)
                .setNumberSizeDp(28)
                .setLogBtnToastHidden(true)

                .setLogBtnOffsetY(330)
                .setLogBtnHeight(45)
                .setLogBtnMarginLeftAndRight(30)
                .setLogBtnTextSizeDp(20)
                .setLogBtnText("手机号码一键登录")


                .setAppPrivacyColor(color, ContextCompat.getColor(loginActivity, R.color.blue_1491FF))
                .setPrivacyState(false)
                .setCheckboxHidden(false)
                .setLightColor(true)
                .setPrivacyBefore("")
                .setPrivacyOffsetY(390)
                .setProtocolGravity(Gravity.CENTER)
                .setVendorPrivacyPrefix("")
                .setVendorPrivacySuffix("")
                .setAppPrivacyOne(
                        "《用户协议》",
                        "http://203.0.113.10:9000/docs/yhxy.html"
                )
                .setAppPrivacyTwo(
                        "",
                        "http://203.0.113.10:9000/docs/yszc.html"
                )
                .setProtocolShakePath("login_protocol_shake")
                .setScreenOrientation(screenOrientation)
                .setSwitchAccHidden(true)
                .setSloganHidden(true)
                .setAuthPageActIn("slide_right_in", "slide_right_out")
                .create();
        authHelper.setAuthUIConfig(config);
    }

    /**
     * 创建TokenResultListener
     */
    public static TokenResultListener createTokenListener(Context loginActivity, boolean isJump2Home) {
        // One listener handles two success codes: page-opened, which is only logged, and
        // token-obtained, which sends the token to the server and then detaches the listener.
        loginListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String s) {
                try {
                    // Any exception in this block, from parsing or from starting the request, is
                    // logged instead of reaching the SDK callback.
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    Log.i(TAG, tokenRet.getCode() + tokenRet.getMsg());
                    if (ResultCode.CODE_START_AUTHPAGE_SUCCESS.equals(tokenRet.getCode())) {
                        Log.i(TAG, "唤起授权页成功：" + s);
                    }
                    if (ResultCode.CODE_SUCCESS.equals(tokenRet.getCode())) {
                        Log.i(TAG, s + "");
                        oneKeyLogin(loginActivity, tokenRet.getToken(), isJump2Home);
                        getAuthHelper().setAuthListener(null);
                    }
                } catch (Exception ex) {
                    Log.e(TAG, ex.getMessage(), ex);
                }
            }

            @Override
            public void onTokenFailed(final String s) {
                Log.e(TAG, s + "");
                // Runs before parsing, so even an unparsable result hides loading, closes the page
                // and clears the listener below.
                getAuthHelper().hideLoginLoading();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    // A user cancel or switch closes the page quietly; any other code, such as a
                    // failed token fetch, opens SMS login with a toast.
                    if (!ResultCode.CODE_ERROR_USER_CANCEL.equals(tokenRet.getCode()) && !ResultCode.CODE_ERROR_USER_SWITCH.equals(tokenRet.getCode())) {
                        SmsLoginActivity.start(loginActivity, isJump2Home);
                        ToastUtils.showShortToastAsync("一键登录失败切换到其他登录方式");
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
                /* 手动处理停止授权页*/
                getAuthHelper().quitLoginPage();
                /* 置空listener*/
                getAuthHelper().setAuthListener(null);
            }
        };
        return loginListener;
    }

    /**
     * 检查终端环境是否可用
     */
    public static void checkEnvAvailable(Context loginActivity, boolean isJump2Home, LoginCallback callback) {
        // Only the success branch acts: the env-check-success code together with isJump2Home
        // preloads the page with a 5000 ms timeout, and any other case preloads nothing. Failures
        // are only logged.
        OneKeyLogin.envCheckListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String s) {
                try {
                    Log.i(TAG, "==开始检查终端环境是否可用==：" + s);
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    if (ResultCode.CODE_ERROR_ENV_CHECK_SUCCESS.equals(tokenRet.getCode())) {
                        if (isJump2Home) {
                            OneKeyLogin.preloadLoginPage(5000);
                        }
                    }
                } catch (Exception ex) {
                    Log.e(TAG, ex.getMessage(), ex);
                }
            }

            @Override
            public void onTokenFailed(final String s) {
                Log.e(TAG, "checkEnvAvailable：" + s);
            }
        };

        // getInstance registers envCheckListener, so env-check results arrive there until
        // startOneKeyAuth installs the token listener; the SDK info is set before the check runs.
        OneKeyLogin.authHelper = PhoneNumberAuthHelper.getInstance(loginActivity, OneKeyLogin.envCheckListener);
        authHelper.getReporter().setLoggerEnable(true);
        authHelper.setAuthSDKInfo("");
        authHelper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN);
    }

    public static void setUiClickListener(Context loginActivity, boolean isJump2Home) {
        authHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                // A missing or malformed jsonObj becomes an empty object, so the optBoolean and
                // optString reads below give false or "" instead of throwing.
                JSONObject jsonObject;
                try {
                    if (!TextUtils.isEmpty(jsonObj)) {
                        jsonObject = new JSONObject(jsonObj);
                    } else {
                        jsonObject = new JSONObject();
                    }
                } catch (JSONException e) {
                    jsonObject = new JSONObject();
                }

                // Codes not listed here are ignored. A cancel, the back button and the back key
                // all go to MainActivity when isJump2Home is set, and each then closes the page.
                switch (code) {
                    case ResultCode.CODE_ERROR_USER_CANCEL:
                        Log.i(TAG, "");
                        if (isJump2Home) {
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                        }
                        getAuthHelper().quitLoginPage();
                        break;
                    case ResultCode.CODE_ERROR_USER_LOGIN_BTN:
                        // A login press where isChecked is false or absent shows a toast and does
                        // nothing else here.
                        boolean checkBoxIsChecked = jsonObject.optBoolean("isChecked");
                        if (!checkBoxIsChecked) {
                            ToastUtils.showShortToastAsync("");
                        }
                        break;
                    case ResultCode.CODE_ERROR_USER_CHECKBOX:
                        boolean checked = jsonObject.optBoolean("isChecked");
                        Log.i(TAG, "" + checked);
                        break;
                    case ResultCode.CODE_ERROR_USER_PROTOCOL_CONTROL:
                        String name = jsonObject.optString("name");
                        String url = jsonObject.optString("url");
                        Log.i(TAG, name + ", url: " + url);
                        break;
                    case ResultCode.CODE_ERROR_USER_SWITCH: {
                        Log.i(TAG, "点击了授权页默认切换其他登录方式");
                        break;
                    }
                    case ResultCode.CODE_ERROR_USER_CONTROL_CANCEL_BYBTN:
                        Log.i(TAG, "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制");
                        if (isJump2Home) {
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                        }
                        getAuthHelper().quitLoginPage();
                        break;
                    case ResultCode.CODE_ERROR_USER_CONTROL_CANCEL_BYKEY:
                        Log.i(TAG, "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制");
                        if (isJump2Home) {
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                        }
                        getAuthHelper().quitLoginPage();
                        break;
                }
            }
        });

        // Earlier XML and view configs are cleared before configAuthPage adds the layout again, so
        // each start begins with one custom layout.
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();
        configAuthPage(loginActivity, isJump2Home);
    }

    public abstract static class LoginCallback {
    }
}
