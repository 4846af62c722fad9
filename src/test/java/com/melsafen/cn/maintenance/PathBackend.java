package com.melsafen.cn.maintenance;

import android.os.Looper;

import org.robolectric.Shadows;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.api.BaseApi;
import app.bridge.AppInfo;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Test helper: the backend stand-in on 127.0.0.1 (reached through the app's environment setting),
 * answering each request by its path, so screens that send several requests at once get the right
 * answer whatever the order.
 */
public final class PathBackend {
    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final LinkedBlockingQueue<RecordedRequest> seen = new LinkedBlockingQueue<>();

    public PathBackend() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                seen.add(request);
                String path = request.getPath();
                for (Map.Entry<String, String> e : answers.entrySet()) {
                    if (path.startsWith(e.getKey())) {
                        return new MockResponse().setBody(e.getValue());
                    }
                }
                return new MockResponse().setBody("{\"head\":{\"code\":500,\"msg\":\"no answer\"}}");
            }
        });
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        AppInfo.versionCode = 9;
        String url = server.url("").toString();
        BaseApi.escortBaseUrl = url.substring(0, url.length() - 1);
        BaseApi.inspectionBaseUrl = BaseApi.escortBaseUrl;
    }

    public void answer(String path, String json) {
        answers.put(path, json);
    }

    /** Waits for a request to the path, letting the main looper run meanwhile; its form body. */
    public String waitFor(String path) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            RecordedRequest r = seen.poll(50, TimeUnit.MILLISECONDS);
            if (r != null && r.getPath().startsWith(path)) {
                settle();
                return java.net.URLDecoder.decode(r.getBody().readUtf8(), "UTF-8");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no request to " + path);
    }

    /** Lets answers arrive and be handled on the main looper. */
    public void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public void close() throws Exception {
        server.shutdown();
    }

    /** Presses a button of the alert dialog on screen. */
    public static void clickDialogButton(androidx.fragment.app.FragmentActivity activity, int id) {
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alertUboxDialog");
        android.view.View button = dialog.getView().findViewById(id);
        button.performClick();
    }
}
