/*
 * Holds process-wide static settings that other code reads and writes directly; getBuildType
 * reports "debug" when debugEnabled is set and "release" otherwise.
 */
package app.bridge;

public class AppInfo {
    public static String channelId = " ";
    public static String channelName = " ";
    public static int versionCode;
    public static boolean isTest;
    public static boolean debugEnabled;
    public static boolean isDebugLogOn;
    public static boolean isOffline;
    public static int pageId;
    public static String buildTime = "20230728_14_01_32";

    public static String getBuildType() {
        String buildType = "release";
        if (AppInfo.debugEnabled) {
            buildType = "debug";
        }
        return buildType;
    }
}
