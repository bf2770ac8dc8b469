/*
 * Stand-in for the Aliyun number-authentication SDK: the auth page's look. The stand-in's page
 * uses the texts, the privacy links and the checkbox state; the other settings are accepted.
 */
package com.mobile.auth.gatewayauth;

public class AuthUIConfig {
    boolean navHidden;
    String navText;
    String logBtnText;
    boolean privacyState;
    boolean checkboxHidden;
    String privacyBefore;
    String vendorPrivacyPrefix;
    String vendorPrivacySuffix;
    String appPrivacyOneName;
    String appPrivacyOneUrl;
    String appPrivacyTwoName;
    String appPrivacyTwoUrl;

    public static class Builder {
        private final AuthUIConfig c = new AuthUIConfig();

        public Builder setNavHidden(boolean v) {
            c.navHidden = v;
            return this;
        }

        public Builder setNavText(String v) {
            c.navText = v;
            return this;
        }

        public Builder setLogBtnText(String v) {
            c.logBtnText = v;
            return this;
        }

        public Builder setPrivacyState(boolean v) {
            c.privacyState = v;
            return this;
        }

        public Builder setCheckboxHidden(boolean v) {
            c.checkboxHidden = v;
            return this;
        }

        public Builder setPrivacyBefore(String v) {
            c.privacyBefore = v;
            return this;
        }

        public Builder setVendorPrivacyPrefix(String v) {
            c.vendorPrivacyPrefix = v;
            return this;
        }

        public Builder setVendorPrivacySuffix(String v) {
            c.vendorPrivacySuffix = v;
            return this;
        }

        /**
         * This setter and each one below that does not write to c drops its argument, so colors,
         * sizes, offsets, orientation, animations, the slogan and the switch-account option leave
         * the stub's page unchanged, whereas in the SDK these setters shape the auth page.
         */
        public Builder setNavTextColor(int v) {
            return this;
        }

        public Builder setNavColor(int v) {
            return this;
        }

        public Builder setNavReturnImgDrawable(android.graphics.drawable.Drawable v) {
            return this;
        }

        public Builder setWebNavColor(int v) {
            return this;
        }

        public Builder setWebNavTextColor(int v) {
            return this;
        }

        public Builder setWebNavTextSizeDp(int v) {
            return this;
        }

        public Builder setNumFieldOffsetY(int v) {
            return this;
        }

        public Builder setNumberSizeDp(int v) {
            return this;
        }

        public Builder setLogBtnToastHidden(boolean v) {
            return this;
        }

        public Builder setLogBtnOffsetY(int v) {
            return this;
        }

        public Builder setLogBtnHeight(int v) {
            return this;
        }

        public Builder setLogBtnMarginLeftAndRight(int v) {
            return this;
        }

        public Builder setLogBtnTextSizeDp(int v) {
            return this;
        }

        public Builder setLightColor(boolean v) {
            return this;
        }

        public Builder setPrivacyOffsetY(int v) {
            return this;
        }

        public Builder setProtocolGravity(int v) {
            return this;
        }

        public Builder setProtocolShakePath(String v) {
            return this;
        }

        public Builder setScreenOrientation(int v) {
            return this;
        }

        public Builder setSwitchAccHidden(boolean v) {
            return this;
        }

        public Builder setSloganHidden(boolean v) {
            return this;
        }

        public Builder setAppPrivacyColor(int base, int link) {
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            c.appPrivacyOneName = name;
            c.appPrivacyOneUrl = url;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            c.appPrivacyTwoName = name;
            c.appPrivacyTwoUrl = url;
            return this;
        }

        public Builder setAuthPageActIn(String in, String out) {
            return this;
        }

        public AuthUIConfig create() {
            return c;
        }
    }
}
