/*
 * Each call builds a new executor with exactly one thread and an unbounded queue, so its tasks run
 * one at a time in submission order on a daemon thread. The caller owns each pool and must shut it
 * down.
 */
package com.melbebex.www.jcprintersdk.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池工具，每次调用返回一个新的单线程池
 */
public class ThreadUtil {

    private static final AtomicInteger COUNT = new AtomicInteger();

    public static ThreadPoolExecutor getSingleThreadPool(String name) {
        return new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        });
    }

    public static ThreadPoolExecutor getSingleThreadPool() {
        // The shared counter names pools JCPrinter-1, JCPrinter-2 and so on across calls.
        return getSingleThreadPool("JCPrinter-" + COUNT.incrementAndGet());
    }
}
