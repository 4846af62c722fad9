/*
 * Passes error messages to the Bugly log and handled exceptions to Bugly crash reporting, keeping
 * no state of its own.
 */
package app.util;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

public class LogReporter {

    public static void logError(String tag, String exception){
        BuglyLog.e(tag, exception );
    }

    public static void reportException(Throwable throwable){
        CrashReport.postCatchedException(throwable);
    }
}
