/*
 * Static logging front end over android.util.Log that builds tags, filters and splits messages.
 * The logDebug, logInfo, logWarn and logError methods map to Log priorities 3 to 6 and pass into
 * printLog, which checks global switches and cuts long text into chunks. writeLog then emits each
 * chunk only if its priority is above logLevel. The one-argument variants build their tag from the
 * caller's stack frame.
 */
package app.log;

import android.text.TextUtils;
import android.util.Log;

import app.bridge.AppInfo;

public class AppLog
{
    /**
     * 换行符
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * 日志等级
     */
    public static int logLevel = 1;

    /**
     * 输出Debug日志
     */
    public static void logDebug(String content)
    {
        String tag = getTag();
        logDebug(tag, content);
    }

    /**
     * 输出Debug日志
     */
    public static void logDebug(String tag, String content)
    {
        printLog(3, tag, content);
    }

    /**
     * 输出Error日志
     */
    public static void logError(String content)
    {
        String tag = getTag();
        logError(tag, content);
    }

    /**
     * 输出Error日志
     */
    public static void logError(String tag, String content)
    {
        printLog(6, tag, content);
    }

    /**
     * StackTraceElement=>TAG
     */
    private static String getTag()
    {
        // Frame 0 is getTag and frame 1 the one-argument log method, so frame 2 is its caller;
        // reaching getTag through any extra call layer would name the wrong method.
        StackTraceElement stack = new Throwable().fillInStackTrace().getStackTrace()[2];
        // Builds a tag such as =====Class.method():line, with a fixed package prefix removed from
        // the class name.
        return new StringBuffer("=====").append(stack.getClassName()).append(".").append(stack.getMethodName()).append("():").append(stack.getLineNumber()).toString().replace("com.melsafen.cn.", "");
    }

    /**
     * 输出Info日志
     */
    public static void logInfo(String tag, String content)
    {
        printLog(4, tag, content);
    }

    private static void printLog(int type, String tag, String str)
    {
        if (!AppInfo.isDebugLogOn)
        {
            return;
        }

        // 7 is Log.ASSERT, which here switches off all output.
        if (logLevel == 7)
        {
            return;
        }

        // TextUtils.isEmpty is true for null or empty text, so such content is dropped;
        // whitespace-only text trims to empty and prints nothing.
        if (!TextUtils.isEmpty(str))
        {

            int index = 0;
            // For a 7000-character message the loop writes characters 0–3071, 3072–6143 and
            // 6144–6999, three calls.
            int maxLength = 3 * 1024;
            boolean isFirst = true;

            String finalString = str.trim();
            // 按长度限制分段打印
            while (finalString.length() > index)
            {
                String subString;
                if (finalString.length() <= index + maxLength)
                {
                    subString = finalString.substring(index);
                } else
                {
                    subString = finalString.substring(index, index + maxLength);
                }

                index += maxLength;

                if (!isFirst)
                {
                    // Only the first chunk keeps the tag, so continuation chunks print with an
                    // empty tag.
                    tag = "";
                }

                isFirst = false;

                subString = subString.trim();

                writeLog(type, tag, subString);
            }
        }
    }

    private static void writeLog(int type, String tag, String subString)
    {
        switch (type)
        {
            case Log.ERROR:
                // At the default logLevel 1, every level in use passes; logLevel 4 would keep only
                // warn and error.
                if (Log.ERROR > logLevel)
                {
                    Log.e(tag, subString);
                }
                break;
            case Log.WARN:
                if (Log.WARN > logLevel)
                {
                    Log.w(tag, subString);
                }
                break;
            case Log.INFO:
                if (Log.INFO > logLevel)
                {
                    Log.i(tag, subString);
                }
                break;
            case Log.DEBUG:
                if (Log.DEBUG > logLevel)
                {
                    Log.d(tag, subString);
                }
                break;
            case Log.VERBOSE:
                if (Log.VERBOSE > logLevel)
                {
                    Log.v(tag, subString);
                }
                break;
        }
    }

    /**
     * 输出warn日志
     */
    public static void logWarn(String content)
    {
        String tag = getTag();
        logWarn(tag, content);
    }

    /**
     * 输出warn日志
     */
    public static void logWarn(String tag, String content)
    {
        printLog(5, tag, content);
    }
}
