/*
 * Checks the login screen against a fresh local Backend per test. Each test opens the screen with
 * the agreement already accepted, fills the account, password and agreement box, then clicks
 * login. It then checks the request sent, the stored session and the screen that follows. The last
 * two tests open the screen without prior consent and act on the agreement dialog.
 */
package com.melsafen.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.http.store.AppPrefs;
import app.http.store.UserSessionPrefs;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String LOGIN_OK = "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":{\"eid\":7,\"name\":\"张三\","
            + "\"token\":\"tk7\",\"password\":\"gesture7\",\"empRole\":0,\"role\":1,\"type\":2,\"funcList\":[\"report\"],"
            + "\"host\":\"h\",\"port\":1}}";

    private Backend backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Each Backend resets the shared request helper and points the base URLs at its own
        // server.
        backend = new Backend();
        // The push SDK is set up at the app's start in the main process.
        PushServiceFactory.init(context);
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    private LoginActivity openAfterAgreement() {
        new AppPrefs(context).setInt("332", 332);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void fill(LoginActivity activity, String account, String password, boolean agreed) {
        ((EditText) activity.findViewById(R.id.edit_text_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_psw)).setText(password);
        ((CheckBox) activity.findViewById(R.id.mLoginCheckbox)).setChecked(agreed);
    }

    @Test
    public void loginStoresTheSessionAndOpensTheMainScreen() throws Exception {
        LoginActivity activity = openAfterAgreement();
        fill(activity, "13800000000", "secret", true);
        // Answers are queued before the click, because the request is sent as soon as the button
        // is pressed.
        backend.answer("/login", LOGIN_OK);

        activity.findViewById(R.id.btn_login).performClick();
        RecordedRequest request = backend.next("/login");
        // The body is form-encoded, and the account is sent as login_name.
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("login_name=13800000000"));
        // Lets the answer be handled on the main looper before the session is read.
        backend.settle();

        UserSessionPrefs session = new UserSessionPrefs(context);
        assertEquals(7, session.getKeyUserId());
        assertEquals("tk7", session.getKeyToken());
        // Every later request and the ACL check read the account the user logged in with.
        assertEquals("13800000000", session.getAccount());
        // On success the main screen is started and the login screen finishes.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theOfflineBuildSignsInWithItsDefaultAccount() throws Exception {
        // The offline flag is static, so the finally block clears it even if an assertion fails.
        app.bridge.AppInfo.isOffline = true;
        try {
            LoginActivity activity = openAfterAgreement();
            ((CheckBox) activity.findViewById(R.id.mLoginCheckbox)).setChecked(true);
            backend.answer("/login", LOGIN_OK);

            activity.findViewById(R.id.btn_login).performClick();
            // The body is URL-decoded so that the encoded password can be matched as plain text.
            String body = java.net.URLDecoder.decode(backend.next("/login").getBody().readUtf8(), "UTF-8");

            // The account field was left empty, yet the default account is sent.
            assertTrue(body, body.contains("login_name=demo_account"));
            // The password is sent in the form produced by encodePassword with argument 3.
            assertTrue(body, body.contains("password=" + app.util.AppUtils.encodePassword("<default-password>", 3)));
        } finally {
            app.bridge.AppInfo.isOffline = false;
        }
    }

    @Test
    public void loginWithoutTickingTheAgreementSendsNothing() throws Exception {
        LoginActivity activity = openAfterAgreement();
        fill(activity, "13800000000", "secret", false);

        activity.findViewById(R.id.btn_login).performClick();
        backend.settle();

        // Without the box ticked, only a toast is shown.
        assertEquals("请勾选用户协议", ShadowToast.getTextOfLatestToast());
        // No request of any kind reached the server.
        assertEquals(0, backend.server.getRequestCount());
    }

    @Test
    public void aRefusedLoginShowsTheServerMessage() throws Exception {
        LoginActivity activity = openAfterAgreement();
        fill(activity, "13800000000", "wrong", true);
        // A head code of 401 carries the message the screen must show.
        backend.answer("/login", "{\"head\":{\"code\":401,\"msg\":\"账号或密码错误\"}}");

        activity.findViewById(R.id.btn_login).performClick();
        backend.next("/login");
        backend.settle();

        assertEquals("账号或密码错误", ((TextView) activity.findViewById(R.id.txt_info)).getText().toString());
        // No session is stored after a refusal, so the user id reads as 0.
        assertEquals(0, new UserSessionPrefs(context).getKeyUserId());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void firstRunAsksForTheAgreementAndRemembersConsent() {
        // No consent is stored yet, so the agreement dialog is shown under the tag "userDialog".
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("userDialog");
        assertTrue(dialog instanceof UserAgreementDialog);

        dialog.getView().findViewById(R.id.agree_tv).performClick();

        // Agreeing stores 332 under "332" and leaves the login screen open.
        assertEquals(332, new AppPrefs(context).getInt("332"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rejectingTheAgreementClosesTheLoginScreen() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        UserAgreementDialog dialog = (UserAgreementDialog) activity.getSupportFragmentManager().findFragmentByTag("userDialog");

        dialog.getView().findViewById(R.id.reject_tv).performClick();

        assertTrue(activity.isFinishing());
        // Rejecting stores nothing, so the key still reads as 0.
        assertEquals(0, new AppPrefs(context).getInt("332"));
    }
}
