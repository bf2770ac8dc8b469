/*
 * Keeps the application in a static field for getContext and initializes MMKV at startup; initSdk
 * leaves further SDK registration to a later explicit call.
 */
package com.dormelor.axjk;

import android.app.Application;
import android.content.Context;

import com.tencent.mmkv.MMKV;

import app.util.WeChatHelper;

/**
 * 应用入口
 */
public class AxjkApplication extends Application {
    private static AxjkApplication instance;

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that static helpers calling getContext see it; it stays null until onCreate
        // runs.
        instance = this;
        // 启动页在同意隐私协议前就读取 MMKV
        MMKV.initialize(this);
    }

    /**
     * 用户同意隐私协议后初始化第三方 SDK
     */
    public void initSdk() {
        WeChatHelper.registerToWeChat(this);
    }
}
