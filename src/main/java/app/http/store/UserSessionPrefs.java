/*
 * Keeps per-login session data, such as tokens, the user id, role, the current line and various
 * timestamps and counters, in its own private SharedPreferences file. Each setter writes through
 * one editor created in the constructor and commits synchronously. Each getter returns a fixed
 * default when the key is missing. String lists are stored as JSON text through Gson in putList
 * and getList. Because this file is separate from AppPrefs, clear here drops only these entries.
 */
package app.http.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class UserSessionPrefs {
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    /**
     * Public and non-final; the constructor reads it once, so reassigning it only redirects
     * instances created later.
     */
    public static String fileName = "share_del_logout";
    
    public UserSessionPrefs(Context context) {
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // The same editor serves all setters; since every put is followed by commit, no write is
        // left pending between calls.
        editor = prefs.edit();
    }

    public void setAccountType(int accountType) {
        editor.putInt("account_type", accountType);
        editor.commit();
    }

    public int getAccountType() {
        // Defaults to 1 rather than 0 when no account type has been stored.
        return prefs.getInt("account_type", 1);
    }

    public void setAccountRole(int account_role) {
        editor.putInt("account_role", account_role);
        editor.commit();
    }

    public int getAccountRole() {
        return prefs.getInt("account_role", 0);
    }

    /**
     * A null Long throws NullPointerException when it is unboxed for putLong.
     */
    public void setKeyCustomerManagerToken(Long keyCustomerManagerToken) {
        editor.putLong("key_customerManager_token", keyCustomerManagerToken);
        editor.commit();
    }

    public Long getKeyCustomerManagerToken() {
        // The primitive default 0L is boxed on return, so this never returns null.
        return prefs.getLong("key_customerManager_token", 0L);
    }

    public void setKeyToken(String keyToken) {
        editor.putString("key_token", keyToken);
        editor.commit();
    }

    public String getKeyToken() {
        return prefs.getString("key_token", "");
    }

    public void setKeyTokenToken(String keyTokenToken) {
        editor.putString("key_token_token", keyTokenToken);
        editor.commit();
    }

    public String getKeyTokenToken() {
        return prefs.getString("key_token_token", "");
    }

    public void setKeyUserId(int keyUserId) {
        editor.putInt("key_UserId", keyUserId);
        editor.commit();
    }

    public int getKeyUserId() {
        // Returns 0 both when no id is stored and when 0 was stored, so callers cannot tell the
        // two apart.
        return prefs.getInt("key_UserId", 0);
    }

    public void setUserExpired(long userExpired) {
        editor.putLong("user_expired", userExpired);
        editor.commit();
    }

    public long getUserExpired() {
        return prefs.getLong("user_expired", 0);
    }

    public void setKeyUserName(String keyUserName) {
        editor.putString("key_UserName", keyUserName);
        editor.commit();
    }

    public String getKeyUserName() {
        return prefs.getString("key_UserName", "");
    }

    public void setCheckAclTime(long checkAclTime) {
        editor.putLong("check_acl_time", checkAclTime);
        editor.commit();
    }

    public long getCheckAclTime() {
        return prefs.getLong("check_acl_time", 0L);
    }


    public int getCurrentLineId() {
        return prefs.getInt("current_line_id", 0);
    }

    /**
     * Stored under current_line_id whatever the parameter is called; getCurrentLineId reads it
     * back.
     */
    public void setCurrentLineId(int online_retailer_id) {
        editor.putInt("current_line_id", online_retailer_id);
        editor.commit();
    }

    public String getCurrentLineName() {
        return prefs.getString("current_line_name", "");
    }

    public void setCurrentLineName(String lineName) {
        editor.putString("current_line_name", lineName);
        editor.commit();
    }

    public void setAccount(String account) {
        editor.putString("account", account);
        editor.commit();
    }

    public String getAccount() {
        return prefs.getString("account", "");
    }

    public void setRequestListVmInfo(long requestListVmInfo) {
        editor.putLong("request_list_vm_info", requestListVmInfo);
        editor.commit();
    }

    public void setRefreshVmInfo(boolean refreshVmInfo) {
        editor.putBoolean("refresh_vm_info", refreshVmInfo);
        editor.commit();
    }

    public void setKeyUserGestPswd(String keyUserGestPswd) {
        editor.putString("keyUserGestPswd", keyUserGestPswd);
        editor.commit();
    }

    public String getKeyUserGestPswd() {
        return prefs.getString("keyUserGestPswd", "");
    }

    public void setBindPush(boolean bindPush) {
        editor.putBoolean("key_bindPush", bindPush);
        editor.commit();
    }

    public boolean isBindPush() {
        return prefs.getBoolean("key_bindPush", false);
    }


    public void setAddProduct(boolean isAddProduct) {
        editor.putBoolean("addProduct", isAddProduct);
        editor.commit();
    }

    public boolean isAddProduct() {
        return prefs.getBoolean("addProduct", false);
    }


    public void setEmpRole(int empRole) {
        editor.putInt("empRole", empRole);
        editor.commit();
    }

    public int getEmpRole() {
        return prefs.getInt("empRole", 0);
    }

    public void setHost(String host) {
        editor.putString("host", host);
        editor.commit();
    }

    public void setPort(int port) {
        editor.putInt("port", port);
        editor.commit();
    }

    public void setProductCollection(List<String> productCollection) {
        // Goes through putList, so a null list leaves the old stored collection unchanged.
        putList("ProductCollection", productCollection);
    }


    public void setDailyReportTime(String reportTime) {
        editor.putString("daily_report_time", reportTime);
        editor.commit();
    }

    public void setDailyLastRefreshTime(long time) {
        editor.putLong("daily_last_refresh_time", time);
        editor.commit();
    }

    /**
     * Key spellings such as last_reoprt_succ_id must stay as written; a renamed key would miss the
     * values already stored, and the getter would return "".
     */
    public void setLastReoprtSuccId(String succId) {
        editor.putString("last_reoprt_succ_id", succId);
        editor.commit();
    }

    public void setLastReoprtSuccIdReturn(String succIdreturn) {
        editor.putString("last_reoprt_succ_id_return", succIdreturn);
        editor.commit();
    }

    public String getLastReoprtSuccId() {
        return prefs.getString("last_reoprt_succ_id", "");
    }

    public String getLastReoprtSuccIdReturn() {
        return prefs.getString("last_reoprt_succ_id_return", "");
    }

    public void setDailyInvoiceTime(long time) {
        editor.putLong("daily_invoice_time", time);
        editor.commit();
    }

    public long getDailyInvoiceTime() {
        return prefs.getLong("daily_invoice_time", 0L);
    }


    public void setNextDayEsmateCreatedTime(long time) {
        editor.putLong("next_day_esmate_created_time", time);
        editor.commit();
    }

    public void setLockReleaseTime(long time) {
        editor.putLong("lock_release_time", time);
        editor.commit();
    }

    public long getLockReleaseTime() {
        return prefs.getLong("lock_release_time", 0L);
    }

    public void setRecoverTime(long time) {
        editor.putLong("recover_time", time);
        editor.commit();
    }

    public void setRecoverErrcount(int count) {
        editor.putInt("recover_errcount", count);
        editor.commit();
    }

    public int getRecoverErrcount() {
        return prefs.getInt("recover_errcount", 0);
    }


    /**
     * Removes every entry in this file, including tokens, the user id and stored lists, while
     * AppPrefs keeps its own data.
     */
    public void clear() {
        if (editor != null) {
            editor.clear();
            editor.commit();
        }
    }

    public <T> void putList(String key, List<T> list) {
        // Returns without writing when the list is null, so the previous value under key survives;
        // an empty list is stored as "[]".
        if (list == null) {
            return;
        }
        // A new Gson is made for each call; a list of "a" and "b" is stored as the text ["a","b"].
        String json = new Gson().toJson(list);
        editor.putString(key, json);
        editor.commit();
    }

    public List<String> getList(String key) {
        // Returned only when nothing is stored, so callers get an empty list instead of null.
        ArrayList<String> datalist = new ArrayList<>();
        String strJson = prefs.getString(key, null);
        if (strJson == null) {
            return datalist;
        }
        // Parses the stored JSON as a list of strings; stored text that is not valid JSON makes
        // Gson throw.
        return new Gson().fromJson(strJson, new com.google.gson.reflect.TypeToken<List<String>>() {}.getType());
    }

    public List<String> getProductCollection() {
        return getList("ProductCollection");
    }

    public void setNeedShowGestPage(boolean needShowGestPage) {
        editor.putBoolean("need_show_gest_page", needShowGestPage);
        editor.commit();
    }

    public boolean isNeedShowGestPage() {
        // Defaults to false, so this reads as unset until true is stored.
        return prefs.getBoolean("need_show_gest_page", false);
    }
}
