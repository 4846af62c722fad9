package com.melsafen.cn.daily;

import com.melsafen.cn.Backend;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A3 ChannelAdjustDetailsActivity: one adjust record opens its progress and detail tabs, and both
 * ask the backend for that record.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelAdjustDetailsActivityTest {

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
    public void recordTabsRequestProgressAndDetail() throws Exception {
        backend.answer("/cli/adjust_channel/get_record_process_list", "{\"head\":{\"code\":200},\"body\":[{\"command\":\"同步\",\"info\":\"已下发\",\"createTime\":\"2024-03-05 10:00\",\"status\":1}]}");
        backend.answer("/cli/adjust_channel/get_record_detail", "{\"head\":{\"code\":200},\"body\":{\"channels\":[],\"products\":[]}}");
        Bundle record = new Bundle();
        record.putString("channelconfigId", "55");
        record.putString("vmCode", "A1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelAdjustDetailsActivity.class)
                .putExtra("bundle", record);
        Robolectric.buildActivity(ChannelAdjustDetailsActivity.class, intent).setup();

        String first = describe(backend.next("/"));
        String second = describe(backend.next("/"));
        backend.settle();
        String both = first + " " + second;
        assertTrue(both, both.contains("/cli/adjust_channel/get_record_process_list"));
        assertTrue(both, both.contains("/cli/adjust_channel/get_record_detail"));
        assertTrue(both, first.contains("changeChannelConfigId=55") && second.contains("changeChannelConfigId=55"));
    }

    private static String describe(okhttp3.mockwebserver.RecordedRequest request) {
        return request.getPath() + "?" + request.getBody().readUtf8();
    }
}
