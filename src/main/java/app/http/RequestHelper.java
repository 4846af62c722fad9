/*
 * Sends HTTP requests through a shared OkHttp client and returns each one as an RxJava Observable,
 * either parsed by Gson into a class the caller gives or as the raw body string. The call is built
 * and enqueued when the Observable is subscribed, cancelled when the subscription is disposed, and
 * its result is delivered on the Android main thread. All requests made through the singleton
 * share one counter, which keeps a single progress dialog open while any counted request is in
 * flight. For parsed results, a filter reads the response head, stores its code and upgrade info
 * in preferences, and on sign or expiry codes clears the session and reopens the main screen. Each
 * request call overwrites the shared activity and loading flag, so later callbacks use the values
 * from the most recent call.
 */
package app.http;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import app.http.store.AccountCleaner;

import app.bridge.ActivityBridgeLoader;

import app.http.client.HttpClientHolder;
import app.http.client.RequestBuilder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melsafen.cn.core.R;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.HeadModel;
import com.melsafen.cn.datamodel.bind.BaseHeadBean;

import app.dialog.ProgressDialog;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Action;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import app.log.AppLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.http.store.AppPrefs;
import app.http.store.UserSessionPrefs;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class RequestHelper {
    protected static RequestHelper instance;
    private BaseActivity activity;
    /**
     * Dialog shared by all in-flight requests. showLoading creates it when none is showing, and
     * hideLoading drops it once loadingCount returns to zero.
     */
    private ProgressDialog loadingDialog;
    /**
     * Set from the disableLoading argument of the latest request call. While it is true,
     * showLoading neither counts nor shows a dialog.
     */
    private Boolean loadingDisabled = false;
    /**
     * Number of subscriptions that have raised the dialog and not yet lowered it. For example, two
     * requests subscribe and the count becomes 2; the first finishes and the count is 1, so the
     * dialog stays; the second finishes, the count reaches 0 and the dialog is dismissed.
     */
    private int loadingCount = 0;
    /**
     * When true, handleHead lets responses with unknown codes pass without a toast. Nothing here
     * resets it, so it stays in effect for later requests on the singleton.
     */
    private boolean suppressError = false;

    /**
     * Decides whether the filter lets a parsed response through. Codes 200 and 20000 pass, and
     * 20000 also stores the upgrade url, message and version. Code 403 clears the session through
     * handleSignError and blocks the response. Code 10002 depends on the URL. Code 20001 shows an
     * update prompt, stores the upgrade info and passes. Any other code passes only if
     * suppressError is set; otherwise its desc is toasted and the response is dropped.
     */
    private boolean handleHead(HeadModel head,RequestBean requestBean) {
        int code = head.getCode();
        String msg = head.getMsg();
        String desc = head.getDesc();
        AppPrefs appPrefs = new AppPrefs(activity);
        // The code is stored before any branch runs, so preferences hold the last code seen, even
        // for responses that are blocked.
        appPrefs.setHttpCode(code);
        AppLog.logDebug("request==HandleHeadModel==code", code+"");
        if (code == 200 | code == 20000) {
            if (code == 20000) {// 升级信息
                appPrefs.setUpgradeUrl(head.getUrl());
                appPrefs.setUpgradeMsg(head.getMsg());
                appPrefs.setVersion(head.getVersion());
                appPrefs.setHttpCode(code);
            }
            return true;
        }

        if (code ==403) {
            handleSignError();
            return false;
        }

        if (code == 10002) {
            // The session is cleared when the URL is the expiry or the ACL check. Any other 10002
            // response passes through as success.
            if (requestBean.getUrl().contains("/cli/tri/get_user_expired")||requestBean.getUrl().contains("/checkAcl")){
                AccountCleaner.clean(activity);
                UserSessionPrefs ups = new UserSessionPrefs(activity);
                ups.clear();
                Toast.makeText(activity, desc, Toast.LENGTH_LONG).show();

                try {
                    // The main screen class name comes from the ActivityBridgeLoader map.
                    // CLEAR_TOP removes the screens above it when it is already in the stack. If
                    // the class lookup fails, the error is only printed and the current activity
                    // still finishes.
                    Intent intent = new Intent(activity, Class.forName(ActivityBridgeLoader.activityBridges.get("MainActivity")));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.activity.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                this.activity.finish();

                return false;
            }
            return true;
        }
        //更新
        if (code == 20001) {
            showToast("请更新星桥");
            appPrefs.setUpgradeUrl(head.getUrl());
            appPrefs.setUpgradeMsg(head.getMsg());
            appPrefs.setVersion(head.getVersion());
            appPrefs.setHttpCode(code);
            return true;
        }

        // Only codes not matched by any branch above reach this point.
        if (suppressError) {
            return true;
        }

        if (!suppressError) {
            showToast(desc);
        }

        return false;
    }


    ///通过反射获取对象中名称以 end 结尾的字段作为 HeadModel
    private HeadModel extractHeadModel( Object requestBodyObjec, String end){
        Class<?> clazz =  requestBodyObjec.getClass();
        Field[] fs = clazz.getDeclaredFields();
        for (int i = 0; i < fs.length; i++) {
            Field field = fs[i];
            field.setAccessible(true); // 设置些属性是可以访问的
            try {
                if (!field.getName().endsWith(end)) {
                  continue;
                }
                //field.get(requestBodyObjec)获取对应字段（propertites）的对象
                AppLog.logDebug("reqeust==反射=="+field.get(requestBodyObjec));
                return  (HeadModel)field.get(requestBodyObjec);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return  new HeadModel();
    }


    /**
     * Creates the shared instance on the first call, under a lock on the class. Every request
     * method works on this one object, so its activity and loading state are shared by all
     * callers.
     */
    public static RequestHelper getInstance() {
        synchronized (RequestHelper.class) {
            if (RequestHelper.instance == null) {
                RequestHelper.instance = new RequestHelper();
            }
        }
        return RequestHelper.instance;
    }

    /**
     * Debug log of whether the current thread is the main looper's thread; called from
     * doOnSubscribe.
     */
    private void logThread(String tag) {
        boolean is = Thread.currentThread() == Looper.getMainLooper().getThread();
        AppLog.logDebug("request ", tag + " 是否是主线程=" + is + " threadName=" + Thread.currentThread().getName() + " threadId=" + Thread.currentThread().getId());
    }

    /**
     * Skips null or empty text, so a head with no desc, or an error with no message, shows
     * nothing.
     */
    private void showToast(String toastString) {
        if (!TextUtils.isEmpty(toastString)) {
            Toast.makeText(activity, toastString, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles code 403. It wipes account and session data, toasts the sign-error string, opens the
     * main screen with CLEAR_TOP and finishes the current activity. These are the same steps as
     * the 10002 branch, but with a fixed message.
     */
    private void handleSignError() {
        AccountCleaner.clean(activity);
        UserSessionPrefs ups = new UserSessionPrefs(activity);
        ups.clear();
        Toast.makeText(activity, activity.getString(R.string.sign_error), Toast.LENGTH_LONG).show();

        try {
            Intent intent = new Intent(activity, Class.forName(ActivityBridgeLoader.activityBridges.get("MainActivity")));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        this.activity.finish();
    }

    /**
     * The early return at zero keeps the count from going negative when lowering calls outnumber
     * raising ones. Only the call that brings the count to zero dismisses the dialog.
     */
    protected void hideLoading() {
        if (loadingCount == 0) {
            return;
        }
        --loadingCount;
        if (loadingCount == 0) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    /**
     * Counts only when loading is enabled. A new dialog is built when there is none or the old one
     * is no longer showing; otherwise the existing one is reused.
     */
    protected void showLoading() {
        if (!loadingDisabled) {
            loadingCount++;
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = new ProgressDialog.ProgressDialogBuilder(activity).show();
            }
        }
    }

    /**
     * Parsed request with the loading dialog shown, lowered when the first item arrives.
     */
    public <T> Observable<T> requestObject(BaseActivity context, final RequestBean requestBean,final Class<T> resultClass) {
        return requestObjectSilent(context,requestBean,resultClass,false);
    }


    /**
     * Parsed request where the caller chooses whether the dialog is shown; an arriving item still
     * lowers the count.
     */
    public <T> Observable<T> requestObjectSilent(BaseActivity context, final RequestBean requestBean,
                                                  final Class<T> resultClass, final boolean disableLoading) {
        return requestObjectFull(context,requestBean,resultClass,disableLoading,true);
    }
    /**
     * Returns a cold Observable: nothing is sent until subscription, and each subscription sends
     * its own call. With doOnNext false, a successful item does not lower the loading count; only
     * an error or a dispose does. A null context throws before any shared state is changed.
     */
    public <T> Observable<T> requestObjectFull(BaseActivity context, final RequestBean requestBean,
                                                  final Class<T> resultClass, final boolean disableLoading,final boolean doOnNext) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        // These fields are written when the Observable is built, not when it is subscribed, so a
        // later request call changes them for Observables that were already built.
        this.activity = context;
        this.loadingDisabled = disableLoading;
        Observable<T> observable = Observable
                .create(new ObservableOnSubscribe<T>() {
                    @Override
                    public void subscribe(final ObservableEmitter<T> emitter) {

                        // A new Call is made for each subscription. setCancellable ties dispose to
                        // httpCall.cancel, so disposing aborts a request in flight. The callback
                        // runs on OkHttp's own threads, so subscribeOn(io) covers only building
                        // and enqueueing the call.
                        final Call httpCall = HttpClientHolder.getClient().newCall( RequestBuilder.buildRequest(requestBean));// 发送的请求
                        emitter.setCancellable(new Cancellable() {
                            @Override
                            public void cancel() {
                                httpCall.cancel();
                            }
                        });
                        httpCall.enqueue(new Callback() {

                                    @Override
                                    public void onResponse(Call call, Response response) {
                                                Gson gson = new GsonBuilder().create();
                                                try {
                                             
                                                    // The body is read fully as text and then parsed. A
                                                    // read or parse failure, or Gson returning null (for
                                                    // example on an empty body), all become an error
                                                    // whose message is the URL plus a fixed text, and
                                                    // doOnError later toasts that message.
                                                    T result = gson.fromJson(response.body().string(), resultClass);

                                    
                                                    if (emitter != null) {
                                                        if(result != null){
                                                            // Each call emits exactly one item and then
                                                            // completes.
                                                            emitter.onNext(result);
                                                            emitter.onComplete();
                                                        }else{
                                                            emitter.tryOnError(new Throwable(requestBean.getUrl()+"服务器返回不合法数据"));
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    emitter.tryOnError(new Throwable(requestBean.getUrl()+"服务器返回不合法数据"));
                                                    return;
                                                }
                                              

                                    }

                                    @Override
                                    public void onFailure(Call call, final IOException e) {
                                        if (emitter != null) {
                                            // Network failures pass on the IOException unchanged;
                                            // an UnknownHostException gets the network-check toast
                                            // in doOnError.
                                            emitter.tryOnError(e);
                                        }
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())// 子线程
                .observeOn(AndroidSchedulers.mainThread()) // 主线程
                .doOnSubscribe(new Consumer<Disposable>() {
                    // Each subscription raises the loading count once; doOnNext, doOnError or
                    // doOnDispose lowers it again.
                    @Override
                    public void accept(Disposable disposable) {
                        logThread("doOnSubscribe");
                        showLoading();
                    }
                })
                .doOnDispose(new Action() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                })
                .doOnNext(new Consumer<T>() {
                    @Override
                    public void accept(T result) {
                        // Items that the filter later drops have already passed here, so the
                        // dialog is still lowered for them.
                        if (doOnNext){
                            hideLoading();
                        }

                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // An UnknownHostException gets a fixed network message, and any other
                        // error shows its own message. This step sits above the filter, so
                        // exceptions thrown inside the filter skip this toast and this
                        // hideLoading.
                        if (throwable instanceof UnknownHostException) {
                            showToast("请检查网络");
                        }else {
                            showToast(throwable.getMessage());
                        }
                        hideLoading();
                    }
                })


                .filter(new Predicate<T>() {
                    @Override
                    public boolean test(T t) {
                        // A BaseHeadBean supplies its head directly; other types are searched by
                        // reflection. A null head drops the item without calling handleHead. A
                        // dropped item leaves the subscriber with only onComplete.
                        HeadModel headModel = null;
                        if (t instanceof BaseHeadBean) {
                            headModel = ((BaseHeadBean) t).getHead();

                        } else {
                            headModel = extractHeadModel(t,"head");
                        }

                        boolean isSuccess = headModel != null && handleHead(headModel,requestBean);
                        if(!isSuccess ){
                            if(headModel!=null) {
                                String message = headModel.getDesc();
                                Throwable throwable = new Throwable(TextUtils.isEmpty(message) ? "" : message);
                            }
                        }
                        return isSuccess;
                    }
                });
        return observable;
    }

    /**
     * Runs the same pipeline without parsing or head checks. The raw body is emitted, doOnNext
     * always lowers the count, and suppressError has no effect here.
     */
    public Observable<String> requestString(BaseActivity context, final RequestBean requestBean, final boolean disableLoading) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        this.activity = context;
        this.loadingDisabled = disableLoading;

        Observable<String> observable = Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(final ObservableEmitter<String> emitter) {
                        final Call httpCall = HttpClientHolder.getClient().newCall( RequestBuilder.buildRequest(requestBean));// 发送的请求
                        emitter.setCancellable(new Cancellable() {
                            @Override
                            public void cancel() {
                                httpCall.cancel();
                            }
                        });
                        httpCall.enqueue(new Callback() {

                                    @Override
                                    public void onResponse(Call call, Response response) {

                                        String result ="";
                                        try {
                                            // A failure while reading the body is passed to
                                            // onError as the original exception.
                                            result = response.body().string();
                                            if (emitter != null) {
                                                AppLog.logDebug( "onResponse result data=" + result);
                                                if(result != null){
                                                    emitter.onNext(result);
                                                    emitter.onComplete();
                                                }else{
                                                    emitter.tryOnError(new Throwable("服务器返回不合法数据"));
                                                }
                                            }
                                        } catch (Exception e) {

                                            e.printStackTrace();
                                            emitter.tryOnError(e);
                                        }

                                    }

                                    @Override
                                    public void onFailure(Call call, final IOException e) {
                                        if (emitter != null) {
                                            emitter.tryOnError(e);
                                        }
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())// 子线程
                .observeOn(AndroidSchedulers.mainThread()) // 主线程
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        logThread("doOnSubscribe");
                        showLoading();
                    }
                })
                .doOnDispose(new Action() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                })
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String json) {
                        hideLoading();
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (throwable instanceof UnknownHostException) {
                            showToast("请检查网络");
                        }else {
                            showToast(throwable.getMessage());
                        }
                        hideLoading();
                    }
                });
        return observable;
    }
    /**
     * 设置请求失败是否Toast提示
     */
    public RequestHelper setSuppressError(boolean suppressError) {
        this.suppressError = suppressError;
        return this;
    }
}
