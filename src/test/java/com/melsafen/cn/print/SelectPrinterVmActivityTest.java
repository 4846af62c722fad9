/*
 * Robolectric tests of the machine picker for label printing. The activity first loads the user's
 * lines, takes the one with the lowest id and loads its machines. Only machine types that print
 * labels stay in the list, and a row click opens the product screen with that machine's code and
 * address. A second test uses the line dialog to switch lines and checks that the machines are
 * fetched again for the new line id. The print singleton's device is cleared before each test, so
 * the printer line always starts from its not-connected text.
 */
package com.melsafen.cn.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.Backend;
import com.melsafen.cn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.RecordedRequest;
import print.ChannelDetailsFragment;

@RunWith(RobolectricTestRunner.class)
public class SelectPrinterVmActivityTest {
    /**
     * Two lines given out of id order: 12 (东线) first, then 7 (西线).
     */
    static final String LINES = "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":["
            + "{\"lineId\":12,\"lineName\":\"东线\"},{\"lineId\":7,\"lineName\":\"西线\"}]}";
    /**
     * Two machines with vtId 16 and 3; only the first survives the type filter.
     */
    static final String MACHINES = "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":["
            + "{\"vmCode\":\"0001001\",\"nodeName\":\"一号楼\",\"modelName\":\"M1\",\"vtId\":16},"
            + "{\"vmCode\":\"0001002\",\"nodeName\":\"二号楼\",\"modelName\":\"M9\",\"vtId\":3}]}";

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        // the print singleton outlives a test: no printer chosen yet
        ChannelDetailsFragment.Companion.getInstance().setDevice(null);
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    @Test
    public void listsTheFirstLinesLabelMachinesAndOpensOne() throws Exception {
        // Both answers are queued before setup, because opening the screen asks for the lines and
        // then for the machines of the chosen line.
        backend.answer("/cli/supply/get_tile_lines_by_loginName", LINES);
        backend.answer("/cli/vm_list_info_by_uid_org_id", MACHINES);
        SelectPrinterVmActivity activity = Robolectric.buildActivity(SelectPrinterVmActivity.class).setup().get();
        // The lines request is consumed first so the next call reads the machines request.
        backend.next("/cli/supply/get_tile_lines_by_loginName");
        RecordedRequest machines = backend.next("/cli/vm_list_info_by_uid_org_id");
        // lines come sorted by id, so the first is 西线 (7)
        assertTrue(java.net.URLDecoder.decode(machines.getBody().readUtf8(), "UTF-8").contains("7"));
        backend.settle();
        // The chosen line's name shows on the line selector.
        assertEquals("西线", ((TextView) activity.findViewById(R.id.tvSelectLine)).getText().toString());
        // With the device cleared in setUp, the printer line shows only its not-connected prefix.
        assertEquals("未连接打印机: ", ((TextView) activity.findViewById(R.id.tvPrinterInfoLine)).getText().toString());

        // only the label-printing machine types are listed
        RecyclerView list = activity.findViewById(R.id.rvVm);
        layOut(list);
        // Of the two machines only 0001001 (vtId 16) is kept, so the list has one row.
        assertEquals(1, list.getAdapter().getItemCount());
        // A row shows the node name and model name joined by "==".
        assertEquals("一号楼==M1", ((TextView) list.getChildAt(0).findViewById(R.id.tt2)).getText().toString());

        // Clicking a row passes its vmCode and nodeName on as the vmCode and vmAddress extras.
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectPrinterProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0001001", next.getStringExtra("vmCode"));
        assertEquals("一号楼", next.getStringExtra("vmAddress"));
    }

    @Test
    public void theLinePickerReloadsTheSecondLine() throws Exception {
        backend.answer("/cli/supply/get_tile_lines_by_loginName", LINES);
        // The machines answer is queued twice: once for the load on opening and once for the load
        // after the new line is picked.
        backend.answer("/cli/vm_list_info_by_uid_org_id", MACHINES);
        backend.answer("/cli/vm_list_info_by_uid_org_id", MACHINES);
        SelectPrinterVmActivity activity = Robolectric.buildActivity(SelectPrinterVmActivity.class).setup().get();
        backend.next("/cli/vm_list_info_by_uid_org_id");
        backend.settle();

        // Clicking the line selector opens the line picker dialog, read back as the latest dialog.
        activity.findViewById(R.id.tvSelectLine).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView lines = picker.findViewById(R.id.rvLines);
        layOut(lines);
        // One row per line, sorted by id, so row 1 is 东线 (12).
        assertEquals(2, lines.getChildCount());
        lines.getChildAt(1).performClick();
        // The reload happens only when OK is pressed, not when a row is tapped.
        picker.findViewById(R.id.ok).performClick();

        RecordedRequest machines = backend.next("/cli/vm_list_info_by_uid_org_id");
        // The new line's id goes out as orgIds; this plain ASCII pair needs no URL decoding.
        assertTrue(machines.getBody().readUtf8().contains("orgIds=12"));
        backend.settle();
        assertEquals("东线", ((TextView) activity.findViewById(R.id.tvSelectLine)).getText().toString());
    }

    /**
     * Measures the view at exactly 1000×2000 and lays it out there, so a RecyclerView binds its
     * visible rows in tests.
     */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
    }
}
