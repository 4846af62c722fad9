/*
 * Runs submitted tasks on the Android main thread by posting them to a Handler bound to the main
 * Looper.
 */
package app.dispatch;

import android.os.Handler;
import android.os.Looper;

public class MainThreadExecutor implements ChannelProductAdapter.TaskQueue
{
    // 主线程Handler
    private final Handler mainHandler = app.util.HandlerFactory.create(Looper.getMainLooper());

    @Override
    public void post(Runnable runnable)
    {
        mainHandler.post(runnable);
    }
}
