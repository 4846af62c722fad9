/*
 * Covers saving layer channel counts in ConfigChannelInfoActivity. In the first test, one layer's
 * count is raised on a loaded list and the whole list is sent back. In the second, a submit after
 * a failed load sends no request and the screen stays open.
 */
package com.melsafen.cn.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;

@RunWith(RobolectricTestRunner.class)
public class ConfigChannelInfoActivityTest {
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
    public void plusOnALayerIsSaved() throws Exception {
        // Two layers with 3 channels each. The plus on the second row should raise layer 2 to 4
        // and leave layer 1 at 3.
        backend.answer("/cli/find_gravity_vm_channel", "{\"head\":{\"code\":200},\"body\":["
                + "{\"vmCode\":\"A1\",\"layerNo\":1,\"channelNum\":3},{\"vmCode\":\"A1\",\"layerNo\":2,\"channelNum\":3}]}");
        backend.answer("/cli/save_gravity_vm_channel", "{\"head\":{\"code\":200,\"msg\":\"保存成功\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfigChannelInfoActivity.class).putExtra("vmCode", "A1");
        ConfigChannelInfoActivity activity = Robolectric.buildActivity(ConfigChannelInfoActivity.class, intent).setup().get();
        backend.next("/cli/find_gravity_vm_channel");
        backend.settle();

        RecyclerView layers = activity.findViewById(R.id.rList);
        // EXACTLY specs of 1000 by 2000 give the list a real size so both layer rows are created.
        // getChildAt(1) is then the second layer.
        layers.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        layers.layout(0, 0, 1000, 2000);
        assertEquals("第2层", ((TextView) layers.getChildAt(1).findViewById(R.id.tvLayerNo)).getText().toString());
        layers.getChildAt(1).findViewById(R.id.imgAdd).performClick();
        activity.findViewById(R.id.submit).performClick();

        // The body is form-encoded, so it is URL-decoded before the JSON fragments are matched.
        String body = URLDecoder.decode(backend.next("/cli/save_gravity_vm_channel").getBody().readUtf8(), "UTF-8");
        backend.settle();
        assertTrue(body, body.contains("{\"vmCode\":\"A1\",\"layerNo\":2,\"channelNum\":4}"));
        // Layer 1 must appear unchanged next to the changed layer 2, so the whole list is sent,
        // not just the edit.
        assertTrue(body, body.contains("{\"vmCode\":\"A1\",\"layerNo\":1,\"channelNum\":3}"));
        // The toast text equals the msg in the save reply's head, and the screen finishes after
        // saving.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void submitWhenTheLayersFailedToLoadSendsNothing() throws Exception {
        // The layer load answers with head code 500 instead of a body.
        backend.answer("/cli/find_gravity_vm_channel", "{\"head\":{\"code\":500,\"msg\":\"busy\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfigChannelInfoActivity.class).putExtra("vmCode", "A1");
        ConfigChannelInfoActivity activity = Robolectric.buildActivity(ConfigChannelInfoActivity.class, intent).setup().get();
        backend.next("/cli/find_gravity_vm_channel");
        backend.settle();

        activity.findViewById(R.id.submit).performClick();
        backend.settle();
        // A count of 1 is the find request alone, so the submit added no request.
        assertEquals(1, backend.server.getRequestCount());
        assertFalse(activity.isFinishing());
    }
}
