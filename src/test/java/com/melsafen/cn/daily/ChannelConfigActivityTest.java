/*
 * Stores machine A1 with type 1 and idx 48-48-0, turns on channel adjusting, then drives
 * ChannelConfigActivity. The screen loads channels and adjust rules, shows each product's
 * capacity, swaps two channels when they are tapped one after the other, and passes totals on to
 * VmChannelAdjustPreviewActivity. The helpers find a channel's grid position from its code with
 * ChannelRuleParser and read capacity text from the product list.
 */
package com.melsafen.cn.daily;

import com.melsafen.cn.Backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.melsafen.cn.datamodel.daily.VmsChannelModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import app.http.store.DataLoader;

/**
 * B ChannelConfigActivity and the capacity rules of ChannelConfigHelper: swapping two channels
 * moves each product's capacity with it, and the edited setup goes on to the adjust preview.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelConfigActivityTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        Context app = RuntimeEnvironment.getApplication();
        List<VmsChannelModel.BodyModel> models = new ArrayList<>();
        models.add(new Gson().fromJson("{\"vmCode\":\"A1\",\"type\":\"1\",\"idx\":\"48-48-0\"}", VmsChannelModel.BodyModel.class));
        // The machine list is saved under vm_channel_info before the screen exists. A1's stored
        // type and idx match the spec 1:48-48-0 that the grid positions are computed from below.
        new DataLoader<VmsChannelModel.BodyModel>(app, "vm_channel_info").save(models);
        // enabled is a static field, set before the screen is built.
        ChannelAdjustState.enabled = true;
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    @Test
    public void swapMovesCapacityAndNextOpensPreview() throws Exception {
        // Channel 11 holds product 3 with capacity 10, and channel 12 holds product 4 with
        // capacity 8. The rules give ideal capacities of 10 and 8.
        backend.answer("/cli/adjust_channel/get_channels", "{\"head\":{\"code\":200},\"body\":{\"lastSyncTime\":\"2024-03-05\",\"channels\":["
                + "{\"clCode\":11,\"clCapacity\":10,\"productId\":3},{\"clCode\":12,\"clCapacity\":8,\"productId\":4}],"
                + "\"products\":[{\"productId\":3,\"productName\":\"可乐\"},{\"productId\":4,\"productName\":\"雪碧\"}]}}");
        backend.answer("/cli/adjust_channel/get_adjust_rule", "{\"head\":{\"code\":200},\"body\":["
                + "{\"productId\":3,\"idealCapacity\":10},{\"productId\":4,\"idealCapacity\":8}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelConfigActivity.class)
                .putExtra("vmCode", "A1");
        ChannelConfigActivity activity = Robolectric.buildActivity(ChannelConfigActivity.class, intent).setup().get();
        assertTrue(backend.next("/").getPath().startsWith("/cli/adjust_channel/get_channels"));
        assertTrue(backend.next("/").getPath().startsWith("/cli/adjust_channel/get_adjust_rule"));
        backend.settle();
        // Capacity reads as channel/ideal. Product 3 sits in a 10-slot channel with an ideal of
        // 10, giving "10/10".
        assertEquals("10/10", capacityOf(activity, "可乐"));

        RecyclerView channels = activity.findViewById(R.id.vcc_recycler1);
        List<ChannelRuleParser.Tile> tiles = new ChannelRuleParser().layoutFor("1:48-48-0");
        // Tapping 11 and then 12 swaps their products, and each product takes the other channel's
        // capacity. Product 3 moves to channel 12 and reads 8/10, and product 4 reads 10/8.
        clickChannel(channels, indexOf(tiles, 11));
        clickChannel(channels, indexOf(tiles, 12));
        assertEquals("8/10", capacityOf(activity, "可乐"));
        assertEquals("10/8", capacityOf(activity, "雪碧"));

        activity.findViewById(R.id.vcc_next_bt).performClick();
        Intent preview = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(VmChannelAdjustPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The total is 10 + 8 = 18, which the swap leaves unchanged, and both products are
        // counted.
        assertEquals(18, preview.getIntExtra("totalChannelCapacity", 0));
        assertEquals(2, preview.getIntExtra("totalProductNum", 0));
        assertEquals(0, ChannelAdjustState.counter);
    }

    /**
     * Looks for the tile with that code. Its list index is the grid position, and a missing code
     * fails the test at once.
     */
    private static int indexOf(List<ChannelRuleParser.Tile> tiles, int number) {
        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).number == number) return i;
        }
        throw new AssertionError("no channel " + number);
    }

    /**
     * The 48-tile grid is taller than the screen. Scrolling to the position and laying out at 1080
     * by 4000 makes that position bound, so its view holder exists to click.
     */
    private static void clickChannel(RecyclerView channels, int position) {
        channels.scrollToPosition(position);
        channels.measure(0, 0);
        channels.layout(0, 0, 1080, 4000);
        channels.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Re-lays out the product list and matches rows by name text. Only the laid-out children are
     * searched, so a product whose row was not created is reported as missing.
     */
    private static String capacityOf(ChannelConfigActivity activity, String name) {
        RecyclerView products = activity.findViewById(R.id.vcc_recycler2);
        products.measure(0, 0);
        products.layout(0, 0, 1080, 2000);
        for (int i = 0; i < products.getChildCount(); i++) {
            TextView nameText = products.getChildAt(i).findViewById(R.id.vccp_name);
            if (name.equals(nameText.getText().toString())) {
                return ((TextView) products.getChildAt(i).findViewById(R.id.vccp_capacity)).getText().toString();
            }
        }
        throw new AssertionError("no product " + name);
    }
}
