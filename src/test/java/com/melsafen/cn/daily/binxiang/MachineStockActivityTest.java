package com.melsafen.cn.daily.binxiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.Backend;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.daily.bean.OrgBeanOfDaily;
import com.melsafen.cn.datamodel.daily.IceboxVmListBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.net.URLDecoder;

import app.http.store.UserSessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class MachineStockActivityTest {
    /**
     * Product 8 suggests 2 and has num 3, and product 9 suggests 4 and has num 5. The num values
     * add up to the shortage total that is submitted.
     */
    static final String DETAIL = "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":{\"inner_code\":\"0301\",\"node_name\":\"食堂\",\"last_time\":\"2024-04-30\","
            + "\"product\":[{\"product_id\":8,\"p_name\":\"可乐\",\"num\":3,\"remain\":1,\"am_suggest_stock_num\":2},"
            + "{\"product_id\":9,\"p_name\":\"雪碧\",\"num\":5,\"remain\":0,\"am_suggest_stock_num\":4}]}}";

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        LineManager.getInstance().setSelectedLine(new OrgBeanOfDaily.Body.Compnay.Line(31, "三十一线"));
    }

    @After
    public void tearDown() throws Exception {
        LineManager.getInstance().reset();
        backend.close();
    }

    /**
     * Gson builds the bean from a JSON snippet, so a test sets only the fields it needs.
     */
    private IceboxVmListBean.IceboxVm machine(String json) {
        return new com.google.gson.Gson().fromJson(json, IceboxVmListBean.IceboxVm.class);
    }

    private MachineStockActivity open(IceboxVmListBean.IceboxVm vm) {
        ActivityController<MachineStockActivity> controller =
                Robolectric.buildActivity(MachineStockActivity.class, new Intent().putExtra("MachineKey", vm));
        // The account must be stored before setup(), because it is submitted as created_by.
        new UserSessionPrefs(controller.get()).setAccount("13800000000");
        return controller.setup().get();
    }

    /**
     * Measures and lays out the list so its rows exist. It is called again after the clicks, so
     * the values read reflect the edits.
     */
    private RecyclerView rows(MachineStockActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_machineStock);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    @Test
    public void theSuggestedStockIsEditedAndSubmittedForTheLine() throws Exception {
        backend.answer("/cli/pick/product_detail", DETAIL);
        MachineStockActivity activity = open(machine("{\"vm_code\":\"0301\",\"stock_id\":0}"));
        String query = backend.next("/cli/pick/product_detail").getBody().readUtf8();
        assertTrue(query, query.contains("vm_code=0301"));
        backend.settle();
        // The title puts the machine code in parentheses before the node name.
        assertEquals("(0301)食堂", ((TextView) activity.findViewById(R.id.tv_machineStock_name)).getText().toString());

        RecyclerView list = rows(activity);
        // Plus on product 8 raises its suggestion from 2 to 3, and minus on product 9 lowers it
        // from 4 to 3.
        list.getChildAt(0).findViewById(R.id.img_item_machineStock_add).performClick();
        list.getChildAt(1).findViewById(R.id.img_item_machineStock_minus).performClick();
        list = rows(activity);
        assertEquals("3", ((TextView) list.getChildAt(0).findViewById(R.id.edt_item_machineStock)).getText().toString());

        backend.answer("/cli/pick/stockList_add", "{\"head\":{\"code\":200,\"msg\":\"ok\"}}");
        activity.findViewById(R.id.btn_machineStock).performClick();
        // The body is URL-decoded so the JSON product list inside the form body can be matched as
        // text.
        String commit = URLDecoder.decode(backend.next("/cli/pick/stockList_add").getBody().readUtf8(), "UTF-8");
        // Stock 3 + 3, shortage 3 + 5.
        assertTrue(commit, commit.contains("org6_id=31") && commit.contains("vm_stock_up_num=6")
                && commit.contains("absence_vm_stock_num=8") && commit.contains("created_by=13800000000")
                && commit.contains("\"product_id\":8") && commit.contains("\"product_stock_num\":3"));
        backend.settle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void revertingSavedStockDeletesItAndReloadsTheSuggestion() throws Exception {
        backend.answer("/cli/pick/product_detail", DETAIL);
        // This machine has a saved temporary stock with id 44, and the detail query sends that id.
        MachineStockActivity activity = open(machine("{\"vm_code\":\"0301\",\"stock_id\":44}"));
        assertTrue(backend.next("/cli/pick/product_detail").getBody().readUtf8().contains("stock_id=44"));
        backend.settle();

        backend.answer("/cli/pick/delete_tmp_stock", "{\"head\":{\"code\":200,\"msg\":\"ok\"}}");
        backend.answer("/cli/pick/product_detail", DETAIL);
        // Reverting deletes the temporary stock and then reloads the detail without stock_id,
        // which brings back the plain suggestion.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_text));
        assertTrue(backend.next("/cli/pick/delete_tmp_stock").getBody().readUtf8().contains("stock_id=44"));
        String reload = backend.next("/cli/pick/product_detail").getBody().readUtf8();
        assertTrue(reload, !reload.contains("stock_id=44"));
    }
}
