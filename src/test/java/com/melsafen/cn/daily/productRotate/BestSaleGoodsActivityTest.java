/*
 * Drives the screen that proposes replacement products for one being taken off a machine. A canned
 * popular_products reply is queued, and the screen is launched with the taken-off product and a
 * machine code. The test then checks the request parameters, the text of a row, and how a tap on
 * each row is handled. The reply holds one product of category 4 and one of category 3, which is
 * the taken-off product's category, so the two rows are expected to react differently to a tap.
 */
package com.melsafen.cn.daily.productRotate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
public class BestSaleGoodsActivityTest {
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
    public void bestSellersForTheProductTakenDownAreListedAndOnlyOneOfItsCategoryIsReturned() throws Exception {
        // Row order in this reply is the order asserted below: index 0 is the category-4 product
        // and index 1 the category-3 one with changeSalesAmount 2.0.
        backend.answer("/cli/popular_products", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":["
                + "{\"categoryId\":4,\"productId\":8,\"productName\":\"Chips\",\"columnWidth\":\"5\"},"
                + "{\"categoryId\":3,\"productId\":9,\"productName\":\"Sprite\",\"columnWidth\":\"5\",\"changeSalesAmount\":\"2.0\"}]}");
        ProductsBody down = new ProductsBody();
        down.categoryId = 3;
        down.productId = 7;
        down.productName = "Cola";
        down.columnWidth = "5";
        down.isHaveProduct = true;
        // The extras "downProduct" and "vmCode" are what the request check expects to see again,
        // as downProductId=7 and vm=VM1.
        Intent intent = new Intent().putExtra("downProduct", down).putExtra("vmCode", "VM1");
        BestSaleGoodsActivity activity = Robolectric.buildActivity(BestSaleGoodsActivity.class, intent).setup().get();

        String sent = backend.next("/cli/popular_products").getBody().readUtf8();
        assertTrue(sent, sent.contains("downProductId=7") && sent.contains("vm=VM1") && sent.contains("productType=-1"));
        backend.settle();
        RecyclerView list = activity.findViewById(R.id.rvBestSaleGoods);
        // Measuring and laying out by hand gives the RecyclerView a size, without which it creates
        // no child views and getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        assertEquals("ID：9 Sprite", ((TextView) list.getChildAt(1).findViewById(R.id.tvId)).getText().toString());
        assertEquals("预计替换增收：2.0", ((TextView) list.getChildAt(1).findViewById(R.id.tvExpectedAddIncome)).getText().toString());

        // A tap on the category-4 row must leave the screen open. The category-3 row, matching the
        // taken-off product, closes it with RESULT_OK and puts that product under the "product"
        // extra.
        list.getChildAt(0).performClick();
        assertFalse(activity.isFinishing());

        list.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(9, ((ProductsBody) shadowOf(activity).getResultIntent().getSerializableExtra("product")).productId);
    }
}
