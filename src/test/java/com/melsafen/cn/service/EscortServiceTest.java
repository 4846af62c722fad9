/*
 * Robolectric test of EscortService sending a queued task-step answer. The test builds the
 * commit-step request, caches it under the "upload_task" queue and hands the same model to the
 * service with the add-netcache action. It then checks the body the stub receives, waits for the
 * upload-refresh event on the shared bus, and checks that the cached entry is marked sent. The
 * model must be cached before the service starts, since the service updates that entry.
 */
package com.melsafen.cn.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.melsafen.cn.Backend;
import com.melsafen.cn.core.cache.netcache.NetCacheModel;
import com.melsafen.cn.core.components.eventbus.MboxEventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.api.JobApi;
import app.http.store.AccountCleaner;
import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
public class EscortServiceTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    @Test
    public void aStepAnswerQueuedByATaskStepIsSentAndMarkedSent() throws Exception {
        // The stub answers the commit path with head code 200.
        backend.answer("/cli/commit_step", "{\"head\":{\"code\":200,\"msg\":\"ok\"}}");
        Context app = RuntimeEnvironment.getApplication();
        final List<Object> refreshed = new ArrayList<>();
        // Collects only upload-refresh payloads from the shared event bus; the subscription is
        // disposed once the payload is read.
        Disposable d = MboxEventBus.getBus().subscribe(data -> {
            if (MboxEventBus.EventAction.ACTION_REFRESH_UPLOAD.getAction().equals(data.getAction())) refreshed.add(data.getData());
        });
        // What a task step does with its answer: cache it, then hand it to the service.
        NetCacheModel model = new NetCacheModel();
        // The first three arguments end up as itemId=41, jobId=77 and answer=2 in the sent body.
        model.setContent(new JobApi(app).commitStep(41, 77, "2", "", "31.25", "121.5"));
        model.setQueueIden("upload_task");
        AccountCleaner.saveNetCache(app, model);
        Intent intent = new Intent(app, EscortService.class).setAction("action_add_netcache").putExtra("model", model);
        // Creates the service and delivers the intent with flags 0 and start id 1.
        Robolectric.buildService(EscortService.class, intent).create().startCommand(0, 1);

        String body = backend.next("/cli/commit_step").getBody().readUtf8();
        assertTrue(body, body.contains("itemId=41") && body.contains("jobId=77") && body.contains("answer=2"));
        // The event arrives off the test thread, so this polls for up to 100 × 20 ms = 2 s.
        for (int i = 0; i < 100 && refreshed.isEmpty(); i++) Thread.sleep(20);
        d.dispose();
        // Payload 1 is the accepted outcome; UploadInventoryServiceTest shows 2 for a refused one.
        assertEquals(1, refreshed.get(0));
        // The cached entry is kept and its state set to 1, not removed.
        assertEquals(1, AccountCleaner.loadNetCaches().get(0).getState());
    }
}
