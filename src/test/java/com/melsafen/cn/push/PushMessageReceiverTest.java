/*
 * Robolectric tests of the push path. PushMessageReceiver turns a pass-through message into a
 * notification on the "escort" channel. The click on that notification goes to
 * NotificationService, which opens WebViewActivity with the push type and URL. The tests check the
 * title and text, the pending intent of each notification, and that a service start with no intent
 * opens nothing.
 */
package com.melsafen.cn.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.melsafen.cn.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

    @Test
    public void aPassThroughMessageBecomesANotificationThatOpensItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The app's start creates this channel.
        nm.createNotificationChannel(new NotificationChannel("escort", "escort", NotificationManager.IMPORTANCE_HIGH));
        // The title comes from its own extra. The content extra is JSON holding the push type, the
        // page URL and the body text that becomes the notification text.
        Intent push = new Intent().putExtra("messageId", "m1").putExtra("title", "公告")
                .putExtra("content", "{\"push\":\"OpenUrl\",\"url\":\"https://h5.example/n/1\",\"body\":\"今晚停机\"}");

        // The receiver is called directly with the application as its context, so no broadcast is
        // sent.
        new PushMessageReceiver().onReceive(app, push);

        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("公告", shadowOf(notification).getContentTitle().toString());
        assertEquals("今晚停机", shadowOf(notification).getContentText().toString());

        // The click goes through NotificationService, which opens the page.
        Intent click = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationService.class.getName(), click.getComponent().getClassName());
        // The service is built with the click intent, and onStartCommand is then called by hand
        // with start id 1.
        NotificationService service = Robolectric.buildService(NotificationService.class, click).create().get();
        service.onStartCommand(click, 0, 1);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The push type travels as "tag" and the URL as "OpenUrlData".
        assertEquals("OpenUrl", opened.getStringExtra("tag"));
        assertEquals("https://h5.example/n/1", opened.getStringExtra("OpenUrlData"));
    }

    @Test
    public void anOlderNotificationKeepsItsOwnPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.createNotificationChannel(new NotificationChannel("escort", "escort", NotificationManager.IMPORTANCE_HIGH));
        new PushMessageReceiver().onReceive(app, new Intent().putExtra("messageId", "m1").putExtra("title", "公告")
                .putExtra("content", "{\"push\":\"OpenUrl\",\"url\":\"https://h5.example/n/1\",\"body\":\"今晚停机\"}"));
        Thread.sleep(5);
        new PushMessageReceiver().onReceive(app, new Intent().putExtra("messageId", "m2").putExtra("title", "公告")
                .putExtra("content", "{\"push\":\"OpenUrl\",\"url\":\"https://h5.example/n/2\",\"body\":\"明早补货\"}"));

        // Both posts stay in the manager, so the second message does not replace the first.
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
        // Each notification is matched by its body text rather than its position, and its pending
        // intent must still carry its own URL in the "url" extra.
        for (Notification notification : shadowOf(nm).getAllNotifications()) {
            String url = shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("url");
            String body = shadowOf(notification).getContentText().toString();
            assertEquals(body.equals("今晚停机") ? "https://h5.example/n/1" : "https://h5.example/n/2", url);
        }
    }

    @Test
    public void aServiceRestartedWithNoIntentOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();

        // A null intent is what the system passes when it restarts a sticky service; the call must
        // not throw, and it must not start an activity.
        service.onStartCommand(null, 0, 2);

        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
