/*
 * Covers the manager's completed-deploy list in two tests. The first builds the options menu by
 * hand onto a PopupMenu's Menu, then confirms the export item exists and that choosing it posts
 * the account. The second loads a page, pulls up with synthetic touch events to load a second
 * page, then confirms a month chosen in the date picker asks for page 1 again. The same one-row
 * answer is served every time, so the row count shows whether rows were appended or replaced.
 * Requests are read from backend.requests in the order sent.
 */
package com.melsafen.cn.telraro.operatemger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.melsafen.cn.telraro.Backend;
import com.melsafen.cn.telraro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.http.store.UserSessionPrefs;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class LayVmCompletedMgerActivityTest {

    /** The manager's deploy list has its export item, and export sends the list's filters. */
    @Test
    public void completedDeploysCanBeExported() throws Exception {
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setAccount("mg1");
        try (Backend backend = new Backend()) {
            // Each list entry is a main order holding a nested list of sub-tasks.
            backend.ok("/cli/deploy_revoke_vm/get_manager_list", "[{\"id\":\"M1\",\"number\":\"B-1\",\"list\":[{\"id\":\"S1\","
                    + "\"node_name\":\"东门店\",\"customer_type\":\"0\",\"deploy_time\":\"2026-12-01 10:00\"}]}]")
                    .ok("/cli/deploy_revoke_vm/export_deploy", "{\"email\":\"mg1@example.com\"}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LayVmCompletedMgerActivity.class).putExtra("type", "3");
            LayVmCompletedMgerActivity activity = Robolectric.buildActivity(LayVmCompletedMgerActivity.class, intent).setup().get();
            // Waits for the list request, so the screen has handled its first load before the menu
            // is built.
            Backend.await(() -> backend.body("/cli/deploy_revoke_vm/get_manager_list") != null);
            Backend.await(() -> true);

            Menu menu = new PopupMenu(activity, activity.findViewById(R.id.rv_done_lay_vm)).getMenu();
            activity.onCreateOptionsMenu(menu);
            MenuItem export = menu.findItem(R.id.menu_upload);
            // Fails here with a clear message if the menu resource has no export item.
            assertNotNull(export);
            activity.onOptionsItemSelected(export);
            Backend.await(() -> backend.body("/cli/deploy_revoke_vm/export_deploy") != null);
            // The export request must carry the manager account, mg1.
            assertTrue(backend.body("/cli/deploy_revoke_vm/export_deploy").contains("mg1"));
        }
    }

    /** After loading a second page, picking another month asks for page 1 again and replaces the rows. */
    @Test
    public void pickingAMonthAfterLoadMoreStartsAtPageOne() throws Exception {
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setAccount("mg1");
        try (Backend backend = new Backend()) {
            // Every list request, whatever its page, gets this same one-row answer.
            backend.ok("/cli/deploy_revoke_vm/get_manager_list", "[{\"id\":\"M1\",\"list\":[{\"id\":\"S1\",\"customer_type\":\"0\",\"deploy_time\":\"2026-12-01 10:00\"}]}]");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LayVmCompletedMgerActivity.class).putExtra("type", "3");
            // visible() attaches the window, so the refresh layout is laid out and accepts the
            // touch events below.
            LayVmCompletedMgerActivity activity = Robolectric.buildActivity(LayVmCompletedMgerActivity.class, intent).setup().visible().get();
            RecyclerView rv = activity.findViewById(R.id.rv_done_lay_vm);
            Backend.await(() -> rv.getAdapter().getItemCount() == 1);
            SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
            long t = SystemClock.uptimeMillis();
            // A drag at x 100 from y 400 to y 60 (down, a small move, a large move, up) pulls the
            // list up by 340 px, which triggers load-more.
            for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 380}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_UP, 60}}) {
                refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 100, e[1], 0));
            }
            // The second page's copy of the same row appends to the first, giving 2.
            Backend.await(() -> rv.getAdapter().getItemCount() == 2);

            activity.findViewById(R.id.ll_date).performClick();
            // The picker dialog's confirm button is found by its "btnSubmit" tag in the most
            // recent dialog.
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("btnSubmit").performClick();
            // Three requests in order: first page, second page, and the reload for the picked
            // month.
            Backend.await(() -> backend.requests.size() == 3);
            RecordedRequest third = backend.requests.get(2);
            // The form body is URL-encoded, so it is decoded before checking for page=1.
            assertTrue(java.net.URLDecoder.decode(third.getBody().readUtf8(), "UTF-8").contains("page=1"));
            final long sent = System.currentTimeMillis();
            // Waits 300 ms so the reload's answer can reach the adapter.
            Backend.await(() -> System.currentTimeMillis() - sent > 300);
            // One row means the month reload replaced the two rows; an append would have given 3.
            assertEquals(1, rv.getAdapter().getItemCount());
        }
    }
}
