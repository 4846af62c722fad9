/*
 * Opens NotificationActivity against a local Backend. It checks the first page request, the order
 * of the listed notices, and that clicking a notice starts NotifiDetailActivity with that notice
 * as a serializable extra.
 */
package com.melsafen.cn.controller.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.melsafen.cn.Backend;
import com.melsafen.cn.R;
import com.melsafen.cn.datamodel.notify.ListNotifyModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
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
    public void noticesAreListedNewestFirstAndOpenTheirDetail() throws Exception {
        // Two notices with has_more 0: id 1 is the older one and id 2 the newer one.
        backend.answer("/cli/fetch_notify", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":{\"has_more\":0,\"notifies\":["
                + "{\"id\":1,\"content\":\"旧通知\",\"created\":1700000000000,\"status\":3},"
                + "{\"id\":2,\"content\":\"停机维护\",\"created\":1700000100000,\"status\":2}]}}");
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        String body = backend.next("/cli/fetch_notify").getBody().readUtf8();
        // The first page asks from offset 0 for 20 entries.
        assertTrue(body, body.contains("offset=0") && body.contains("count=20"));
        backend.settle();

        ListView list = activity.findViewById(R.id.notification_list);
        // The footer row is subtracted, so only the two notices are counted.
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        android.view.View first = list.getAdapter().getView(0, null, list);
        // Position 0 holds notice 2, so the list is ordered newest first.
        assertEquals("停机维护", ((TextView) first.findViewById(R.id.tv_notify_content)).getText().toString());

        list.performItemClick(first, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotifiDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, ((ListNotifyModel.NotifyData) next.getSerializableExtra("notifyInfo")).getId());
    }
}
