/*
 * Gates SDK logging behind a switch. While it is on, d, w and e print to logcat at their level and
 * also append "tag: msg" lines to a shared buffer; flush prints that buffer as one INFO entry and
 * empties it. While it is off, messages are neither printed nor buffered.
 */
package com.melbebex.www.jcprintersdk.util;

import android.util.Log;

/**
 * SDK 日志：开关打开时写入 logcat，并缓存到 flush
 */
public class LogFileUtils {

    /**
     * Volatile, so a switch made on one thread is seen by logging threads.
     */
    private static volatile boolean enabled = false;
    private static final StringBuilder buffer = new StringBuilder();

    public static void logSwitch(boolean enable) {
        enabled = enable;
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void w(String tag, String msg) {
        write(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    private static void write(int priority, String tag, String msg) {
        if (!enabled) {
            return;
        }
        // String.valueOf turns a null msg into "null", because Log.println rejects a null message.
        Log.println(priority, tag, String.valueOf(msg));
        // Both this append and flush lock the buffer, so concurrent appends can't interleave with
        // the read-and-clear.
        synchronized (buffer) {
            buffer.append(tag).append(": ").append(msg).append('\n');
        }
    }

    /**
     * 输出并清空缓存的日志
     */
    public static void flush() {
        synchronized (buffer) {
            if (buffer.length() > 0) {
                Log.i("LogFileUtils", buffer.toString());
                buffer.setLength(0);
            }
        }
    }
}
