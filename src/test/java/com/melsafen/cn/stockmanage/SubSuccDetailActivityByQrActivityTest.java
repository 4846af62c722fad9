/*
 * Seeds three vending machines in two line groups and a user name, answers the order detail and
 * confirm endpoints, and opens the QR borrow screen for order S1. It then checks that the first
 * group, 南线 with id 12, is shown and is the orgId sent when borrowing is confirmed.
 */
package com.melsafen.cn.stockmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melsafen.cn.datamodel.user.VmEmpModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.http.store.DataLoader;
import app.http.store.UserSessionPrefs;

/**
 * Borrowing the goods of a colleague's lend-out order onto one of my lines.
 */
@RunWith(RobolectricTestRunner.class)
public class SubSuccDetailActivityByQrActivityTest {
    private StockBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StockBackend();
        // V1 and V2 belong to group 12 (南线) and V3 to group 14 (西线); the expected orgId 12 is the
        // group of the first entries.
        ArrayList<VmEmpModel> vms = new Gson().fromJson("[{\"vmCode\":\"V1\",\"groupId\":12,\"groupName\":\"南线\"},"
                + "{\"vmCode\":\"V2\",\"groupId\":12,\"groupName\":\"南线\"},{\"vmCode\":\"V3\",\"groupId\":14,\"groupName\":\"西线\"}]",
                new TypeToken<ArrayList<VmEmpModel>>() { }.getType());
        // Saved under the "vm" key before the activity is built, so the machine list is already
        // stored when the screen reads it.
        new DataLoader<VmEmpModel>(RuntimeEnvironment.getApplication(), "vm").save(vms);
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setKeyUserName("李");
        // Detail for S1 with type 0, sType 2 and status 0, lent by 张, with an empty product list.
        backend.answer("/cli/good_flow/log_detail", "{\"head\":{\"code\":200},\"body\":{\"sn\":\"S1\",\"type\":0,\"sType\":2,"
                + "\"status\":0,\"ename\":\"张\",\"date\":\"2026-12-01\",\"num\":5.0,\"product\":[]}}");
        // The desc field sits beside head and body; its text "已借出" is what the describe view is
        // expected to show after confirming.
        backend.answer("/cli/good_flow/confirm_invoice", "{\"head\":{\"code\":200},\"desc\":\"已借出\",\"body\":{}}");
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    @Test
    public void borrowsOntoTheFirstLine() throws Exception {
        SubSuccDetailActivityByQrActivity activity = Robolectric.buildActivity(SubSuccDetailActivityByQrActivity.class,
                new Intent().putExtra("sn", "S1")).setup().get();
        // waitFor settles after the request, so the detail reply has filled the views before the
        // text checks.
        backend.waitFor("/cli/good_flow/log_detail");
        assertEquals("南线", ((TextView) activity.findViewById(R.id.tv_lines)).getText().toString());
        assertEquals("张", ((TextView) activity.findViewById(R.id.tv_borrow_person)).getText().toString());

        // Tapping the status view sends the confirm request; no dialog step sits in between in
        // this flow.
        activity.findViewById(R.id.tv_borrow_statu).performClick();
        String sent = backend.waitFor("/cli/good_flow/confirm_invoice");
        // The body is passed as the message so a failure shows what was sent; orgId=12 is the
        // first line's group id.
        assertTrue(sent, sent.contains("sn=S1") && sent.contains("orgId=12"));
        assertEquals(activity.getString(R.string.borrow_out_succ),
                ((TextView) activity.findViewById(R.id.tv_borrow_statu)).getText().toString());
        assertEquals("已借出", ((TextView) activity.findViewById(R.id.tv_borrow_describe)).getText().toString());
    }
}
