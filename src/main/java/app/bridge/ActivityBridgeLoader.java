/*
 * Builds one shared map of string keys to string values by loading a fixed list of module bridge
 * classes through reflection. Each class is created with its no-argument constructor, its declared
 * init method is invoked, and its declared activityInfos field is then read as the map to merge. A
 * module whose class or members cannot be reached is skipped. After all merges, every entry is
 * written to the debug log.
 */
package app.bridge;

import app.log.AppLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ActivityBridgeLoader {
    /**
     * Filled only by loadAllBridges. Entries persist across calls, so a second call merges the
     * same maps again and overwrites equal keys.
     */
    public static HashMap<String, String> activityBridges = new HashMap<>();


    /**
     * @param path com.melsafen.cn.core.ActivityBridge
     * @return the bridge's activity map, or null if it cannot be loaded
     */
    private static Map<String, String> loadBridge(String path) {
        // The steps must run in this order: the field is read from the same instance after init
        // has run on it, so the field holds whatever init put there.
        try {
            Class<?> clz = Class.forName(path);
            Object bridge = clz.newInstance();
            Method method = clz.getDeclaredMethod("init");
            method.invoke(bridge);
            Field field = clz.getDeclaredField("activityInfos");
            return (Map<String, String>) field.get(bridge);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Reached after any caught failure, so the caller treats null as a module that is not
        // present.
        return null;
    }

    public static void loadAllBridges() {
        // Order matters because putAll overwrites. If core and tools both define the same key, the
        // tools value is the one kept.
        Map<String, String> core = loadBridge("com.melsafen.cn.core.ActivityBridge");
        if (null != core) {
            activityBridges.putAll(core);
        }

        Map<String, String> main = loadBridge("com.melsafen.cn.ActivityBridge");
        if (null != main) {
            activityBridges.putAll(main);
        }

        Map<String, String> daily = loadBridge("com.melsafen.cn.daily.ActivityBridge");
        if (null != daily) {
            activityBridges.putAll(daily);
        }

        Map<String, String> report = loadBridge("com.melsafen.cn.report.ActivityBridge");
        if (null != report) {
            activityBridges.putAll(report);
        }

        Map<String, String> task = loadBridge("com.melsafen.cn.task.ActivityBridge");
        if (null != task) {
            activityBridges.putAll(task);
        }

        Map<String, String> transfer = loadBridge("com.melsafen.cn.transfer.ActivityBridge");
        if (null != transfer) {
            activityBridges.putAll(transfer);
        }

        Map<String, String> stockManage = loadBridge("com.melsafen.cn.stockmanage.ActivityBridge");
        if (null != stockManage) {
            activityBridges.putAll(stockManage);
        }
        Map<String, String> boxReplenishBridge = loadBridge("com.melsafen.cn.boxreplenish.ActivityBridge");
        if (null != boxReplenishBridge) {
            activityBridges.putAll(boxReplenishBridge);
        }

        Map<String, String> maintenance = loadBridge("com.melsafen.cn.maintenance.ActivityBridge");
        if (null != maintenance) {
            activityBridges.putAll(maintenance);
        }

        Map<String, String> telraRo = loadBridge("com.melsafen.cn.telraro.ActivityBridge");
        if (null != telraRo) {
            activityBridges.putAll(telraRo);
        }

        Map<String, String> tools = loadBridge("com.melsafen.cn.tools.ActivityBridge");
        if (null != tools) {
            activityBridges.putAll(tools);
        }

        Iterator<String> it = activityBridges.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();

            // Key and value are joined with no separator between them.
            AppLog.logDebug(key + activityBridges.get(key));

        }
    }
}
