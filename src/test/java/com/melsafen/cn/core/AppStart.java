package com.melsafen.cn.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.bridge.ActivityBridgeLoader;
import app.bridge.AppInfo;
import app.http.store.UserSessionPrefs;

/**
 * The start: Robolectric boots MainApplication, this plays the host that names the main process,
 * and prints what the app has set up. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainApplication app = MainApplication.getInstance();
        try (HostProcess host = new HostProcess(app.getPackageName())) {
            app.onCreate();
            System.out.println("process     " + app.readProcessName());
        }
        System.out.println("app name    " + app.getString(com.melsafen.cn.R.string.app_name));
        System.out.println("env state   " + AppInfo.versionCode);
        System.out.println("channel     " + AppInfo.channelId + " / " + AppInfo.channelName);
        System.out.println("bridges     " + ActivityBridgeLoader.activityBridges);
        System.out.println("push bound  " + new UserSessionPrefs(app).isBindPush());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (NotificationChannel channel : nm.getNotificationChannels()) {
            System.out.println("notice      " + channel.getId() + " " + channel.getName());
        }
    }
}
