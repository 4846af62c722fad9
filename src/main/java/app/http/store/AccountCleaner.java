package app.http.store;

import android.content.Context;

import com.melsafen.cn.core.MainApplication;
import com.melsafen.cn.core.cache.netcache.NetCacheModel;
import com.melsafen.cn.datamodel.user.VmEmpModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's stored data: the session (UserSessionPrefs) and the caches kept through DataLoader,
 * among them the machine list ("vm") and the requests waiting to be sent again ("net_cache").
 */
public class AccountCleaner {
    private static final String NET_CACHE = "net_cache";
    private static final String VM_LIST = "vm";

    /**
     * Signs the account out: clears the session prefs and the account's caches. Requests still
     * waiting in the net cache are kept, so they can be sent after the next sign-in.
     */
    public static void clean(Context context) {
        List<NetCacheModel> pending = loadNetCaches(context);
        new UserSessionPrefs(context).clear();
        DataLoader.clearAll(context);
        saveCacheList(context, pending);
    }

    /**
     * Drops one stored DataLoader key or MapStore name.
     */
    public static void remove(Context context, String key) {
        DataLoader.write(context, key, null);
    }

    /**
     * Queues a request for sending again; one with the same url and body is not added twice.
     */
    public static void saveNetCache(Context context, NetCacheModel model) {
        List<NetCacheModel> list = loadNetCaches(context);
        if (list == null) {
            list = new ArrayList<>();
        }
        if (!list.contains(model)) {
            list.add(model);
        }
        saveCacheList(context, list);
    }

    /**
     * The requests waiting to be sent again, an empty list while none was ever stored.
     */
    public static List<NetCacheModel> loadNetCaches() {
        List<NetCacheModel> list = loadNetCaches(MainApplication.getAppContext());
        return list == null ? new ArrayList<NetCacheModel>() : list;
    }

    private static List<NetCacheModel> loadNetCaches(Context context) {
        return new DataLoader<NetCacheModel>(context, NET_CACHE).load();
    }

    public static void saveCacheList(Context context, List<NetCacheModel> list) {
        new DataLoader<NetCacheModel>(context, NET_CACHE).save(list == null ? null : new ArrayList<>(list));
    }

    /**
     * The cached machine list of the account, never null.
     */
    public static List<VmEmpModel> getVmList(Context context) {
        List<VmEmpModel> list = new DataLoader<VmEmpModel>(context, VM_LIST).load();
        return list == null ? new ArrayList<VmEmpModel>() : list;
    }

    /**
     * The cached machine with this code, or null.
     */
    public static VmEmpModel getVmEmpModel(Context context, String vmCode) {
        for (VmEmpModel vm : getVmList(context)) {
            if (vm != null && vm.getVmCode() != null && vm.getVmCode().equals(vmCode)) {
                return vm;
            }
        }
        return null;
    }

    /**
     * The node (site) name of the cached machine with this code, or "".
     */
    public static String getNodeName(String vmCode, Context context) {
        VmEmpModel vm = getVmEmpModel(context, vmCode);
        return vm == null || vm.getNodeName() == null ? "" : vm.getNodeName();
    }
}
