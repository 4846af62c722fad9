/*
 * Tests the product search used by the channel config screens and its two local-list variants
 * under Robolectric. The main screen checks get_contract_product_list on setup; with isContract
 * "0" its menu item opens the catering list screen. Typing sends a search with the vmCode and the
 * URL-encoded text; clicking a result checks the wholesale price for that product and returns it
 * as the "product" extra with RESULT_OK. The catering list loads get_wholesale_product once and
 * narrows by name as text changes; the contract list loads the contract products and narrows by
 * id.
 */
package com.melsafen.cn.daily;

import com.melsafen.cn.Backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.melsafen.cn.datamodel.goodsoptimize.VmChannelProductInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Product search for the channel config: search and pick a product with its checked price; the
 * on-sale lists (catering and contract) filter locally.
 */
@RunWith(RobolectricTestRunner.class)
public class VmChannelSearchProductActivityTest {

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
    public void pickedProductComesBackWithItsPrice() throws Exception {
        // isContract "0"; with this reply the menu item below opens
        // VmChannelSearchProductActivity2.
        backend.answer("/cli/icebox/get_contract_product_list", "{\"head\":{\"code\":200},\"body\":{\"isContract\":\"0\"}}");
        backend.answer("/cli/adjust_channel/search_product", "{\"head\":{\"code\":200},\"body\":[{\"productId\":3,\"productName\":\"可乐\"}]}");
        // The price check answers type 1 and price 250, which the returned product must carry as
        // priceType and price.
        backend.answer("/cli/adjust_channel/check_wholesale_price", "{\"head\":{\"code\":200},\"body\":"
                + "{\"priceType\":1,\"priceTypeName\":\"批发价\",\"productPrice\":250}}");
        // As ChannelConfigActivity / ChannelConfigOfBinXiangActivity open it (for result 202).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VmChannelSearchProductActivity.class).putExtra("vmCode", "A1");
        VmChannelSearchProductActivity activity = Robolectric.buildActivity(VmChannelSearchProductActivity.class, intent).setup().get();
        // The contract check is sent on setup and settled before the menu is clicked.
        backend.next("/cli/icebox/get_contract_product_list");
        backend.settle();
        Shadows.shadowOf(activity).clickMenuItem(R.id.menu_text);
        assertEquals(VmChannelSearchProductActivity2.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ((EditText) activity.findViewById(R.id.channel_product_edit)).setText("可");
        // Setting the text alone sends the search; the typed character arrives as its UTF-8
        // percent-encoding in q.
        String search = backend.next("/cli/adjust_channel/search_product").getBody().readUtf8();
        assertTrue(search, search.contains("vmCode=A1") && search.contains("q=%E5%8F%AF"));
        backend.settle();
        ListView list = activity.findViewById(R.id.channel_product_list);
        // A null view, position 0 and id 0 pick the first search result.
        list.performItemClick(null, 0, 0);
        // The price check is keyed by the picked product's id, 3.
        assertTrue(backend.next("/cli/adjust_channel/check_wholesale_price").getBody().readUtf8().contains("productId=3"));
        backend.settle();

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        VmChannelProductInfo product = (VmChannelProductInfo) Shadows.shadowOf(activity).getResultIntent().getSerializableExtra("product");
        // The id comes from the search reply, while type and price come from the price check, so
        // the result merges both replies.
        assertEquals(3, product.getProductId());
        assertEquals(1, product.priceType);
        assertEquals(250, product.getPrice());
        assertTrue(product.isNew());
    }

    @Test
    public void cateringListFiltersByName() throws Exception {
        // Two products; no other answer is scripted for this screen.
        backend.answer("/cli/adjust_channel/get_wholesale_product", "{\"head\":{\"code\":200},\"body\":["
                + "{\"productId\":3,\"productName\":\"可乐\"},{\"productId\":4,\"productName\":\"雪碧\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VmChannelSearchProductActivity2.class).putExtra("vmCode", "A1");
        VmChannelSearchProductActivity2 activity = Robolectric.buildActivity(VmChannelSearchProductActivity2.class, intent).setup().get();
        assertTrue(backend.next("/cli/adjust_channel/get_wholesale_product").getBody().readUtf8().contains("vmCode=A1"));
        backend.settle();
        ListView list = activity.findViewById(R.id.channel_product_list);
        // Both products show before any text is typed.
        assertEquals(2, list.getAdapter().getCount());
        ((EditText) activity.findViewById(R.id.channel_product_edit)).setText("雪");
        // The count drops from 2 to 1 with no second request scripted.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void contractListFiltersById() throws Exception {
        // isContract "1" with snake_case keys product_id and product_name, unlike the camelCase
        // search replies.
        backend.answer("/cli/icebox/get_contract_product_list", "{\"head\":{\"code\":200},\"body\":{\"isContract\":\"1\",\"data\":["
                + "{\"product_id\":3,\"product_name\":\"可乐\"},{\"product_id\":4,\"product_name\":\"雪碧\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VmChannelSearchProductActivity2_heyue.class).putExtra("vmCode", "A1");
        VmChannelSearchProductActivity2_heyue activity = Robolectric.buildActivity(VmChannelSearchProductActivity2_heyue.class, intent).setup().get();
        assertTrue(backend.next("/cli/icebox/get_contract_product_list").getBody().readUtf8().contains("vmCode=A1"));
        backend.settle();
        ListView list = activity.findViewById(R.id.channel_product_list);
        assertEquals(2, list.getAdapter().getCount());
        ((EditText) activity.findViewById(R.id.channel_product_edit)).setText("4");
        // "4" matches only product_id 4; neither name contains it.
        assertEquals(1, list.getAdapter().getCount());
    }
}
