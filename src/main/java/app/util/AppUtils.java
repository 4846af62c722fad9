package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * App facts for the login screen: the password hash it sends and the version name it shows.
 */
public class AppUtils {

    /** The password hashed the way the backend expects it (MD5 applied times over). */
    public static String encodePassword(String password, int times) {
        return DateUtils.encodeRepeated(password, times);
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
