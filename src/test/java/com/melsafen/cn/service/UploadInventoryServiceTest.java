/*
 * Robolectric tests of UploadInventoryService, which sends a cached stock upload and reports the
 * outcome on the event bus. An accepted upload (payload 1) removes its own cache entry, and a
 * refused one (payload 2) leaves the request cached and toasts the server's desc. Entries that
 * other steps cache while an upload runs must survive. The upload helper subscribes before
 * starting the service, runs it, waits for the request, then polls for the first payload.
 */
package com.melsafen.cn.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melsafen.cn.Backend;
import com.melsafen.cn.core.cache.netcache.NetCacheModel;
import com.melsafen.cn.core.components.eventbus.MboxEventBus;
import com.melsafen.cn.core.components.eventbus.MboxEventBusData;
import com.melsafen.cn.core.net.RequestBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.BaseApi;
import app.http.store.AccountCleaner;
import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
public class UploadInventoryServiceTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    /**
     * Builds a cache entry with the given key whose request goes to the escort base URL plus path,
     * with body vmCode=V1.
     */
    private NetCacheModel cached(String key, String path) {
        RequestBean request = new RequestBean();
        request.setUrl(BaseApi.escortBaseUrl + path);
        Map<String, String> body = new HashMap<>();
        body.put("vmCode", "V1");
        request.setBody(body);
        NetCacheModel model = new NetCacheModel();
        model.setKey(key);
        model.setContent(request);
        return model;
    }

    private List<Object> upload(NetCacheModel model) throws Exception {
        final List<Object> states = new ArrayList<>();
        Disposable d = MboxEventBus.getBus().subscribe(data -> {
            if (MboxEventBus.EventAction.ACTION_REFRESH_UPLOAD.getAction().equals(data.getAction())) states.add(data.getData());
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadInventoryService.class)
                .setAction("action_add_netcache").putExtra("model", model);
        // handleIntent delivers the intent to the service's onHandleIntent, so the upload starts
        // before next() waits for the request.
        Robolectric.buildIntentService(UploadInventoryService.class, intent).create().handleIntent();
        backend.next("/cli/stock/upload");
        // The payload arrives off the test thread; polling stops at 100 × 20 ms = 2 s, and an
        // empty list is returned if nothing came.
        for (int i = 0; i < 100 && states.isEmpty(); i++) Thread.sleep(20);
        d.dispose();
        return states;
    }

    @Test
    public void anAcceptedUploadLeavesTheCacheEmpty() throws Exception {
        backend.answer("/cli/stock/upload", "{\"head\":{\"code\":200,\"msg\":\"ok\"}}");
        // The task steps keep the request in the cache first, then hand it to the service.
        NetCacheModel model = cached("k1", "/cli/stock/upload");
        AccountCleaner.saveNetCache(RuntimeEnvironment.getApplication(), model);

        // Payload 1, and the entry saved before the upload is gone.
        assertEquals(1, upload(model).get(0));
        assertTrue(AccountCleaner.loadNetCaches().isEmpty());
    }

    @Test
    public void aRefusedUploadStaysCachedForLater() throws Exception {
        // Head code 500 is refused, and its desc is the text the toast must show.
        backend.answer("/cli/stock/upload", "{\"head\":{\"code\":500,\"msg\":\"busy\",\"desc\":\"服务器忙\"}}");

        // A fresh install: VmChannelActivity hands the request to the service with nothing cached.
        assertEquals(2, upload(cached("k2", "/cli/stock/upload")).get(0));
        List<NetCacheModel> pending = AccountCleaner.loadNetCaches();
        assertEquals(1, pending.size());
        assertEquals("k2", pending.get(0).getKey());
        // The toast is checked only after settling.
        backend.settle();
        assertEquals("服务器忙", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUploadKeepsWhatAnotherStepCachedMeanwhile() throws Exception {
        backend.answer("/cli/stock/upload", "{\"head\":{\"code\":200,\"msg\":\"ok\"}}");
        NetCacheModel first = cached("k1", "/cli/stock/upload");
        AccountCleaner.saveNetCache(RuntimeEnvironment.getApplication(), first);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadInventoryService.class)
                .setAction("action_add_netcache").putExtra("model", first);
        final List<Object> states = new ArrayList<>();
        Disposable d = MboxEventBus.getBus().subscribe(data -> {
            if (MboxEventBus.EventAction.ACTION_REFRESH_UPLOAD.getAction().equals(data.getAction())) states.add(data.getData());
        });
        // The service is created before the second entry is saved, but only handles its intent
        // afterwards.
        IntentServiceController<UploadInventoryService> service = Robolectric.buildIntentService(UploadInventoryService.class, intent).create();
        // Another machine's upload is cached while this one is under way.
        NetCacheModel second = cached("k2", "/cli/stock/upload");
        ((Map<String, String>) second.getContent().getBody()).put("vmCode", "V2");
        AccountCleaner.saveNetCache(RuntimeEnvironment.getApplication(), second);
        service.handleIntent();
        backend.next("/cli/stock/upload");
        for (int i = 0; i < 100 && states.isEmpty(); i++) Thread.sleep(20);
        d.dispose();

        List<NetCacheModel> pending = AccountCleaner.loadNetCaches();
        // Only k1, the entry that was uploaded, is removed; k2 stays.
        assertEquals(1, pending.size());
        assertEquals("k2", pending.get(0).getKey());
    }
}
