/*
 * Checks the return screen, fed picked goods and a warehouse through its intent. It shows a total
 * count and lets the user pick a return type and add a remark. On submit it sends every line in
 * pieces, then shows a success panel and remembers the warehouse for the next return. The
 * session's user id and line id set up before each test go into the submission.
 */
package com.melsafen.cn.stockmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.datamodel.stockmanage.PMProductModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.http.store.UserSessionPrefs;

/**
 * Return of picked goods to a warehouse: totals, return type, the sent lines in pieces, the
 * success panel and the warehouse remembered for the next return.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturnStockActivityTest {
    private StockBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StockBackend();
        UserSessionPrefs session = new UserSessionPrefs(RuntimeEnvironment.getApplication());
        session.setKeyUserId(5);
        // The test expects the user id 5 to be sent as eid and the line id 7 as orgId.
        session.setCurrentLineId(7);
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    /**
     * Builds an already edited product line. The helper is package visible and static, so
     * StockActivityTest reuses it for goods returned from the picker.
     */
    static PMProductModel product(String id, String name, int unit, int count, int carton) {
        PMProductModel p = new PMProductModel();
        p.setProductId(id);
        p.setProductName(name);
        p.setProductCategory("饮料");
        p.setUnit(unit);
        p.setProductEditCount(count);
        p.setCarton(carton);
        p.setEdited(true);
        return p;
    }

    private ReturnStockActivity open() {
        return openController().get();
    }

    /**
     * The two goods use different units: 1001 is 3 boxes of 24, marked unit 0, and 1002 is 5
     * pieces, marked unit 1. This lets the tests check both the total and the piece conversion.
     */
    private ActivityController<ReturnStockActivity> openController() {
        ArrayList<PMProductModel> goods = new ArrayList<>();
        goods.add(product("1001", "可乐", 0, 3, 24));
        goods.add(product("1002", "雪碧", 1, 5, 12));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReturnStockActivity.class)
                .putExtra("key_add_goods", goods).putExtra("repoId", 22).putExtra("repoName", "B仓")
                .putExtra("repoAdminName", "王管理").putExtra("adminAccount", "wang");
        return Robolectric.buildActivity(ReturnStockActivity.class, intent).setup();
    }

    @Test
    public void submitsTheReturnInPiecesAndRemembersTheWarehouse() throws Exception {
        backend.answer("/cli/good_flow/commit_invoice", "{\"head\":{\"code\":200},\"body\":{\"sn\":\"R9\"}}");
        ReturnStockActivity activity = open();
        // The top total just adds the entered counts, 3 + 5 = 8, whatever each unit is.
        assertEquals("8", ((TextView) activity.findViewById(R.id.tv_total_count_top)).getText().toString());

        // Choosing this radio is expected to change the sent sType from its default to 1.
        activity.findViewById(R.id.radio_factor).performClick();
        activity.findViewById(R.id.fab_tools_msg_board).performClick();
        backend.settle();
        AlertDialog remark = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.edit_msg_board)).setText("瓶盖破损");
        remark.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        backend.settle();
        activity.findViewById(R.id.tv_submit_final).performClick();
        String sent = backend.waitFor("/cli/good_flow/commit_invoice");
        assertTrue(sent, sent.contains("type=1") && sent.contains("sType=1") && sent.contains("repoId=22")
                && sent.contains("eid=5") && sent.contains("remark=瓶盖破损") && sent.contains("orgId=7") && sent.contains("adminAccount=wang"));
        // On submit the boxes become pieces, 3 × 24 = 72, while the piece line is sent as its 5.
        assertTrue(sent, sent.contains("\"productId\":1001") && sent.contains("\"num\":72") && sent.contains("\"num\":5"));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.include_succ_return).getVisibility());
        assertEquals("王管理", ((TextView) activity.findViewById(R.id.sub_after_describe_name)).getText().toString());
        // After success the warehouse id 22 is saved as a string. AddGoodsActivity reads it back
        // to preselect the warehouse next time.
        assertEquals("22", new UserSessionPrefs(activity).getLastReoprtSuccIdReturn());
        activity.findViewById(R.id.tv_look_details).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubSuccDetailReturnActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("R9", detail.getStringExtra("sn"));
    }

    @Test
    public void anEditedCountChangesTheTotal() throws Exception {
        ReturnStockActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerView_goods);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // A click on the count of the first row opens the count dialog for that line. Layout has
        // to run first so the row exists.
        list.getChildAt(0).findViewById(R.id.tv_pro_count).performClick();
        backend.settle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_msg_board)).setText("10");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        backend.settle();
        // After the edit, the new total is 10 + 5 = 15, so the first row's count is replaced, not
        // added to.
        assertEquals("15", ((TextView) activity.findViewById(R.id.tv_total_count_top)).getText().toString());
    }

    @Test
    public void aRestartWithTheLongPressListOpenClosesTheList() throws Exception {
        ActivityController<ReturnStockActivity> controller = openController();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView_goods);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performLongClick();
        backend.settle();
        // A long press opens a fragment tagged "simple" in the platform FragmentManager.
        assertNotNull(controller.get().getFragmentManager().findFragmentByTag("simple"));

        // recreate runs a full destroy and create cycle, and afterwards no fragment with that tag
        // should remain.
        controller.recreate();
        backend.settle();
        assertNull(controller.get().getFragmentManager().findFragmentByTag("simple"));
    }
}
