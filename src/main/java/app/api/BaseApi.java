/*
 * Supplies the request-building steps that the API classes here share. These steps choose the
 * hosts, build the common query of device and session fields, take a seconds timestamp, sign a
 * parameter map and wrap URL and map into a RequestBean. Subclasses call them in the order
 * timestamp, buildCommonQuery, fill map, signParams, createRequest. The host fields are static, so
 * all instances share them, and every constructor call may rewrite them.
 */
package app.api;

import android.content.Context;
import android.content.pm.PackageManager;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import app.bridge.AppInfo;
import app.http.store.AppPrefs;
import app.http.store.UserSessionPrefs;
import app.log.AppLog;
import app.util.DateUtils;

public class BaseApi {
    /**
     * Kept to read package info, device identifiers and stored session values each time a query is
     * built or a map is signed.
     */
    private Context context;
    /**
     * Public static, so every reader sees whatever value the most recent constructor call wrote.
     */
    public static String escortBaseUrl = "https://escort.example";
    public static String inspectionBaseUrl = "https://inspection.example";
    public static String boxmsBaseUrl = "https://boxms.example/api";

    public BaseApi(Context context) {
        this.context = context;
      // Values 0, 1 and 2 each set all three hosts, and only escortBaseUrl differs between them;
      // any other versionCode leaves the static fields as they were.
      if (AppInfo.versionCode == 0) {
          escortBaseUrl = "https://escort.example";
          inspectionBaseUrl = "https://inspection.example";
          boxmsBaseUrl = "https://boxms.example/api";
      }else if (AppInfo.versionCode == 1) {
          escortBaseUrl = "http://escort.dev.example";
          inspectionBaseUrl = "https://inspection.example";
          boxmsBaseUrl = "https://boxms.example/api";
      }else if (AppInfo.versionCode == 2) {
          escortBaseUrl = "https://escort-pre.example";
          inspectionBaseUrl = "https://inspection.example";
          boxmsBaseUrl = "https://boxms.example/api";
      }
    }
    /**
     * The URL and body are stored as given, and the body is logged as JSON, which includes sign
     * when signParams ran first.
     */
    public RequestBean createRequest(String url, Object body) {
        RequestBean requestBean = new RequestBean();
        requestBean.setUrl(url);
        requestBean.setBody(body);
        AppLog.logDebug(" url=" + url + "\n body="+ GsonUtils.toJson(body));
        return requestBean;
    }

    public String currentTimestamp() {
        // Integer division drops the milliseconds, e.g. 1700000000999 ms becomes "1700000000".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Returns text that starts with "?" and has pairs in fixed order v, ua, imei, imsi, mac, net,
     * isp, eid, uid, cts, na, os, build, so callers can append it straight to a path and add more
     * pairs with "&".
     */
    public String buildCommonQuery(String timeStamp) {
        StringBuffer sb = new StringBuffer();
        sb.append("?");
        sb.append("v").append("=");
        try {
            // Single-argument URLEncoder.encode uses the platform default charset. If the package
            // lookup throws, the trace is printed, v stays empty and the rest of the query is
            // still built.
            sb.append(java.net.URLEncoder.encode(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // ua is always empty, and imei, imsi and mac are URL-encoded while net, isp, the user ids
        // and build are appended as returned; eid and uid both carry the same user id, read from a
        // new UserSessionPrefs each time.
        sb.append("&").append("ua").append("=").append("&")
                .append("imei").append("=").append(java.net.URLEncoder.encode(DateUtils.getImei(context))).append("&")
                .append("imsi").append("=").append(java.net.URLEncoder.encode(DateUtils.getImsi(context))).append("&")
                .append("mac").append("=").append(java.net.URLEncoder.encode(DateUtils.getMac(context))).append("&")
                .append("net").append("=").append(DateUtils.getNetType(context)).append("&")
                .append("isp").append("=").append(DateUtils.getIsp(context)).append("&")
                .append("eid").append("=").append(new UserSessionPrefs(context).getKeyUserId()).append("&")
                .append("uid").append("=").append(new UserSessionPrefs(context).getKeyUserId()).append("&")
                .append("cts").append("=").append(timeStamp).append("&")
                .append("na").append("=").append("cn").append("&")
                .append("os").append("=").append("android").append("&")
                .append("build").append("=").append(AppInfo.channelId);

        return sb.toString().trim();
    }


    /**
     * Same signing steps as signParams, except that the text after the underscore is the replenish
     * token from AppPrefs; it too writes sign into the map and returns it.
     */
    public String signReplenishParams(Map<String, String> body) {
        //1.对POST参数进行排序
        List<String> keys = new ArrayList<String>();
        for (String key : body.keySet()) {
            keys.add(key);
        }
        // Natural String order compares UTF-16 code units, so an uppercase letter sorts before any
        // lowercase one, e.g. sType comes before sn.
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return s1.compareTo(s2);
            }
        });
        StringBuffer params = new StringBuffer();

        //2.通过拼接<key>=<value>的方式组装成字符串
        for (int i = 0; i < keys.size(); i++) {
            try {
                String key = keys.get(i) != null ? java.net.URLEncoder.encode(keys.get(i), "utf-8") : "";
                // The value is looked up by the encoded key, which finds it only when encoding
                // leaves the key unchanged, as it does for every ASCII-letter key used here; null
                // values sign as empty text.
                String value = body.get(key) != null ? java.net.URLEncoder.encode(body.get(key), "utf-8") : "";
                // Pairs are joined with no separator, so the map {q=milk, limit=5} gives
                // limit=5q=milk.
                params.append(key + "=" + value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        //3.拼接上token,生成签名
        String token = new AppPrefs(context).getReplenishToken();
        String s = params.toString() + "_" + token;
        String sign = DateUtils.signString(s);
        AppLog.logDebug("signReplenishValue sign=====" + sign);
        // sign is added only after it is computed, so it is never part of its own input; calling
        // this twice on one map would also sign the first sign entry.
        body.put("sign", sign);
        return sign;
    }

    /**
     * The signing variant called by every signed endpoint method in these classes; the token comes
     * from the logged-in session.
     */
    public String signParams(Map<String, String> body) {
        //1.对POST参数进行排序
        List<String> keys = new ArrayList<String>();
        // Logs the map before sorting and before sign is added, so this line shows only the
        // caller's fields.
        AppLog.logDebug("body==" + GsonUtils.toJson(body));
        for (String key : body.keySet()) {
            keys.add(key);
        }
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return s1.compareTo(s2);
            }
        });
        StringBuffer params = new StringBuffer();
        //2.通过拼接<key>=<value>的方式组装成字符串
        for (int i = 0; i < keys.size(); i++) {
            try {
                String key = keys.get(i) != null ? java.net.URLEncoder.encode(keys.get(i), "utf-8") : "";
                String value = body.get(key) != null ? java.net.URLEncoder.encode((body.get(key)), "utf-8") : "";
                params.append(key + "=" + value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        //3.拼接上token,生成签名
        String token = new UserSessionPrefs(context).getKeyToken();
        String signString = params.toString() + "_" + token;
        String sign = DateUtils.signString(signString);
        AppLog.logDebug("sign==" + sign);
        // Mutates the caller's map, which is why createRequest must be called after this step and
        // not before it.
        body.put("sign", sign);
        return sign;
    }
}
