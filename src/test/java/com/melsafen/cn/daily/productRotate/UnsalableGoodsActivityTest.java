/*
 * Checks the slow-seller screen for one machine. A one-item down_products reply is queued and the
 * screen is launched with only a machine code. The test verifies the request parameters and the
 * row text, then confirms that tapping the row closes the screen with that product as its result.
 */
package com.melsafen.cn.daily.productRotate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.Backend;
import com.melsafen.cn.core.bean.ProductsBody;
import com.melsafen.cn.daily.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnsalableGoodsActivityTest {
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
    public void theMachinesSlowSellersAreListedAndATapReturnsOne() throws Exception {
        backend.answer("/cli/down_products", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":["
                + "{\"categoryId\":3,\"productId\":7,\"productName\":\"Cola\",\"columnWidth\":\"5\",\"avgSalesAmount\":\"1.5\"}]}");
        // Only vmCode is passed, yet the request check also expects productType=-1, so the screen
        // supplies that value itself.
        Intent intent = new Intent().putExtra("vmCode", "VM1");
        UnsalableGoodsActivity activity = Robolectric.buildActivity(UnsalableGoodsActivity.class, intent).setup().get();

        String sent = backend.next("/cli/down_products").getBody().readUtf8();
        assertTrue(sent, sent.contains("vm=VM1") && sent.contains("productType=-1"));
        backend.settle();
        RecyclerView list = activity.findViewById(R.id.rvUnsalableGoods);
        // The list is measured and laid out by hand so its rows exist before getChildAt is used.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        assertEquals("ID：7 Cola", ((TextView) list.getChildAt(0).findViewById(R.id.tvId)).getText().toString());
        assertEquals("日均收益：1.5", ((TextView) list.getChildAt(0).findViewById(R.id.tvIncome)).getText().toString());

        // A tap on the only row finishes the screen with RESULT_OK and puts product 7 under the
        // "product" extra.
        list.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(7, ((ProductsBody) shadowOf(activity).getResultIntent().getSerializableExtra("product")).productId);
    }
}
