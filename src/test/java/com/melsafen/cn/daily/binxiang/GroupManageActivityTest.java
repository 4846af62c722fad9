package com.melsafen.cn.daily.binxiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.Backend;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.daily.bean.OrgBeanOfDaily;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import app.http.store.UserSessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class GroupManageActivityTest {
    /**
     * A success reply with no body, used for the add, update and delete calls.
     */
    static final String OK = "{\"head\":{\"code\":200,\"msg\":\"ok\"}}";
    static final String GROUPS = "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":["
            + "{\"id\":5,\"group_name\":\"东区\",\"org6_id\":31}]}";
    /**
     * One machine with group_id 0, which is the ungrouped list.
     */
    static final String UNGROUPED = "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":["
            + "{\"vm_code\":\"0301\",\"node_name\":\"食堂\",\"group_id\":0}]}";
    /**
     * Group 5's two machines, returned when that group is expanded or edited.
     */
    static final String GROUP_5 = "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":["
            + "{\"vm_code\":\"0501\",\"node_name\":\"东门\",\"group_id\":5},{\"vm_code\":\"0502\",\"node_name\":\"北门\",\"group_id\":5}]}";

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        // The container-stock hub (not in the tree) picks the line these screens work on.
        LineManager.getInstance().setSelectedLine(new OrgBeanOfDaily.Body.Compnay.Line(31, "三十一线"));
    }

    @After
    public void tearDown() throws Exception {
        LineManager.getInstance().reset();
        backend.close();
    }

    /**
     * Builds the activity and stores the account before setup() runs, so the first requests and
     * the operater field can read it. It then returns the started activity. The intent may be null
     * for screens opened without extras.
     */
    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        new UserSessionPrefs(controller.get()).setAccount("13800000000");
        return controller.setup().get();
    }

    /**
     * A RecyclerView creates its child views only once it is measured and laid out. The 1000×4000
     * box is tall enough for every row these tests read, so getChildAt indexes line up with
     * adapter positions.
     */
    private RecyclerView list(android.app.Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theLinesGroupsShowWithTheUngroupedMachinesAndAGroupIsEdited() throws Exception {
        backend.answer("/cli/pick/group_list", GROUPS);
        backend.answer("/cli/pick/group_vms", UNGROUPED);
        GroupManageActivity activity = start(GroupManageActivity.class, null);

        assertTrue(backend.next("/cli/pick/group_list").getBody().readUtf8().contains("org6_id=31"));
        String ungrouped = backend.next("/cli/pick/group_vms").getBody().readUtf8();
        assertTrue(ungrouped, ungrouped.contains("group_id=0") && ungrouped.contains("org6_id=31"));
        backend.settle();

        assertEquals("三十一线", ((TextView) activity.findViewById(R.id.tv_groupManage_line)).getText().toString());
        // The count covers groups only: one group gives "1个" even though the list holds three
        // rows.
        assertEquals("分组数 : 1个", ((TextView) activity.findViewById(R.id.tv_groupManage_group)).getText().toString());
        RecyclerView groups = list(activity, R.id.rv_groupManage);
        // The rows are the ungrouped header, its machine 0301, then the collapsed group 东区.
        assertEquals(3, groups.getAdapter().getItemCount());
        assertEquals("未分组", text(groups.getChildAt(0), R.id.tv_item_gmGroup));
        assertEquals("0301", text(groups.getChildAt(1), R.id.tv_item_gmMachine_code));
        assertEquals("东区", text(groups.getChildAt(2), R.id.tv_item_gmGroup));

        // Clicking the whole group row, not its left part, opens the editor in edit mode.
        groups.getChildAt(2).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupManageEditActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("isEditKey", false));

        // The editor asks group_vms twice, first for group 5 and then for the ungrouped machines,
        // so the replies are queued in that order.
        backend.answer("/cli/pick/group_vms", GROUP_5);
        backend.answer("/cli/pick/group_vms", UNGROUPED);
        GroupManageEditActivity editor = start(GroupManageEditActivity.class, edit);
        assertTrue(backend.next("/cli/pick/group_vms").getBody().readUtf8().contains("group_id=5"));
        backend.settle();
        TextView name = editor.findViewById(R.id.edt_gmEdit_name);
        assertEquals("东区", name.getText().toString());
        RecyclerView rows = list(editor, R.id.rv_gmEdit);
        // 已选点位, 0501, 0502, 待选点位, 0301
        assertEquals(5, rows.getAdapter().getItemCount());
        // Row 2 is 0502, which gets unticked, and row 4 is 0301, which gets ticked. The update
        // then sends 0501 and 0301 joined by a comma, form-encoded as %2C.
        rows.getChildAt(2).performClick();
        rows.getChildAt(4).performClick();

        backend.answer("/cli/pick/update_group", OK);
        editor.findViewById(R.id.btn_gmEdit).performClick();
        String update = backend.next("/cli/pick/update_group").getBody().readUtf8();
        assertTrue(update, update.contains("vm_code=0501%2C0301") && update.contains("group_id=5")
                && update.contains("operater=13800000000"));
        backend.settle();
        assertEquals("更新分组成功", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aNewGroupNeedsAShortNameAndATickedMachine() throws Exception {
        backend.answer("/cli/pick/group_list", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":[]}");
        backend.answer("/cli/pick/group_vms", UNGROUPED);
        GroupManageActivity activity = start(GroupManageActivity.class, null);
        backend.next("/cli/pick/group_vms");
        backend.settle();
        // The menu's text item opens the editor for a new group.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_text));
        Intent create = shadowOf(activity).getNextStartedActivity();

        backend.answer("/cli/pick/group_vms", UNGROUPED);
        GroupManageEditActivity editor = start(GroupManageEditActivity.class, create);
        backend.next("/cli/pick/group_vms");
        backend.settle();
        TextView name = editor.findViewById(R.id.edt_gmEdit_name);
        // Nine characters is one over the eight-character limit, so saving stops with a toast.
        name.setText("东区新建的分组一号");
        editor.findViewById(R.id.btn_gmEdit).performClick();
        assertEquals("分组名称不能大于8个字符", ShadowToast.getTextOfLatestToast());
        // A two-character name passes, but with no machine ticked the next check fails.
        name.setText("东区");
        editor.findViewById(R.id.btn_gmEdit).performClick();
        assertEquals("未选中机器", ShadowToast.getTextOfLatestToast());

        // Clicking the first row ticks the ungrouped machine 0301, as the add request shows, and
        // lets the save go through.
        list(editor, R.id.rv_gmEdit).getChildAt(0).performClick();
        backend.answer("/cli/pick/add_group", OK);
        editor.findViewById(R.id.btn_gmEdit).performClick();
        String add = backend.next("/cli/pick/add_group").getBody().readUtf8();
        // The new group is added under the selected line.
        assertTrue(add, add.contains("vm_code=0301") && add.contains("org6_id=31"));
        backend.settle();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aGroupExpandsCollapsesAndIsDeletedAfterConfirming() throws Exception {
        backend.answer("/cli/pick/group_list", GROUPS);
        backend.answer("/cli/pick/group_vms", UNGROUPED);
        GroupManageActivity activity = start(GroupManageActivity.class, null);
        backend.next("/cli/pick/group_vms");
        backend.settle();

        backend.answer("/cli/pick/group_vms", GROUP_5);
        // Clicking only the row's left part expands the group, which loads its machines with
        // group_id 5.
        list(activity, R.id.rv_groupManage).getChildAt(2).findViewById(R.id.con_item_gmGroup_left).performClick();
        assertTrue(backend.next("/cli/pick/group_vms").getBody().readUtf8().contains("group_id=5"));
        backend.settle();
        RecyclerView groups = list(activity, R.id.rv_groupManage);
        // The two machines are inserted after the group row, giving five rows with 0502 last.
        assertEquals(5, groups.getAdapter().getItemCount());
        assertEquals("0502", text(groups.getChildAt(4), R.id.tv_item_gmMachine_code));
        // A second click on the left part collapses the group back to three rows.
        groups.getChildAt(2).findViewById(R.id.con_item_gmGroup_left).performClick();
        assertEquals(3, list(activity, R.id.rv_groupManage).getAdapter().getItemCount());

        // A long click on the group row asks for confirmation in a dialog fragment tagged
        // alertUboxDialog.
        list(activity, R.id.rv_groupManage).getChildAt(2).performLongClick();
        backend.settle();
        androidx.fragment.app.DialogFragment confirm = (androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("alertUboxDialog");
        // After delete_group the screen reloads the group list and the ungrouped machines, so all
        // three replies are queued before confirming.
        backend.answer("/cli/pick/delete_group", OK);
        backend.answer("/cli/pick/group_list", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":[]}");
        backend.answer("/cli/pick/group_vms", UNGROUPED);
        confirm.getDialog().findViewById(com.melsafen.cn.core.R.id.dialog_ensure).performClick();
        assertTrue(backend.next("/cli/pick/delete_group").getBody().readUtf8().contains("group_id=5"));
        backend.next("/cli/pick/group_list");
        backend.settle();
        assertEquals("删除分组成功", ShadowToast.getTextOfLatestToast());
        // After the reload no groups are left.
        assertEquals("分组数 : 0个", ((TextView) activity.findViewById(R.id.tv_groupManage_group)).getText().toString());
    }

    @Test
    public void confirmingAMachinesRemovalClosesTheDialog() throws Exception {
        backend.answer("/cli/pick/group_list", GROUPS);
        backend.answer("/cli/pick/group_vms", UNGROUPED);
        GroupManageActivity activity = start(GroupManageActivity.class, null);
        backend.next("/cli/pick/group_vms");
        backend.settle();
        backend.answer("/cli/pick/group_vms", GROUP_5);
        list(activity, R.id.rv_groupManage).getChildAt(2).findViewById(R.id.con_item_gmGroup_left).performClick();
        backend.next("/cli/pick/group_vms");
        backend.settle();

        // Row 4 is machine 0502 inside the expanded group; a long click on it asks to remove that
        // machine from group 5.
        list(activity, R.id.rv_groupManage).getChildAt(4).performLongClick();
        backend.settle();
        androidx.fragment.app.DialogFragment confirm = (androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("alertUboxDialog");
        backend.answer("/cli/pick/delete_group_vm", OK);
        confirm.getDialog().findViewById(com.melsafen.cn.core.R.id.dialog_ensure).performClick();
        String sent = backend.next("/cli/pick/delete_group_vm").getBody().readUtf8();
        assertTrue(sent, sent.contains("vm_code=0502") && sent.contains("group_id=5"));
        backend.settle();
        // After the removal request is sent the confirm dialog is dismissed, so its tag no longer
        // finds a fragment.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("alertUboxDialog"));
    }
}
