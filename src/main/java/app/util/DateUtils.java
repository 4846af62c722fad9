package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.melsafen.cn.core.MainApplication;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's shared helpers: date formats (local time zone), display sizes, device fields of the
 * common query and the MD5 digests used for request signs and password hashes.
 */
public class DateUtils {
    private static final String DATE = "yyyy-MM-dd";
    private static final String TIME = "HH:mm";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String MONTH = "yyyy-MM";

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private static Date parse(String pattern, String text) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    // ---- dates ----

    /** yyyy-MM-dd of a time in milliseconds. */
    public static String formatDate(long millis) {
        return format(DATE, new Date(millis));
    }

    public static String formatDate(Date date) {
        return format(DATE, date);
    }

    /** HH:mm of a time in milliseconds. */
    public static String formatTime(long millis) {
        return format(TIME, new Date(millis));
    }

    /** yyyy-MM-dd HH:mm:ss of a time in milliseconds. */
    public static String formatDateTime(long millis) {
        return format(DATE_TIME, new Date(millis));
    }

    /** yyyy-MM of a date. */
    public static String formatYearMonth(Date date) {
        return format(MONTH, date);
    }

    public static String formatMonth(Date date) {
        return formatYearMonth(date);
    }

    public static String toMonthString(Date date) {
        return formatYearMonth(date);
    }

    /**
     * A "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" text as a Date; null when it is neither.
     */
    public static Date parseDate(String text) {
        Date date = parse(DATE_TIME, text);
        return date != null ? date : parse(DATE, text);
    }

    /** A "yyyy-MM-dd HH:mm:ss" text in milliseconds, 0 when it doesn't parse. */
    public static long parseDateTime(String text) {
        Date date = parse(DATE_TIME, text);
        return date == null ? 0 : date.getTime();
    }

    /** A "yyyy-MM-dd" text in milliseconds, 0 when it doesn't parse. */
    public static long toMillis(String text) {
        Date date = parse(DATE, text);
        return date == null ? 0 : date.getTime();
    }

    /** The day (midnight) of a time in milliseconds. */
    public static Date toDate(long millis) {
        return parse(DATE, formatDate(millis));
    }

    public static int compareDates(Date d1, Date d2) {
        if (d1 == null || d2 == null) {
            return d1 == d2 ? 0 : (d1 == null ? -1 : 1);
        }
        return d1.compareTo(d2);
    }

    /** Whether a date text ("yyyy-MM-dd[ HH:mm:ss]") falls on today. */
    public static boolean isToday(String text) {
        Date date = parseDate(text);
        return date != null && formatDate(date).equals(formatDate(System.currentTimeMillis()));
    }

    // ---- display ----

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, int dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    // ---- app and device ----

    public static String getVersionName() {
        Context context = MainApplication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMac(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wm == null || wm.getConnectionInfo() == null ? null : wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /** "wifi", "mobile" or "" (no network). */
    @SuppressLint("MissingPermission")
    public static String getNetType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
            if (ni == null || !ni.isConnected()) {
                return "";
            }
            return ni.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Exception e) {
            return "";
        }
    }

    /** The SIM operator code (MCC+MNC), or "". */
    public static String getIsp(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String op = tm == null ? null : tm.getSimOperator();
            return op == null ? "" : op;
        } catch (Exception e) {
            return "";
        }
    }

    // ---- text ----

    public static boolean isEmail(String text) {
        return text != null && text.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    /** The first mobile number (11 digits from 1) in the text, or "". */
    public static String findMobileNumber(String text) {
        return find("(?<!\\d)1[3-9]\\d{9}(?!\\d)", text);
    }

    /** The first fixed-line number (area code, optional dash, 7-8 digits) in the text, or "". */
    public static String findPhoneNumber(String text) {
        return find("(?<!\\d)0\\d{2,3}-?\\d{7,8}(?!\\d)", text);
    }

    private static String find(String regex, String text) {
        if (text == null) {
            return "";
        }
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group() : "";
    }

    // ---- digests ----

    /** Lowercase hex MD5 of the bytes. */
    public static String encodeBytes(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lowercase hex MD5 of the UTF-8 text: the request sign. */
    public static String signString(String text) {
        return encodeBytes(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public static String sign(String text) {
        return signString(text);
    }

    public static String toFileName(byte[] bytes) {
        return encodeBytes(bytes);
    }

    /** MD5 applied times times over, each round on the hex of the round before. */
    public static String encodeRepeated(String text, int times) {
        String result = text;
        for (int i = 0; i < times; i++) {
            result = signString(result);
        }
        return result;
    }

    public static String encrypt(String text, int times) {
        return encodeRepeated(text, times);
    }
}
