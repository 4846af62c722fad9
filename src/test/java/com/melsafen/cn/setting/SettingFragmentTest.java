/*
 * Checks the settings fragment inside a bare AppCompatActivity host. It seeds a user session,
 * checks the greeting and id shown, then presses logout. After logout it expects the stored
 * session to be reset and the login screen to be started while the host finishes.
 */
package com.melsafen.cn.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melsafen.cn.LoginActivity;
import com.melsafen.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.http.store.UserSessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @Test
    public void logoutClearsTheSessionAndReturnsToLogin() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UserSessionPrefs session = new UserSessionPrefs(host);
        session.setKeyUserId(7);
        session.setKeyUserName("张三");
        session.setAccount("13800000000");
        SettingFragment fragment = new SettingFragment();
        // commitNow attaches the fragment synchronously, so getView() is non-null on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // The name and id come from the session prefs written just above, with the "Hi~" and "ID:"
        // prefixes added by the fragment.
        assertEquals("Hi~张三", ((TextView) fragment.getView().findViewById(R.id.tv_my_name)).getText().toString());
        assertEquals("ID:7", ((TextView) fragment.getView().findViewById(R.id.tv_my_id)).getText().toString());
        fragment.getView().findViewById(R.id.btn_setting_exit_login).performClick();

        // Fresh prefs objects read back from storage, so the checks see what logout wrote: the
        // user id is back to 0 and the account is back to "".
        assertEquals(0, new UserSessionPrefs(host).getKeyUserId());
        assertEquals("", new UserSessionPrefs(host).getAccount());
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(host.isFinishing());
    }
}
