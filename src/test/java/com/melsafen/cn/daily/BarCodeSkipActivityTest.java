/*
 * Drives BarCodeSkipActivity from its backend-loaded reason list to the start of
 * VmChannelActivity. It checks that the typed machine code and the eid of the checked reason are
 * passed on as string extras.
 */
package com.melsafen.cn.daily;

import com.melsafen.cn.Backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * BarCodeSkipActivity: when the code cannot be scanned, the machine code is typed and a reason
 * picked from the backend's list; the channel screen then opens for that machine.
 */
@RunWith(RobolectricTestRunner.class)
public class BarCodeSkipActivityTest {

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
    public void typedCodeAndReasonOpenTheChannels() throws Exception {
        // Two reasons come back, with eids 3 and 4. Later the test checks position 1, so eid 4 is
        // the one expected in the qr_code extra.
        backend.answer("/cli/supply/get_qrcode_exception_option", "{\"head\":{\"code\":200},\"body\":["
                + "{\"eid\":3,\"exception\":\"二维码损坏\"},{\"eid\":4,\"exception\":\"屏幕故障\"}]}");
        BarCodeSkipActivity activity = Robolectric.buildActivity(BarCodeSkipActivity.class).setup().get();
        // The reason list is requested while the screen is set up, before any input. The reply is
        // settled before the list is read.
        assertTrue(backend.next("/").getPath().startsWith("/cli/supply/get_qrcode_exception_option"));
        backend.settle();

        ((EditText) activity.findViewById(R.id.skip_edit)).setText("A1");
        ListView reasons = activity.findViewById(R.id.skip_listview);
        assertEquals(2, reasons.getAdapter().getCount());
        // Position 1 is the second reason, eid 4. The started intent carries it as the string "4",
        // not as an int.
        reasons.setItemChecked(1, true);
        activity.findViewById(R.id.skip_sure_bt).performClick();

        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(VmChannelActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("A1", opened.getStringExtra("vm_code"));
        assertEquals("4", opened.getStringExtra("qr_code"));
    }
}
