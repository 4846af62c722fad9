/*
 * Exercises the screen that lists a point's repair orders with their fault categories. Node data
 * is built with Gson from inline JSON and passed under key_node, along with a title and module 2.
 * Checking a category shows a bottom bar whose right button opens ExecuteMaintainActivity for
 * result, and that answer is merged into the order before submission. A second test checks that an
 * order with no category list still counts as a row next to one that has categories.
 */
package com.melsafen.cn.daily.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.daily.R;
import com.melsafen.cn.daily.bean.RepairListBean;
import com.melsafen.cn.maintenance.PathBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * Processing the orders of a point: checking a fault, recording its repair and submitting the
 * orders with it.
 */
@RunWith(RobolectricTestRunner.class)
public class RepairProcessingTest {
    private PathBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new PathBackend();
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    @Test
    public void aCheckedFaultIsRepairedAndTheOrdersSubmitted() throws Exception {
        // doRepair is answered before the screen exists, so the submit later in the test has a
        // reply waiting.
        backend.answer("/maintenance/doRepair", "{\"head\":{\"code\":200},\"body\":{}}");
        // One order, id 17, with two categories, 8 and 9, both with repairOption 0; only category
        // 8 gets checked below.
        RepairListBean.Body.NodeList node = new com.google.gson.Gson().fromJson("{\"nodeName\":\"东门\",\"itemList\":[{\"repairId\":17,"
                + "\"status\":3,\"categoryList\":[{\"subclassId\":8,\"subClassContent\":\"不出货\",\"repairOption\":0},"
                + "{\"subclassId\":9,\"subClassContent\":\"不找零\",\"repairOption\":0}]}]}", RepairListBean.Body.NodeList.class);
        SubmitReportRepairItemActivity activity = Robolectric.buildActivity(SubmitReportRepairItemActivity.class,
                new Intent().putExtra("key_node", node).putExtra("key_title", "处理中").putExtra("key_module", 2)).setup().get();

        RecyclerView orders = activity.findViewById(R.id.rv_repair_category);
        // Categories are children of process_category_layouts inside the order's row, so child 0
        // is expected to be subclass 8, the first in the JSON.
        ViewGroup categories = orders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.process_category_layouts);
        categories.getChildAt(0).findViewById(R.id.check_category).performClick();
        // Checking a category is expected to show the bottom bar, whose right button leads on to
        // ExecuteMaintainActivity.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cover_bottom_view).getVisibility());
        activity.findViewById(R.id.cover_bottom_tv_right).performClick();
        ShadowActivity.IntentForResult execute = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ExecuteMaintainActivity.class.getName(), execute.intent.getComponent().getClassName());
        ArrayList<String> photos = new ArrayList<>();
        photos.add("/sdcard/p1.jpg");
        // The result mirrors the extras checked in ExecuteMaintainTest, with solutionDesc added;
        // the request check below expects it back as repairSolution.
        shadowOf(activity).receiveResult(execute.intent, Activity.RESULT_OK, new Intent().putExtra("solutionId", 5)
                .putExtra("solutionDesc", "更换电机").putExtra("describe", "已换").putExtra("photographs", photos)
                .putExtra("localRepairOption", 1));

        activity.findViewById(R.id.btnSubmit).performClick();
        // The body is URL-decoded twice before matching, so the checks can look for plain JSON
        // text with quotes and Chinese characters.
        String sent = URLDecoder.decode(URLDecoder.decode(backend.waitFor("/maintenance/doRepair"), "UTF-8"), "UTF-8");
        assertTrue(sent, sent.contains("\"repairId\":17") && sent.contains("\"solutionId\":5") && sent.contains("\"repairSolution\":\"更换电机\""));
        // Category 9 was never checked but must still be sent unchanged, with repairOption 0.
        assertTrue(sent, sent.contains("\"subclassId\":9,\"subClassContent\":\"不找零\",\"repairOption\":0"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anOrderWithoutCategoriesShowsBesideOneWhoseFaultIsChecked() throws Exception {
        // Order 18 has no categoryList key at all, so Gson does not fill that field. The adapter
        // must still count the order, giving two rows.
        RepairListBean.Body.NodeList node = new com.google.gson.Gson().fromJson("{\"nodeName\":\"东门\",\"itemList\":[{\"repairId\":17,"
                + "\"status\":3,\"categoryList\":[{\"subclassId\":8,\"subClassContent\":\"不出货\",\"repairOption\":0}]},"
                + "{\"repairId\":18,\"status\":3}]}", RepairListBean.Body.NodeList.class);
        SubmitReportRepairItemActivity activity = Robolectric.buildActivity(SubmitReportRepairItemActivity.class,
                new Intent().putExtra("key_node", node).putExtra("key_title", "处理中").putExtra("key_module", 2)).setup().get();

        RecyclerView orders = activity.findViewById(R.id.rv_repair_category);
        assertEquals(2, orders.getAdapter().getItemCount());
        ViewGroup categories = orders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.process_category_layouts);
        categories.getChildAt(0).findViewById(R.id.check_category).performClick();
        // With the category-less order present, checking the first order's category must still
        // show the bottom bar.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cover_bottom_view).getVisibility());
    }
}
