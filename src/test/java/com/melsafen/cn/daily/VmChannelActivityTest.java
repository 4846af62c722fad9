/*
 * Tests the channel screen that a scanned code opens. setUp caches a 48-48-0 layout for A1 and
 * simulates a GPS position, which the stock submission later carries. The tests cover a vbox code
 * with no machine, which ends the screen; the revoke flow, where one tap submits stock and then
 * revokes; a machine with no cached layers laid out from the server's vmClayers; and a restart
 * that must not bring back an open channel dialog. openFromServerLayers replaces the cache with B2
 * and returns the started controller after its first channel request.
 */
package com.melsafen.cn.daily;

import com.melsafen.cn.Backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.melsafen.cn.datamodel.daily.VmsChannelModel;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.http.store.DataLoader;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * VmChannelActivity: a machine's channel grid in revoke mode. The stock is submitted with the
 * position, then the machine is revoked.
 */
@RunWith(RobolectricTestRunner.class)
public class VmChannelActivityTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        Context app = RuntimeEnvironment.getApplication();
        List<VmsChannelModel.BodyModel> models = new ArrayList<>();
        // A1's cached layout, type 1 with idx 48-48-0, is what gives the revoke test its 48
        // channels.
        models.add(new Gson().fromJson("{\"vmCode\":\"A1\",\"type\":\"1\",\"idx\":\"48-48-0\"}", VmsChannelModel.BodyModel.class));
        new DataLoader<VmsChannelModel.BodyModel>(app, "vm_channel_info").save(models);
        // This simulated position is what the stock form sends as lat=31.25 and lng=121.5.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.25);
        here.setLongitude(121.5);
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(here);
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    @Test
    public void aVboxCodeWithoutItsMachineClosesTheScreen() {
        // A vbox code with nothing after the slash and no cached machine behind it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VmChannelActivity.class).putExtra("qr_code", "vbox:1/");
        // Setup alone must leave the activity finishing.
        assertTrue(Robolectric.buildActivity(VmChannelActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void revokeSubmitsStockThenRevokes() throws Exception {
        backend.answer("/cli/adjust_channel/get_channels", "{\"head\":{\"code\":200},\"body\":{\"channels\":["
                + "{\"clCode\":11,\"clCapacity\":8,\"productId\":3}],\"products\":[{\"productId\":3,\"productName\":\"可乐\"}]}}");
        backend.answer("/cli/supply/submit_stock", "{\"head\":{\"code\":200},\"body\":{}}");
        backend.answer("/cli/oper/vm_weaning", "{\"head\":{\"code\":200},\"body\":{}}");
        // revoke_vm makes the upload submit stock and then revoke; subId is sent with the revoke
        // request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VmChannelActivity.class)
                .putExtra("qr_code", "zj/A1/01")
                .putExtra("revoke_vm", true)
                .putExtra("subId", "9");
        VmChannelActivity activity = Robolectric.buildActivity(VmChannelActivity.class, intent).setup().get();

        RecordedRequest channels = backend.next("/");
        assertTrue(channels.getPath().startsWith("/cli/adjust_channel/get_channels"));
        backend.settle();
        // The 1:48-48-0 layout of the channel rules gives the grid its 48 channels.
        assertEquals(48, ((RecyclerView) activity.findViewById(R.id.channel_grid)).getAdapter().getItemCount());

        // One tap sends both requests; taking them in turn proves the stock goes out before the
        // revoke.
        activity.findViewById(R.id.channel_upload_button).performClick();
        RecordedRequest stock = backend.next("/");
        assertTrue(stock.getPath().startsWith("/cli/supply/submit_stock"));
        String form = stock.getBody().readUtf8();
        assertTrue(form, form.contains("vmCode=A1"));
        assertTrue(form, form.contains("lng=121.5") && form.contains("lat=31.25"));
        RecordedRequest revoke = backend.next("/");
        assertTrue(revoke.getPath().startsWith("/cli/oper/vm_weaning"));
        assertTrue(revoke.getBody().readUtf8().contains("subId=9"));
        backend.settle();
        // The success text appears only after both replies have been settled.
        assertEquals("撤机成功", ((TextView) activity.findViewById(R.id.channel_progress_layout_text)).getText().toString());
    }

    @Test
    public void machineWithoutLocalLayoutIsLaidOutFromServerLayers() throws Exception {
        // Three rows over vmClayers 1 and 2, while B2's cached layout has no layers of its own.
        VmChannelActivity activity = openFromServerLayers("{\"clCode\":11,\"clCapacity\":8,\"productId\":3,\"vmClayers\":1},"
                + "{\"clCode\":12,\"clCapacity\":8,\"productId\":3,\"vmClayers\":1},"
                + "{\"clCode\":21,\"clCapacity\":6,\"productId\":3,\"vmClayers\":2}").get();
        // Two layers from the server give the grid its three channels.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.channel_grid)).getAdapter().getItemCount());
    }

    @Test
    public void aRestartWithTheChannelDialogOpenClosesTheDialog() throws Exception {
        ActivityController<VmChannelActivity> controller = openFromServerLayers("{\"clCode\":11,\"clCapacity\":8,\"productId\":3,\"vmClayers\":1},"
                + "{\"clCode\":21,\"clCapacity\":6,\"productId\":3,\"vmClayers\":2}");
        RecyclerView grid = controller.get().findViewById(R.id.channel_grid);
        assertEquals(2, grid.getAdapter().getItemCount());
        // The tile is created and bound by hand so the click does not depend on the grid's own
        // layout pass.
        RecyclerView.ViewHolder tile = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(tile, 0);
        tile.itemView.findViewById(R.id.new_channel_item_layout).performClick();
        backend.settle();
        // The tap on the tile opens the dialog tagged griddialog.
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("griddialog"));

        // recreate tears down and rebuilds the activity; the second get_channels reply in
        // openFromServerLayers is there for the rebuilt one.
        controller.recreate();
        backend.settle();
        // The dialog must not come back with the rebuilt activity.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("griddialog"));
    }

    /** Opens machine B2, whose local layout has no layers, with the given channel rows from the server. */
    private ActivityController<VmChannelActivity> openFromServerLayers(String channelRows) throws Exception {
        // Replaces the A1 list saved in setUp with B2 alone, type 99 with idx 1-1-0.
        List<VmsChannelModel.BodyModel> models = new ArrayList<>();
        models.add(new Gson().fromJson("{\"vmCode\":\"B2\",\"type\":\"99\",\"idx\":\"1-1-0\"}", VmsChannelModel.BodyModel.class));
        new DataLoader<VmsChannelModel.BodyModel>(RuntimeEnvironment.getApplication(), "vm_channel_info").save(models);
        String channels = "{\"head\":{\"code\":200},\"body\":{\"channels\":[" + channelRows + "],"
                + "\"products\":[{\"productId\":3,\"productName\":\"可乐\"}]}}";
        // Answered twice: once for the first start and once for the rebuild in the restart test.
        backend.answer("/cli/adjust_channel/get_channels", channels);
        backend.answer("/cli/adjust_channel/get_channels", channels);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VmChannelActivity.class)
                .putExtra("qr_code", "zj/B2/01");
        ActivityController<VmChannelActivity> controller = Robolectric.buildActivity(VmChannelActivity.class, intent).setup();
        // Only the first channel request is taken; the controller is returned with that reply
        // already settled.
        backend.next("/cli/adjust_channel/get_channels");
        backend.settle();
        return controller;
    }
}
