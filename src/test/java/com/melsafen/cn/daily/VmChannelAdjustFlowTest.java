/*
 * Drives three screens of the channel-adjust commit under Robolectric against a scripted Backend.
 * The preview screen is built with the extras an editor passes, asks the backend for an estimated
 * imbalance, shows it beside the imbalance it was given, and forwards the estimate and channels to
 * the info screen. The confirm screen opens the progress screen for a result and finishes once
 * that result is RESULT_OK. The progress screen loads the sync records for a config id, offers a
 * retry when a step failed, and finishes after the retry call returns 200.
 */
package com.melsafen.cn.daily;

import com.melsafen.cn.Backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelCommitInfo;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelProductInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/**
 * The steps around the channel adjust commit: the preview of ChannelConfigActivity's edit, the
 * confirm screen and the sync progress screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VmChannelAdjustFlowTest {

    /**
     * A new instance per test; each test registers answer(path, json) before the action that sends
     * that path's request, then reads the request back with next(path).
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, including failing ones, so the next test starts with a fresh
        // Backend.
        backend.close();
    }

    @Test
    public void previewShowsTheEstimateAndGoesOnToPrices() throws Exception {
        // The returned estimate 0.25 differs from the 0.5 passed in the intent, which lets the
        // assertions below tell the new score from the old one.
        backend.answer("/cli/adjust_channel/get_estimate_imbalance", "{\"head\":{\"code\":200},\"body\":"
                + "{\"imbalance\":0.25,\"imbalanceInfo\":\"良好\",\"toAdjustProductNo\":2}}");
        ArrayList<VmChannelCommitInfo> channels = new ArrayList<>();
        // Channel 11 holds product 3 with capacity 10 and channel 12 holds product 4 with capacity
        // 8; together they make the 18 passed as totalChannelCapacity.
        channels.add(channel(11, 3, 10));
        channels.add(channel(12, 4, 8));
        ArrayList<VmChannelProductInfo> products = new ArrayList<>();
        // Built through Gson, so only the fields named in the JSON are set; these ideal
        // capacities, set against the channel capacities, decide the grouping asserted on the
        // list.
        products.add(new Gson().fromJson("{\"productId\":3,\"productName\":\"可乐\",\"idealCapacity\":12}", VmChannelProductInfo.class));
        products.add(new Gson().fromJson("{\"productId\":4,\"productName\":\"雪碧\",\"idealCapacity\":6}", VmChannelProductInfo.class));
        // As ChannelConfigActivity opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VmChannelAdjustPreviewActivity.class)
                .putExtra("vmCode", "A1").putExtra("imbalance", 0.5f).putExtra("totalProductNum", 2)
                .putExtra("totalChannelCapacity", 18).putExtra("allProductData", "3:10,4:8")
                .putExtra("channels", channels).putExtra("allProductInfo", products);
        // setup() runs the activity through create, start and resume, which is enough for the
        // screen to send its estimate request.
        VmChannelAdjustPreviewActivity activity = Robolectric.buildActivity(VmChannelAdjustPreviewActivity.class, intent).setup().get();

        // The body is a form, so the product count and capacity from the extras (2 and 18) are
        // checked as key=value pairs under the keys the screen sends.
        String form = backend.next("/cli/adjust_channel/get_estimate_imbalance").getBody().readUtf8();
        assertTrue(form, form.contains("taotalProductNum=2") && form.contains("totalChannelCapacity=18"));
        // The reply is settled before any view is read, so the text views already hold the
        // estimate.
        backend.settle();
        assertEquals("预计失衡度:0.25", ((TextView) activity.findViewById(R.id.vcap_estimate_score)).getText().toString());
        // Both scores print with two decimals: the 0.5 float extra shows as 0.50, the 0.25
        // estimate as 0.25.
        assertEquals("调整前失衡度:0.50", ((TextView) activity.findViewById(R.id.vcap_estimate_score_before)).getText().toString());
        assertEquals("0.25", ((TextView) activity.findViewById(R.id.vcap_estimate_pic)).getText().toString());
        // 可乐 10 of 12 (add group), 雪碧 8 of 6 (subtract group): two headers, two rows.
        assertEquals(4, ((ListView) activity.findViewById(R.id.cadf_list)).getAdapter().getCount());

        activity.findViewById(R.id.vcap_next).performClick();
        // The info screen is started as a plain activity, so getNextStartedActivity finds it.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(VmChannelAdjustInfoActivity.class.getName(), next.getComponent().getClassName());
        // The forwarded imbalance is the backend estimate 0.25 read as a double, not the 0.5 the
        // preview was opened with.
        assertEquals(0.25, next.getDoubleExtra("imbalance", 0), 0.0001);
        // Both channels from the intent are passed on unchanged in count.
        assertEquals(2, ((ArrayList<?>) next.getSerializableExtra("channels")).size());
    }

    @Test
    public void confirmOpensProgressAndClosesWhenItIsDone() {
        // Here imbalance is put as a double and ide as true; the confirm screen passes configId
        // and ide on to the progress screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VmChannelAdjustConfirmActivity.class)
                .putExtra("configId", "88").putExtra("vmCode", "A1").putExtra("imbalance", 0.25).putExtra("ide", true);
        VmChannelAdjustConfirmActivity activity = Robolectric.buildActivity(VmChannelAdjustConfirmActivity.class, intent).setup().get();
        assertEquals("A1", ((TextView) activity.findViewById(R.id.vm_adjust_title_vmcode)).getText().toString());

        activity.findViewById(R.id.vm_commmit_confir_next).performClick();
        // The progress screen is started for a result, which is why it is read through
        // getNextStartedActivityForResult and answered with receiveResult below.
        ShadowActivity.IntentForResult process = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(VmChannelAdjustProcessActivity.class.getName(), process.intent.getComponent().getClassName());
        assertEquals("88", process.intent.getStringExtra("configId"));
        assertTrue(process.intent.getBooleanExtra("ide", false));
        // RESULT_OK with no data intent is enough for the confirm screen to finish.
        Shadows.shadowOf(activity).receiveResult(process.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedSyncIsRetried() throws Exception {
        // A single record with status 500 is the failed sync step; after settle it makes the retry
        // button visible.
        backend.answer("/cli/adjust_channel/get_record_process_list", "{\"head\":{\"code\":200},\"body\":["
                + "{\"command\":\"同步\",\"info\":\"同步失败\",\"createTime\":\"2026-12-01 08:00\",\"status\":500}]}");
        // The retry needs only a 200 head; no body is read.
        backend.answer("/cli/adjust_channel/change_sync_status", "{\"head\":{\"code\":200}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VmChannelAdjustProcessActivity.class)
                .putExtra("configId", "88").putExtra("vmCode", "A1").putExtra("ide", true);
        VmChannelAdjustProcessActivity activity = Robolectric.buildActivity(VmChannelAdjustProcessActivity.class, intent).setup().get();

        // The record list is requested with the configId from the intent, under the key
        // changeChannelConfigId.
        assertTrue(backend.next("/cli/adjust_channel/get_record_process_list").getBody().readUtf8().contains("changeChannelConfigId=88"));
        backend.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vm_adjust_process_again).getVisibility());

        activity.findViewById(R.id.vm_adjust_process_again).performClick();
        // The retry posts the same config id to change_sync_status, and the screen finishes only
        // after that reply is settled.
        assertTrue(backend.next("/cli/adjust_channel/change_sync_status").getBody().readUtf8().contains("changeChannelConfigId=88"));
        backend.settle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Every channel built here gets the price string "250"; only code, product and capacity vary.
     */
    private static VmChannelCommitInfo channel(int clCode, int productId, int capacity) {
        VmChannelCommitInfo info = new VmChannelCommitInfo();
        info.setClCode(clCode);
        info.setProductId(productId);
        info.setClCapacity(capacity);
        info.setPrice("250");
        return info;
    }
}
