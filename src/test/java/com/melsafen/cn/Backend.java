package com.melsafen.cn;

import android.os.Looper;

import org.robolectric.Shadows;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.api.BaseApi;
import app.bridge.AppInfo;
import app.http.RequestHelper;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Test helper: the backend stand-in on 127.0.0.1, reached through the app's environment setting
 * (an env state other than 0, 1, 2 keeps the base URLs set last). Answers are queued by path.
 */
public final class Backend {
    public final MockWebServer server = new MockWebServer();
    private final Map<String, Deque<String>> answers = new LinkedHashMap<>();

    public Backend() throws Exception {
        // Each test is a new app process: the shared request helper starts afresh, so an earlier
        // test's loading dialog and count can't be dismissed or counted down from this one.
        freshRequestHelper();
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        AppInfo.versionCode = 9;
        String url = server.url("/").toString();
        BaseApi.escortBaseUrl = url.substring(0, url.length() - 1);
        BaseApi.inspectionBaseUrl = BaseApi.escortBaseUrl;
        BaseApi.boxmsBaseUrl = BaseApi.escortBaseUrl;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (answers) {
                    for (Map.Entry<String, Deque<String>> entry : answers.entrySet()) {
                        if (request.getPath().startsWith(entry.getKey()) && !entry.getValue().isEmpty()) {
                            return new MockResponse().setBody(entry.getValue().poll());
                        }
                    }
                }
                return new MockResponse().setBody("{\"head\":{\"code\":500,\"msg\":\"no answer\"}}");
            }
        });
    }

    /** The next request whose path starts with {@code path} gets {@code json}. */
    public void answer(String path, String json) {
        synchronized (answers) {
            Deque<String> queue = answers.get(path);
            if (queue == null) {
                queue = new ArrayDeque<>();
                answers.put(path, queue);
            }
            queue.add(json);
        }
    }

    /** The next request whose path starts with {@code path}; requests to other paths are skipped. */
    public RecordedRequest next(String path) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            RecordedRequest request = server.takeRequest(50, TimeUnit.MILLISECONDS);
            if (request != null && request.getPath().startsWith(path)) {
                return request;
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no request to " + path + " reached the backend");
    }

    /** Lets the answers arrive and be handled on the main looper. */
    public void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Drops the shared RequestHelper a previous test left behind: its loading count and dialog belong to that
     * test's activity, and dismissing that dialog fails the first request of the next screen.
     */
    public static void freshRequestHelper() throws Exception {
        java.lang.reflect.Field instance = RequestHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public void close() throws Exception {
        server.shutdown();
    }
}
