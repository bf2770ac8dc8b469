/*
 * Stand-in for the Aliyun number-authentication SDK: pre-fetch listener.
 */
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
