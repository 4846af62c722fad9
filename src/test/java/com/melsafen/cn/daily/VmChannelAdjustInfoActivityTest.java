/*
 * Tests two channel-adjust info screens under Robolectric with a scripted Backend. The ide screen
 * loads channels for its vmCode, then recommended prices for the product ids found, marks
 * price-type-1 rows with their type name, and on commit asks for confirmation in a dialog tagged
 * "alertUboxDialog" before posting the channels as JSON inside a form; the configId in the reply
 * goes to the confirm screen as the info screen finishes. The rotation screen is handed its
 * channels in the intent, commits them through the same dialog, calls dm_sync, then sets RESULT_OK
 * and finishes.
 */
package com.melsafen.cn.daily;

import com.melsafen.cn.Backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.datamodel.goodsoptimize.VmChannelCommitInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * The channel adjust screens: VmChannelAdjustInfoActivity (as GoodsOptimize/BinxiangVmConfig open
 * it, "ide") commits the channels and opens the confirm screen; the rotation copy commits the
 * channels it is handed and returns RESULT_OK after dm_sync.
 */
@RunWith(RobolectricTestRunner.class)
public class VmChannelAdjustInfoActivityTest {

    /**
     * Recreated for every test and closed after it, so scripted answers never carry over between
     * the two tests.
     */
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
    public void commitOpensTheConfirmScreen() throws Exception {
        // One channel with price type 1 and its type name; the product list gives price 250, which
        // is the price the commit form must carry.
        backend.answer("/cli/adjust_channel/get_channels", "{\"head\":{\"code\":200},\"body\":{\"channels\":["
                + "{\"clCode\":11,\"clCapacity\":10,\"productId\":3,\"priceType\":1,\"priceTypeName\":\"批发价\"}],"
                + "\"products\":[{\"productId\":3,\"productName\":\"可乐\",\"price\":250}]}}");
        // The recommended 300 differs from 250, so the assertion on the commit form shows the
        // committed price is 250, not this one.
        backend.answer("/cli/adjust_channel/get_products_prices", "{\"head\":{\"code\":200},\"body\":[{\"productId\":3,\"recommendPrice\":\"300\"}]}");
        // The configId "88" in this reply must reach the confirm screen as an extra.
        backend.answer("/cli/adjust_channel/commit_channel_info", "{\"head\":{\"code\":200},\"body\":{\"configId\":\"88\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VmChannelAdjustInfoActivity.class)
                .putExtra("vmCode", "A1").putExtra("ide", true);
        VmChannelAdjustInfoActivity activity = Robolectric.buildActivity(VmChannelAdjustInfoActivity.class, intent).setup().get();

        assertTrue(backend.next("/cli/adjust_channel/get_channels").getBody().readUtf8().contains("vmCode=A1"));
        // The price request is keyed by the product ids taken from the channel reply, here only 3.
        assertTrue(backend.next("/cli/adjust_channel/get_products_prices").getBody().readUtf8().contains("productIds=3"));
        backend.settle();
        // A wholesale price (type 1) shows its name and cannot be edited.
        View row = firstRow(activity);
        assertEquals(View.VISIBLE, row.findViewById(R.id.priceTypeName).getVisibility());
        assertEquals("批发价", ((TextView) row.findViewById(R.id.priceTypeName)).getText().toString());

        // The commit button first shows a confirm dialog; it is found by fragment tag and its
        // ensure button is clicked before the commit form is read.
        activity.findViewById(R.id.vm_channel_adjust_info_commit).performClick();
        backend.settle();
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alertUboxDialog");
        confirm.getView().findViewById(R.id.dialog_ensure).performClick();
        // The form is URL-encoded with JSON values inside it, so it is decoded before the JSON
        // fragments are searched.
        String form = URLDecoder.decode(backend.next("/cli/adjust_channel/commit_channel_info").getBody().readUtf8(), "UTF-8");
        // The price is sent as the number 250, not as a string.
        assertTrue(form, form.contains("vmCode=A1") && form.contains("\"clCode\":11") && form.contains("\"price\":250"));
        backend.settle();

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(VmChannelAdjustConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("88", next.getStringExtra("configId"));
        assertEquals("A1", next.getStringExtra("vmCode"));
        assertTrue(next.getBooleanExtra("ide", false));
        // The info screen finishes right after starting the confirm screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotationCommitReturnsOkAfterSync() throws Exception {
        // An empty price list, so the committed price can only come from the handed channel.
        backend.answer("/cli/adjust_channel/get_products_prices", "{\"head\":{\"code\":200},\"body\":[]}");
        backend.answer("/cli/adjust_channel/commit_channel_info", "{\"head\":{\"code\":200}}");
        // dm_sync answers 200; the screen sets RESULT_OK only after it.
        backend.answer("/cli/adjust_channel/dm_sync", "{\"head\":{\"code\":200}}");
        // As ProductRotateTaskActivity opens it: the channels of the products to put up.
        VmChannelCommitInfo info = new VmChannelCommitInfo();
        info.setProductId(3);
        info.setProductName("可乐");
        info.setPrice("250");
        info.setClCapacity(10);
        ArrayList<VmChannelCommitInfo> channels = new ArrayList<>();
        channels.add(info);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VmChannelAdjustInfoActivityRotate.class)
                .putExtra("vmCode", "A1").putExtra("channels", channels);
        VmChannelAdjustInfoActivityRotate activity = Robolectric.buildActivity(VmChannelAdjustInfoActivityRotate.class, intent).setup().get();
        // The price request is sent on setup and is drawn here before settle.
        backend.next("/cli/adjust_channel/get_products_prices");
        backend.settle();

        activity.findViewById(R.id.vm_channel_adjust_info_commit).performClick();
        backend.settle();
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alertUboxDialog");
        confirm.getView().findViewById(R.id.dialog_ensure).performClick();
        String form = URLDecoder.decode(backend.next("/cli/adjust_channel/commit_channel_info").getBody().readUtf8(), "UTF-8");
        assertTrue(form, form.contains("\"productId\":3") && form.contains("\"price\":250"));
        // dm_sync is posted with the vmCode after the commit form has been sent.
        assertTrue(backend.next("/cli/adjust_channel/dm_sync").getBody().readUtf8().contains("vmCode=A1"));
        backend.settle();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /**
     * A RecyclerView binds its children only during layout, so the list is measured and laid out
     * to a fixed 1080 by 2000 size; returns the first child that has a priceTypeName view.
     */
    private static View firstRow(Activity activity) {
        RecyclerView rows = activity.findViewById(R.id.vm_channel_adjust_info_rv);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.priceTypeName) != null) return rows.getChildAt(i);
        }
        // Fails the test when no laid-out row has a price type view.
        throw new AssertionError("no product row");
    }
}
