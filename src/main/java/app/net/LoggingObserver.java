/*
 * Observer base that logs each onNext, onError and onComplete with the current thread's name and
 * id, and whether that thread is the main looper's.
 */
package app.net;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.os.Looper;

import app.log.AppLog;

public abstract class LoggingObserver<T> implements Observer<T> {

    private void logEvent(String event) {
        AppLog.logDebug("request==MyObserver==",event + " \u662f\u5426\u662f\u4e3b\u7ebf\u7a0b=" + (Thread.currentThread() == Looper.getMainLooper().getThread())+" threadName="+Thread.currentThread().getName()+" threadId="+ Thread.currentThread().getId());
    }

    /**
     * The Disposable is not stored, so this observer cannot cancel its own subscription.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
        logEvent("onComplete ");
    }

    @Override
    public void onError(Throwable e) {
        logEvent("onError "+e.toString());
    }

    @Override
    public void onNext(T t) {
        logEvent("onNext "+t.toString());
    }
}
