/*
 * Sends real requests through RequestHelper to a MockWebServer and checks how the head code of
 * each answer is handled. Codes 200, 20000 and 20001 reach onNext, and the two upgrade codes store
 * the upgrade details. An unknown code is toasted and dropped unless errors are suppressed, while
 * 403 and 10002 sign out and restart the home screen. The last two tests hold one request at the
 * server to show the loading dialog stays up until the last pending request answers, even when
 * another one cannot be read.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.HeadOnlyModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.api.BaseApi;
import app.api.UserApi;
import app.bridge.ActivityBridgeLoader;
import app.bridge.AppInfo;
import app.http.store.AppPrefs;
import app.http.store.UserSessionPrefs;
import app.net.LoggingObserver;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class RequestHelperTest {
    private MockWebServer server;
    private BaseActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        AppInfo.versionCode = 3;
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        new UserApi(activity);
        // Strips the trailing slash so that joined paths come out as /cli/get_bounce_info without
        // a double slash.
        BaseApi.escortBaseUrl = server.url("/").toString().replaceAll("/$", "");
        // The helper is a shared instance, so suppression switched on in one test is switched off
        // again here.
        RequestHelper.getInstance().setSuppressError(false);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static String head(int code, String desc) {
        return "{\"head\":{\"code\":" + code + ",\"msg\":\"m" + code + "\",\"desc\":\"" + desc
                + "\",\"url\":\"https://up/" + code + "\",\"version\":\"9." + code + "\"}}";
    }

    /** Subscribes to one request and waits until it completes or fails; returns what reached onNext. */
    private List<HeadOnlyModel> request(RequestBean bean) throws Exception {
        final List<HeadOnlyModel> received = new ArrayList<>();
        // A one-element array lets the anonymous observer set the flag from inside.
        final boolean[] done = {false};
        RequestHelper.getInstance().requestObject(activity, bean, HeadOnlyModel.class)
                .subscribe(new LoggingObserver<HeadOnlyModel>() {
                    @Override
                    public void onNext(HeadOnlyModel model) {
                        received.add(model);
                    }

                    @Override
                    public void onComplete() {
                        done[0] = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        done[0] = true;
                    }
                });
        // The main looper is idled on each pass so callbacks posted to it can run. The 5-second
        // deadline ends a request that hangs, and the assert below then fails.
        long deadline = System.currentTimeMillis() + 5000;
        while (!done[0] && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("request finished", done[0]);
        return received;
    }

    @Test
    public void successCodesPassAndUpgradeCodesStoreTheUpgrade() throws Exception {
        server.enqueue(new MockResponse().setBody(head(200, "")));
        // Code 200 reaches onNext once and leaves the upgrade URL empty.
        assertEquals(1, request(new UserApi(activity).getBounceInfo("ann")).size());
        assertEquals("/cli/get_bounce_info", server.takeRequest().getRequestUrl().encodedPath());
        assertEquals("", new AppPrefs(activity).getUpgradeUrl());

        // 20000 still passes the model on, and also saves the url, msg and version from the head.
        server.enqueue(new MockResponse().setBody(head(20000, "")));
        assertEquals(1, request(new UserApi(activity).getBounceInfo("ann")).size());
        AppPrefs prefs = new AppPrefs(activity);
        assertEquals("https://up/20000", prefs.getUpgradeUrl());
        assertEquals("m20000", prefs.getUpgradeMsg());
        assertEquals("9.20000", prefs.getVersion());

        // 20001 does the same and also shows the update toast.
        server.enqueue(new MockResponse().setBody(head(20001, "")));
        assertEquals(1, request(new UserApi(activity).getBounceInfo("ann")).size());
        assertEquals("https://up/20001", new AppPrefs(activity).getUpgradeUrl());
        assertEquals("请更新星桥", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownCodeToastsItsDescUnlessErrorsAreSuppressed() throws Exception {
        server.enqueue(new MockResponse().setBody(head(30001, "机器不存在")));
        // An unknown code emits nothing and toasts its desc.
        assertEquals(0, request(new UserApi(activity).getBounceInfo("ann")).size());
        assertEquals("机器不存在", ShadowToast.getTextOfLatestToast());

        // The toasts are reset so the null check below sees only what the suppressed request
        // produced.
        ShadowToast.reset();
        RequestHelper.getInstance().setSuppressError(true);
        server.enqueue(new MockResponse().setBody(head(30001, "机器不存在")));
        // With suppression on, the same code reaches onNext and no toast is shown.
        assertEquals(1, request(new UserApi(activity).getBounceInfo("ann")).size());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forbiddenSignsOutAndReturnsToTheHomeScreen() throws Exception {
        // Maps the MainActivity bridge name to BaseActivity so the activity started after sign-out
        // can be resolved and checked below.
        ActivityBridgeLoader.activityBridges.put("MainActivity", BaseActivity.class.getName());
        UserSessionPrefs session = new UserSessionPrefs(activity);
        session.setKeyToken("tok");
        session.setAccount("ann");

        server.enqueue(new MockResponse().setBody(head(403, "")));
        assertEquals(0, request(new UserApi(activity).getBounceInfo("ann")).size());

        // Both the account and the token are cleared, the next started activity is the mapped home
        // screen, and the current activity is finishing.
        assertEquals("", new UserSessionPrefs(activity).getAccount());
        assertEquals("", new UserSessionPrefs(activity).getKeyToken());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void expiredSessionAnswerSignsOut() throws Exception {
        ActivityBridgeLoader.activityBridges.put("MainActivity", BaseActivity.class.getName());
        new UserSessionPrefs(activity).setAccount("ann");

        // 10002 also signs out: the account is cleared, its desc is toasted and the activity
        // finishes.
        server.enqueue(new MockResponse().setBody(head(10002, "账号已过期")));
        assertEquals(0, request(new UserApi(activity).getUserExpired("ann")).size());

        assertEquals("", new UserSessionPrefs(activity).getAccount());
        assertEquals("账号已过期", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadingDialogStaysUntilTheLastRequestAnswers() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        // Only the request whose form body holds loginName=slow waits for the latch, for at most 5
        // seconds, so the fast request answers first.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getBody().readUtf8().contains("loginName=slow")) {
                    release.await(5, TimeUnit.SECONDS);
                }
                return new MockResponse().setBody(head(200, ""));
            }
        });
        final boolean[] slowDone = {false};
        RequestHelper.getInstance().requestObject(activity, new UserApi(activity).getBounceInfo("slow"), HeadOnlyModel.class)
                .subscribe(new LoggingObserver<HeadOnlyModel>() {
                    @Override
                    public void onComplete() {
                        slowDone[0] = true;
                    }
                });
        // After the fast request completes, the dialog must still show, because the slow one has
        // not answered.
        request(new UserApi(activity).getBounceInfo("fast"));
        assertTrue("dialog still up for the pending request", ShadowDialog.getLatestDialog().isShowing());

        // Releasing the latch lets the slow answer through, and the dialog must be gone once that
        // request completes.
        release.countDown();
        long deadline = System.currentTimeMillis() + 5000;
        while (!slowDone[0] && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(slowDone[0]);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anUnreadableAnswerLeavesTheDialogUpForThePendingRequest() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getBody().readUtf8().contains("loginName=slow")) {
                    release.await(5, TimeUnit.SECONDS);
                    return new MockResponse().setBody(head(200, ""));
                }
                // Every other request gets a body that is not JSON, so the fast request fails and
                // emits nothing.
                return new MockResponse().setBody("服务器维护中");
            }
        });
        final boolean[] slowDone = {false};
        RequestHelper.getInstance().requestObject(activity, new UserApi(activity).getBounceInfo("slow"), HeadOnlyModel.class)
                .subscribe(new LoggingObserver<HeadOnlyModel>() {
                    @Override
                    public void onComplete() {
                        slowDone[0] = true;
                    }
                });
        // The failed fast request must not close the dialog while the slow one is still pending.
        assertEquals(0, request(new UserApi(activity).getBounceInfo("fast")).size());
        assertTrue("dialog still up for the pending request", ShadowDialog.getLatestDialog().isShowing());

        release.countDown();
        long deadline = System.currentTimeMillis() + 5000;
        while (!slowDone[0] && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
