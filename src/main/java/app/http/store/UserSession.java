package app.http.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.melsafen.cn.core.MainApplication;

/**
 * Static view of the signed-in session (UserSessionPrefs of the application context) for code
 * that has no Context at hand.
 */
public class UserSession {

    private static UserSessionPrefs prefs() {
        return new UserSessionPrefs(MainApplication.getAppContext());
    }

    private static SharedPreferences file() {
        return MainApplication.getAppContext().getSharedPreferences(UserSessionPrefs.fileName, Context.MODE_PRIVATE);
    }

    /**
     * The login name of the account, which the backend takes as loginName/account/operator.
     */
    public static String getAccount() {
        return prefs().getAccount();
    }

    public static String getLoginName() {
        return getAccount();
    }

    public static String getUserId() {
        return getAccount();
    }

    public static String getTxnSeq() {
        return getAccount();
    }

    public static String getDisplayName() {
        return prefs().getKeyUserName();
    }

    public static boolean isFromDisplayTemplate() {
        return file().getBoolean("from_display_template", false);
    }

    public static void setFromDisplayTemplate(boolean fromDisplayTemplate) {
        file().edit().putBoolean("from_display_template", fromDisplayTemplate).commit();
    }

    public static void setVmUpdateTime(long time) {
        file().edit().putLong("vm_update_time", time).commit();
    }

    public static void setSyncTime(long time) {
        setVmUpdateTime(time);
    }
}
