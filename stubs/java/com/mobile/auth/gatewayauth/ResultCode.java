/*
 * Stand-in for the Aliyun number-authentication SDK: the result codes the app handles.
 */
package com.mobile.auth.gatewayauth;

public final class ResultCode {
    public static final String CODE_SUCCESS = "600000";
    public static final String CODE_START_AUTHPAGE_SUCCESS = "600001";
    public static final String CODE_ERROR_ENV_CHECK_SUCCESS = "600024";
    public static final String CODE_ERROR_NO_SIM_FAIL = "600007";
    public static final String CODE_ERROR_USER_CANCEL = "700000";
    public static final String CODE_ERROR_USER_SWITCH = "700001";
    public static final String CODE_ERROR_USER_LOGIN_BTN = "700002";
    public static final String CODE_ERROR_USER_CHECKBOX = "700003";
    public static final String CODE_ERROR_USER_PROTOCOL_CONTROL = "700004";
    public static final String CODE_ERROR_USER_CONTROL_CANCEL_BYBTN = "700010";
    public static final String CODE_ERROR_USER_CONTROL_CANCEL_BYKEY = "700011";

    private ResultCode() {
    }
}
