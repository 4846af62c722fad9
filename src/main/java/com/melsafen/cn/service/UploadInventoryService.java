/*
 * Sends one inventory-report request per incoming intent and keeps a persisted list of reports
 * that are still pending. onHandleIntent takes the model from an "action_add_netcache" intent and
 * hands it to uploadInventory, which enqueues the request with OkHttp and returns at once. The
 * callback then calls finishUpload, which reloads the stored list under a static lock, removes the
 * model by key on success or adds it by key on failure, saves, and posts a refresh event with
 * state 1 or 2. Server error descriptions are shown as a toast on the main thread.
 */
package com.melsafen.cn.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.melsafen.cn.core.cache.netcache.NetCacheModel;
import com.melsafen.cn.core.components.eventbus.MboxEventBus;
import com.melsafen.cn.core.components.eventbus.MboxEventBusData;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.datamodel.HeadModel;

import java.io.IOException;
import java.util.List;

import app.log.AppLog;

import app.http.client.HttpClientHolder;
import app.http.client.RequestBuilder;

import app.http.store.AccountCleaner;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class UploadInventoryService extends IntentService {

    /**
     * Static, so it serializes list updates across every instance of this service and every OkHttp
     * callback thread in the process.
     */
    private static final Object CACHE_LOCK = new Object();

    private List<NetCacheModel> cacheList;

    /**
     * Android needs a no-argument constructor to create the service; the empty name only labels
     * the IntentService worker thread.
     */
    public UploadInventoryService() {
        this("");
    }

    public UploadInventoryService(String name) {
        super(name);
    }

    /**
     * The request is enqueued asynchronously, so onHandleIntent finishes before the response
     * arrives, and the result is handled on an OkHttp thread rather than the IntentService worker.
     */
    private void uploadInventory(final NetCacheModel cacheModel, RequestBean httpData) {
        final OkHttpClient client = HttpClientHolder.getClient();
        Call call = client.newCall(RequestBuilder.buildRequest(httpData));
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                if (json == null || json.equals("")) {
                    AppLog.logDebug("-----上报库存 error-----" + cacheModel.getContent().getUrl());
                    finishUpload(cacheModel, false);
                } else {
                    HeadModel headModel = GsonUtils.fromJsonField(json, "head", HeadModel.class);
                    int code = headModel.getCode();
                    // Success means head code 200 or 20000; any other code, such as 500, counts as
                    // a failure and also shows desc when it is not empty.
                    if (code == 200 || code == 20000) {
                        AppLog.logDebug("-----上报库存 成功-----" + cacheModel.getContent().getUrl());
                        finishUpload(cacheModel, true);
                    } else {
                        AppLog.logDebug("-----上报库存 失败-----" + cacheModel.getContent().getUrl());
                        finishUpload(cacheModel, false);
                        // 展示服务器异常提示信息
                        final String desc = headModel.getDesc();
                        if (!desc.isEmpty()) {
                            // The callback is not on the main thread, so the toast is posted to
                            // the main looper before it is shown.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), desc, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                AppLog.logDebug("-----上报库存 onFailure-----" + cacheModel.getContent().getUrl());
                finishUpload(cacheModel, false);
            }
        });
    }

    /**
     * Linear scan comparing keys with equals; a key already present is not added again, so
     * repeated failures of the same report keep a single entry.
     */
    private void addPendingModel(NetCacheModel model) {
        // 如果待上报列表里面还没有该上报任务, 则添加
        boolean has = false;
        for (int i = 0; i < cacheList.size(); i++) {
            if (cacheList.get(i).getKey().equals(model.getKey())) {
                has = true;
                break;
            }
        }
        if (!has) cacheList.add(model);
    }

    private void postRefreshEvent(int state) {
        // notify listeners through the event bus to refresh the upload state
        MboxEventBusData busData = new MboxEventBusData();
        busData.setAction(MboxEventBus.EventAction.ACTION_REFRESH_UPLOAD.getAction());
        busData.setData(state);
        // 发送EventBus
        MboxEventBus.post(busData);
    }

    /**
     * Removes only the first entry with a matching key. With keys [a, b, c] and a model keyed b,
     * pos becomes 1 and the list becomes [a, c]; if nothing matches, the list is left unchanged.
     */
    private void removePendingModel(NetCacheModel model) {
        boolean has = false;
        int pos = 0;
        for (int i = 0; i < cacheList.size(); i++) {
            if (cacheList.get(i).getKey().equals(model.getKey())) {
                has = true;
                pos = i;
                break;
            }
        }
        if (has) cacheList.remove(pos);
    }

    /**
     * Reload, change and save all happen inside CACHE_LOCK, so two callbacks finishing together
     * cannot save over each other's change; the event is posted after the lock is released.
     */
    private void finishUpload(NetCacheModel cacheModel, boolean success) {
        synchronized (CACHE_LOCK) {
            cacheList = AccountCleaner.loadNetCaches();
            if (success) {
                removePendingModel(cacheModel);
            } else {
                addPendingModel(cacheModel);
            }
            AccountCleaner.saveCacheList(getApplicationContext(), cacheList);
        }
        // Posts 1 after a success and 2 after a failure, the same numbers EscortService writes as
        // cache states.
        postRefreshEvent(success ? 1 : 2);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Loaded per service instance. Each upload result reloads the stored list before saving.
        cacheList = AccountCleaner.loadNetCaches();
    }

    @Override
    public void onDestroy() {
        AppLog.logDebug("-----停止服务【上报库存】-----");
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // 每次上报一个清单任务
        AppLog.logDebug("onHandleIntent");
        if (intent != null) {
            String action = intent.getAction();
            // Any other action falls to the empty default branch and is ignored.
            switch (action) {
                case "action_add_netcache":
                    NetCacheModel model = (NetCacheModel) intent.getSerializableExtra("model");
                    if (model != null) {
                        AppLog.logDebug("开始库存上报");
                        uploadInventory(model, model.getContent());
                    }
                    break;
                default:
            }
        }
    }
}
