package com.alibaba.sdk.android.push;

import android.content.Context;

/**
 * Stand-in for the Aliyun push SDK (com.aliyun.ams:alicloud-android-push, not on Maven Central):
 * the device's push channel, as handed out by PushServiceFactory.
 */
public interface CloudPushService {
    void setLogLevel(int level);

    void register(Context context, CommonCallback callback);

    void bindAccount(String account, CommonCallback callback);
}
