/*
 * Prints labels from the preview screen to the shadowed printer and checks what is reported to the
 * backend. The test connects the shared ChannelDetailsFragment printer itself and fills its
 * product and print lists, then opens the preview. The preview counts the labels, saves the print
 * job, prints each label and finally reports success with the printed product ids. Completion is
 * awaited by polling the main looper until the done toast appears.
 */
package com.melsafen.cn.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.melbebex.www.jcprintersdk.ShadowPrinterSocket;
import com.melbebex.www.jcprintersdk.data.PrinterDevice;
import com.melsafen.cn.Backend;
import com.melsafen.cn.R;
import com.melsafen.cn.datamodel.stockmanage.PMProductModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import okhttp3.mockwebserver.RecordedRequest;
import print.ChannelDetailsFragment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPrinterSocket.class)
public class PrintPreviewActivityTest {
    static final String OK = "{\"head\":{\"code\":200,\"msg\":\"ok\"}}";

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
     * Capacity, unit, package and price are fixed; only id, name and label count vary. For
     * example, product("101", ..., 2) asks for two labels.
     */
    static PMProductModel product(String id, String name, int count) {
        PMProductModel p = new PMProductModel();
        p.setProductId(id);
        p.setProductName(name);
        p.capacity = "500";
        p.gollonName = "ml";
        p.packageSpecName = "瓶";
        p.price = "2.50";
        p.printerCount = count;
        return p;
    }

    @Test
    public void printsTheLabelsAndReportsThePrintedProducts() throws Exception {
        PrinterDevice printer = ConnectPrinterActivityTest.pairedPrinter("55:66:77:88:99:AA");
        ChannelDetailsFragment util = ChannelDetailsFragment.Companion.getInstance();
        // Connected up front, expecting 0, so the preview finds an open printer.
        assertEquals(0, util.getPrinter().connect("55:66:77:88:99:AA"));
        // what SelectPrinterProductActivity.submitPrint leaves: 2 labels of water, 1 of cola
        PMProductModel water = product("101", "矿泉水", 2);
        PMProductModel cola = product("102", "可乐", 1);
        // productList holds each product once, while printList repeats a product once per label:
        // water twice and cola once, three labels in all.
        util.setProductList(Arrays.asList(water, cola));
        util.setPrintList(Arrays.asList(water, water, cola));
        backend.answer("/cli/save_print_product", OK);
        backend.answer("/cli/update_print_success", OK);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrintPreviewActivity.class)
                .putExtra("vmCode", "0001001")
                .putExtra("vmAddress", "一号楼");
        PrintPreviewActivity activity = Robolectric.buildActivity(PrintPreviewActivity.class, intent).setup().get();
        // The label count shown is the size of printList, 3.
        assertEquals("共3张", ((TextView) activity.findViewById(R.id.pPrinterCount)).getText().toString());

        activity.findViewById(R.id.tvSubmit).performClick();
        RecordedRequest saved = backend.next("/cli/save_print_product");
        String body = java.net.URLDecoder.decode(saved.getBody().readUtf8(), "UTF-8");
        // The save body is JSON inside a form body, hence the URL decoding; water's entry carries
        // printerCount 2.
        assertTrue(body, body.contains("\"vmCode\":\"0001001\"") && body.contains("\"productId\":\"101\"") && body.contains("\"printerCount\":2"));

        // Printing completes asynchronously, so the loop idles the looper and sleeps until the
        // done toast appears or 20 seconds pass. On timeout, the assertion after the loop fails
        // with the last toast shown.
        long end = System.currentTimeMillis() + 20000;
        while (!"打印完成".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("打印完成", ShadowToast.getTextOfLatestToast());
        // One printed label per printList entry.
        assertEquals(3, printer.printed().size());
        assertEquals("打印完成", ((TextView) activity.findViewById(R.id.tvPrinterStatus)).getText().toString());

        RecordedRequest success = backend.next("/cli/update_print_success");
        String params = java.net.URLDecoder.decode(success.getBody().readUtf8(), "UTF-8");
        // The success report is form-encoded, not JSON, and lists each product id once,
        // comma-joined: 101,102.
        assertTrue(params, params.contains("vmCode=0001001") && params.contains("productIds=101,102"));
        // Both models are flagged complete in place, which the test sees through its own
        // references.
        assertTrue(water.isPrintComplete && cola.isPrintComplete);
    }
}
