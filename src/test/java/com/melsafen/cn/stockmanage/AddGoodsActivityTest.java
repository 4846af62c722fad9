/*
 * Checks the goods picker in its two modes, using a StockBackend that answers the warehouse list
 * and the product list. In the return mode it loads warehouses for the current line and preselects
 * the one saved from the last return. A count entered there goes on to ReturnStockActivity
 * together with that warehouse. In the stock mode the warehouse comes from the intent, entered
 * pieces are shown as whole boxes, and the pick is handed back as the activity result.
 */
package com.melsafen.cn.stockmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melsafen.cn.datamodel.stockmanage.PMProductModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.http.store.UserSessionPrefs;

/**
 * Picking goods for a return: the warehouse of the last return comes first, a count is entered and
 * the pick goes on to the return screen with the warehouse.
 */
@RunWith(RobolectricTestRunner.class)
public class AddGoodsActivityTest {
    private StockBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StockBackend();
        UserSessionPrefs session = new UserSessionPrefs(RuntimeEnvironment.getApplication());
        session.setCurrentLineId(7);
        // The last return warehouse id is stored as a string. Here it names the second of the two
        // warehouses answered below, so the preselection cannot pass just by taking the first
        // entry.
        session.setLastReoprtSuccIdReturn("22");
        backend.answer("/cli/good_flow/repo_list", "{\"head\":{\"code\":200},\"body\":["
                + "{\"id\":21,\"name\":\"A仓\",\"adminName\":\"李\",\"adminAccount\":\"li\"},"
                + "{\"id\":22,\"name\":\"B仓\",\"adminName\":\"王\",\"adminAccount\":\"wang\"}]}");
        // The two products sit in different categories, so the navigation list gets two entries
        // while the content list shows only the first category's one product.
        backend.answer("/cli/good_flow/product_category_list", "{\"head\":{\"code\":200},\"body\":["
                + "{\"productId\":\"1001\",\"productName\":\"可乐\",\"productCategory\":\"饮料\",\"productBigCategory\":\"水饮\",\"carton\":24,\"num\":48},"
                + "{\"productId\":\"2001\",\"productName\":\"薯片\",\"productCategory\":\"零食\",\"productBigCategory\":\"食品\",\"carton\":10,\"num\":30}]}");
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    @Test
    public void returnPickStartsAtTheLastReturnWarehouseAndGoesOn() throws Exception {
        AddGoodsActivity activity = Robolectric.buildActivity(AddGoodsActivity.class,
                new Intent().putExtra("from_tag", "from_return_stock")).setup().get();

        // waitFor returns the recorded body once the request has come in. The warehouse request
        // carries the line id 7 set in setUp as orgId.
        String repos = backend.waitFor("/cli/good_flow/repo_list");
        assertTrue(repos, repos.contains("loginName=zhang") && repos.contains("orgId=7"));
        // The product list is asked for with repoId=22, the remembered warehouse, although 21
        // comes first in the answer.
        assertTrue(backend.waitFor("/cli/good_flow/product_category_list").contains("repoId=22"));

        ListView categories = activity.findViewById(R.id.navigation_list);
        assertEquals(2, categories.getAdapter().getCount());
        ListView goods = activity.findViewById(R.id.content_list);
        // A ListView creates its child rows only during layout. Without measure and layout,
        // getChildAt(0) would return null.
        goods.measure(0, 0);
        goods.layout(0, 0, 1000, 2000);
        assertEquals(1, goods.getAdapter().getCount());
        goods.getChildAt(0).findViewById(R.id.tv_edit_bg).performClick();
        backend.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_msg_board)).setText("4");
        // The positive button applies the count typed into the dialog, and settle lets the total
        // label update before it is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        backend.settle();
        // The return flow counts pieces, as its first total does.
        assertEquals(activity.getString(R.string.total_an, 4),
                ((TextView) activity.findViewById(R.id.tv_total_count)).getText().toString());

        activity.findViewById(R.id.tv_prepare_submit).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReturnStockActivity.class.getName(), next.getComponent().getClassName());
        // The intent to the return screen carries the chosen warehouse's id and its admin account.
        // Both come from the entry with id 22.
        assertEquals(22, next.getIntExtra("repoId", 0));
        assertEquals("wang", next.getStringExtra("adminAccount"));
        List<PMProductModel> picked = (List<PMProductModel>) next.getSerializableExtra("key_add_goods");
        assertEquals(1, picked.size());
        assertEquals("1001", picked.get(0).getProductId());
        // The picked list holds only the edited product, with the count as entered. The second
        // product is in an unselected category and is left out.
        assertEquals(4, picked.get(0).getProductEditCount());
    }

    @Test
    public void stockPickCountsPiecesAsWholeBoxesAndReturnsThePick() throws Exception {
        // In the stock mode the warehouse is given as repoId 31 in the intent. The product request
        // uses it directly, with no warehouse list step.
        AddGoodsActivity activity = Robolectric.buildActivity(AddGoodsActivity.class, new Intent()
                .putExtra("from_tag", "from_stock").putExtra("repoId", 31).putExtra("company_type", 0)).setup().get();
        assertTrue(backend.waitFor("/cli/good_flow/product_category_list").contains("repoId=31"));

        // The unit switches from boxes to pieces, then 25 pieces of a 24 carton take 2 boxes.
        enterPiecesOfTheFirstProduct(activity, "25");
        // For example, 25 pieces with a carton of 24 are rounded up to 2 boxes in the total, while
        // the product itself keeps 25 as its count.
        assertEquals(activity.getString(R.string.total_box, 2),
                ((TextView) activity.findViewById(R.id.tv_total_count)).getText().toString());

        activity.findViewById(R.id.tv_prepare_submit).performClick();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<PMProductModel> picked = (List<PMProductModel>) shadowOf(activity).getResultIntent().getSerializableExtra("key_add_goods");
        assertEquals(1, picked.size());
        // Unit 1 marks the count as pieces, as set by the unit switch in the helper.
        assertEquals(1, picked.get(0).getUnit());
        assertEquals(25, picked.get(0).getProductEditCount());
    }

    @Test
    public void piecesOfAProductWithoutCartonSizeAreCounted() throws Exception {
        // Re-answering the product path in the test body replaces the setUp answer for this test.
        // The one product here has a carton size of 0.
        backend.answer("/cli/good_flow/product_category_list", "{\"head\":{\"code\":200},\"body\":["
                + "{\"productId\":\"3001\",\"productName\":\"矿泉水\",\"productCategory\":\"饮料\",\"carton\":0,\"num\":30}]}");
        AddGoodsActivity activity = Robolectric.buildActivity(AddGoodsActivity.class, new Intent()
                .putExtra("from_tag", "from_stock").putExtra("repoId", 31).putExtra("company_type", 0)).setup().get();
        backend.waitFor("/cli/good_flow/product_category_list");

        enterPiecesOfTheFirstProduct(activity, "5");
        // With no carton size there is nothing to divide by, so the 5 pieces go into the box total
        // as 5.
        assertEquals(activity.getString(R.string.total_box, 5),
                ((TextView) activity.findViewById(R.id.tv_total_count)).getText().toString());
    }

    /** Switches the first product's unit to pieces and enters count in the edit dialog. */
    private void enterPiecesOfTheFirstProduct(AddGoodsActivity activity, String count) throws Exception {
        ListView goods = activity.findViewById(R.id.content_list);
        goods.measure(0, 0);
        goods.layout(0, 0, 1000, 2000);
        // This click switches the row's unit, which rebuilds the list. That is why the list is
        // laid out again before the edit click.
        goods.getChildAt(0).findViewById(R.id.linearLayout_imag_xxx).performClick();
        backend.settle();
        // The relayout refreshes getChildAt(0), so the edit click reaches the row bound after the
        // unit switch.
        goods.layout(0, 0, 1000, 2000);
        goods.getChildAt(0).findViewById(R.id.tv_edit_bg).performClick();
        backend.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_msg_board)).setText(count);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        backend.settle();
    }
}
