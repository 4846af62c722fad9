package com.alibaba.sdk.android.push;

/**
 * Stand-in for the Aliyun push SDK (com.aliyun.ams:alicloud-android-push, not on Maven Central):
 * the answer to a push-service request.
 */
public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
