/*
 * Feeds SearchTaskVmActivity a line holding three machines and types a filter into the search box.
 * Declaring a row of the filtered list must start DeclareActivity with that row's machine entry.
 * No backend is involved, so the filter and the intent are checked directly.
 */
package com.melsafen.cn.controller.eliminate;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.R;
import com.melsafen.cn.core.RateTaskGroupByLineBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SearchTaskVmActivityTest {

    /**
     * Makes a machine entry with the given code and an empty item list.
     */
    private static RateTaskGroupByLineBean.Body vm(String code) {
        RateTaskGroupByLineBean.Body vm = new RateTaskGroupByLineBean.Body(1);
        vm.innerCode = code;
        vm.itemList = new ArrayList<>();
        return vm;
    }

    @Test
    public void aSearchedMachineIsDeclared() {
        RateTaskGroupByLineBean.Body line = new RateTaskGroupByLineBean.Body();
        line.childBodyList.add(vm("V1"));
        line.childBodyList.add(vm("V2"));
        // W3 does not start with "V", so the filter "V" must keep only V1 and V2.
        line.childBodyList.add(vm("W3"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchTaskVmActivity.class).putExtra("item", line);
        SearchTaskVmActivity activity = Robolectric.buildActivity(SearchTaskVmActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.editText)).setText("V");
        RecyclerView list = activity.findViewById(R.id.listVm);
        // Exact measure specs let the RecyclerView lay out its rows without a window.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getChildCount());
        // Row 1 is V2, so V2 is the entry that must reach DeclareActivity.
        list.getChildAt(1).findViewById(R.id.tvDeclare).performClick();

        Intent declare = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(DeclareActivity.class.getName(), declare.getComponent().getClassName());
        assertEquals("V2", ((RateTaskGroupByLineBean.Body) declare.getSerializableExtra("item")).innerCode);
    }
}
