/*
 * Stores app-wide settings in the private SharedPreferences file named by fileName, through typed
 * getters and setters over fixed keys. One editor taken in the constructor is reused for every
 * write, and each write commits synchronously before returning. Getters return a fixed default
 * when a key is absent.
 */
package app.http.store;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;
    /**
     * Public and not final; the constructor reads it once, so a new value only affects instances
     * built after the change.
     */
    public static String fileName = "share";

    public AppPrefs(Context context) {
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void setHttpCode(int httpCode) {
        // Key strings are the stored identity. Renaming one leaves older values unread, and the
        // getter falls back to its default.
        this.putInt("http_code", httpCode);
    }

    public int getHttpCode() {
        return prefs.getInt("http_code", 200);
    }

    public void setRlockTime(long rlockTime) {
        editor.putLong("rlock_time", rlockTime);
        editor.commit();
    }

    public long getRlockTime() {
        return prefs.getLong("rlock_time", 0);
    }

    public String getReplenishToken() {
        return prefs.getString("replenish_token", "");
    }

    public void setReplenishToken(String reportToken) {
        editor.putString("replenish_token", reportToken);
        editor.commit();
    }

    public void setVersion(String version) {
        this.putString("version", version);
    }

    public String getVersion() {
        // Returns "0.0.0" until a version has been stored.
        return prefs.getString("version", "0.0.0");
    }

    public void setFirstIn2version(boolean firstIn2version) {
        editor.putBoolean("first_in_2version", firstIn2version);
        editor.commit();
    }

    public boolean isFirstIn2version() {
        // Defaults to true, so this reads as set until false is stored.
        return prefs.getBoolean("first_in_2version", true);
    }

    public void setInt(String key, int value) {
        this.putInt(key, value);
    }

    /**
     * Reads back keys written by setInt or putInt, with 0 when absent, so a stored 0 and a missing
     * key look the same.
     */
    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public void setBiometricSwitch(boolean bSwitch) {
        this.putBoolean("key_BiometricSwitch", bSwitch);
    }

    public boolean isBiometricSwitch() {
        return prefs.getBoolean("key_BiometricSwitch", false);
    }

    public boolean isResetGestPass() {
        return prefs.getBoolean("reset_gest_pass", false);
    }

    public void setResetGestPass(boolean resetGestPass) {
        editor.putBoolean("reset_gest_pass", resetGestPass);
        editor.commit();
    }

    public void setEnvState(int uatState) {
        this.putInt("ENV_STATE", uatState);
    }

    public int getEnvState() {
        return prefs.getInt("ENV_STATE", 0);
    }

    public void setBarcodeException(String barcodeException) {
        this.putString("barcode_exception", barcodeException);
    }

    public String getBarcodeException() {
        return prefs.getString("barcode_exception", "");
    }

    /**
     * commit writes on the calling thread and returns a success flag, which these methods do not
     * pass on.
     */
    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Takes a boxed Boolean; null throws NullPointerException when it is unboxed for the editor.
     */
    public void putBoolean(String key, Boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Removes every key in this file only; UserSessionPrefs keeps its own file.
     */
    public void clear() {
        if (editor != null) {
            editor.clear();
            editor.commit();
        }
    }

    public String getUpgradeMsg() {
        return prefs.getString("upgrade_msg", "");
    }

    public String getUpgradeUrl() {
        return prefs.getString("upgrade_url", "");
    }

    public void setUpgradeMsg(String upgradeMsg) {
        this.putString("upgrade_msg", upgradeMsg);
    }

    public void setUpgradeUrl(String upgradeUrl) {
        this.putString("upgrade_url", upgradeUrl);
    }
}
