/*
 * Turns a GSM signal reading into display text: a bar count from 1 to 5, the localized lattice
 * label and the dBm value, or an off-network label.
 */
package app.util;

import android.content.Context;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.melsafen.cn.core.R;

public class SignalHelper {
    public static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getSignalLevelText(Context context, SignalStrength signalStrength) {
        StringBuffer stringBuffer = new StringBuffer();
        int asu = signalStrength.getGsmSignalStrength();
        // 99 is the GSM "unknown" value, so an empty string is returned.
        if (asu == 99) {
            return stringBuffer.toString();
        }
        // Each ASU step adds 2 dBm from a base of -113. For example, asu 6 gives -101, which falls
        // in the 3 band because the 4 band needs more than -101.
        int dbm = -113 + 2 * asu;
        if (dbm > -91) {
            stringBuffer.append("5" + context.getString(R.string.lattice) + "(" + dbm + "dBm)");
        } else if (dbm <= -91 && dbm > -101) {
            stringBuffer.append("4" + context.getString(R.string.lattice) + "(" + dbm + "dBm)");
        } else if (dbm <= -101 && dbm > -103) {
            stringBuffer.append("3" + context.getString(R.string.lattice) + "(" + dbm + "dBm)");
        } else if (dbm <= -103 && dbm > -107) {
            stringBuffer.append("2" + context.getString(R.string.lattice) + "(" + dbm + "dBm)");
        } else if (dbm <= -107 && dbm >= -113) {
            stringBuffer.append("1" + context.getString(R.string.lattice) + "(" + dbm + "dBm)");
        } else if (dbm < -113) {
            stringBuffer.append("脱网" + "(" + dbm + "dBm)");
        }
        return stringBuffer.toString();
    }
}
