/*
 * Opens ChannelAdjustDetailsActivity for one adjust record and checks the two backend calls it
 * makes and the detail list built from the reply. The record arrives as a nested bundle holding
 * channelconfigId and vmCode. findDetailList walks the view tree to the RecyclerView backed by
 * ChannelAdjustDetailAdapter, and collectTexts gathers every TextView's text beneath a view, so
 * the assertions need no row ids.
 */
package com.melsafen.cn.daily;

import com.melsafen.cn.Backend;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * ChannelAdjustDetailsActivity: one adjust record opens its progress and detail tabs, and both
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
        // Both endpoints are answered before the screen is built, ahead of the requests it makes
        // during setup.
        backend.answer("/cli/adjust_channel/get_record_process_list", "{\"head\":{\"code\":200},\"body\":[{\"command\":\"同步\",\"info\":\"已下发\",\"createTime\":\"2024-03-05 10:00\",\"status\":1}]}");
        backend.answer("/cli/adjust_channel/get_record_detail", "{\"head\":{\"code\":200},\"body\":{\"channels\":[],\"products\":[]}}");
        Bundle record = new Bundle();
        record.putString("channelconfigId", "55");
        record.putString("vmCode", "A1");
        // The record id goes in as the string "55" under channelconfigId. The requests must carry
        // it as changeChannelConfigId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelAdjustDetailsActivity.class)
                .putExtra("bundle", record);
        Robolectric.buildActivity(ChannelAdjustDetailsActivity.class, intent).setup();

        // The two requests may arrive in either order, so their descriptions are joined and each
        // path is looked for in the joined text, not by position.
        String first = describe(backend.next("/"));
        String second = describe(backend.next("/"));
        backend.settle();
        String both = first + " " + second;
        assertTrue(both, both.contains("/cli/adjust_channel/get_record_process_list"));
        assertTrue(both, both.contains("/cli/adjust_channel/get_record_detail"));
        assertTrue(both, first.contains("changeChannelConfigId=55") && second.contains("changeChannelConfigId=55"));
    }

    @Test
    public void productWithoutChannelsIsListed() throws Exception {
        backend.answer("/cli/adjust_channel/get_record_process_list", "{\"head\":{\"code\":200},\"body\":[]}");
        // Product 3 sits in channel 11, while product 4 is in no channel. Both have changeStatus
        // 1, and both names must still appear in the detail list.
        backend.answer("/cli/adjust_channel/get_record_detail", "{\"head\":{\"code\":200},\"body\":{"
                + "\"channels\":[{\"clCode\":11,\"clCapacity\":8,\"productId\":3}],"
                + "\"vmProductChanges\":[{\"productId\":3,\"productName\":\"可乐\",\"price\":250,\"changeStatus\":1},"
                + "{\"productId\":4,\"productName\":\"雪碧\",\"price\":300,\"changeStatus\":1}]}}");
        Bundle record = new Bundle();
        record.putString("channelconfigId", "55");
        record.putString("vmCode", "A1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelAdjustDetailsActivity.class)
                .putExtra("bundle", record);
        ChannelAdjustDetailsActivity activity = Robolectric.buildActivity(ChannelAdjustDetailsActivity.class, intent).setup().get();

        // The detail reply is the one this test reads. The process list is answered empty.
        backend.next("/cli/adjust_channel/get_record_detail");
        backend.settle();
        RecyclerView list = findDetailList(activity.getWindow().getDecorView());
        // A manual measure and layout at 1080 by 2000 gives the RecyclerView a size so it creates
        // its rows. Without it the list has no children to read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        List<String> texts = new ArrayList<>();
        collectTexts(list, texts);
        assertTrue(texts.toString(), texts.contains("可乐") && texts.contains("雪碧"));
        // The first row carries the header of its change status.
        assertTrue(texts.toString(), texts.contains("新增"));
    }

    /**
     * Searches depth-first in child order and returns the first RecyclerView whose adapter is a
     * ChannelAdjustDetailAdapter, or null if there is none. A RecyclerView with another adapter is
     * still descended into.
     */
    private static RecyclerView findDetailList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof ChannelAdjustDetailAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findDetailList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A TextView's text is added and its children are not visited, while a ViewGroup is walked in
     * child order, so the texts follow view order. EditText and Button text is collected too,
     * since both are TextViews.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Joins the path and the form body with '?' into one string. readUtf8 consumes the body
     * buffer, so each request can be described only once.
     */
    private static String describe(okhttp3.mockwebserver.RecordedRequest request) {
        return request.getPath() + "?" + request.getBody().readUtf8();
    }
}
