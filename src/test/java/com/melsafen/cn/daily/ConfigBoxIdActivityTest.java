/*
 * Walks ConfigBoxIdActivity through binding a gravity box to machine A1. The first check finds no
 * box, a scanned code is confirmed, the bind request carries vmCode and qrCode, and the bound box
 * id then shows. The Backend belongs to this one test and is closed in finally, even when an
 * assertion fails.
 */
package com.melsafen.cn.daily;

import com.melsafen.cn.Backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ConfigBoxIdActivityTest {

    /** A machine with no box: scan a box code, confirm, and the bound box id is shown. */
    @Test
    public void scannedBoxIsBound() throws Exception {
        Backend backend = new Backend();
        try {
            // Replies are given in call order: the opening check returns an empty boxId, the bind
            // returns B9, and a later check returns B9.
            backend.answer("/cli/icebox/check_gravity_box_bind", "{\"head\":{\"code\":200},\"body\":{\"boxId\":\"\"}}");
            backend.answer("/cli/icebox/bind_gravity_box", "{\"head\":{\"code\":200},\"body\":{\"boxId\":\"B9\"}}");
            backend.answer("/cli/icebox/check_gravity_box_bind", "{\"head\":{\"code\":200},\"body\":{\"boxId\":\"B9\"}}");
            // As BinxiangVmConfigActivity opens it from 配置BoxId.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfigBoxIdActivity.class)
                    .putExtra("vmCode", "A1").putExtra("nodeName", "北门");
            ConfigBoxIdActivity activity = Robolectric.buildActivity(ConfigBoxIdActivity.class, intent).setup().get();
            ShadowActivity shadow = Shadows.shadowOf(activity);
            assertTrue(backend.next("/cli/icebox/check_gravity_box_bind").getBody().readUtf8().contains("vmCode=A1"));
            backend.settle();
            // The header puts the vmCode in parentheses, followed by the nodeName extra.
            assertEquals("(A1) 北门", ((TextView) activity.findViewById(R.id.tvVmCode)).getText().toString());

            // btnBinding exists in both the unbinding panel and the confirm panel. Each one is
            // found inside its own panel so that the right button is clicked.
            activity.findViewById(R.id.unbinding).findViewById(R.id.btnBinding).performClick();
            ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
            assertEquals(101, scan.requestCode);
            // The scanner result is returned for the intent recorded under request code 101.
            shadow.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("qr_code", "B9"));
            View confirm = activity.findViewById(R.id.bindingQueRen);
            // The scanned code is shown for confirmation before any bind request goes out.
            assertEquals("B9", ((TextView) confirm.findViewById(R.id.tvDuanMa)).getText().toString());

            confirm.findViewById(R.id.btnBinding).performClick();
            String bind = backend.next("/cli/icebox/bind_gravity_box").getBody().readUtf8();
            assertTrue(bind, bind.contains("vmCode=A1") && bind.contains("qrCode=B9"));
            backend.settle();
            // After the bind reply settles, the bound panel must be visible and show the id B9.
            View bound = activity.findViewById(R.id.binding);
            assertEquals(View.VISIBLE, bound.getVisibility());
            assertEquals("B9", ((TextView) bound.findViewById(R.id.tvBoxId)).getText().toString());
        } finally {
            backend.close();
        }
    }
}
