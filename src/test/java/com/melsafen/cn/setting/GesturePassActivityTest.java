/*
 * Robolectric tests of the gesture-password screen, opened either to set a gesture ("init") or to
 * unlock with one ("release"). A signed-in session is stored before each test, and drawn patterns
 * are sent to the lock view as one finger stroke of touch events. Setting a gesture needs two
 * matching strokes; the server then gets it in one encoding, and the session stores it in another
 * before the main screen opens. Unlocking counts wrong patterns and locks after five.
 */
package com.melsafen.cn.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.melsafen.cn.Backend;
import com.melsafen.cn.MainActivity;
import com.melsafen.cn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.http.store.UserSessionPrefs;
import app.util.DateUtils;

@RunWith(RobolectricTestRunner.class)
public class GesturePassActivityTest {
    private Backend backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        backend = new Backend();
        // User 7 with a token and name, so the screen has a session to work with.
        UserSessionPrefs session = new UserSessionPrefs(context);
        session.setKeyUserId(7);
        session.setKeyToken("tk7");
        session.setKeyUserName("张三");
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    private GesturePassActivity open(String extra) {
        // The boolean extra named by the caller chooses the mode.
        Intent intent = new Intent(context, GesturePassActivity.class).putExtra(extra, true);
        return Robolectric.buildActivity(GesturePassActivity.class, intent).setup().get();
    }

    /** Draws a pattern through the given cells (row * 3 + column) with one finger stroke. */
    private void draw(GesturePassActivity activity, int... cells) {
        LockPatternView view = activity.findViewById(R.id.gesturepwd_unlock_lockview);
        // Laid out at 300×300 only if it has no size, so each cell is 100 px square.
        if (view.getWidth() == 0) view.layout(0, 0, 300, 300);
        float cw = view.getWidth() / 3f;
        float ch = view.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // The stroke hits each cell's centre: cell 5 is column 2 and row 1, so x = 2 × 100 +
            // 50 = 250 and y = 150.
            float x = (cells[i] % 3) * cw + cw / 2;
            float y = (cells[i] / 3) * ch + ch / 2;
            // One stroke is DOWN on the first cell, MOVE over the rest, and UP on the last cell.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    private String message(GesturePassActivity activity) {
        return ((TextView) activity.findViewById(R.id.gesture_message)).getText().toString();
    }

    @Test
    public void settingAGestureSendsItAndOpensTheMainScreen() throws Exception {
        GesturePassActivity activity = open("init");
        backend.answer("/update_pwd", "{\"head\":{\"code\":200,\"msg\":\"ok\"}}");

        // The first stroke only asks for the same pattern again.
        draw(activity, 0, 1, 2);
        assertEquals(activity.getString(R.string.create_gesture_confirm), message(activity));
        draw(activity, 0, 1, 2);
        String body = backend.next("/update_pwd").getBody().readUtf8();
        // Cells 0, 1, 2 become "123", and the server gets that in the repeated encoding with count
        // 3.
        assertTrue(body, body.contains("password=" + DateUtils.encodeRepeated("123", 3)));
        backend.settle();

        // The session stores the same "123" in the single byte encoding, which differs from what
        // was sent.
        assertEquals(DateUtils.encodeBytes("123".getBytes()), new UserSessionPrefs(context).getKeyUserGestPswd());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aShortOrDifferentConfirmationIsRefused() throws Exception {
        GesturePassActivity activity = open("init");

        // Two cells are below the minimum length, so the screen shows the minimum-length message.
        draw(activity, 0, 1);
        assertEquals(activity.getString(R.string.create_gesture_min), message(activity));
        draw(activity, 0, 1, 2);
        // This confirmation differs from the first stroke, so no request is sent and no activity
        // is started.
        draw(activity, 0, 4, 8);
        backend.settle();

        assertEquals(activity.getString(R.string.create_gesture_mismatch), ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.server.getRequestCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unlockingLocksAfterFiveWrongPatterns() {
        // The stored gesture is "123", cells 0, 1, 2, so the stroke 0, 4, 8 is wrong.
        new UserSessionPrefs(context).setKeyUserGestPswd(DateUtils.encodeBytes("123".getBytes()));
        GesturePassActivity activity = open("release");

        draw(activity, 0, 4, 8);
        // Five tries are allowed, so one wrong stroke leaves four.
        assertEquals("密码错误，还有4次输入机会！", message(activity));
        // Four more wrong strokes make five, which locks the screen.
        for (int i = 0; i < 4; i++) draw(activity, 0, 4, 8);
        assertTrue(message(activity), message(activity).startsWith("五次输入错误"));
        // Even the right pattern is refused while the lock holds.
        draw(activity, 0, 1, 2);
        assertTrue(message(activity).startsWith("五次输入错误"));
        // The screen stays open while it is locked.
        assertTrue(!activity.isFinishing());
    }
}
