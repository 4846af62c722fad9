/*
 * Robolectric test of the label-product screen run against a local HTTP stub. It queues a product
 * list, opens the screen for one machine and checks that the request names that machine. It then
 * lays out the list and uses the select-all and minus buttons to change the label total. Last, it
 * submits and checks the preview intent and the lists left in the ChannelDetailsFragment
 * singleton, which the screen fills before it moves on.
 */
package com.melsafen.cn.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.Backend;
import com.melsafen.cn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.RecordedRequest;
import print.ChannelDetailsFragment;

@RunWith(RobolectricTestRunner.class)
public class SelectPrinterProductActivityTest {
    /**
     * Two products with channel counts 3 and 2. Prices are strings in fen: 250 and 350, with an
     * activity price of 0 and 300.
     */
    static final String PRODUCTS = "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":["
            + "{\"productId\":\"101\",\"productName\":\"矿泉水\",\"price\":\"250\",\"priceOfActivity\":\"0\",\"channelNumber\":3,\"type\":1},"
            + "{\"productId\":\"102\",\"productName\":\"可乐\",\"price\":\"350\",\"priceOfActivity\":\"300\",\"channelNumber\":2,\"type\":3}]}";

    /**
     * A new stub for each test, closed in tearDown so no queued answer carries over into the next
     * test.
     */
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
    public void labelCountsMakeOnePrintPerLabel() throws Exception {
        // Queued before the activity is built, because setup() starts the product request.
        backend.answer("/cli/find_print_product_list", PRODUCTS);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPrinterProductActivity.class)
                .putExtra("vmCode", "0001001")
                .putExtra("vmAddress", "一号楼");
        SelectPrinterProductActivity activity = Robolectric.buildActivity(SelectPrinterProductActivity.class, intent).setup().get();
        RecordedRequest request = backend.next("/cli/find_print_product_list");
        // The form body is URL-encoded, so it is decoded before the machine code is searched for.
        assertTrue(java.net.URLDecoder.decode(request.getBody().readUtf8(), "UTF-8").contains("0001001"));
        // Settling before any view is read lets the queued answer reach the list first.
        backend.settle();

        RecyclerView list = activity.findViewById(R.id.rvProduct);
        // A RecyclerView binds no child rows until it is measured and laid out, so getChildAt
        // would find nothing without these two calls.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        // prices arrive in fen and show in yuan
        assertEquals("2.50", ((TextView) list.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());

        // select all fills each product up to its channel count, minus takes one off
        activity.findViewById(R.id.selectAll).performClick();
        // Select-all fills each product up to its channel count, so the total is 3 + 2 = 5 labels.
        assertEquals("5张", ((TextView) activity.findViewById(R.id.tvPrinterCountAll)).getText().toString());
        // Laid out again after select-all so the rows read below are the rebound ones.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        // Row 1 is 可乐 with 2 labels; minus takes it to 1, so the total drops to 3 + 1 = 4.
        list.getChildAt(1).findViewById(R.id.imgJian).performClick();
        assertEquals("4张", ((TextView) activity.findViewById(R.id.tvPrinterCountAll)).getText().toString());

        activity.findViewById(R.id.tvSubmit).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrintPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0001001", next.getStringExtra("vmCode"));
        // The submitted products and labels are read back from this shared singleton, not from the
        // intent.
        ChannelDetailsFragment util = ChannelDetailsFragment.Companion.getInstance();
        assertEquals(2, util.getProductList().size());
        // One entry per label: three for 矿泉水 at indices 0–2, then one for 可乐 at index 3, in
        // product order.
        assertEquals(4, util.getPrintList().size());
        assertEquals("矿泉水", util.getPrintList().get(2).getProductName());
        assertEquals("可乐", util.getPrintList().get(3).getProductName());
    }
}
