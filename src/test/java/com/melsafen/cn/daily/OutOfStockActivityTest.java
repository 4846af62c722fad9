/*
 * Opens the out-of-stock screen with machines passed as a parcelable list and checks the single
 * product request and the three shortage counts. The first test uses one machine with a node name
 * and a reply holding a vending machine and a cabinet; the second uses group mode with two
 * machines and checks that both codes go out in one request.
 */
package com.melsafen.cn.daily;

import com.melsafen.cn.Backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.melsafen.cn.datamodel.daily.OutOfStockVmInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * OutOfStockActivity: the shortage list of one machine, with the vending machine's products
 * counted as sold out, short of a slot, or short.
 */
@RunWith(RobolectricTestRunner.class)
public class OutOfStockActivityTest {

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
    public void shortageCountsOfOneMachine() throws Exception {
        // Two machine types in one body; each product's isEmpty and emptyChannels flags decide
        // which of the three counts it falls into.
        backend.answer("/cli/supply/list_vms_products", "{\"head\":{\"code\":200},\"body\":{\"data\":["
                + "{\"type\":\"售货机\",\"sold\":9,\"products\":["
                + "{\"id\":\"1\",\"name\":\"可乐\",\"amount\":5,\"isEmpty\":1},"
                + "{\"id\":\"2\",\"name\":\"雪碧\",\"amount\":3,\"emptyChannels\":1},"
                + "{\"id\":\"3\",\"name\":\"橙汁\",\"amount\":1},"
                + "{\"id\":\"4\",\"name\":\"矿泉水\",\"amount\":2}]},"
                + "{\"type\":\"货柜\",\"sold\":1,\"products\":[{\"id\":\"5\",\"name\":\"面包\",\"amount\":1,\"isEmpty\":1}]}]}}");
        ArrayList<OutOfStockVmInfo> vms = new ArrayList<>();
        OutOfStockVmInfo info = new OutOfStockVmInfo("A1", new boolean[]{true, false, false, false});
        info.vtId = 13;
        vms.add(info);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutOfStockActivity.class)
                .putParcelableArrayListExtra("vm_info", vms)
                .putExtra("nodeName", "东门");
        OutOfStockActivity activity = Robolectric.buildActivity(OutOfStockActivity.class, intent).setup().get();

        RecordedRequest products = backend.next("/");
        // One machine gives one request carrying its code.
        assertTrue(products.getBody().readUtf8().contains("vmCodes=A1"));
        backend.settle();
        // Only the vending machine's products are counted; the cabinet's sold-out bread is not.
        assertEquals("1种", ((TextView) activity.findViewById(R.id.out_of_stock_sold1)).getText().toString());
        // 可乐 with isEmpty 1 is the one sold-out product above; here 雪碧, with emptyChannels 1 and
        // no isEmpty, is the one product short of a slot.
        assertEquals("1种", ((TextView) activity.findViewById(R.id.out_of_stock_sold2)).getText().toString());
        // 橙汁 and 矿泉水 carry neither flag and are counted as short, giving 2.
        assertEquals("2种", ((TextView) activity.findViewById(R.id.out_of_stock_sold3)).getText().toString());
    }

    @Test
    public void groupModeWithTwoMachinesLoadsBoth() throws Exception {
        backend.answer("/cli/supply/list_vms_products", "{\"head\":{\"code\":200},\"body\":{\"data\":["
                + "{\"type\":\"售货机\",\"sold\":1,\"products\":[{\"id\":\"1\",\"name\":\"可乐\",\"amount\":5,\"isEmpty\":1}]}]}}");
        ArrayList<OutOfStockVmInfo> vms = new ArrayList<>();
        vms.add(new OutOfStockVmInfo("A1", new boolean[]{true, false, false, false}));
        vms.add(new OutOfStockVmInfo("B2", new boolean[]{true, false, false, false}));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutOfStockActivity.class)
                .putParcelableArrayListExtra("vm_info", vms)
                .putExtra("isJiLian", true);
        // isJiLian true makes the screen treat both listed machines as one group.
        OutOfStockActivity activity = Robolectric.buildActivity(OutOfStockActivity.class, intent).setup().get();

        RecordedRequest products = backend.next("/");
        // Decoded first so the comma can be matched as written rather than as %2C.
        String form = java.net.URLDecoder.decode(products.getBody().readUtf8(), "UTF-8");
        // Both codes travel in the one request, in the order they were listed.
        assertTrue(form, form.contains("vmCodes=A1,B2"));
        backend.settle();
        // The body holds only 可乐, marked isEmpty, so the sold-out count for the pair is 1.
        assertEquals("1种", ((TextView) activity.findViewById(R.id.out_of_stock_sold1)).getText().toString());
    }
}
