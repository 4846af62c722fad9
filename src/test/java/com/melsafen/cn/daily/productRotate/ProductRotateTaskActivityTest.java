/*
 * Checks the product-rotation task screen end to end. The launch intent is produced by tapping the
 * rotation row in the machine's task list, and the screen loads its task counts. An off product
 * and an on product are then picked through picker screens, and submitting sends a chain of
 * requests. Every answer is queued before the submit tap. The test then reads the recorded
 * requests path by path: the ice-box place query, the format query, the place update, the task
 * add, and a fresh task-info query whose count updates the first tab.
 */
package com.melsafen.cn.daily.productRotate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.Backend;
import com.melsafen.cn.core.bean.ProductsBody;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.daily.task.VmTaskActivity;
import com.melsafen.cn.datamodel.user.VmEmpModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.net.URLDecoder;

import app.http.store.UserSessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class ProductRotateTaskActivityTest {
    /**
     * Shared reply header, left as an unclosed JSON object, so each use appends either a body plus
     * closing braces or just "}".
     */
    static final String OK = "{\"head\":{\"code\":200,\"msg\":\"ok\"}";

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    /**
     * Builds the launch intent the way the app does: the task list gets a reply with an empty list
     * and a rotation entry, its first row is tapped, and the intent that tap starts is returned.
     * The machine's code and vtId therefore reach the rotation screen through that intent, not
     * through anything set here.
     */
    private Intent rotationIntentFromTheMachinesTasks() throws Exception {
        VmEmpModel vm = new VmEmpModel();
        vm.setVmCode("0301");
        vm.setNodeName("食堂");
        vm.setVtId(24);
        vm.setVtName("冰箱");
        backend.answer("/cli/query_task_list", OK + ",\"body\":{\"list\":[],\"rotation\":{\"missionName\":\"五月轮换\",\"timePeriod\":\"05-31\"}}}");
        VmTaskActivity tasks = Robolectric.buildActivity(VmTaskActivity.class, new Intent().putExtra("vm", vm)).setup().get();
        backend.next("/cli/query_task_list");
        backend.settle();
        RecyclerView list = tasks.findViewById(R.id.rvTask);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.getChildAt(0).performClick();
        return shadowOf(tasks).getNextStartedActivity();
    }

    /**
     * Taps the given picker view in the first product row and takes the activity started for
     * result. It then feeds back RESULT_OK with a ProductsBody holding only an id and a name made
     * of "P" plus the id, so 7 gives "P7".
     */
    private void pick(ProductRotateTaskActivity activity, int viewId, int productId) {
        RecyclerView rows = activity.findViewById(R.id.rvProduct);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        rows.getChildAt(0).findViewById(viewId).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        ProductsBody product = new ProductsBody();
        product.productId = productId;
        product.productName = "P" + productId;
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("product", product));
    }

    @Test
    public void aSwapIsSubmittedAndTheIceboxTemplateFollowsIt() throws Exception {
        Intent intent = rotationIntentFromTheMachinesTasks();
        backend.answer("/cli/query_task_info", OK + ",\"body\":{\"waitNumber\":3,\"progressTaskList\":[],\"completedTaskList\":[]}}");
        ActivityController<ProductRotateTaskActivity> controller = Robolectric.buildActivity(ProductRotateTaskActivity.class, intent);
        // The account is stored through the controller's activity before setup, because the
        // submitted task is expected to carry it as employeeId.
        new UserSessionPrefs(controller.get()).setAccount("13800000000");
        ProductRotateTaskActivity activity = controller.setup().get();
        backend.next("/cli/query_task_info");
        backend.settle();

        // Product 7 is picked as the one taken off and 9 as the one put on; the get_channels reply
        // lists both ids.
        pick(activity, R.id.offGoodsView, 7);
        pick(activity, R.id.putGoodsView, 9);
        backend.answer("/cli/adjust_channel/get_channels", OK + ",\"body\":{\"channels\":[],\"products\":[{\"productId\":7},{\"productId\":9}]}}");
        // The ice-box layout has one layer: column 1 holds product 7 at capacity 6, and column 2
        // is empty (product 0, capacity 0). The format reply gives product 9 the number 5.0.
        backend.answer("/cli/supply/queryIceboxPlace", OK + ",\"body\":{\"totalLayer\":\"1\",\"vmModelId\":\"M1\",\"dataList\":[{\"layer\":\"1\",\"datas\":["
                + "{\"productId\":7,\"column\":1,\"capacity\":6},{\"productId\":0,\"column\":2,\"capacity\":0}]}]}}");
        backend.answer("/cli/supply/findIceBoxForMat", OK + ",\"body\":[{\"mdseId\":\"9\",\"ynumber\":\"5.0\"}]}");
        backend.answer("/cli/supply/updateIceBoxPlace", OK + "}");
        backend.answer("/cli/add_task", OK + "}");
        backend.answer("/cli/query_task_info", OK + ",\"body\":{\"waitNumber\":2,\"progressTaskList\":[],\"completedTaskList\":[]}}");
        activity.findViewById(R.id.tvSubmit).performClick();

        // The machine type comes from the caller's extras.
        String place = backend.next("/cli/supply/queryIceboxPlace").getBody().readUtf8();
        assertTrue(place, place.contains("vmCode=0301") && place.contains("vtId=24"));
        assertTrue(backend.next("/cli/supply/findIceBoxForMat").getBody().readUtf8().contains("productId=9"));
        String template = URLDecoder.decode(backend.next("/cli/supply/updateIceBoxPlace").getBody().readUtf8(), "UTF-8");
        // Traced: column 1 swaps 7 for 9 and column 2 stays 0, giving the layer-1 entry "9,0". The
        // capacity for position 1-1 is expected as 5, matching the format reply's 5.0 for product
        // 9 rather than the old capacity of 6.
        assertTrue(template, template.contains("paceMap={\"1\":\"9,0\"}") && template.contains("templateData=9")
                && template.contains("{\"framePosition\":\"1-1\",\"innerCode\":\"0301\",\"frameSwitch\":\"false\",\"placeCapacity\":\"5\"}"));
        String task = URLDecoder.decode(backend.next("/cli/add_task").getBody().readUtf8(), "UTF-8");
        assertTrue(task, task.contains("\"employeeId\":\"13800000000\"") && task.contains("\"downProductId\":7,\"upProductId\":9")
                && task.contains("\"vm\":\"0301\""));
        backend.next("/cli/query_task_info");
        backend.settle();
        // The second task-info reply, with waitNumber 2, is what the first tab shows after the
        // submit; the reply before the submit had 3.
        assertEquals("待完成(2)", activity.tabLayout.getTabAt(0).getText().toString());
    }
}
