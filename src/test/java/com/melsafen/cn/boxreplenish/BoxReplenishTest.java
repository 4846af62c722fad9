/*
 * Drives the replenish flow under Robolectric against a StockBackend whose waitFor returns the
 * form body sent on a path. The password login posts the machine code, then fetches lease history
 * with the providerId from the login reply, and lease_start hands sn and period on to
 * RBoxActivity. That screen opens RInputBarcodeActivity for a cup and gets back a product id. It
 * then commits a cup-to-product map. Each screen is built from the intent the previous one
 * started, so machine and provider values travel through the extras.
 */
package com.melsafen.cn.boxreplenish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.melsafen.cn.stockmanage.StockBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Box replenishment: supplier login, lease history, the cups, a product found by barcode for a
 * cup, and the supply committed.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxReplenishTest {
    /**
     * The login reply holds two cups, A1 and A2, and a provider whose providerId 3, periodId 2 and
     * sn L77 the later requests and extras must carry.
     */
    private static final String LOGIN = "{\"head\":{\"code\":200},\"body\":{\"token\":\"rt\",\"cups\":[\"A1\",\"A2\"],"
            + "\"provider\":{\"providerId\":3,\"periodId\":2,\"sn\":\"L77\",\"providerName\":\"好运供应\",\"periodName\":\"早班\","
            + "\"rentBegin\":\"2026-01-01\",\"rentEnd\":\"2026-12-31\"}}}";
    private StockBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StockBackend();
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    @Test
    public void loginShowsTheLeaseAndOpensTheCups() throws Exception {
        backend.answer("/login", LOGIN);
        // Two history entries, one with a reason, so the lease list must show two rows.
        backend.answer("/get_supply_his", "{\"head\":{\"code\":200},\"body\":["
                + "{\"createTs\":1765000000000,\"status\":4},{\"createTs\":1765100000000,\"status\":5,\"reason\":\"门未关\"}]}");
        RLoginActivity activity = Robolectric.buildActivity(RLoginActivity.class,
                new Intent().putExtra("vm_code", "0102")).setup().get();
        ((EditText) activity.findViewById(R.id.login_pass_edit)).setText("123456");
        activity.findViewById(R.id.login_bt).performClick();

        String login = backend.waitFor("/login");
        // The login goes out with innerCode from the vm_code extra, and with providerId 0 because
        // no provider is known yet.
        assertTrue(login, login.contains("innerCode=0102") && login.contains("loginName=zhang") && login.contains("providerId=0"));
        // The history request uses providerId 3 from the login reply, so it can only be sent after
        // the login reply arrives.
        assertTrue(backend.waitFor("/get_supply_his").contains("providerId=3"));
        assertEquals("好运供应", ((TextView) activity.findViewById(R.id.lease_provider_name)).getText().toString());
        assertEquals(2, ((ListView) activity.findViewById(R.id.rep_lease_list)).getAdapter().getCount());

        // Starting the lease opens the box screen with sn and period from the login reply and
        // finishes the login screen.
        activity.findViewById(R.id.lease_start).performClick();
        Intent box = shadowOf(activity).getNextStartedActivity();
        assertEquals(RBoxActivity.class.getName(), box.getComponent().getClassName());
        assertEquals("L77", box.getStringExtra("login_sn"));
        assertEquals(2, box.getIntExtra("period_id", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLoginAndTheLeaseKeepTheirMachineWhenTheScreenIsRecreated() throws Exception {
        backend.answer("/login", LOGIN);
        backend.answer("/get_supply_his", "{\"head\":{\"code\":200},\"body\":[]}");
        // The screen is recreated before the login, so the vm_code extra has to survive a recreate
        // to reach the login body.
        ActivityController<RLoginActivity> controller = Robolectric.buildActivity(RLoginActivity.class,
                new Intent().putExtra("vm_code", "0102")).setup().recreate();
        ((EditText) controller.get().findViewById(R.id.login_pass_edit)).setText("123456");
        controller.get().findViewById(R.id.login_bt).performClick();
        assertTrue(backend.waitFor("/login").contains("innerCode=0102"));
        backend.waitFor("/get_supply_his");

        // A second recreate after login makes the screen fetch the lease again. waitFor is given 2
        // for this request, and both the machine and the provider name must still be present.
        RLoginActivity activity = controller.recreate().get();
        assertTrue(backend.waitFor("/get_supply_his", 2).contains("innerCode=0102"));
        assertEquals("好运供应", ((TextView) activity.findViewById(R.id.lease_provider_name)).getText().toString());
    }

    @Test
    public void aCupGetsItsProductByBarcodeAndTheSupplyIsCommitted() throws Exception {
        backend.answer("/commit_supply", "{\"head\":{\"code\":200},\"body\":{}}");
        // Cup names are passed as the cups extra, and the grid shows them in this order.
        java.util.ArrayList<String> cups = new java.util.ArrayList<>();
        cups.add("A1");
        cups.add("A2");
        RBoxActivity box = Robolectric.buildActivity(RBoxActivity.class, new Intent().putExtra("inner_code", "0102")
                .putExtra("provider_id", 3).putExtra("period_id", 2).putExtra("login_sn", "L77").putExtra("cups", cups))
                .setup().get();
        GridView grid = box.findViewById(R.id.replenish_layer);
        // Position 1 is cup A2. The click opens the barcode screen for a result instead of a plain
        // start.
        grid.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult pick = shadowOf(box).getNextStartedActivityForResult();
        assertEquals(RInputBarcodeActivity.class.getName(), pick.intent.getComponent().getClassName());

        Intent picked = pickByBarcode(pick.intent);
        // The picked product is fed back as RESULT_OK, as if the barcode screen had returned it.
        shadowOf(box).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        box.findViewById(R.id.replenish_bt_rep).performClick();
        String sent = backend.waitFor("/commit_supply");
        // Only A2 got a product, so boxProducts maps just A2 to 88 and A1 is left out.
        assertTrue(sent, sent.contains("innerCode=0102") && sent.contains("sn=L77") && sent.contains("periodId=2")
                && sent.contains("boxProducts={\"A2\":88}"));
        assertTrue(box.isFinishing());
    }

    /** The barcode screen: the product found is shown by name and picture, and confirming returns it. */
    private Intent pickByBarcode(Intent intent) throws Exception {
        backend.answer("/get_products", "{\"head\":{\"code\":200},\"body\":{\"products\":["
                + "{\"productId\":88,\"fullName\":\"可口可乐 330ml\",\"pic\":\"http://img.example/88.png\"}]}}");
        // The barcode screen is built from the intent the box screen sent, so it gets innerCode
        // and providerId from there.
        RInputBarcodeActivity input = Robolectric.buildActivity(RInputBarcodeActivity.class, intent).setup().get();
        ((EditText) input.findViewById(R.id.rep_input_edit)).setText("6901234567890");
        input.findViewById(R.id.replenish_input_sure_bt).performClick();
        String query = backend.waitFor("/get_products");
        assertTrue(query, query.contains("barcode=6901234567890") && query.contains("innerCode=0102") && query.contains("providerId=3"));

        // The product found is shown in a dialog tagged "imageUboxDialog", and confirming it sets
        // the screen's result.
        DialogFragment dialog = (DialogFragment) input.getSupportFragmentManager().findFragmentByTag("imageUboxDialog");
        assertEquals("可口可乐 330ml", ((TextView) dialog.getView().findViewById(R.id.dialog_image_name)).getText().toString());
        dialog.getView().findViewById(R.id.dialog_ensure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        Intent result = shadowOf(input).getResultIntent();
        // Product 88 is the value the box screen then maps to A2.
        assertEquals(88, result.getIntExtra("productId", 0));
        return result;
    }
}
