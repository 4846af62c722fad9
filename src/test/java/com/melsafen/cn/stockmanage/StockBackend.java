/*
 * Runs a local mock HTTP server on loopback and points the app's escort and boxms base URLs at it.
 * It also stores an account and key token in the app's session prefs. The dispatcher, on the
 * server's thread, records each request's path and URL-decoded body, then replies with a
 * registered JSON answer whose key is a prefix of the path. If no key matches, it replies with a
 * head code 500 body. Tests call answer before starting a screen, then use waitFor or count to
 * inspect what was sent and settle to let replies reach the main looper; close shuts the server
 * down.
 */
package com.melsafen.cn.stockmanage;

import android.os.Looper;

import org.robolectric.Shadows;

import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.RuntimeEnvironment;

import app.api.BaseApi;
import app.http.store.UserSessionPrefs;
import app.bridge.AppInfo;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Test helper: the backend stand-in on 127.0.0.1, reached through the app's environment setting
 * (escort and boxms hosts), answering by path and keeping every request with its form body.
 */
public final class StockBackend {
    private final MockWebServer server = new MockWebServer();
    /**
     * Answers keyed by path prefix. A concurrent map because tests add answers on their thread
     * while the dispatcher reads on the server's; if several keys prefix one path, the map's
     * iteration order picks the winner.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Each entry is {path, decoded form body} in arrival order; copy-on-write so waitFor can
     * iterate while the server thread appends.
     */
    private final List<String[]> requests = new CopyOnWriteArrayList<>();

    public StockBackend() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                String path = request.getPath();
                try {
                    // The request is recorded before an answer is chosen, so waitFor and count see
                    // unanswered requests too; decoding makes form fields readable for contains
                    // checks, e.g. "sn=S1".
                    requests.add(new String[]{path, URLDecoder.decode(request.getBody().readUtf8(), "UTF-8")});
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                for (Map.Entry<String, String> e : answers.entrySet()) {
                    if (path.startsWith(e.getKey())) {
                        return new MockResponse().setBody(e.getValue());
                    }
                }
                return new MockResponse().setBody("{\"head\":{\"code\":500,\"msg\":\"no answer\"}}");
            }
        });
        // Port 0 lets the system pick a free port, so each test's server gets its own.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppInfo.versionCode = 9;
        String url = server.url("").toString();
        BaseApi.escortBaseUrl = url.substring(0, url.length() - 1);
        BaseApi.boxmsBaseUrl = BaseApi.escortBaseUrl;
        UserSessionPrefs session = new UserSessionPrefs(RuntimeEnvironment.getApplication());
        session.setAccount("zhang");
        session.setKeyToken("tk");
    }

    public void answer(String path, String json) {
        answers.put(path, json);
    }

    /** Waits (running the main looper) for the n-th request to the path; its form body. */
    public String waitFor(String path, int n) throws Exception {
        // Polls for up to 10 seconds. Each pass recounts matches from the start, so n = 2 returns
        // the body of the second request whose path starts with the prefix. It settles before
        // returning so the reply has been handled on the main looper.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            int seen = 0;
            for (String[] r : requests) {
                if (r[0].startsWith(path) && ++seen == n) {
                    settle();
                    return r[1];
                }
            }
            // Between passes the main looper is idled so posted main-thread work that sends the
            // awaited request can run.
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no request " + n + " to " + path);
    }

    public String waitFor(String path) throws Exception {
        return waitFor(path, 1);
    }

    /**
     * Counts immediately with no waiting; a request still in flight is not counted.
     */
    public int count(String path) {
        int n = 0;
        for (String[] r : requests) {
            if (r[0].startsWith(path)) {
                n++;
            }
        }
        return n;
    }

    /** Lets answers arrive and be handled on the main looper. */
    public void settle() throws Exception {
        // Twenty rounds of 25 ms sleep plus looper idle give roughly half a second for replies to
        // arrive and their callbacks to run.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public void close() throws Exception {
        server.shutdown();
    }
}
