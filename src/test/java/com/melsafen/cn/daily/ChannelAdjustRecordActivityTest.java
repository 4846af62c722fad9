/*
 * Opens ChannelAdjustRecordActivity for machine A1 and checks two things: its record request names
 * the machine, and tapping the one returned record starts ChannelAdjustDetailsActivity. That
 * screen must get the record's changeChannelConfigId as channelconfigId inside a bundle extra.
 */
package com.melsafen.cn.daily;

import com.melsafen.cn.Backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * ChannelAdjustRecordActivity: the adjust records of a machine; a record opens its details.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelAdjustRecordActivityTest {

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
    public void recordOpensItsDetails() throws Exception {
        backend.answer("/cli/adjust_channel/get_record_list", "{\"head\":{\"code\":200},\"body\":[{\"innerCode\":\"A1\","
                + "\"nodeName\":\"东门\",\"createTime\":\"2024-03-05 10:00:00\",\"msg\":\"同步成功\",\"changeChannelConfigId\":\"55\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelAdjustRecordActivity.class)
                .putExtra("vmCode", "A1");
        ChannelAdjustRecordActivity activity = Robolectric.buildActivity(ChannelAdjustRecordActivity.class, intent).setup().get();
        // The machine code is only looked for as text in the form body, not under a particular
        // field name.
        assertTrue(backend.next("/").getBody().readUtf8().contains("A1"));
        backend.settle();

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Laying the list out by hand makes it bind row 0. Without that,
        // findViewHolderForAdapterPosition below would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemView).performClick();
        Intent details = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelAdjustDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The id "55" from the reply's changeChannelConfigId is read back from the nested bundle
        // under the key bundle.
        assertEquals("55", details.getBundleExtra("bundle").getString("channelconfigId"));
    }
}
