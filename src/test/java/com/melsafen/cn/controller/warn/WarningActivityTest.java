/*
 * Opens WarningActivity against a local Backend that serves a user's lines, the machines of a line
 * and those machines' warnings. The tests find each pager page by its adapter class. One walks
 * from the newest warning to WarningDetailActivity, and the other goes from a warning type to
 * WarningTypeDetailActivity and then to a single warning.
 */
package com.melsafen.cn.controller.warn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melsafen.cn.Backend;
import com.melsafen.cn.R;
import com.melsafen.cn.datamodel.warn.WarnTypeModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.http.store.UserSessionPrefs;
import warning.adapter.WarnTypeAdapter;
import warning.adapter.WarningAdapter;

@RunWith(RobolectricTestRunner.class)
public class WarningActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        // The account is stored so the line request can be made for this login.
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setAccount("13800000000");
        backend.answer("/cli/supply/get_tile_lines_by_loginName", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":["
                + "{\"lineId\":12,\"lineName\":\"十二线\"},{\"lineId\":3,\"lineName\":\"三线\"}]}");
        backend.answer("/cli/vm_list_info_by_uid_org_id", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":["
                + "{\"vmCode\":\"V1\",\"nodeName\":\"东门\",\"orgName\":\"三线\"},{\"vmCode\":\"V2\",\"nodeName\":\"西门\",\"orgName\":\"三线\"}]}");
        // Three warnings: 5 on V1 and 7 on V2 are type 1, and 6 on V2 is type 2 and the newest.
        // Two created values end in ".0" and one does not.
        backend.answer("/cli/list_warn_by_vm_codes", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":{\"hasMore\":0,\"warns\":["
                + "{\"warnId\":5,\"innerCode\":\"V1\",\"typeId\":1,\"typeName\":\"断网\",\"reason\":\"离线\",\"level\":\"1\",\"created\":\"2024-05-01 08:00:00.0\"},"
                + "{\"warnId\":6,\"innerCode\":\"V2\",\"typeId\":2,\"typeName\":\"缺货\",\"reason\":\"缺货\",\"level\":\"2\",\"created\":\"2024-05-01 09:00:00.0\"},"
                + "{\"warnId\":7,\"innerCode\":\"V2\",\"typeId\":1,\"typeName\":\"断网\",\"reason\":\"离线\",\"level\":\"1\",\"created\":\"2024-05-01 07:00:00\"}]}}");
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    private WarningActivity open() throws Exception {
        WarningActivity activity = Robolectric.buildActivity(WarningActivity.class).setup().get();
        // The machine request must name org 3, and the warning request must wait for its machine
        // codes.
        assertTrue(backend.next("/cli/vm_list_info_by_uid_org_id").getBody().readUtf8().contains("orgIds=3"));
        String body = backend.next("/cli/list_warn_by_vm_codes").getBody().readUtf8();
        // The two codes are comma-joined, and the comma is sent form-encoded as %2C.
        assertTrue(body, body.contains("vmCodes=V1%2CV2"));
        backend.settle();
        return activity;
    }

    /**
     * Page order in the pager is not assumed. The loop returns the first page whose list adapter
     * is of the given class, or fails the test.
     */
    private static ListView page(WarningActivity activity, Class<?> adapter) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = pager.getChildAt(i).findViewById(R.id.list_view);
            if (adapter.isInstance(list.getAdapter())) return list;
        }
        throw new AssertionError("no page with " + adapter.getSimpleName());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theLinesWarningsAreListedNewestFirstAndOpenTheirDetail() throws Exception {
        WarningActivity activity = open();
        ListView list = page(activity, WarningAdapter.class);
        // All three warnings are listed, with warning 6 first since it has the latest time.
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("V2", text(first, R.id.warn_code));
        // The ".0" tail in the reply is not part of the shown date.
        assertEquals("2024-05-01 09:00:00", text(first, R.id.warn_date));

        list.performItemClick(first, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(6L, next.getLongExtra("warnId", 0));

        WarningDetailActivity detail = Robolectric.buildActivity(WarningDetailActivity.class, next).setup().get();
        ListView rows = detail.findViewById(R.id.scrollView);
        // The detail screen lists six rows, with org name, node name and level text in the first
        // three.
        assertEquals(6, rows.getAdapter().getCount());
        assertEquals("三线", text(rows.getAdapter().getView(0, null, rows), R.id.info_text));
        assertEquals("西门", text(rows.getAdapter().getView(1, null, rows), R.id.info_text));
        assertEquals("二级", text(rows.getAdapter().getView(2, null, rows), R.id.info_text));
    }

    @Test
    public void aWarningTypeListsItsWarningsAndOpensTheirDetail() throws Exception {
        WarningActivity activity = open();
        ListView types = page(activity, WarnTypeAdapter.class);
        assertEquals(2, types.getAdapter().getCount());
        // The type list is not ordered by the test, so the type-1 row is found by its name.
        int offline = "断网".equals(((WarnTypeModel) types.getItemAtPosition(0)).getTypeName()) ? 0 : 1;
        // The count is "2" because warnings 5 and 7 share type 1.
        assertEquals("2", ((WarnTypeModel) types.getItemAtPosition(offline)).getCount());

        types.performItemClick(types.getAdapter().getView(offline, null, types), offline, offline);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("warntype_id", -1));

        WarningTypeDetailActivity typeScreen = Robolectric.buildActivity(WarningTypeDetailActivity.class, next).setup().get();
        ListView list = typeScreen.findViewById(R.id.lv_all_warning);
        // The footer is excluded, leaving the two type-1 warnings.
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        // Position 1 holds warning 7, the earlier of the two type-1 warnings, so this list is
        // ordered newest first too.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent detail = shadowOf(typeScreen).getNextStartedActivityForResult().intent;
        assertEquals(7L, detail.getLongExtra("warnId", 0));
        // The detail is opened for a result and marked with "from" value "2".
        assertEquals("2", detail.getStringExtra("from"));
    }
}
