/*
 * Checks what MainActivity does on start for three cases: no session, a signed-in user, and a user
 * without a gesture password. It also checks that the notice is fetched again after a return from
 * the home key. Sessions are written straight into UserSessionPrefs before the activity is built,
 * and each test has a fresh local Backend. The last test checks the banner transformation used by
 * NoticeDialog, with no activity at all.
 */
package com.melsafen.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.google.android.material.tabs.TabLayout;
import com.melsafen.cn.setting.GesturePassActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.dialog.RoundedCornersTransformation;
import app.http.BoolFlags;
import app.util.DateUtils;
import app.http.store.AppPrefs;
import app.http.store.UserSessionPrefs;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Backend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new Backend();
        // A fresh process: the gesture screen has not been shown yet, so the notice is fetched.
        BoolFlags.bounceDisabled = false;
        // Granted before any activity is built, because setup() runs onCreate at once.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    private void signIn(String gesture) {
        // Not the first start of this version, which would clear the stored session.
        new AppPrefs(app).setFirstIn2version(false);
        UserSessionPrefs session = new UserSessionPrefs(app);
        // A non-zero user id and an account make the stored session count as signed in.
        session.setKeyUserId(7);
        session.setAccount("13800000000");
        session.setKeyUserGestPswd(gesture);
    }

    @Test
    public void withoutASessionTheLoginScreenOpens() {
        // With no session stored, the activity starts the login screen and finishes.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSignedInUserGetsTheFourTabsAndTheNotice() throws Exception {
        // Any non-empty gesture password skips the gesture set-up screen.
        signIn("MTIz");
        // The ACL check is answered as passed, so the activity stays on its tabs.
        backend.answer("/checkAcl", "{\"head\":{\"code\":200,\"msg\":\"ok\"}}");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        TabLayout tabs = activity.findViewById(R.id.bottom_tab_layout);
        assertEquals(4, tabs.getTabCount());
        String[] labels = {"日常", "补货", "查询", "我的"};
        for (int i = 0; i < 4; i++) {
            TextView label = tabs.getTabAt(i).getCustomView().findViewById(R.id.app_view_tab_label);
            assertEquals(labels[i], label.getText().toString());
        }
        // The notice request carries the stored account, either in its path or in its body.
        RecordedRequest notice = backend.next("/cli/get_bounce_info");
        assertTrue((notice.getPath() + notice.getBody().readUtf8()).contains("13800000000"));
    }

    @Test
    public void withoutAGesturePasswordTheGestureScreenOpensToCreateOne() {
        // An empty gesture password sends the user to create one.
        signIn("");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GesturePassActivity.class.getName(), next.getComponent().getClassName());
        // The "init" extra marks the gesture screen as creating a password rather than checking
        // one.
        assertTrue(next.getBooleanExtra("init", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterTheHomeKeyTheNoticeIsFetchedAgainOnReturn() throws Exception {
        signIn("MTIz");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        backend.next("/cli/get_bounce_info");

        main.pause();
        // The home-key broadcast is sent while the activity is paused, as happens when the user
        // leaves with the home key.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // Delivers the broadcast before the activity resumes.
        shadowOf(Looper.getMainLooper()).idle();
        main.resume();

        // The return after the home key triggers a second notice request.
        backend.next("/cli/get_bounce_info");
    }

    @Test
    public void aTallNoticePictureIsCutToASquareForASquareBanner() {
        // Built as NoticeDialog builds it for its banner.
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(app, DateUtils.dpToPx(app, 10.0F));
        // Only the two top corners are rounded.
        transformation.setCorners(true, true, false, false);
        Bitmap tall = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);

        // A 100 x 200 bitmap is asked to fit a 50 x 50 target.
        Bitmap banner = transformation.transform(app, BitmapResource.obtain(tall, Glide.get(app).getBitmapPool()), 50, 50).get();

        // The result is a 100 x 100 square: the tall bitmap is cut to its own width, not scaled
        // down to the 50 x 50 target.
        assertEquals(100, banner.getWidth());
        assertEquals(100, banner.getHeight());
    }
}
