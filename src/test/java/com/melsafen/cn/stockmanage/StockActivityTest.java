package com.melsafen.cn.stockmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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

import java.util.ArrayList;

import app.http.store.UserSessionPrefs;

/**
 * Stock order of the line: machines, warehouse, recommended goods in boxes with the repo stock,
 * submitted as a stock order in pieces.
 */
@RunWith(RobolectricTestRunner.class)
public class StockActivityTest {
    private StockBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StockBackend();
        UserSessionPrefs session = new UserSessionPrefs(RuntimeEnvironment.getApplication());
        session.setKeyUserId(5);
        session.setCurrentLineId(7);
        // The screen is expected to split machines by vtId: V1 with vtId 16 goes in iceVmCodes and
        // V2 with vtId 1 in noIceVmCodes.
        backend.answer("/cli/vm_list_info_by_uid_org_id", "{\"head\":{\"code\":200},\"body\":["
                + "{\"vmCode\":\"V1\",\"vtId\":16},{\"vmCode\":\"V2\",\"vtId\":1}]}");
        backend.answer("/cli/good_flow/repo_list", "{\"head\":{\"code\":200},\"body\":["
                + "{\"id\":31,\"name\":\"中心仓\",\"adminName\":\"赵\",\"adminAccount\":\"zhao\"}]}");
        // The recommend answer is just the machine codes. The products and their advised counts
        // come from list_all_vms_products.
        backend.answer("/cli/supply/get_recommend_stock", "{\"head\":{\"code\":200},\"body\":[{\"vmCode\":\"V1\"},{\"vmCode\":\"V2\"}]}");
        backend.answer("/cli/supply/list_all_vms_products", "{\"head\":{\"code\":200},\"body\":{\"data\":["
                + "{\"products\":[{\"id\":\"1001\",\"name\":\"可乐\",\"advice\":30}]},"
                + "{\"products\":[{\"id\":\"2001\",\"name\":\"薯片\",\"advice\":40}]}]}}");
        backend.answer("/cli/good_flow/get_product_stock", "{\"head\":{\"code\":200},\"body\":["
                + "{\"productId\":\"1001\",\"num\":100,\"carton\":24},{\"productId\":\"2001\",\"num\":50,\"carton\":100}]}");
        backend.answer("/cli/good_flow/get_product_types", "{\"head\":{\"code\":200},\"body\":["
                + "{\"typeName\":\"饮料\",\"productIds\":\"1001\",\"productNames\":\"可乐\"}]}");
        backend.answer("/cli/good_flow/commit_invoice", "{\"head\":{\"code\":200},\"body\":{\"sn\":\"S5\"}}");
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    @Test
    public void recommendedGoodsBecomeAStockOrder() throws Exception {
        StockActivity activity = Robolectric.buildActivity(StockActivity.class).setup().get();

        assertTrue(backend.waitFor("/cli/vm_list_info_by_uid_org_id").contains("orgIds=7"));
        assertTrue(backend.waitFor("/cli/good_flow/repo_list").contains("orgId=7"));
        String recommend = backend.waitFor("/cli/supply/get_recommend_stock");
        // Each waitFor also confirms the order of the chain, since each step's request is only
        // checked once the one before has been seen.
        assertTrue(recommend, recommend.contains("iceVmCodes=V1") && recommend.contains("noIceVmCodes=V2"));
        backend.waitFor("/cli/supply/list_all_vms_products");
        String stock = backend.waitFor("/cli/good_flow/get_product_stock");
        // The product stock is asked for with repoId=31, the only warehouse in the answer.
        assertTrue(stock, stock.contains("repoId=31"));
        backend.waitFor("/cli/good_flow/get_product_types");

        // 30 pieces advised with carton 24 are 2 boxes; 40 of a 100-carton stay pieces and fill 1 box.
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_total_count_top)).getText().toString());
        // loadingView is read straight from the activity, so the field has to stay reachable from
        // this package.
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        RecyclerView goods = activity.findViewById(R.id.recyclerView_goods);
        assertEquals(2, goods.getAdapter().getItemCount());

        activity.findViewById(R.id.tv_submit_final).performClick();
        String sent = backend.waitFor("/cli/good_flow/commit_invoice");
        assertTrue(sent, sent.contains("type=0") && sent.contains("sType=0") && sent.contains("repoId=31")
                && sent.contains("adminAccount=zhao"));
        // 1001 is sent as 2 boxes × 24 = 48 pieces. 2001 stays at its advised 40 pieces, because
        // its carton of 100 is more than the advice.
        assertTrue(sent, sent.contains("\"productId\":1001") && sent.contains("\"num\":48") && sent.contains("\"num\":40"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.include_succ).getVisibility());
        // After a successful stock order, the warehouse id is saved as the last stock warehouse,
        // kept apart from the return one.
        assertEquals("31", new UserSessionPrefs(activity).getLastReoprtSuccId());
    }

    @Test
    public void removingAKindTakesItsGoodsOutOfTheTotal() throws Exception {
        StockActivity activity = Robolectric.buildActivity(StockActivity.class).setup().get();
        backend.waitFor("/cli/good_flow/get_product_types");
        RecyclerView kinds = activity.findViewById(R.id.rv_orderOrdinary_kind);
        kinds.measure(0, 0);
        kinds.layout(0, 0, 1000, 200);
        // Clicking the first kind opens a confirm dialog naming the kind and its products, taken
        // from the get_product_types answer.
        kinds.getChildAt(0).performClick();
        backend.settle();

        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_order_ordinary_kind_content, "饮料", "可乐"),
                ((TextView) dialog.findViewById(R.id.tv_dialog_orderOrdinaryKind_content)).getText().toString());
        // Confirming removes every product of that kind, here only 1001. Its 2 boxes leave the
        // total and its row leaves the list.
        dialog.findViewById(R.id.btn_dialog_orderOrdinaryKind_sure).performClick();
        // Only the 40 pieces of the 100 carton are left: one box.
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_total_count_top)).getText().toString());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recyclerView_goods)).getAdapter().getItemCount());
    }

    @Test
    public void aLineWithoutMachinesStopsLoading() throws Exception {
        // An empty machine list replaces the setUp answer, so the chain should stop after the
        // warehouse step.
        backend.answer("/cli/vm_list_info_by_uid_org_id", "{\"head\":{\"code\":200},\"body\":[]}");
        StockActivity activity = Robolectric.buildActivity(StockActivity.class).setup().get();
        backend.waitFor("/cli/good_flow/repo_list");
        backend.settle();

        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("OrderOrdinaryFragment") != null);
        // No recommend request is sent, yet both loading indicators are hidden, so the screen does
        // not wait forever.
        assertEquals(0, backend.count("/cli/supply/get_recommend_stock"));
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.imag_progress_car).getVisibility());
    }

    @Test
    public void anAddedBoxProductWithoutCartonSizeShowsItsStock() throws Exception {
        StockActivity activity = Robolectric.buildActivity(StockActivity.class).setup().get();
        backend.waitFor("/cli/good_flow/get_product_types");
        // The add button starts the picker. Its intent is then taken from the shadow and answered
        // with a result, as if AddGoodsActivity had returned.
        activity.findViewById(R.id.fab_tools_add_goods).performClick();
        ArrayList<PMProductModel> goods = new ArrayList<>();
        // A box product with carton 0 and a stock num of 30 checks that a missing carton size does
        // not hide the stock.
        goods.add(ReturnStockActivityTest.product("3001", "矿泉水", 0, 2, 0));
        goods.get(0).setNum(30);
        // receiveResult delivers the pick to the activity's result handler in the same way a real
        // return from AddGoodsActivity would.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("key_add_goods", goods));
        backend.settle();

        RecyclerView list = activity.findViewById(R.id.recyclerView_goods);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The stock column shows the product's num of 30 unchanged.
        assertEquals("30", ((TextView) list.getChildAt(0).findViewById(R.id.tv_pro_count_stock)).getText().toString());
    }
}
