/*
 * Runs a local MockWebServer that answers each registered path with canned JSON and records every
 * request it gets, so tests can check both what a screen shows and what it sent. Building one
 * starts the server and repoints the static BaseApi.escortBaseUrl, so it must come before the
 * activity's first call. The dispatcher reads answers on the server thread, while body and paths
 * read the recorded requests back on the test thread.
 */
package com.melsafen.cn.telraro;

import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import app.api.BaseApi;
import app.bridge.AppInfo;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/**
 * The backend stand-in for the telraro tests: answers each deploy_revoke_vm path with the JSON set
 * for it, and the app's environment points BaseApi at it.
 */
public class Backend implements AutoCloseable {
    public final MockWebServer server = new MockWebServer();
    /**
     * Concurrent because test code adds answers while the dispatcher reads them on the server
     * thread.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Guarded by synchronizing on the list itself: the dispatcher appends to it, and body and
     * paths iterate it, under that same lock.
     */
    public final List<RecordedRequest> requests = new ArrayList<>();

    public Backend() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (requests) {
                    requests.add(request);
                }
                String path = request.getPath();
                for (Map.Entry<String, String> e : answers.entrySet()) {
                    // Only a path whose key is followed by '?' matches, so a request without a
                    // query string gets the 404; e.g. '/cli/deploy_revoke_vm/cost_list?x=1'
                    // matches the key '/cli/deploy_revoke_vm/cost_list'.
                    if (path.contains(e.getKey() + "?")) {
                        return new MockResponse().setBody(e.getValue());
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        AppInfo.versionCode = 9;
        String url = server.url("/").toString();
        BaseApi.escortBaseUrl = url.substring(0, url.length() - 1);
    }

    /** Answers path (e.g. "/cli/deploy_revoke_vm/get_emp_count") with {"head":{"code":200},"body":body}. */
    public Backend ok(String path, String body) {
        answers.put(path, "{\"head\":{\"code\":200,\"msg\":\"ok\",\"desc\":\"ok\"},\"body\":" + body + "}");
        return this;
    }

    public Backend fail(String path, int code, String msg) {
        // The message is pasted in unescaped, so it must not hold quotes or backslashes; this
        // envelope has no body field.
        answers.put(path, "{\"head\":{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"desc\":\"" + msg + "\"}}");
        return this;
    }

    /** The body of the first request sent to path, or null. */
    public String body(String path) {
        synchronized (requests) {
            for (RecordedRequest r : requests) {
                if (r.getPath().contains(path + "?")) {
                    try {
                        // Reads a clone of the buffer, so the recorded body stays unread and a
                        // later call gets it again; the form text comes back URL-decoded.
                        return java.net.URLDecoder.decode(r.getBody().clone().readUtf8(), "UTF-8");
                    } catch (java.io.UnsupportedEncodingException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
        return null;
    }

    public List<String> paths() {
        List<String> list = new ArrayList<>();
        synchronized (requests) {
            for (RecordedRequest r : requests) {
                // Assumes each recorded path has a query; without '?', indexOf gives -1 and
                // substring throws.
                list.add(r.getPath().substring(0, r.getPath().indexOf('?')));
            }
        }
        return list;
    }

    public interface Condition {
        boolean met();
    }

    /** Runs the main looper until the condition holds (OkHttp answers on its own threads). */
    public static void await(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Idling first runs the callbacks that OkHttp threads posted to the main thread, so
            // even a condition that is already true drains the looper once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            TimeUnit.MILLISECONDS.sleep(10);
        }
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
    }
}
