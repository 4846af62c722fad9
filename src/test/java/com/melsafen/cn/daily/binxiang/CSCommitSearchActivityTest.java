/*
 * Tests a machine search-and-pick screen fed a parcelable machine list under "DataKey". Typed text
 * narrows the list by machine code; picking a machine whose am_num is 0 is refused with a toast,
 * while picking one with stock makes the confirm button clickable. Confirm returns the whole
 * handed list, not only the matches, under "SearchResultData" with RESULT_OK, each item carrying
 * its isMySelect flag. Without a list the screen shows a toast on start and nothing can be
 * confirmed.
 */
package com.melsafen.cn.daily.binxiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.datamodel.daily.IceboxVmListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CSCommitSearchActivityTest {

    /**
     * RecyclerView binds children only during layout, so the list is measured and laid out tall
     * enough, 4000, for every row to become a child.
     */
    private RecyclerView rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_csCommitSearch);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    @Test
    public void machinesFoundByCodeArePickedAndAllAreHandedBack() {
        // Parsed from snake_case keys; 0302 has am_num 0 and is the machine the test tries to pick
        // and is refused.
        IceboxVmListBean vms = new Gson().fromJson("{\"body\":["
                + "{\"vm_code\":\"0301\",\"node_name\":\"食堂\",\"am_num\":6},"
                + "{\"vm_code\":\"0302\",\"node_name\":\"操场\",\"am_num\":0},"
                + "{\"vm_code\":\"0401\",\"node_name\":\"东门\",\"am_num\":2}]}", IceboxVmListBean.class);
        // Copied into an ArrayList, which putParcelableArrayListExtra requires.
        Intent intent = new Intent().putParcelableArrayListExtra("DataKey", new ArrayList<>(vms.getBody()));
        CSCommitSearchActivity activity = Robolectric.buildActivity(CSCommitSearchActivity.class, intent).setup().get();
        TextView confirm = activity.findViewById(R.id.tv_csCommitSearch_confirm);
        // Nothing is picked yet, so confirm starts unclickable.
        assertFalse(confirm.isClickable());

        ((TextView) activity.findViewById(R.id.edt_csCommitSearch)).setText("030");
        RecyclerView list = rows(activity);
        // "030" keeps 0301 and 0302 and drops 0401.
        assertEquals(2, list.getAdapter().getItemCount());
        // A machine with no stock-up amount cannot be picked.
        list.getChildAt(1).findViewById(R.id.lin_item_cscList).performClick();
        assertEquals("不能提交备货量为0的机器", ShadowToast.getTextOfLatestToast());
        // A refused pick leaves confirm unclickable.
        assertFalse(confirm.isClickable());
        list.getChildAt(0).findViewById(R.id.lin_item_cscList).performClick();
        assertTrue(confirm.isClickable());

        confirm.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<IceboxVmListBean.IceboxVm> result = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("SearchResultData");
        // All three machines come back, including 0401 that the search hid; only 0301 is marked
        // selected.
        assertEquals(3, result.size());
        assertTrue(result.get(0).isMySelect());
        assertFalse(result.get(2).isMySelect());
    }

    @Test
    public void withNoMachinesHandedOverSearchingKeepsTheScreenAndNothingCanBeConfirmed() {
        // An empty intent, so no list is handed over.
        CSCommitSearchActivity activity = Robolectric.buildActivity(CSCommitSearchActivity.class, new Intent()).setup().get();
        assertEquals("搜索数据为空", ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.edt_csCommitSearch)).setText("03");
        // Searching an empty list gives zero rows instead of failing.
        assertEquals(0, rows(activity).getAdapter().getItemCount());
        assertFalse(((TextView) activity.findViewById(R.id.tv_csCommitSearch_confirm)).isClickable());
    }
}
