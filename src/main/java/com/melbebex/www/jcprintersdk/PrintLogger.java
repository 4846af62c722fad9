/*
 * Formats log lines with level, timestamp, thread, class and method, and writes them to a console
 * writer and a file writer. Output happens only when both logEnabled and debugEnabled are true, so
 * both writers must be set before either flag is turned on. debug and error catch
 * IllegalArgumentException from each writer separately, so a throw from one writer still lets the
 * other write; info calls both writers directly.
 */
package com.melbebex.www.jcprintersdk;

import android.util.Log;

import com.melbebex.www.jcprintersdk.util.ErrorCodeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PrintLogger {
    /**
     * Defaults to false like logEnabled; both flags must be true for any write.
     */
    public static boolean debugEnabled;

    public static LogWriter fileLogger;
    public static LogWriter consoleLogger;
    /**
     * SimpleDateFormat keeps mutable state, so each thread gets its own instance, created lazily
     * in logTimestamp.
     */
    public static ThreadLocal<SimpleDateFormat> dateFormatCache = new ThreadLocal<>();
    public static boolean logEnabled = false;

    public static void debug(String clazz, String method, String message) {
        if (!logEnabled) {
            return;
        }
        if (debugEnabled) {
            try {
                consoleLogger.write("DEBUG", formatLog("DEBUG", clazz, method, message));
            } catch (IllegalArgumentException ignored) {
                ignored.getMessage();
            }

            try {
                fileLogger.write("DEBUG", formatLog("DEBUG", clazz, method, message));
            } catch (IllegalArgumentException ignored) {
                ignored.getMessage();
            }
        }
    }

    public static void error(String clazz, String method, String message) {
        if (!logEnabled) {
            return;
        }
        if (debugEnabled) {
            try {
                fileLogger.write("ERROR", formatLog("ERROR", clazz, method, message));
            } catch (IllegalArgumentException ignored) {
                ignored.getMessage();
            }

            try {
                consoleLogger.write("ERROR", formatLog("ERROR", clazz, method, message));
            } catch (IllegalArgumentException ignored) {
                ignored.getMessage();
            }
        }
    }

    public static void info(String tag, String method, String message) {
        if (!logEnabled) {
            return;
        }
        if (debugEnabled) {
            fileLogger.write("INFO", formatLog("INFO", tag, method, message));
            consoleLogger.write("INFO", formatLog("INFO", tag, method, message));
        }
    }

    public static String formatLog(String level, String clazz, String method, String message) {
        // A null message yields an empty string, which is still passed to the writers.
        if (message == null) {
            return "";
        }
        message = message.trim();
        StringBuilder builder = new StringBuilder();
        // Produces "PrintSDK: LEVEL: timestamp: thread: Class#method(): message" with the message
        // trimmed.
        builder.append("PrintSDK")
                .append(": ")
                .append(level)
                .append(": ")
                .append(logTimestamp(new Date()))
                .append(": ")
                .append(Thread.currentThread().getName())
                .append(": ")
                .append(clazz)
                .append("#")
                .append(method)
                .append("(): ")
                .append(message);
        return builder.toString();
    }

    static private String logTimestamp(Date time) {
        SimpleDateFormat sdf = dateFormatCache.get();
        if (sdf == null) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.US);
            dateFormatCache.set(sdf);
        }
        return sdf.format(time);
    }

    public static void logException(String clazz, String method, Exception exception) {
        if (debugEnabled) {
            // Only formats the stack trace when debugEnabled; error still applies both flags.
            error(clazz, method, Log.getStackTraceString(exception));
        }
    }

    public static void logErrorCode(String clazz, String method, int code) {
        if (debugEnabled) {
            // With debugging on, the caller's stack trace is logged before the code line.
            error(clazz, method, Log.getStackTraceString(new Throwable()));
        }
        // The code is printed in hex and its high byte is used for the message lookup, so 0x1400
        // is looked up as 0x14.
        error(clazz, method, String.format(Locale.getDefault(), "onError code: %s, msg: %s", "0x" + Integer.toHexString(code), ErrorCodeUtil.errorCodeToMsg(code >> 8)));
    }
}
