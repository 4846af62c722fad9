/*
 * Boots the application under Robolectric and prints what it set up: process name, app name,
 * AppInfo values, bridges, push binding and notification channels. It then walks a sign-in from
 * the launcher through LoginActivity to the main screen's tabs against a local Backend. It prints
 * results rather than asserting them, so it fails only on an exception. Each screen is built from
 * the intent the previous one started, so the flow depends on that order.
 */
package com.melsafen.cn.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.melsafen.cn.Backend;
import com.melsafen.cn.LoginActivity;
import com.melsafen.cn.MainActivity;
import com.melsafen.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.bridge.ActivityBridgeLoader;
import app.bridge.AppInfo;
import app.http.store.AppPrefs;
import app.http.store.UserSessionPrefs;

/**
 * The start: Robolectric boots MainApplication, this plays the host that names the main process,
 * and prints what the app has set up; then the launcher screen opens with no session, the user
 * signs in against the backend stand-in on 127.0.0.1, and the main screen shows its tabs.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainApplication app = MainApplication.getInstance();
        // onCreate runs while HostProcess is open so readProcessName reports the package name.
        // try-with-resources closes it even if onCreate throws.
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

        Backend backend = new Backend();
        try {
            // With no session stored, the launcher starts another screen, and that intent is used
            // to build the login screen.
            MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
            Intent next = org.robolectric.Shadows.shadowOf(launcher).getNextStartedActivity();
            System.out.println("launcher    -> " + next.getComponent().getShortClassName());

            new AppPrefs(app).setInt("332", 332);
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
            ((EditText) login.findViewById(R.id.edit_text_account)).setText("13800000000");
            ((EditText) login.findViewById(R.id.et_psw)).setText("secret");
            ((CheckBox) login.findViewById(R.id.mLoginCheckbox)).setChecked(true);
            // The login reply gives user id 7 and a token, which the session must hold afterwards.
            backend.answer("/login", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":{\"eid\":7,"
                    + "\"name\":\"张三\",\"token\":\"tk7\",\"password\":\"gesture7\",\"empRole\":0,\"role\":1,"
                    + "\"type\":2,\"funcList\":[\"report\"],\"host\":\"h\",\"port\":1}}");
            login.findViewById(R.id.btn_login).performClick();
            // The request is read before settle, so the login reply is handed back only after the
            // request has been printed.
            System.out.println("login sent  " + backend.next("/login").getBody().readUtf8());
            backend.settle();
            UserSessionPrefs session = new UserSessionPrefs(app);
            System.out.println("signed in   " + session.getAccount() + " (user " + session.getKeyUserId() + ")");
            Intent main = org.robolectric.Shadows.shadowOf(login).getNextStartedActivity();
            System.out.println("login       -> " + main.getComponent().getShortClassName());

            // The first-in flag, the granted permissions, the gesture value and a code-200
            // checkAcl reply are all set before the main screen is built from the login's intent.
            new AppPrefs(app).setFirstIn2version(false);
            org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION);
            session.setKeyUserGestPswd("MTIz");
            backend.answer("/checkAcl", "{\"head\":{\"code\":200,\"msg\":\"ok\"}}");
            MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
            TabLayout tabs = home.findViewById(R.id.bottom_tab_layout);
            // Each tab label is read from the tab's custom view.
            for (int i = 0; i < tabs.getTabCount(); i++) {
                TextView label = tabs.getTabAt(i).getCustomView().findViewById(R.id.app_view_tab_label);
                System.out.println("tab " + i + "       " + label.getText());
            }
        } finally {
            // The backend is closed in finally, so it is shut down even when a step throws.
            backend.close();
        }
    }
}
