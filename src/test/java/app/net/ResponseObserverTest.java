/*
 * Checks how BaseActivity.executeRequest turns a server answer into a success or failure callback.
 * Each call to send queues one response on a local MockWebServer, fires the bounce-info request
 * through the activity, and pumps the main looper until a callback records its outcome. The
 * outcome is flattened into one string, so each assertion compares the callback kind, its code and
 * its text together.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.BaseApi;
import app.api.UserApi;
import app.bridge.AppInfo;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ResponseObserverTest {
    private MockWebServer server;
    private BaseActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // Sets a fixed version code before any request is built.
        AppInfo.versionCode = 3;
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        new UserApi(activity);
        // The server's root URL ends in a slash; the regex strips only that final slash before it
        // is used as the base URL.
        BaseApi.escortBaseUrl = server.url("/").toString().replaceAll("/$", "");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Sends one request through BaseActivity.executeRequest; returns "ok|code|text" or "fail|code|text". */
    private String send(String json) throws Exception {
        // Every request gets the next queued response regardless of path, so one enqueue serves
        // exactly one send.
        server.enqueue(new MockResponse().setBody(json));
        // A one-slot array, because the anonymous callback cannot assign a local variable.
        final String[] outcome = {null};
        activity.executeRequest(0, new UserApi(activity).getBounceInfo("ann"), new RequestCallback() {
            @Override
            public void onFailure(int httpCode, RequestBean request, String errorMsg) {
                outcome[0] = "fail|" + httpCode + "|" + errorMsg;
            }

            @Override
            public void onSuccess(int httpCode, RequestBean request, String responseInfo) {
                outcome[0] = "ok|" + httpCode + "|" + responseInfo;
            }
        });
        // Callbacks arrive on the main looper, so it is idled in a loop for up to 5 seconds; if
        // none arrives, null is returned and the caller's assertEquals fails.
        long deadline = System.currentTimeMillis() + 5000;
        while (outcome[0] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return outcome[0];
    }

    @Test
    public void headAndBodyDecideTheCallback() throws Exception {
        String body = "{\"head\":{\"code\":200},\"body\":{\"n\":1}}";
        // Head code 200 with a non-null body succeeds, and the raw JSON is passed through
        // unchanged.
        assertEquals("ok|200|" + body, send(body));
        // A null body fails even though the head says 200, and the 200 is still reported as the
        // code.
        assertEquals("fail|200|服务器返回null字段", send("{\"head\":{\"code\":200},\"body\":null}"));
        // Any other head code fails with that code and the head's msg text.
        assertEquals("fail|30001|机器离线", send("{\"head\":{\"code\":30001,\"msg\":\"机器离线\"}}"));
    }

    @Test
    public void anAnswerWithoutAHeadFailsAsANetworkError() throws Exception {
        String netError = activity.getString(com.melsafen.cn.core.R.string.net_error);
        // A body that is not JSON has no head, so it fails with code 0 and the app's network-error
        // string.
        assertEquals("fail|0|" + netError, send("<html>维护中</html>"));
        // Valid JSON without a head is treated the same as non-JSON.
        assertEquals("fail|0|" + netError, send("{\"body\":{\"n\":1}}"));
    }
}
