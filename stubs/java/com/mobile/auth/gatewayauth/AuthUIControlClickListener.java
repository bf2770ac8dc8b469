/*
 * Stand-in for the Aliyun number-authentication SDK: clicks on the auth page, by result code.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonObj);
}
