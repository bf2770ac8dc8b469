/*
 * Stand-in for the Aliyun number-authentication SDK: hands the app the view inflated from the
 * layout it registered on the auth page.
 */
package com.mobile.auth.gatewayauth.ui;

import android.content.Context;
import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View view;

    public void setView(View view) {
        this.view = view;
        onViewCreated(view);
    }

    public abstract void onViewCreated(View view);

    public View getView() {
        return view;
    }

    public Context getContext() {
        return view.getContext();
    }

    public View findViewById(int id) {
        return view.findViewById(id);
    }
}
