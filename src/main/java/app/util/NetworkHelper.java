/*
 * Reports whether the device has an active network marked available, asking ConnectivityManager
 * through the application context.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkHelper {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context
                .getApplicationContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);

        if (mgr == null) {
            return false;
        }
        NetworkInfo ni = mgr.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network at all.
        if (ni != null && ni.isAvailable()) {
            return true;
        } else {
            return false;
        }
    }
}
