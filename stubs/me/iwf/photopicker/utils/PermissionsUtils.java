/*
 * Stand-in for PhotoPicker (me.iwf.photopicker), which no Maven registry serves. Written from the
 * app's callers: only the members the app calls. Results come back as the callers read them:
 * request code 233 (pick) or 666 (preview), paths in the extra "SELECTED_PHOTOS".
 */
package me.iwf.photopicker.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/** Whether the app may read the device's photos. */
public class PermissionsUtils {

    public static boolean hasPermission(Context context) {
        String permission = Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
