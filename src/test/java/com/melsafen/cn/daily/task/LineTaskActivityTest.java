/*
 * Checks the line-task screen. The screen is launched with an org id and a group name, then
 * queries the line's tasks. It shows the group name and one row per task, and tapping a row opens
 * WebViewActivityCore on that task's detail page.
 */
package com.melsafen.cn.daily.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.Backend;
import com.melsafen.cn.core.WebViewActivityCore;
import com.melsafen.cn.daily.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LineTaskActivityTest {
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
    public void theLinesTasksAreListedAndOneOpensItsDetailPage() throws Exception {
        backend.answer("/cli/query_line_task_info", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":{\"org6Id\":\"31\",\"list\":["
                + "{\"taskId\":\"88\",\"missionName\":\"新品上架\",\"missionProduct\":\"可乐\",\"progressNumber\":2,\"waitNumber\":5,\"timePeriod\":\"05-31\"}]}}");
        // orgId is passed as an int extra, and the request is expected to carry it as org6Id=31.
        Intent intent = new Intent().putExtra("orgId", 31).putExtra("groupName", "三十一线");
        LineTaskActivity activity = Robolectric.buildActivity(LineTaskActivity.class, intent).setup().get();

        assertTrue(backend.next("/cli/query_line_task_info").getBody().readUtf8().contains("org6Id=31"));
        backend.settle();
        assertEquals("三十一线", ((TextView) activity.findViewById(R.id.tvNodeName)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rvLineTask);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        assertEquals("新品上架", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        // This view shows only the wait count prefixed with a slash, so waitNumber 5 gives "/5";
        // progressNumber 2 is not part of this text.
        assertEquals("/5", ((TextView) list.getChildAt(0).findViewById(R.id.tvCountWaitNumber)).getText().toString());

        // The tap is expected to start WebViewActivityCore with tag TaskDetails and the row's
        // taskId as value, kept as the string "88".
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivityCore.class.getName(), detail.getComponent().getClassName());
        assertEquals("TaskDetails", detail.getStringExtra("tag"));
        assertEquals("88", detail.getStringExtra("value"));
    }
}
