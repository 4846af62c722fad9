/*
 * Drives the task screens against PathBackend. The task list opens a task detail, and accepting it
 * opens the machine list. A machine's steps are answered with a simulated location and queued in
 * the net cache. Further tests check that tapping accept before the detail arrives raises no Rx
 * error, and that saved answers passed in the intent reach the right item.
 */
package com.melsafen.cn.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.melsafen.cn.core.cache.netcache.NetCacheModel;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.datamodel.task.StepsData;
import com.melsafen.cn.datamodel.task.TaskDetailModel;
import com.melsafen.cn.maintenance.PathBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.http.store.AccountCleaner;
import app.http.store.MapStore;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Tasks: the list opens a task, accepting it opens its machines, and a machine's steps are
 * answered in order with the position, ending the job after the last item.
 */
@RunWith(RobolectricTestRunner.class)
public class NTaskTest {
    /**
     * Task 9 with 3 machines, 1 done and withRemark 0; item 41 is single choice (type 1) with
     * options 1 and 2, item 42 is text (type 3).
     */
    private static final String DETAIL = "{\"head\":{\"code\":200},\"body\":{\"id\":9,\"desc\":\"巡检\",\"count\":3,\"doneCount\":1,"
            + "\"withRemark\":0,\"items\":[{\"id\":41,\"type\":1,\"title\":\"门是否完好\",\"options\":[{\"id\":1,\"name\":\"是\"},{\"id\":2,\"name\":\"否\"}]},"
            + "{\"id\":42,\"type\":3,\"title\":\"说明\"}]}}";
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
    public void taskListOpensAnAcceptedTaskWithItsMachines() throws Exception {
        // One task, status 1; its row is the only one the list should show.
        backend.answer("/cli/list_tasks", "{\"head\":{\"code\":200},\"body\":{\"hasMore\":0,\"tasks\":["
                + "{\"id\":9,\"title\":\"巡检\",\"status\":1,\"expires\":1700000000000,\"expired\":0}]}}");
        backend.answer("/cli/fetch_task", DETAIL);
        backend.answer("/cli/accept_task", "{\"head\":{\"code\":200},\"body\":{}}");
        NTaskActivity tasks = Robolectric.buildActivity(NTaskActivity.class).setup().get();
        backend.waitFor("/cli/list_tasks");
        backend.settle();
        ViewPager pager = tasks.findViewById(R.id.common_tablayout_viewpager);
        // The list sits in the pager's first page.
        ListView list = pager.getChildAt(0).findViewById(R.id.ntask_listview);
        assertEquals(1, list.getAdapter().getCount());
        // A row click with a null view still starts the detail screen for task 9.
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(tasks).getNextStartedActivity();
        assertEquals(NTaskDetailActivity.class.getName(), open.getComponent().getClassName());

        // Built from the captured intent, so the task id reaches the fetch request as taskId=9.
        NTaskDetailActivity detail = Robolectric.buildActivity(NTaskDetailActivity.class, open).setup().get();
        assertTrue(backend.waitFor("/cli/fetch_task").contains("taskId=9"));
        // The start button sends accept_task, then opens the machine list with remark taken from
        // withRemark, here 0.
        detail.findViewById(R.id.ntask_detail_start).performClick();
        backend.waitFor("/cli/accept_task");
        Intent machines = shadowOf(detail).getNextStartedActivity();
        assertEquals(NTaskVmListActivity.class.getName(), machines.getComponent().getClassName());
        assertEquals(0, machines.getIntExtra("remark", -1));
    }

    @Test
    public void stepsAreAnsweredWithThePositionAndTheLastOneEndsTheJob() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions, an enabled network provider and a simulated fix at 31.25, 121.5 give the
        // step screen a position to send.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.25);
        here.setLongitude(121.5);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).simulateLocation(here);

        // One job, id 77 on machine 0102, whose row opens its steps.
        backend.answer("/cli/list_jobs", "{\"head\":{\"code\":200},\"body\":{\"has_more\":0,\"jobs\":[{\"id\":77,\"vmCode\":\"0102\",\"nodeName\":\"东门\",\"status\":3}]}}");
        backend.answer("/cli/fetch_task", DETAIL);
        // The detail screen for task 9 is opened and its fetch awaited before the step screen,
        // which needs the task's items.
        Robolectric.buildActivity(NTaskDetailActivity.class, new Intent().putExtra("taskId", 9).putExtra("taskStatus", 2)).setup();
        backend.waitFor("/cli/fetch_task");
        NTaskVmListActivity jobs = Robolectric.buildActivity(NTaskVmListActivity.class,
                new Intent().putExtra("taskId", 9).putExtra("remark", 0).putExtra("taskStatus", 2)).setup().get();
        assertTrue(backend.waitFor("/cli/list_jobs").contains("taskId=9"));
        ((ListView) jobs.findViewById(R.id.ntask_vmlistview)).performItemClick(null, 0, 0);
        // The step screen is started for a result with request code 101.
        ShadowActivity.IntentForResult open = shadowOf(jobs).getNextStartedActivityForResult();
        assertEquals(101, open.requestCode);

        NTaskStepActivity steps = Robolectric.buildActivity(NTaskStepActivity.class, open.intent).setup().get();
        // Settles so the location and item list are ready before answering.
        backend.settle();
        ListView options = steps.findViewById(R.id.ntask_singlechoice_listview);
        // Index 1 is option id 2 (否); the first next answers item 41 and moves to item 42, and the
        // second next, on the last item, finishes with RESULT_OK.
        options.setItemChecked(1, true);
        steps.findViewById(R.id.ntask_step_next).performClick();
        backend.settle();
        steps.findViewById(R.id.ntask_step_next).performClick();

        assertTrue(steps.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(steps).getResultCode());
        // Answers are queued in the net cache, not checked as server requests; the first entry is
        // item 41's, and two entries are expected after two steps.
        List<NetCacheModel> queued = AccountCleaner.loadNetCaches();
        Map<?, ?> answer = (Map<?, ?>) queued.get(0).getContent().getBody();
        assertEquals("41", answer.get("itemId"));
        assertEquals("77", answer.get("jobId"));
        assertEquals("2", answer.get("answer"));
        // The position is sent as strings taken from the simulated location.
        assertEquals("31.25", answer.get("lat"));
        assertEquals("121.5", answer.get("lng"));
        assertEquals(2, queued.size());
    }

    @Test
    public void acceptTappedBeforeTheDetailArrivesDoesNotCrash() throws Exception {
        // Only accept_task is given an answer, so the task detail is not in place when start is
        // tapped.
        backend.answer("/cli/accept_task", "{\"head\":{\"code\":200},\"body\":{}}");
        NTaskDetailActivity detail = Robolectric.buildActivity(NTaskDetailActivity.class,
                new Intent().putExtra("taskId", 9).putExtra("taskStatus", 1)).setup().get();
        backend.waitFor("/cli/fetch_task");
        Throwable[] crash = new Throwable[1];
        // The global Rx error handler captures errors that would otherwise be thrown, and is reset
        // afterwards so other tests keep the default; the one-slot array lets the lambda store the
        // error.
        RxJavaPlugins.setErrorHandler(e -> crash[0] = e);
        detail.findViewById(R.id.ntask_detail_start).performClick();
        backend.settle();
        RxJavaPlugins.reset();
        assertNull(crash[0]);
    }

    /** The steps of job 77 of task 9, its detail holding these items, with these saved answers. */
    private NTaskStepActivity openSteps(String items, String answers) {
        // Stores task 9's detail, its items wrapped in a body, under key 9 in the "ntask_detail"
        // map; the saved answers are passed as an ArrayList of StepsData in the "answers" extra.
        new MapStore<Integer, TaskDetailModel>(RuntimeEnvironment.getApplication(), "ntask_detail").put(9,
                GsonUtils.fromJson("{\"body\":{\"id\":9,\"items\":" + items + "}}", TaskDetailModel.class));
        Intent intent = new Intent().putExtra("taskId", 9).putExtra("jobId", 77).putExtra("taskStatus", 2)
                .putExtra("answers", new ArrayList<>(Arrays.asList(GsonUtils.fromJson(answers, StepsData[].class))));
        NTaskStepActivity steps = Robolectric.buildActivity(NTaskStepActivity.class, intent).setup().get();
        // Idles the main looper so work posted during setup has run before the caller taps
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
        return steps;
    }

    @Test
    public void aSavedAnswerOpensOnItsOwnItemsStep() throws Exception {
        // The saved answer belongs to item 42, the second step, so after answering item 41 the
        // text field must show "门已修"; this checks that answers are matched by item id, not by step
        // position.
        NTaskStepActivity steps = openSteps("[{\"id\":41,\"type\":1,\"title\":\"门是否完好\",\"options\":[{\"id\":1,\"name\":\"是\"}]},"
                + "{\"id\":42,\"type\":3,\"title\":\"说明\"}]", "[{\"item_id\":42,\"answer\":\"门已修\"}]");
        ((ListView) steps.findViewById(R.id.ntask_singlechoice_listview)).setItemChecked(0, true);
        steps.findViewById(R.id.ntask_step_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("门已修", ((EditText) steps.findViewById(R.id.ntask_edit_text)).getText().toString());
    }

    @Test
    public void aSavedMultiChoiceAnswerIsSentBackWithOnlyItsIds() throws Exception {
        // Options 1, 2 and 12 with saved answer "12": the expected sent answer is just "12", not
        // also 1 and 2, whose digits both appear in that text.
        NTaskStepActivity steps = openSteps("[{\"id\":43,\"type\":2,\"title\":\"缺货\",\"options\":"
                + "[{\"id\":1,\"name\":\"水\"},{\"id\":2,\"name\":\"茶\"},{\"id\":12,\"name\":\"咖啡\"}]}]",
                "[{\"item_id\":43,\"answer\":\"12\"}]");
        // Next on the only item queues the restored selection without any tap on the options.
        steps.findViewById(R.id.ntask_step_next).performClick();
        Map<?, ?> answer = (Map<?, ?>) AccountCleaner.loadNetCaches().get(0).getContent().getBody();
        assertEquals("12", answer.get("answer"));
    }
}
