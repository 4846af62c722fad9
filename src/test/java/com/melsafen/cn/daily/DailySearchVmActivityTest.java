package com.melsafen.cn.daily;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.widget.ListView;

import com.google.gson.Gson;
import com.melsafen.cn.core.widget.view.NewSearchEditext;
import com.melsafen.cn.datamodel.user.VmEmpModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.http.store.DataLoader;

/**
 * DailySearchVmActivity (the daily home's search box opens it): the machines cached by the daily
 * home are filtered by code, point or group as the user types.
 */
@RunWith(RobolectricTestRunner.class)
public class DailySearchVmActivityTest {

    @Test
    public void typingFiltersTheCachedMachines() {
        Gson gson = new Gson();
        List<VmEmpModel> vms = new ArrayList<>();
        vms.add(gson.fromJson("{\"vmCode\":\"A1\",\"nodeName\":\"东门\",\"groupName\":\"一号线\"}", VmEmpModel.class));
        vms.add(gson.fromJson("{\"vmCode\":\"B2\",\"nodeName\":\"西门\",\"groupName\":\"一号线\"}", VmEmpModel.class));
        new DataLoader<VmEmpModel>(RuntimeEnvironment.getApplication(), "vm").save(vms);

        DailySearchVmActivity activity = Robolectric.buildActivity(DailySearchVmActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.daily_search_vm_list_view);
        assertEquals(2, list.getAdapter().getCount());
        // The filter is attached a second after the screen opens.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        ((NewSearchEditext) activity.findViewById(R.id.daily_search_vm_edit)).getEditSearch().setText("西门");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("B2", ((VmEmpModel) list.getAdapter().getItem(0)).getVmCode());
    }
}
