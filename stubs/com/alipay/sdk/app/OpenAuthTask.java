/*
 * Stand-in for the Alipay SDK's OpenAuthTask (com.alipay.sdk.app), which no Maven registry
 * serves. A plain stand-in for a sign-in service, written from the app's caller: it answers the
 * auth call with the success code 9000 and a fresh auth code, so that the app goes on to its own
 * backend.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.UUID;

/** Asks for the user's authorisation; the answer comes to the Callback on the main thread. */
public class OpenAuthTask {

    public static final int OK = 9000;

    public enum BizType {
        AccountAuth
    }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle result);
    }

    private final Activity activity;

    public OpenAuthTask(Activity activity) {
        this.activity = activity;
    }

    public void execute(String scheme, BizType bizType, Map<String, String> params,
                        final Callback callback, boolean isShowLoading) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bundle result = new Bundle();
                result.putString("auth_code", UUID.randomUUID().toString().replace("-", ""));
                callback.onResult(OK, "", result);
            }
        });
    }
}
