/*
 * Stand-in for the Aliyun number-authentication SDK's auth page: the masked number, the login
 * button, the privacy checkbox and links from AuthUIConfig, and the layout the app registered.
 */
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoginAuthActivity extends Activity {
    private PhoneNumberAuthHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = PhoneNumberAuthHelper.current();
        helper.page = this;
        AuthUIConfig c = helper.uiConfig != null ? helper.uiConfig : new AuthUIConfig();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        if (!c.navHidden) {
            TextView back = new TextView(this);
            back.setText("返回  " + (c.navText == null ? "" : c.navText));
            back.setOnClickListener(v -> helper.cancel(false));
            root.addView(back);
        }
        String number = helper.phoneNumber();
        TextView numberView = new TextView(this);
        numberView.setTextSize(28);
        // The stub masks the device's own line number here, e.g. 12345678901 gives 123****8901,
        // while the SDK shows a masked number it receives from the carrier.
        numberView.setText(number.length() > 7 ? number.substring(0, 3) + "****" + number.substring(number.length() - 4) : number);
        root.addView(numberView);
        Button login = new Button(this);
        login.setText(c.logBtnText);
        root.addView(login);
        CheckBox privacy = new CheckBox(this);
        privacy.setChecked(c.privacyState);
        privacy.setVisibility(c.checkboxHidden ? View.GONE : View.VISIBLE);
        privacy.setText(join(c.privacyBefore, c.vendorPrivacyPrefix, c.appPrivacyOneName, c.appPrivacyTwoName, c.vendorPrivacySuffix));
        privacy.setOnCheckedChangeListener((b, checked) ->
                helper.uiClick(ResultCode.CODE_ERROR_USER_CHECKBOX, "{\"isChecked\":" + checked + "}"));
        root.addView(privacy);
        login.setOnClickListener(v -> helper.login(c.checkboxHidden || privacy.isChecked()));
        if (helper.xmlConfig != null) {
            View registered = LayoutInflater.from(this).inflate(helper.xmlConfig.layoutId, root, false);
            root.addView(registered);
            helper.xmlConfig.delegate.setView(registered);
        }
        setContentView(root);
        helper.success(ResultCode.CODE_START_AUTHPAGE_SUCCESS, "唤起授权页成功", null);
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (p != null) {
                sb.append(p);
            }
        }
        return sb.toString();
    }

    @Override
    public void onBackPressed() {
        helper.cancel(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (helper.page == this) {
            helper.page = null;
        }
    }
}
