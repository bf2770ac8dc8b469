/*
 * Stand-in for the Aliyun number-authentication SDK (a sign-in service, not rebuilt): result
 * listener. Each result is a TokenRet JSON string.
 */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
