/*
 * Robolectric tests for the manager's distribution flow. The waiting list loads tasks and staff,
 * and picked rows are handed in one intent to the assignment screen, which posts tasks, staff and
 * the account. The same assignment screen is also built directly from hand-made intents. These
 * check that revoke tasks use their own path, that tasks with a null month still draw, and that
 * staff picked in the dialog are all sent. Each test that posts stores the account mg1 first,
 * because the assignment body is expected to contain it.
 */
package com.melsafen.cn.telraro.operatemger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.datamodel.telraro.EmpModel;
import com.melsafen.cn.datamodel.telraro.LayRevokeVmBodyOfNew;
import com.melsafen.cn.telraro.Backend;
import com.melsafen.cn.telraro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.http.store.UserSessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class WaitDistributMachineActivity2Test {

    /** Manager's distribution: picked waiting deploys go to the assignment screen with the staff list, and assigning sends both. */
    @Test
    @SuppressWarnings("unchecked")
    public void pickedTasksAreAssignedToStaff() throws Exception {
        // The account is stored before any screen starts, and the assignment body is later checked
        // for mg1.
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setAccount("mg1");
        try (Backend backend = new Backend()) {
            // One batch M1 holds two tasks, S1 and S2. The staff list has one member, E1. The
            // assign path answers an empty object, which is enough for the assignment screen to
            // finish.
            backend.ok("/cli/deploy_revoke_vm/get_manager_list", "[{\"id\":\"M1\",\"number\":\"B-1\",\"emp_name\":\"李四\",\"add_time\":\"2026-12-01\","
                    + "\"list\":[{\"id\":\"S1\",\"node_name\":\"东门店\",\"customer_type\":\"0\",\"line\":\"L1\",\"machine_modal\":\"0\"},"
                    + "{\"id\":\"S2\",\"node_name\":\"西门店\",\"customer_type\":\"0\",\"line\":\"L1\",\"machine_modal\":\"0\"}]}]")
                    .ok("/cli/deploy_revoke_vm/get_emps_list", "[{\"emp_id\":\"E1\",\"emp_name\":\"张三\"}]")
                    .ok("/cli/deploy_revoke_vm/assign_list", "{}");

            WaitDistributMachineActivity2 list = Robolectric.buildActivity(WaitDistributMachineActivity2.class).setup().get();
            final RecyclerView rv = list.findViewById(R.id.rcy_wait_distribution);
            // Both conditions are needed: the adapter must show both tasks, and the staff request
            // must have been sent. Otherwise the row click or the emps extra below could run too
            // early.
            Backend.await(() -> rv.getAdapter().getItemCount() == 2 && backend.body("/cli/deploy_revoke_vm/get_emps_list") != null);
            // The start time is taken after the staff request is seen, so the 300 ms wait below
            // counts from that point.
            final long sent = System.currentTimeMillis();
            Backend.await(() -> System.currentTimeMillis() - sent > 300); // the staff list answer is handled too
            // The manager list request must carry type=1.
            assertTrue(backend.body("/cli/deploy_revoke_vm/get_manager_list").contains("type=1"));
            // An exact 480 by 4000 measure and layout gives the RecyclerView room to bind both
            // rows. Without a layout pass, findViewHolderForAdapterPosition has no holder to
            // return.
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 4000);
            // Only the second row is picked, so the assignment intent must carry exactly one task,
            // S2, and not S1.
            rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imag_item_select).performClick();
            list.findViewById(R.id.btn_immediate_assigned).performClick();

            // The list starts the assignment screen for a result, which is why RESULT_OK is
            // checked on it at the end.
            Intent assign = shadowOf(list).getNextStartedActivityForResult().intent;
            assertEquals(DistributVmTaskActivity.class.getName(), assign.getComponent().getClassName());
            // Type "1" marks a deploy assignment; the revoke test builds the same screen with "2".
            assertEquals("1", assign.getStringExtra("key_type"));
            List<LayRevokeVmBodyOfNew> tasks = (List<LayRevokeVmBodyOfNew>) assign.getSerializableExtra("key_lay_vm_tasks");
            assertEquals(1, tasks.size());
            assertEquals("S2", tasks.get(0).getId());
            List<EmpModel> emps = (List<EmpModel>) assign.getSerializableExtra("key_emp_models");
            // The staff list fetched earlier travels in the intent, so the assignment screen needs
            // no request of its own for it.
            assertEquals("E1", emps.get(0).getEmp_id());

            // the manager picked 张三 in the staff dialog
            assign.putExtra("key_select_emps", new ArrayList<>(emps));
            // The intent built by the list, plus the selected staff, is reused to start the
            // assignment screen, so the test covers the real hand-off between the two.
            DistributVmTaskActivity distribute = Robolectric.buildActivity(DistributVmTaskActivity.class, assign).setup().get();
            distribute.findViewById(R.id.btn_immediate_assigned).performClick();
            // Waiting for isFinishing rather than for a request shows the screen closes only after
            // the assign answer.
            Backend.await(() -> distribute.isFinishing());
            String body = backend.body("/cli/deploy_revoke_vm/assign_list");
            // The body is passed as the failure message, so a missing emp id, task id or account
            // shows the full posted text.
            assertTrue(body, body.contains("E1") && body.contains("S2") && body.contains("mg1"));
            assertEquals(Activity.RESULT_OK, shadowOf(distribute).getResultCode());
        }
    }

    /** Revoke tasks are assigned through the revoke assignment, not the deploy one. */
    @Test
    public void revokeTasksUseTheRevokeAssignment() throws Exception {
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setAccount("mg1");
        try (Backend backend = new Backend()) {
            // Only the revoke assign path is answered, and only one path is expected to be hit.
            backend.ok("/cli/deploy_revoke_vm/assign_revoke_list", "{}");
            LayRevokeVmBodyOfNew task = new LayRevokeVmBodyOfNew();
            task.setId("R3");
            // The task carries a main id, M9, like the rows that come from the manager list.
            task.setId_Main("M9");
            task.setCustomer_type("0");
            EmpModel emp = new com.google.gson.Gson().fromJson("{\"emp_id\":\"E1\",\"emp_name\":\"张三\"}", EmpModel.class);
            ArrayList<LayRevokeVmBodyOfNew> tasks = new ArrayList<>();
            tasks.add(task);
            ArrayList<EmpModel> emps = new ArrayList<>();
            emps.add(emp);
            // Staff are preselected in key_select_emps with type "2", so the test can press assign
            // without opening the staff dialog.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DistributVmTaskActivity.class)
                    .putExtra("key_lay_vm_tasks", tasks).putExtra("key_emp_models", emps)
                    .putExtra("key_select_emps", emps).putExtra("key_type", "2");
            DistributVmTaskActivity distribute = Robolectric.buildActivity(DistributVmTaskActivity.class, intent).setup().get();
            distribute.findViewById(R.id.btn_immediate_assigned).performClick();
            Backend.await(() -> distribute.isFinishing());
            // Exactly one path is requested, which shows that the deploy assign_list was not also
            // posted.
            assertEquals(1, backend.paths().size());
            assertTrue(backend.body("/cli/deploy_revoke_vm/assign_revoke_list").contains("R3"));
        }
    }

    /** Tasks whose appointment month came back null are drawn without a month header. */
    @Test
    public void tasksWithoutAMonthAreDrawn() {
        // Two deploy tasks with a null appointment month, and no staff, are enough to build the
        // assignment screen.
        ArrayList<LayRevokeVmBodyOfNew> tasks = new ArrayList<>();
        for (String id : new String[]{"R3", "R4"}) {
            LayRevokeVmBodyOfNew task = new LayRevokeVmBodyOfNew();
            task.setId(id);
            task.setCustomer_type("0");
            task.setAppointment_deploy_month(null);
            tasks.add(task);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DistributVmTaskActivity.class)
                .putExtra("key_lay_vm_tasks", tasks).putExtra("key_emp_models", new ArrayList<EmpModel>())
                .putExtra("key_select_emps", new ArrayList<EmpModel>()).putExtra("key_type", "1");
        // No backend is opened because this test posts nothing.
        DistributVmTaskActivity distribute = Robolectric.buildActivity(DistributVmTaskActivity.class, intent).setup().get();
        RecyclerView rv = distribute.findViewById(R.id.recyc_dis_laymachine_task);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        // Drawing onto a bitmap runs the draw pass as well as layout, so code that handles the
        // null month while drawing is exercised.
        rv.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        // Both rows must be laid out as children despite the missing month.
        assertEquals(2, rv.getChildCount());
    }

    /** Two staff picked in the staff dialog are both sent with the assignment. */
    @Test
    public void twoPickedStaffAreBothAssigned() throws Exception {
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setAccount("mg1");
        try (Backend backend = new Backend()) {
            backend.ok("/cli/deploy_revoke_vm/assign_list", "{}");
            LayRevokeVmBodyOfNew task = new LayRevokeVmBodyOfNew();
            task.setId("S2");
            task.setId_Main("M1");
            task.setCustomer_type("0");
            ArrayList<LayRevokeVmBodyOfNew> tasks = new ArrayList<>();
            tasks.add(task);
            // Gson needs the TypeToken to keep the element type of the generic list. Without it,
            // the items would not be EmpModel.
            ArrayList<EmpModel> emps = new com.google.gson.Gson().fromJson("[{\"emp_id\":\"E1\",\"emp_name\":\"张三\"},{\"emp_id\":\"E2\",\"emp_name\":\"李四\"}]",
                    new com.google.gson.reflect.TypeToken<ArrayList<EmpModel>>() {}.getType());
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DistributVmTaskActivity.class)
                    .putExtra("key_lay_vm_tasks", tasks).putExtra("key_emp_models", emps)
                    .putExtra("key_select_emps", new ArrayList<EmpModel>()).putExtra("key_type", "1");
            DistributVmTaskActivity distribute = Robolectric.buildActivity(DistributVmTaskActivity.class, intent).setup().get();
            distribute.findViewById(R.id.ll_choose_emp).performClick();
            // Idling the main looper lets the dialog's fragment transaction commit before it is
            // looked up by the tag "empsDlg".
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment dialog = (DialogFragment) distribute.getSupportFragmentManager().findFragmentByTag("empsDlg");
            ListView staff = dialog.getView().findViewById(R.id.dlg_listview);
            // Items are clicked by position with a null view; positions 0 and 1 pick E1 and E2.
            staff.performItemClick(null, 0, 0);
            staff.performItemClick(null, 1, 1);
            // The dialog's ensure button hands the picks back to the screen before assign is
            // pressed.
            dialog.getView().findViewById(R.id.dialog_ensure).performClick();
            distribute.findViewById(R.id.btn_immediate_assigned).performClick();
            Backend.await(() -> distribute.isFinishing());
            String body = backend.body("/cli/deploy_revoke_vm/assign_list");
            // Both picked ids must appear, so the second pick does not replace the first.
            assertTrue(body, body.contains("E1") && body.contains("E2"));
        }
    }
}
