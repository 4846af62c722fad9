/*
 * Application subclass that sets up push messaging and tracks whether the app is in the
 * foreground. In the main process initSdks creates the session prefs, loads the activity bridges,
 * registers lifecycle callbacks and fills the channel strings in AppInfo. It then calls initPush,
 * which needs those prefs. initPush registers the cloud push channel, creates a notification
 * channel on API 26 and above, and binds the user id as push account until one bind succeeds. The
 * lifecycle callbacks count started activities; when the count drops to zero the app is marked as
 * in background and the gesture-page flag is written, and the next activity start clears the mark.
 */
package com.melsafen.cn.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.multidex.MultiDexApplication;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import app.http.BoolFlags;
import app.http.store.AppPrefs;
import app.http.store.UserSessionPrefs;

import app.bridge.ActivityBridgeLoader;
import app.bridge.AppInfo;
import app.log.AppLog;

import io.flutter.embedding.engine.FlutterEngine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Set-up of the SDKs runs only in the main process. Every process of the app still sets instance
 * and creates a FlutterEngine.
 */
public class MainApplication extends MultiDexApplication {
    /**
     * Set at the start of onCreate and never cleared, so getAppContext and getInstance return null
     * only when called before onCreate of this process.
     */
    private static MainApplication instance;
    private static FlutterEngine flutterEngine;
    private final String logTag = "MainApplication ";
    /**
     * Count of activities started but not yet stopped, changed only by the lifecycle callbacks on
     * the main thread; it is zero when no activity of the app is visible.
     */
    private int appActivityCount;

    public static Context getAppContext() {
        return instance;
    }

    public static FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public static MainApplication getInstance() {
        return instance;
    }

    private UserSessionPrefs prefs;

    // 绑定推送账号
    private void bindPushAccount(final Context context, final CloudPushService pushService) {
        // A successful bind sets the bind flag, so initPush skips binding on later launches; a
        // failure only logs, leaving the next launch to try again.
        if (!TextUtils.isEmpty(String.valueOf(prefs.getKeyUserId()))) {
            pushService.bindAccount(String.valueOf(prefs.getKeyUserId()), new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    prefs.setBindPush(true);
                    AppLog.logDebug("阿里云推送", "aliyun push 绑定推送账号成功" + response);
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    AppLog.logDebug("阿里云推送", "aliyun push 绑定推送账号失败errorCode = " + errorCode + "errorMessage =" + errorMessage);
                }
            });
        }
    }

    private void initSdks() {
        // 用户信息存储
        prefs = new UserSessionPrefs(getApplicationContext());
        AppInfo.versionCode = new AppPrefs(getApplicationContext()).getEnvState();
        // 基础层和Activity桥接口的绑定
        ActivityBridgeLoader.loadAllBridges();
        // 监听Activity生命周期
        registerActivityCallbacks();

        // For example build type "release", buildTime "T" and pageId "P" give channelId
        // "release_332_T_P" and channelName "release_332_P".
        AppInfo.channelId = AppInfo.getBuildType() + "_332_" + AppInfo.buildTime + "_" + AppInfo.pageId;
        AppInfo.channelName = AppInfo.getBuildType() + "_332_" + AppInfo.pageId;

        //云推送相关初始化操作
        initPush(this);
    }

    /**
     * 初始化云推送通道
     *
     * @param context
     */
    private void initPush(final Context context) {
        // init has to run before getCloudPushService returns the service that is registered below.
        PushServiceFactory.init(context);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();

        pushService.setLogLevel(2);
        pushService.register(context, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                AppLog.logDebug(logTag, "aliyun init cloudchannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                AppLog.logDebug(logTag, "aliyun init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });

        // NotificationChannel exists only from API 26, so the @TargetApi methods are reached only
        // behind this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannels();
        }

        if (!prefs.isBindPush()) {
            bindPushAccount(context, pushService);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannels() {
        // Notifications posted on API 26 and above need a channel id; creating a channel again
        // with the same id on a later launch does not add a second one.
        createNotificationChannel("escort", "escort相关", NotificationManager.IMPORTANCE_HIGH);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        flutterEngine = new FlutterEngine(this);
        String processName = readProcessName();

        // A null or empty name, as when readProcessName fails, skips initSdks even in the main
        // process, leaving prefs null and no lifecycle callbacks registered.
        if (!TextUtils.isEmpty(processName)) {
            if (processName.equals(getPackageName())) {
                // 只在主进程里初始化
                initSdks();
            }
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }


    /**
     * Reads the first line of /proc/<pid>/cmdline. The name ends in a NUL byte, which trim removes
     * because it strips characters up to the space. Any exception, including a null readLine on an
     * empty file, yields null.
     */
    public String readProcessName() {
        try {
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            String processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    // 从后台回到前台时调用，目前无操作
    private void onAppForeground(Activity foregroundActivity) {
    }

    /**
     * Set when the last visible activity stops and cleared by the next start; it starts false, so
     * the first activity start of a launch is not treated as a return to the foreground.
     */
    private boolean inBackground;

    // 进入后台时记录是否需要展示手势密码页
    private void onAppBackground(Activity activity) {
        inBackground = true;
        UserSessionPrefs mUserSessionPrefs = new UserSessionPrefs(getApplicationContext());

        // skipGesture takes precedence and suppresses the page on every trip to the background;
        // skipGestureOnce suppresses only one and is then reset, but it stays untouched while
        // skipGesture is set.
        if (BoolFlags.skipGesture) {
            mUserSessionPrefs.setNeedShowGestPage(false);
        } else if (BoolFlags.skipGestureOnce) {
            BoolFlags.skipGestureOnce = false;//恢复为false
            mUserSessionPrefs.setNeedShowGestPage(false);
        } else {
            mUserSessionPrefs.setNeedShowGestPage(true);
        }
    }

    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                appActivityCount++;
                AppLog.logDebug("onActivityStarted=" + activity.getClass().getName()
                        + " activityCount=" + appActivityCount);
                if (inBackground) {
                    inBackground = false;
                    AppLog.logDebug(" 从后天已进入前台");
                    onAppForeground(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                appActivityCount--;
                AppLog.logDebug(" onActivityStopped=" + activity.getClass().getName()
                        + " activityCount=" + appActivityCount);
                // Switching activities keeps the count above zero, because the new activity starts
                // before the old one stops: with A showing, opening B moves the count 1, 2, then
                // back to 1. Only leaving every activity reaches 0.
                if (appActivityCount == 0) {
                    onAppBackground(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
