/*
 * Drives the invoice and report email settings screen under Robolectric, with the screen's HTTP
 * calls answered by a Backend. The screen is opened with a "type" extra and first fetches the
 * saved addresses. Each test then waits for that fetch and settles before it touches the views.
 * The first test adds an address and checks the set call's form body, the redrawn list and the
 * cleared input. The second test checks that a malformed address only raises a toast and sends
 * nothing.
 */
package com.melsafen.cn.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.melsafen.cn.Backend;
import com.melsafen.cn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetInvoiceEmailActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    /**
     * Builds the activity through the full create, start and resume setup. The "type" extra picks
     * the endpoint family: 0 is expected to use the invoice paths and 1 the report paths.
     */
    private SetInvoiceEmailActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetInvoiceEmailActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(SetInvoiceEmailActivity.class, intent).setup().get();
    }

    /**
     * Counts only address rows. When a ListView has footers, its adapter includes them in
     * getCount, so they are subtracted.
     */
    private int rows(SetInvoiceEmailActivity activity) {
        ListView list = activity.findViewById(R.id.lv_emails);
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    @Test
    public void theInvoiceListIsFetchedAndAnAddressAdded() throws Exception {
        // Both answers are registered before the activity starts, because the list fetch goes out
        // during setup. The set answer returns the full new list, and the screen is expected to
        // redraw from it rather than append on its own.
        backend.answer("/cli/invoice/list_manage_email", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":[\"a@x.com\"]}");
        backend.answer("/cli/invoice/set_manage_email", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":[\"a@x.com\",\"b@y.com\"]}");
        SetInvoiceEmailActivity activity = open(0);
        // next waits for the list request to arrive, and settle lets the answer reach the list.
        // Asserting straight after setup could still see an empty list.
        backend.next("/cli/invoice/list_manage_email");
        backend.settle();
        assertEquals(1, rows(activity));

        EditText input = activity.findViewById(R.id.et_add_email);
        input.setText("b@y.com");
        activity.findViewById(R.id.btn_add_email).performClick();
        String body = backend.next("/cli/invoice/set_manage_email").getBody().readUtf8();
        // The add is sent as a form body with action=1. The '@' is percent-encoded as %40, so the
        // raw address would not match.
        assertTrue(body, body.contains("action=1") && body.contains("email=b%40y.com"));
        backend.settle();

        assertEquals(2, rows(activity));
        // After a successful add, the rows go from 1 to 2, following the two addresses in the
        // answer, and the input field is emptied.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void aMalformedAddressIsNotSent() throws Exception {
        backend.answer("/cli/report/list_report_email", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":[]}");
        // Type 1 opens the report variant, so the test answers the report list path and waits for
        // that fetch instead.
        SetInvoiceEmailActivity activity = open(1);
        backend.next("/cli/report/list_report_email");
        backend.settle();

        ((EditText) activity.findViewById(R.id.et_add_email)).setText("not-an-address");
        activity.findViewById(R.id.btn_add_email).performClick();
        backend.settle();

        assertEquals(activity.getString(R.string.wrong_email_format), ShadowToast.getTextOfLatestToast());
        // A count of one means only the initial list fetch reached the server, so the bad address
        // never left the screen.
        assertEquals(1, backend.server.getRequestCount());
    }
}
