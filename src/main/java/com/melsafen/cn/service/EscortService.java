/*
 * Uploads cached network requests one at a time in the background. onStartCommand either queues a
 * single model from the intent, or reloads the "net_cache" store and queues each entry whose state
 * is neither 1 nor 2. A worker thread started in onCreate takes models from the queue, sends each
 * one with OkHttp and then waits on lock. The response callback marks the stored entry with state
 * 1 on a success code, or 2 on an empty body or a failure, and then wakes the worker so the next
 * request is sent. onDestroy clears running and wakes a worker waiting on lock.
 */
package com.melsafen.cn.service;

import android.content.Intent;
import android.os.IBinder;

import com.melsafen.cn.core.cache.netcache.NetCacheModel;
import com.melsafen.cn.core.components.eventbus.MboxEventBus;
import com.melsafen.cn.core.components.eventbus.MboxEventBusData;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.datamodel.HeadModel;

import app.http.store.DataLoader;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import app.log.AppLog;

import app.http.client.HttpClientHolder;
import app.http.client.RequestBuilder;

import app.http.store.AppPrefs;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 断网缓存功能
 */
public class EscortService extends BaseService {
  /**
   * Raw-typed queue holding NetCacheModel objects; a LinkedBlockingQueue created without a
   * capacity is unbounded, so put never waits for space.
   */
  private BlockingQueue uploadQueue = new LinkedBlockingQueue<>();
  /**
   * Monitor shared by the worker thread and the OkHttp callbacks: the worker waits on it after
   * sending, and each callback path notifies it.
   */
  private Object lock = new Object();
  /**
   * Guards startUploadThread, so a call while it is true starts no second worker; onDestroy resets
   * it.
   */
  private volatile boolean uploading = false;
  private AtomicBoolean running = new AtomicBoolean(true);


  /**
   * Loads the whole list, sets the state of the first entry whose URL matches and whose state is
   * not 1, saves, and stops. An entry already at 1 is never overwritten, so if two entries share a
   * URL and the first is at 1, the second is the one updated. A null list returns without change.
   */
  private void updateCacheState(String url, int state) {
    DataLoader<NetCacheModel> store = getNetCacheStore();
    List<NetCacheModel> list = store.load();
    if (list == null) return;
    for (int i = 0; i < list.size(); i++) {
      NetCacheModel model = list.get(i);
      if (model.getContent().getUrl().equals(url) && model.getState() != 1) {
        AppLog.logDebug("EscortService", "-----change netcache status-----" + url + state);
        model.setState(state);
        store.save(list);
        break;
      }
    }
  }


  private void uploadRequest(final RequestBean request) {
    AppLog.logDebug("EscortService", "-----doing upload action-----" + request.getUrl());
    OkHttpClient client = HttpClientHolder.getClient();
    Call call = client.newCall(RequestBuilder.buildRequest(request));
    call.enqueue(new Callback() {
      @Override
      public void onResponse(Call call, Response response) throws IOException {
        // This runs on an OkHttp thread and can enter only after the worker's lock.wait() has
        // released the monitor. This keeps notifyAll from firing before the worker is waiting.
        synchronized (lock) {
          String json = response.body().string();
          if (json != null && !json.equals("")) {
            HeadModel head = GsonUtils.fromJsonField(json, "head", HeadModel.class);
            // Only codes 200 and 20000 count as success. Any other head code leaves the stored
            // state unchanged but still reaches notifyAll below, so the worker moves on.
            if (head != null && (head.getCode() == 200 || head.getCode() == 20000)) {
              AppLog.logDebug("EscortService", "-----request success-----");
              updateCacheState(request.getUrl(), 1);
              // on success, notify listeners to refresh the upload state
              MboxEventBusData busData = new MboxEventBusData();
              busData.setAction(MboxEventBus.EventAction.ACTION_REFRESH_UPLOAD.getAction());
              busData.setData(1);
              // 发送EventBus
              MboxEventBus.post(busData);
            }
            lock.notifyAll();
          } else {
            AppLog.logDebug("EscortService", "-----request error-----");
            updateCacheState(request.getUrl(), 2);
            lock.notifyAll();
          }

        }
      }

      @Override
      public void onFailure(Call call, IOException e) {
        synchronized (lock) {
          AppLog.logDebug("EscortService", "-----request error-----");
          updateCacheState(request.getUrl(), 2);
          lock.notifyAll();
        }
      }
    });
  }

  /**
   * Creates a new DataLoader over "net_cache" on every call; this service keeps no copy of the
   * list between calls.
   */
  private DataLoader<NetCacheModel> getNetCacheStore() {
    return new DataLoader<>(this, "net_cache");
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  /**
   * Synchronized on the service instance rather than on lock, so concurrent callers cannot
   * interleave the contains check and the put. The duplicate test relies on NetCacheModel's
   * equals.
   */
  private synchronized void enqueueCache(NetCacheModel model) {
    AppLog.logDebug("EscortService", "-----putNetCacheIntoQueue begin-----");
    try {
      if (!uploadQueue.contains(model)) {
        AppLog.logDebug("EscortService", "-----put cache into queue-----" + model.getContent().getUrl());
        uploadQueue.put(model);
      }
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  private void startUploadThread() {
    if (uploading) return;
    uploading = true;
    AppLog.logDebug("EscortService", "-----begin upload-----");
    new Thread(new Runnable() {
      @Override
      public void run() {
        while (running.get()) {
          try {
            // take blocks until a model is queued; the cast is needed because the queue is
            // raw-typed.
            NetCacheModel model = (NetCacheModel) uploadQueue.take();
            synchronized (lock) {
              RequestBean requestBean = model.getContent();
              uploadRequest(requestBean);
              // wait until the request callback signals completion
              lock.wait();
            }
          } catch (InterruptedException e) {
            // An interrupt only prints the trace; the loop then re-checks running and carries on
            // while it is true.
            e.printStackTrace();
          }
        }
      }
    }).start();
  }

  @Override
  public void onCreate() {
    super.onCreate();
    startUploadThread();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears the loop flag, then notifies under lock so a worker parked in wait returns and
    // re-checks running.
    running.set(false);
    synchronized (lock) {
      lock.notifyAll();
    }
    uploading = false;
    AppLog.logDebug("EscortService", "-----end upload-----");
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null) {
      String action = intent.getAction();
      switch (action) {
        case "action_add_netcache":
          NetCacheModel model = (NetCacheModel) intent.getSerializableExtra("model");
          if (model != null) {
            enqueueCache(model);
          }
          break;
        case "action_init_netcache":
          List<NetCacheModel> list = getNetCacheStore().load();
          if (list != null) {
            for (NetCacheModel netcache : list) {
              // Entries at state 2 are skipped as well as those at 1, so this action does not
              // retry earlier failures; such entries can still be queued through
              // action_add_netcache.
              if (netcache.getState() != 1 && netcache.getState() != 2) {
                enqueueCache(netcache);
              }
            }
          }
          break;
        case "action_package_replaced":
          AppPrefs sp = new AppPrefs(this);
          // set http code
          sp.setHttpCode(0);
          break;
      }
    }
    super.onStartCommand(intent, flags, startId);
    // START_STICKY asks Android to recreate the service after it is killed, and that restart can
    // deliver a null intent, which the null check above allows for.
    return START_STICKY;
  }
}
