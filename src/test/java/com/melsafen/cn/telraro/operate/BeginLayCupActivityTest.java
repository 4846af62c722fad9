/*
 * Checks that a cup-machine deploy sends the phone's position with its completion request. The app
 * is given location permissions and a GPS last known fix at 31.23, 121.47 before
 * BeginLayCupActivity is built. The serial screen's result is answered without running that
 * screen, both remarks are filled, and done is clicked. The test then waits for complete_deploy
 * and reads the coordinates, task id and remark from its body.
 */
package com.melsafen.cn.telraro.operate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import com.melsafen.cn.telraro.Backend;
import com.melsafen.cn.telraro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.http.store.UserSessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class BeginLayCupActivityTest {

    /** Cup deploy: the bound serial, the remarks and the place the phone is at go out with the completion. */
    @Test
    public void cupDeploySendsThePhonesPosition() throws Exception {
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setAccount("op7");
        // Permissions are granted before the activity is built, so it can read the location
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        here.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow location manager returns this fix as the GPS provider's last known location.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        try (Backend backend = new Backend()) {
            // The token and completion paths are answered with empty successful bodies; only the
            // completion body is checked.
            backend.ok("/cli/get_aliyun_token", "{}").ok("/cli/deploy_revoke_vm/complete_deploy", "{}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeginLayCupActivity.class)
                    .putExtra("material_code", "MC2").putExtra("subId", "S5").putExtra("machine_type_id", "T2");
            BeginLayCupActivity activity = Robolectric.buildActivity(BeginLayCupActivity.class, intent).setup().get();
            // Running the main looper's pending work here lets tasks posted during setup finish
            // before the clicks.
            shadowOf(Looper.getMainLooper()).idle();

            activity.findViewById(R.id.ll_enter_sequence_num).performClick();
            ShadowActivity shadow = shadowOf(activity);
            Intent serial = shadow.getNextStartedActivityForResult().intent;
            // This screen reads serial_no and vm_code, keys that differ from the serialsNo and
            // vmcode used by the change form.
            shadow.receiveResult(serial, Activity.RESULT_OK, new Intent().putExtra("serial_no", "CUP9").putExtra("vm_code", "V9"));
            ((EditText) activity.findViewById(R.id.edi_vm_remark)).setText("杯机已亮灯");
            ((EditText) activity.findViewById(R.id.edi_receipt_remark)).setText("回执已签");
            activity.findViewById(R.id.btn_done_task).performClick();

            // The completion is sent asynchronously, and body stays null until the request
            // arrives.
            Backend.await(() -> backend.body("/cli/deploy_revoke_vm/complete_deploy") != null);
            String body = backend.body("/cli/deploy_revoke_vm/complete_deploy");
            // The latitude must appear exactly as it was set, 31.23, and the longitude below as
            // 121.47.
            assertTrue(body, body.contains("lat=31.23"));
            assertTrue(body, body.contains("lng=121.47"));
            assertTrue(body, body.contains("subId=S5") && body.contains("杯机已亮灯"));
        }
    }
}
