/*
 * Static logger that builds lines with level, timestamp, thread name and call site and hands them
 * to two LogWriter targets. Output happens only when both enabled and fileEnabled are true, and
 * then both writers get the same line.
 */
package com.melbebex.www.jcprintersdk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SdkLogger {
    public static LogWriter fileWriter;
    public static LogWriter logcatWriter;
    /**
     * SimpleDateFormat is not thread safe, so each thread keeps its own instance, created on first
     * use in formatMessage.
     */
    public static ThreadLocal<SimpleDateFormat> dateFormatHolder = new ThreadLocal();
    public static boolean enabled = false;

    public static boolean fileEnabled;

    public static void logInfo(String tag, String methodName, String msg) {
        if (!enabled) {
            return;
        }
        if (fileEnabled) {
            fileWriter.write("INFO", formatMessage("INFO", tag, methodName, msg));
            logcatWriter.write("INFO", formatMessage("INFO", tag, methodName, msg));
        }
    }

    /**
     * The message is trimmed. For example, level INFO, tag Api, method run and msg " hi " on
     * thread main give "PrintSDK: INFO: <timestamp>: main: Api#run(): hi". A null msg yields an
     * empty string.
     */
    public static String formatMessage(String level, String tag, String methodName, String msg) {
        if (msg == null) {
            return "";
        } else {
            msg = msg.trim();
            Date now = new Date();
            SimpleDateFormat dateFormat = (SimpleDateFormat) dateFormatHolder.get();
            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.US);
                dateFormatHolder.set(dateFormat);
            }

            return "PrintSDK: " + level + ": " + dateFormat.format(now) + ": " + Thread.currentThread().getName() + ": " + tag + "#" + methodName + "(): " + msg;
        }
    }

}
