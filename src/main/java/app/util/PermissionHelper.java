/*
 * Requests runtime permissions and shows a help dialog that can send the user to this app's page
 * in system settings, where denied permissions can be granted by hand. Permission results go to
 * the activity's onRequestPermissionsResult with the same requestCode, not to this class.
 */
package app.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.melsafen.cn.core.R;

import androidx.core.app.ActivityCompat;

public class PermissionHelper {

    public static void requestPermissions(Activity activity, int requestCode, String... permissions){
        ActivityCompat.requestPermissions(
                activity, permissions, requestCode);
    }

    /**
     * Pairs a grant hook with a denial hook, each receiving the permission string.
     */
    public interface PermissionCallback {
        void onGranted(String permission);
        void onDenied(String permission);
    }


    public static void showHelpDialog(Activity activity){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.help);
        builder.setMessage(R.string.string_help_text);
        builder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings(activity);
            }
        });

        // The dialog is not cancelable, so Back or a tap outside won't close it; the user must
        // choose quit or settings.
        builder.setCancelable(false);
        builder.show();
    }


    private static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI points the settings action at this app's details page.
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        activity.startActivity(intent);
    }
}
