/*
 * Runs MainApplication's onCreate as if in the app's main process, then checks what start-up set
 * up: the build's version code and channel in AppInfo, a loadable class for every activity named
 * by the loaded bridges, the push binding flag, and a high-importance notification channel. The
 * env state and user id are stored first, so onCreate reads them.
 */
package com.melsafen.cn.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.bridge.ActivityBridgeLoader;
import app.bridge.AppInfo;
import app.http.store.AppPrefs;
import app.http.store.UserSessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void setUpRunsInTheMainProcess() throws Exception {
        MainApplication app = MainApplication.getInstance();
        new AppPrefs(app).setEnvState(3);
        new UserSessionPrefs(app).setKeyUserId(7);

        // onCreate runs while the helper process carries the package name, and try-with-resources
        // destroys the helper as soon as onCreate returns.
        try (HostProcess host = new HostProcess(app.getPackageName())) {
            app.onCreate();
        }

        assertEquals(3, AppInfo.versionCode);
        assertEquals("release_332_0", AppInfo.channelName);
        // every screen the loaded bridges name is a class of the build
        for (String activity : ActivityBridgeLoader.activityBridges.values()) {
            // Class.forName throws for any name with no matching class, which fails the test.
            Class.forName(activity);
        }
        // the push channel registered, so binding the account went through
        assertTrue(new UserSessionPrefs(app).isBindPush());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel("escort").getImportance());
    }
}
