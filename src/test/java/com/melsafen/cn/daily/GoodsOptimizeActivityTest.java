/*
 * Opens the goods-optimize screen for machine A1 with one canned unsold-and-imbalance row, checks
 * that the single request carries the machine code, reads the two figures and follows the tap on
 * line1 to the intent it starts.
 */
package com.melsafen.cn.daily;

import com.melsafen.cn.Backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * GoodsOptimizeActivity: one machine's unsold count and imbalance, then the channel config of a
 * vending machine (not a bin-xiang) opens with that imbalance.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsOptimizeActivityTest {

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
    public void imbalanceShownAndHandedToChannelConfig() throws Exception {
        backend.answer("/cli/adjust_channel/get_unsale_imbalance", "{\"head\":{\"code\":200},\"body\":["
                + "{\"unsalableNumbers\":3,\"imbalance\":0.4567,\"imbalanceInfo\":\"偏高\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsOptimizeActivity.class)
                .putExtra("vmCode", "A1");
        GoodsOptimizeActivity activity = Robolectric.buildActivity(GoodsOptimizeActivity.class, intent).setup().get();
        // The only request must carry the code passed in the vmCode extra.
        assertTrue(backend.next("/").getBody().readUtf8().contains("vmCodes=A1"));
        backend.settle();

        // 3 is unsalableNumbers shown as it came.
        assertEquals("3", ((TextView) activity.findViewById(R.id.txt_1)).getText().toString());
        // 0.4567 is shown rounded to two places, giving 0.46.
        assertEquals("0.46", ((TextView) activity.findViewById(R.id.txt_2)).getText().toString());
        activity.findViewById(R.id.line1).performClick();
        Intent config = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelConfigActivity.class.getName(), config.getComponent().getClassName());
        // The extra keeps the unrounded 0.4567; the 0.0001 delta absorbs float precision.
        assertEquals(0.4567f, config.getFloatExtra("imbalance", 0), 0.0001f);
    }
}
