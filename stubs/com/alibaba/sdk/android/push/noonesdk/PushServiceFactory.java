package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

/**
 * Stand-in for the Aliyun push SDK (com.aliyun.ams:alicloud-android-push, not on Maven Central).
 * There is no push server: registering gives the device a local id, binding an account needs a
 * registered device; both answer at once.
 */
public class PushServiceFactory {
    private static CloudPushService service;

    public static void init(Context context) {
        if (service == null) {
            service = new LocalPushService();
        }
    }

    /**
     * Null until init has run, like a service that has not been set up.
     */
    public static CloudPushService getCloudPushService() {
        return service;
    }

    private static class LocalPushService implements CloudPushService {
        private int logLevel;
        private String deviceId;
        private String account;

        @Override
        public void setLogLevel(int level) {
            logLevel = level;
        }

        @Override
        public void register(Context context, CommonCallback callback) {
            if (context == null) {
                callback.onFailed("-1", "context is null");
                return;
            }
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
            }
            callback.onSuccess(deviceId);
        }

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            if (deviceId == null) {
                callback.onFailed("-2", "device not registered");
            } else if (account == null || account.isEmpty()) {
                callback.onFailed("-3", "account is empty");
            } else {
                this.account = account;
                callback.onSuccess(account);
            }
        }
    }
}
