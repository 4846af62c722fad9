/*
 * Checks the scan path of BinxiangVmConfigActivity. Tapping the channel-config row starts a
 * scanner for a result. The scanned code is handed back and posted to the parse endpoint, and the
 * vmCode in the parse reply becomes the extra of the ChannelConfigOfBinXiangActivity that opens.
 */
package com.melsafen.cn.daily;

import com.melsafen.cn.Backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * BinxiangVmConfigActivity: without a machine code the channel-config row scans a QR code first;
 * the scanned code is resolved by the backend and the channel config of that machine opens.
 */
@RunWith(RobolectricTestRunner.class)
public class BinxiangVmConfigActivityTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    @Test
    public void scannedCodeOpensChannelConfig() throws Exception {
        backend.answer("/cli/parse_ubox_qrcode", "{\"head\":{\"code\":200},\"body\":{\"vmCode\":\"A1\",\"type\":1}}");
        BinxiangVmConfigActivity activity = Robolectric.buildActivity(BinxiangVmConfigActivity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(activity);

        activity.findViewById(R.id.line1).performClick();
        ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
        // The scan is started under request code 101. receiveResult answers the recorded intent,
        // so the result comes back under that code.
        assertEquals(101, scan.requestCode);
        shadow.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("qr_code", "vbox:1/A1/01"));

        RecordedRequest parse = backend.next("/");
        // The scanned text travels form-encoded in the body, so ':' and '/' appear as %3A and %2F.
        assertTrue(parse.getBody().readUtf8().contains("vbox%3A1%2FA1%2F01"));
        backend.settle();
        // The config screen starts only after the parse reply has settled.
        Intent opened = shadow.getNextStartedActivity();
        assertEquals(ChannelConfigOfBinXiangActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("A1", opened.getStringExtra("vmCode"));
    }
}
