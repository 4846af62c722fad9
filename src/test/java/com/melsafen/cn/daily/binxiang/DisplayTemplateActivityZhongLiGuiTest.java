/*
 * Drives the gravity-cabinet display-template screen under Robolectric against the local Backend,
 * queueing a reply for each path before the activity starts because the screen asks for them while
 * it is being set up. Each test loads a one-layer cabinet, places a product from the grid into one
 * slot of that layer, and submits. It then reads the URL-decoded form body of the
 * updateIceBoxPlace request to check the layer map and the frame entry for the slot. The shared
 * replies and the row helper come from DisplayTemplateActivityTest.
 */
package com.melsafen.cn.daily.binxiang;

import static com.melsafen.cn.daily.binxiang.DisplayTemplateActivityTest.CHANNELS;
import static com.melsafen.cn.daily.binxiang.DisplayTemplateActivityTest.FORMATS;
import static com.melsafen.cn.daily.binxiang.DisplayTemplateActivityTest.FRAME_FORMATS;
import static com.melsafen.cn.daily.binxiang.DisplayTemplateActivityTest.OK;
import static com.melsafen.cn.daily.binxiang.DisplayTemplateActivityTest.row;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.melsafen.cn.Backend;
import com.melsafen.cn.daily.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URLDecoder;

import app.http.store.UserSessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class DisplayTemplateActivityZhongLiGuiTest {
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
    public void aBoundGravityCabinetLoadsAndSavesItsTemplate() throws Exception {
        // The bind check returns a box id. The place query describes layer 1 with product 9 in
        // column 1 (capacity 6) and an empty column 2 (productId 0). Its vmModelId M2 is what the
        // format lookup must send, as asserted below.
        backend.answer("/cli/icebox/check_gravity_box_bind", OK + ",\"body\":{\"boxId\":\"B7\"}}");
        backend.answer("/cli/adjust_channel/get_channels", CHANNELS);
        backend.answer("/cli/supply/queryIceboxPlace", OK + ",\"body\":{\"totalLayer\":\"1\",\"vmModelId\":\"M2\",\"dataList\":[{\"layer\":\"1\",\"datas\":["
                + "{\"productId\":9,\"column\":1,\"capacity\":6},{\"productId\":0,\"column\":2}]}]}}");
        backend.answer("/cli/supply/findIceBoxForMat", FORMATS);
        backend.answer("/cli/icebox/get_advice_list", OK + ",\"body\":[]}");
        // BinxiangVmConfigActivity opens this screen for gravity cabinets with the machine code only.
        ActivityController<DisplayTemplateActivityZhongLiGui> controller =
                Robolectric.buildActivity(DisplayTemplateActivityZhongLiGui.class, new Intent().putExtra("vmCode", "0302"));
        // The account has to be stored before setup() runs the lifecycle, because the saved body
        // carries it as loginName.
        new UserSessionPrefs(controller.get()).setAccount("13800000000");
        DisplayTemplateActivityZhongLiGui activity = controller.setup().get();

        // Only these paths are inspected; get_channels and queryIceboxPlace are answered but their
        // requests are never taken.
        assertTrue(backend.next("/cli/icebox/check_gravity_box_bind").getBody().readUtf8().contains("vmCode=0302"));
        assertTrue(backend.next("/cli/supply/findIceBoxForMat").getBody().readUtf8().contains("modelId=M2"));
        backend.next("/cli/icebox/get_advice_list");
        backend.settle();

        // The third chip in the first grid row picks the product, and the second slot of the first
        // layer row receives it.
        row(activity.findViewById(R.id.rv_grid), 0, R.id.flexbox_layout).getChildAt(2).performClick();
        ViewGroup layer = row(activity.findViewById(R.id.rv_layer_products), 0, R.id.layout_pros);
        layer.getChildAt(1).performClick();

        backend.answer("/cli/supply/updateIceBoxPlace", OK + "}");
        activity.findViewById(R.id.submit).performClick();
        String save = URLDecoder.decode(backend.next("/cli/supply/updateIceBoxPlace").getBody().readUtf8(), "UTF-8");
        // Placing product 9 in the empty column 2 turns layer 1 from "9,0" into "9,9". The frame
        // entry for slot 1-2 stays closed and carries capacity 6.
        assertTrue(save, save.contains("vmCode=0302") && save.contains("loginName=13800000000")
                && save.contains("paceMap={\"1\":\"9,9\"}") && save.contains("templateData=9")
                && save.contains("{\"framePosition\":\"1-2\",\"innerCode\":\"0302\",\"frameSwitch\":\"false\",\"placeCapacity\":\"6\"}"));
        backend.settle();
        // A successful save closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aProductPlacedInASlotWithItsFrameOpenKeepsTheFrame() throws Exception {
        backend.answer("/cli/icebox/check_gravity_box_bind", OK + ",\"body\":{\"boxId\":\"B7\"}}");
        backend.answer("/cli/adjust_channel/get_channels", CHANNELS);
        // Here slot 1-1 starts with its frame open and holds product 7 at capacity 8, while column
        // 2 is empty.
        backend.answer("/cli/supply/queryIceboxPlace", OK + ",\"body\":{\"totalLayer\":\"1\",\"vmModelId\":\"M2\",\"frameSwitchOpen\":[\"1-1\"],"
                + "\"dataList\":[{\"layer\":\"1\",\"datas\":[{\"productId\":7,\"column\":1,\"capacity\":8},{\"productId\":0,\"column\":2}]}]}}");
        backend.answer("/cli/supply/findIceBoxForMat", FRAME_FORMATS);
        DisplayTemplateActivityZhongLiGui activity = Robolectric.buildActivity(DisplayTemplateActivityZhongLiGui.class,
                new Intent().putExtra("vmCode", "0302")).setup().get();
        backend.next("/cli/supply/findIceBoxForMat");
        backend.settle();

        // The same grid chip is used, but it goes into the first slot and replaces product 7.
        row(activity.findViewById(R.id.rv_grid), 0, R.id.flexbox_layout).getChildAt(2).performClick();
        row(activity.findViewById(R.id.rv_layer_products), 0, R.id.layout_pros).getChildAt(0).performClick();
        backend.answer("/cli/supply/updateIceBoxPlace", OK + "}");
        activity.findViewById(R.id.submit).performClick();
        String save = URLDecoder.decode(backend.next("/cli/supply/updateIceBoxPlace").getBody().readUtf8(), "UTF-8");
        // The layer becomes "9,0…" and slot 1-1 keeps frameSwitch true with its capacity of 8, so
        // replacing the product leaves the open frame as it was.
        assertTrue(save, save.contains("paceMap={\"1\":\"9,0")
                && save.contains("{\"framePosition\":\"1-1\",\"innerCode\":\"0302\",\"frameSwitch\":\"true\",\"placeCapacity\":\"8\"}"));
    }
}
