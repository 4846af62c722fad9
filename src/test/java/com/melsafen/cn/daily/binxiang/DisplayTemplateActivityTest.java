/*
 * Tests the display-template editor under Robolectric with a scripted Backend. Given only vmCode,
 * the screen loads channels, the layer layout from queryIceboxPlace, the formats for the model id
 * in that reply, and the advice list; it shows a top grid of an add tile plus products and one row
 * of slots per layer. Clicking a top product and then a slot places it; submit posts
 * updateIceBoxPlace with a layer-to-products map, the template products and per-slot frame
 * entries, and the screen finishes after a 200 reply. A slot listed in frameSwitchOpen is saved
 * with frameSwitch true and the frame's capacity.
 */
package com.melsafen.cn.daily.binxiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.Backend;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.datamodel.user.VmEmpModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URLDecoder;
import java.util.Collections;

import app.http.store.DataLoader;
import app.http.store.UserSessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class DisplayTemplateActivityTest {
    /**
     * A head-only prefix; each reply appends a body and the closing brace, or just "}" for a
     * head-only reply.
     */
    static final String OK = "{\"head\":{\"code\":200,\"msg\":\"ok\",\"desc\":\"成功\"}";
    /**
     * No channels and two products, 7 and 9, which become the top-grid tiles after the add tile.
     */
    static final String CHANNELS = OK + ",\"body\":{\"channels\":[],\"products\":[{\"productId\":7,\"productName\":\"可乐\"},{\"productId\":9,\"productName\":\"雪碧\"}]}}";
    /**
     * Each product's format is xnumber 1 and ynumber 6, with no frame fields.
     */
    static final String FORMATS = OK + ",\"body\":[{\"mdseId\":\"7\",\"xnumber\":\"1\",\"ynumber\":\"6\"},{\"mdseId\":\"9\",\"xnumber\":\"1\",\"ynumber\":\"6\"}]}";
    /**
     * Same formats with frameYNumber 8 added; frameSwitchOpen is "1" for product 7 and "0" for
     * product 9.
     */
    static final String FRAME_FORMATS = OK + ",\"body\":[{\"mdseId\":\"7\",\"xnumber\":\"1\",\"ynumber\":\"6\",\"frameYNumber\":\"8\","
            + "\"frameSwitchOpen\":\"1\"},{\"mdseId\":\"9\",\"xnumber\":\"1\",\"ynumber\":\"6\",\"frameYNumber\":\"8\",\"frameSwitchOpen\":\"0\"}]}";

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
     * RecyclerView binds children only during layout, so the list is laid out on a large area
     * before the child at position is read and its container returned.
     */
    static ViewGroup row(RecyclerView list, int position, int containerId) {
        list.measure(0, 0);
        list.layout(0, 0, 4000, 4000);
        return list.getChildAt(position).findViewById(containerId);
    }

    @Test
    public void aProductIsPlacedInAnEmptySlotAndTheTemplateSaved() throws Exception {
        VmEmpModel vm = new VmEmpModel();
        vm.setVmCode("0301");
        vm.setVtId(20);
        // Stores the machine record with vtId 20, which the place query asserted below carries.
        new DataLoader<VmEmpModel>(RuntimeEnvironment.getApplication(), "vm").save(Collections.singletonList(vm));
        backend.answer("/cli/adjust_channel/get_channels", CHANNELS);
        // One layer: product 7 in columns 1 to 3, product 9 in columns 4 and 5 at capacity 6, and
        // column 6 empty with productId 0.
        backend.answer("/cli/supply/queryIceboxPlace", OK + ",\"body\":{\"totalLayer\":\"1\",\"vmModelId\":\"M1\",\"dataList\":[{\"layer\":\"1\",\"datas\":["
                + "{\"productId\":7,\"column\":1,\"capacity\":6},{\"productId\":7,\"column\":2,\"capacity\":6},{\"productId\":7,\"column\":3,\"capacity\":6},"
                + "{\"productId\":9,\"column\":4,\"capacity\":6},{\"productId\":9,\"column\":5,\"capacity\":6},{\"productId\":0,\"column\":6}]}]}}");
        backend.answer("/cli/supply/findIceBoxForMat", FORMATS);
        backend.answer("/cli/icebox/get_advice_list", OK + ",\"body\":[{\"productId\":\"9\",\"recommendQty\":\"24\"}]}");
        // Every caller (machine config, stock query, container tasks) hands over the machine code only.
        ActivityController<DisplayTemplateActivity> controller =
                Robolectric.buildActivity(DisplayTemplateActivity.class, new Intent().putExtra("vmCode", "0301"));
        // The account is set before setup on the controller's activity; the save form's loginName
        // is asserted to hold it.
        new UserSessionPrefs(controller.get()).setAccount("13800000000");
        DisplayTemplateActivity activity = controller.setup().get();

        String place = backend.next("/cli/supply/queryIceboxPlace").getBody().readUtf8();
        assertTrue(place, place.contains("vmCode=0301") && place.contains("vtId=20"));
        // The format query carries modelId M1 from the place reply, so it can only follow that
        // reply.
        assertTrue(backend.next("/cli/supply/findIceBoxForMat").getBody().readUtf8().contains("modelId=M1"));
        backend.next("/cli/icebox/get_advice_list");
        backend.settle();

        // Top grid: the add tile, then the machine's products; 雪碧 is 2 layers of 6 short of the advised 24.
        ViewGroup top = row(activity.findViewById(R.id.rv_grid), 0, R.id.flexbox_layout);
        // Three tiles: the add tile, then products 7 and 9.
        assertEquals(3, top.getChildCount());
        // Product 9 fills two slots of 6, 12 of the advised 24, so it is 12 short, that is 2 slots
        // of 6, shown as 增2.
        assertEquals("增2", ((TextView) top.getChildAt(2).findViewById(R.id.tvTopCapacity)).getText().toString());
        top.getChildAt(2).performClick();
        ViewGroup layer = row(activity.findViewById(R.id.rv_layer_products), 0, R.id.layout_pros);
        // Before placing, the layer row shows the six slots of the reply.
        assertEquals(6, layer.getChildCount());
        // Index 5 is the empty column 6; clicking it places the selected product 9 there.
        layer.getChildAt(5).performClick();
        // The layer is padded with empty slots back to nine.
        assertEquals(9, row(activity.findViewById(R.id.rv_layer_products), 0, R.id.layout_pros).getChildCount());
        top = row(activity.findViewById(R.id.rv_grid), 0, R.id.flexbox_layout);
        // Three slots of 6 now give 18 of 24, so the tile drops to 增1.
        assertEquals("增1", ((TextView) top.getChildAt(2).findViewById(R.id.tvTopCapacity)).getText().toString());

        // Registered only now because the request is sent by the submit click.
        backend.answer("/cli/supply/updateIceBoxPlace", OK + "}");
        activity.findViewById(R.id.submit).performClick();
        String save = URLDecoder.decode(backend.next("/cli/supply/updateIceBoxPlace").getBody().readUtf8(), "UTF-8");
        // paceMap holds the six slots plus three 0 padding slots; templateData lists the distinct
        // products 7 then 9; slot 1-6 is saved with frameSwitch false and capacity 6 since no
        // frame is open for it.
        assertTrue(save, save.contains("vmCode=0301") && save.contains("level=1") && save.contains("loginName=13800000000")
                && save.contains("paceMap={\"1\":\"7,7,7,9,9,9,0,0,0\"}") && save.contains("templateData=7,9")
                && save.contains("{\"framePosition\":\"1-6\",\"innerCode\":\"0301\",\"frameSwitch\":\"false\",\"placeCapacity\":\"6\"}"));
        backend.settle();
        // The screen finishes only after the save reply is settled.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSlotWithItsFrameOpenIsSavedWithTheFramesCapacity() throws Exception {
        backend.answer("/cli/adjust_channel/get_channels", CHANNELS);
        // Slot 1-1 is listed as open and holds capacity 8, which equals frameYNumber for product
        // 7.
        backend.answer("/cli/supply/queryIceboxPlace", OK + ",\"body\":{\"totalLayer\":\"1\",\"vmModelId\":\"M1\",\"frameSwitchOpen\":[\"1-1\"],"
                + "\"dataList\":[{\"layer\":\"1\",\"datas\":[{\"productId\":7,\"column\":1,\"capacity\":8},{\"productId\":7,\"column\":2,\"capacity\":6},"
                + "{\"productId\":7,\"column\":3,\"capacity\":6},{\"productId\":9,\"column\":4,\"capacity\":6},{\"productId\":9,\"column\":5,\"capacity\":6}]}]}}");
        backend.answer("/cli/supply/findIceBoxForMat", OK + ",\"body\":[{\"mdseId\":\"7\",\"xnumber\":\"1\",\"ynumber\":\"6\",\"frameYNumber\":\"8\","
                + "\"frameSwitchOpen\":\"1\"},{\"mdseId\":\"9\",\"xnumber\":\"1\",\"ynumber\":\"6\",\"frameYNumber\":\"8\",\"frameSwitchOpen\":\"0\"}]}");
        // No machine record is saved and no advice answer is scripted; only the format request is
        // drawn before settle.
        DisplayTemplateActivity activity = Robolectric.buildActivity(DisplayTemplateActivity.class, new Intent().putExtra("vmCode", "0301")).setup().get();
        backend.next("/cli/supply/findIceBoxForMat");
        backend.settle();

        backend.answer("/cli/supply/updateIceBoxPlace", OK + "}");
        activity.findViewById(R.id.submit).performClick();
        String save = URLDecoder.decode(backend.next("/cli/supply/updateIceBoxPlace").getBody().readUtf8(), "UTF-8");
        // Unchanged, slot 1-1 is saved with frameSwitch true and placeCapacity 8.
        assertTrue(save, save.contains("{\"framePosition\":\"1-1\",\"innerCode\":\"0301\",\"frameSwitch\":\"true\",\"placeCapacity\":\"8\"}"));
    }

    @Test
    public void aProductPlacedInASlotWithItsFrameOpenKeepsTheFrame() throws Exception {
        backend.answer("/cli/adjust_channel/get_channels", CHANNELS);
        backend.answer("/cli/supply/queryIceboxPlace", OK + ",\"body\":{\"totalLayer\":\"1\",\"vmModelId\":\"M1\",\"frameSwitchOpen\":[\"1-1\"],"
                + "\"dataList\":[{\"layer\":\"1\",\"datas\":[{\"productId\":7,\"column\":1,\"capacity\":8},{\"productId\":7,\"column\":2,\"capacity\":6},"
                + "{\"productId\":7,\"column\":3,\"capacity\":6},{\"productId\":9,\"column\":4,\"capacity\":6},{\"productId\":9,\"column\":5,\"capacity\":6}]}]}}");
        backend.answer("/cli/supply/findIceBoxForMat", FRAME_FORMATS);
        DisplayTemplateActivity activity = Robolectric.buildActivity(DisplayTemplateActivity.class, new Intent().putExtra("vmCode", "0301")).setup().get();
        backend.next("/cli/supply/findIceBoxForMat");
        backend.settle();

        // Selects product 9, then clicks slot index 0, replacing the 7 in column 1.
        row(activity.findViewById(R.id.rv_grid), 0, R.id.flexbox_layout).getChildAt(2).performClick();
        row(activity.findViewById(R.id.rv_layer_products), 0, R.id.layout_pros).getChildAt(0).performClick();
        backend.answer("/cli/supply/updateIceBoxPlace", OK + "}");
        activity.findViewById(R.id.submit).performClick();
        String save = URLDecoder.decode(backend.next("/cli/supply/updateIceBoxPlace").getBody().readUtf8(), "UTF-8");
        // Slot 1 now holds product 9, whose format has frameSwitchOpen "0", yet slot 1-1 is still
        // saved open with capacity 8.
        assertTrue(save, save.contains("paceMap={\"1\":\"9,7,7,9,9")
                && save.contains("{\"framePosition\":\"1-1\",\"innerCode\":\"0301\",\"frameSwitch\":\"true\",\"placeCapacity\":\"8\"}"));
    }
}
