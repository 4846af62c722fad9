/*
 * Robolectric tests of the repair-call screens, run against a path-keyed HTTP stub. Each test
 * queues answers by path, drives the activities directly or through their views, and reads back
 * the request sent to each path. Results between activities are handed over by hand through the
 * shadow's startedForResult and receiveResult. This is how the template, machine point and fault
 * list reach the save request.
 */
package com.melsafen.cn.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melsafen.cn.maintenance.PathBackend;
import com.melsafen.cn.repair.bean.HappyBodyBean;
import com.melsafen.cn.repair.bean.HappyMachinePointList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.net.URLDecoder;

/**
 * My repair calls: the list of the first status and its counts; a new call picks a template, a
 * machine point and the faults, and is saved with them.
 */
@RunWith(RobolectricTestRunner.class)
public class NewRepairCallTest {
    /**
     * A new stub per test, closed after it.
     */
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
    public void myCallsLoadWithTheirCountsAndTheMenuStartsANewCall() throws Exception {
        // The counts add up to 3 + 1 + 0 + 2 + 0 = 6, the number shown in the title.
        backend.answer("/maintenance/getCallRepairList", "{\"head\":{\"code\":200},\"body\":{\"distribNum\":3,\"admissibleNum\":1,"
                + "\"handingNum\":0,\"maintainedNum\":2,\"overdueNum\":0,\"nodeList\":[{\"nodeName\":\"东门\",\"itemList\":[{\"repairId\":5,\"status\":1}]}]}}");
        MyReportRepairActivity activity = Robolectric.buildActivity(MyReportRepairActivity.class).setup().get();
        String sent = backend.waitFor("/maintenance/getCallRepairList");
        // Opening the screen asks for the first status, status=1.
        assertTrue(sent, sent.contains("status=1"));
        assertEquals("我的报修列表6", activity.getTitle().toString());

        // Menu item id 1 starts a new call at the template chooser.
        shadowOf(activity).clickMenuItem(1);
        assertEquals(HappyChoiceMouldActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewCallIsSavedWithItsPointAndFaults() throws Exception {
        backend.answer("/maintenance/getTemplateList", "{\"head\":{\"code\":200},\"body\":[{\"templateId\":4,\"templateName\":\"售货机\"}]}");
        backend.answer("/maintenance/getNodeList", "{\"head\":{\"code\":200},\"body\":[{\"nodeId\":31,\"nodeName\":\"东门\","
                + "\"nodeAddress\":\"一号楼\",\"vmCode\":\"0102\",\"modelId\":2,\"modelName\":\"M\",\"org1Id\":1,\"org2Id\":2,\"org3Id\":3,\"org4Id\":4}]}");
        backend.answer("/maintenance/saveRepair", "{\"head\":{\"code\":200},\"body\":{}}");
        HappyChoiceMouldActivity templates = Robolectric.buildActivity(HappyChoiceMouldActivity.class).setup().get();
        backend.waitFor("/maintenance/getTemplateList");
        // The template click handler is called directly with a one-template list and position 0,
        // so the template list needs no layout.
        templates.onTemplateClick(java.util.Collections.singletonList(new com.google.gson.Gson().fromJson(
                "{\"templateId\":4,\"templateName\":\"售货机\"}", HappyBodyBean.class)), 0);
        // The form intent carries the chosen template on to the form.
        Intent formIntent = shadowOf(templates).getNextStartedActivity();

        HappyAddRepairFormActivity form = Robolectric.buildActivity(HappyAddRepairFormActivity.class, formIntent).setup().get();
        // Tapping the node name starts the machine-point picker for a result.
        form.findViewById(R.id.txt_node_name).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        HappyMachinePointActivity points = Robolectric.buildActivity(HappyMachinePointActivity.class, pick.intent).setup().get();
        // templateId=4 has gone from the template, through the form, to the point picker's
        // request.
        assertTrue(backend.waitFor("/maintenance/getNodeList").contains("templateId=4"));
        // The same point as in the queued answer is built here and handed to the click handler.
        java.util.List<HappyMachinePointList.BodyBean> list = new java.util.ArrayList<>(
                com.melsafen.cn.core.gson.GsonUtils.fromJson("{\"body\":[{\"nodeId\":31,\"nodeName\":\"东门\",\"nodeAddress\":\"一号楼\","
                        + "\"vmCode\":\"0102\",\"modelId\":2,\"modelName\":\"M\",\"org1Id\":1,\"org2Id\":2,\"org3Id\":3,\"org4Id\":4}]}",
                        HappyMachinePointList.class).getBody());
        points.onPointClick(list, 0);
        // Picking a point finishes the picker, and its result intent is then fed back to the form.
        assertTrue(points.isFinishing());
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(points).getResultIntent());

        form.findViewById(R.id.tv_select).performClick();
        Intent categories = shadowOf(form).getNextStartedActivityForResult().intent;
        // The category screen returns its faults as JSON under "stickybeans". Here classId 12 is
        // the fault, bigBackCategoryId 3 is its parent and describle is the remark.
        shadowOf(form).receiveResult(categories, Activity.RESULT_OK, new Intent().putExtra("stickybeans",
                "[{\"classId\":12,\"classContent\":\"不出货\",\"describle\":\"卡住\",\"bigBackCategoryId\":3,\"flag\":\"01\"}]"));
        form.findViewById(R.id.confirm).performClick();

        // The save body is URL-encoded, with the faults embedded as JSON, so it is decoded before
        // it is checked.
        String saved = URLDecoder.decode(backend.waitFor("/maintenance/saveRepair"), "UTF-8");
        // bigBackCategoryId 3 goes out as classId "3", the fault's classId 12 as subClassId "12",
        // and describle as callDesc.
        assertTrue(saved, saved.contains("\"classId\":\"3\"") && saved.contains("\"subClassId\":\"12\"") && saved.contains("\"callDesc\":\"卡住\""));
        assertTrue(saved, saved.contains("nodeId=31") && saved.contains("templateId=4") && saved.contains("vmCode=0102"));
    }

    @Test
    public void clearingTheSearchKeepsOneGapAroundTheFaults() throws Exception {
        backend.answer("/maintenance/getRepairTemplateItem", "{\"head\":{\"code\":200},\"body\":[{\"classId\":3,\"classContent\":\"出货\","
                + "\"subContentList\":[{\"subClassId\":12,\"subClassContent\":\"不出货\"}]}]}");
        // A template holding only its id is enough for the category screen to ask for its items.
        HappyBodyBean module = new com.google.gson.Gson().fromJson("{\"templateId\":4}", HappyBodyBean.class);
        HappyRepairCategoryActivity activity = Robolectric.buildActivity(HappyRepairCategoryActivity.class,
                new Intent().putExtra("choice_module_bean", module)).setup().get();
        backend.waitFor("/maintenance/getRepairTemplateItem");
        android.widget.EditText search = activity.findViewById(R.id.filterText);
        search.setText("出货");
        // Clearing the search rebuilds the list; the check below requires one item decoration
        // afterwards, not one more for each rebuild.
        activity.findViewById(R.id.clear_search).performClick();
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.repair_choice_recycleview)).getItemDecorationCount());
    }

    @Test
    public void aFaultDescribedUnderParentTenThenParentZeroComesBackForBoth() throws Exception {
        // Eleven parents share the fault "卡": its flags are "10卡" and "0卡", one inside the other.
        StringBuilder body = new StringBuilder();
        // i runs from 0 to 10, giving eleven parents with classId i and one fault each with
        // subClassId 20 + i, all named "卡".
        for (int i = 0; i <= 10; i++) {
            body.append(i == 0 ? "" : ",").append("{\"classId\":").append(i).append(",\"classContent\":\"区").append(i)
                    .append("\",\"subContentList\":[{\"subClassId\":").append(20 + i).append(",\"subClassContent\":\"卡\"}]}");
        }
        backend.answer("/maintenance/getRepairTemplateItem", "{\"head\":{\"code\":200},\"body\":[" + body + "]}");
        HappyBodyBean module = new com.google.gson.Gson().fromJson("{\"templateId\":4}", HappyBodyBean.class);
        HappyRepairCategoryActivity activity = Robolectric.buildActivity(HappyRepairCategoryActivity.class,
                new Intent().putExtra("choice_module_bean", module)).setup().get();
        backend.waitFor("/maintenance/getRepairTemplateItem");
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.repair_choice_recycleview);
        // With each parent row followed by its single fault row, position 21 = 2 × 10 + 1 is
        // parent ten's fault and 1 is parent zero's.
        for (int position : new int[] {21, 1}) {
            list.scrollToPosition(position);
            // Scrolling only requests the position; idling the main looper lets the layout run so
            // the view holder exists.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_select).performClick();
            android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            ((android.widget.EditText) sheet.findViewById(R.id.et_remarks)).setText(position == 21 ? "门坏" : "锁坏");
            sheet.findViewById(R.id.confirm).performClick();
        }

        // Menu item 1 returns the chosen faults as the activity result.
        shadowOf(activity).clickMenuItem(1);
        String json = shadowOf(activity).getResultIntent().getStringExtra("stickybeans");
        // Both remarks must be present, so saving under flag "0卡" must not overwrite the entry
        // made under "10卡".
        assertTrue(json, json.contains("门坏") && json.contains("锁坏"));
    }
}
