/*
 * Each test starts a fresh StockBackend and answers the order detail endpoint with a body built by
 * detail. It then opens a detail screen for the order and checks the banner text, the inventory
 * confirmation dialog and request, the QR screen intent, or a refusal reason. The order's type,
 * sType and status in that body choose which case the screen shows.
 */
package com.melsafen.cn.stockmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Order details: a stock order waiting for the inventory check, a lend-out order's QR code, and a
 * refused return.
 */
@RunWith(RobolectricTestRunner.class)
public class SubSuccDetailActivityTest {
    private StockBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StockBackend();
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    /**
     * Builds a detail reply for order S1 with one product of 5 units, a total num of 5.0 and
     * qrstring "lend:S1"; e.g. detail(0, 2, 0, "") is the lend-out order and detail(1, 2, 2, "过期")
     * a refused return with that reason.
     */
    private static String detail(int type, int sType, int status, String statusDesc) {
        return "{\"head\":{\"code\":200},\"body\":{\"sn\":\"S1\",\"type\":" + type + ",\"sType\":" + sType + ",\"status\":" + status
                + ",\"statusDesc\":\"" + statusDesc + "\",\"repoName\":\"中心仓\",\"ename\":\"张\",\"date\":\"2026-12-01\",\"num\":5.0,"
                + "\"qrstring\":\"lend:S1\",\"product\":[{\"productId\":\"1001\",\"productName\":\"可乐\",\"unit\":1,\"num\":5,\"carton\":24}]}}";
    }

    @Test
    public void theInventoryCheckIsConfirmed() throws Exception {
        // type 0, sType 0 and status 0 make a stock order that still awaits the inventory check.
        backend.answer("/cli/good_flow/log_detail", detail(0, 0, 0, ""));
        backend.answer("/cli/good_flow/inventory", "{\"head\":{\"code\":200},\"body\":{}}");
        SubSuccDetailActivity activity = Robolectric.buildActivity(SubSuccDetailActivity.class,
                new Intent().putExtra("sn", "S1")).setup().get();
        // The sn sent comes from the intent extra.
        assertTrue(backend.waitFor("/cli/good_flow/log_detail").contains("sn=S1"));
        // The num 5.0 in the reply is shown as "5", without a decimal part.
        assertEquals("5", ((TextView) activity.findViewById(R.id.tv_toal)).getText().toString());
        assertEquals(activity.getString(R.string.already_check_count),
                ((TextView) activity.findViewById(R.id.tv_order_describe)).getText().toString());

        // The banner tap shows the confirmation dialog with tag "alertUboxDialog"; settle lets the
        // fragment transaction run before the lookup.
        activity.findViewById(R.id.linea_order_describe_bg).performClick();
        backend.settle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alertUboxDialog");
        // Pressing ensure sends the inventory request, after which the banner switches to the
        // wait-for-invoice text.
        dialog.getView().findViewById(R.id.dialog_ensure).performClick();
        assertTrue(backend.waitFor("/cli/good_flow/inventory").contains("sn=S1"));
        assertEquals(activity.getString(R.string.wait_bill),
                ((TextView) activity.findViewById(R.id.tv_order_describe)).getText().toString());
    }

    @Test
    public void aConfirmedCheckIsNotAskedAgain() throws Exception {
        backend.answer("/cli/good_flow/log_detail", detail(0, 0, 0, ""));
        backend.answer("/cli/good_flow/inventory", "{\"head\":{\"code\":200},\"body\":{}}");
        SubSuccDetailActivity activity = Robolectric.buildActivity(SubSuccDetailActivity.class,
                new Intent().putExtra("sn", "S1")).setup().get();
        backend.waitFor("/cli/good_flow/log_detail");
        activity.findViewById(R.id.linea_order_describe_bg).performClick();
        backend.settle();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alertUboxDialog"))
                .getView().findViewById(R.id.dialog_ensure).performClick();
        backend.waitFor("/cli/good_flow/inventory");

        // The banner now waits for the invoice; tapping it asks nothing more.
        activity.findViewById(R.id.linea_order_describe_bg).performClick();
        backend.settle();
        // Null here also requires the first dialog to be gone after its ensure press, not just
        // that no second one opened.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("alertUboxDialog"));
    }

    @Test
    public void aLendOutOrderShowsItsQrCode() throws Exception {
        // sType 2 marks a lend-out order, whose banner opens a QR code instead of a dialog.
        backend.answer("/cli/good_flow/log_detail", detail(0, 2, 0, ""));
        SubSuccDetailActivity activity = Robolectric.buildActivity(SubSuccDetailActivity.class,
                new Intent().putExtra("sn", "S1")).setup().get();
        backend.waitFor("/cli/good_flow/log_detail");
        activity.findViewById(R.id.linea_order_describe_bg).performClick();
        // No request is needed: the tap directly starts the QR screen with a bitmap extra 400
        // pixels wide.
        Intent qr = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowQrCodeActivty.class.getName(), qr.getComponent().getClassName());
        Bitmap bitmap = qr.getParcelableExtra("bitmap");
        assertNotNull(bitmap);
        assertEquals(400, bitmap.getWidth());
    }

    @Test
    public void aRefusedReturnShowsTheReason() throws Exception {
        // type 1 with status 2 is a refused return; statusDesc "过期" fills the refusal reason, and
        // sType 2 gives the worn-return type text.
        backend.answer("/cli/good_flow/log_detail", detail(1, 2, 2, "过期"));
        SubSuccDetailReturnActivity activity = Robolectric.buildActivity(SubSuccDetailReturnActivity.class,
                new Intent().putExtra("sn", "R9")).setup().get();
        assertTrue(backend.waitFor("/cli/good_flow/log_detail").contains("sn=R9"));
        assertEquals(activity.getString(R.string.refuse_order_reason, "过期"),
                ((TextView) activity.findViewById(R.id.tv_refuse_order)).getText().toString());
        assertEquals(activity.getString(R.string.order_return_worn),
                ((TextView) activity.findViewById(R.id.tv_order_type)).getText().toString());
    }
}
