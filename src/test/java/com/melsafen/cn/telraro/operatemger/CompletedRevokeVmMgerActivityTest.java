/*
 * Exports a manager's completed revokes and requires the window to show where the file was mailed.
 * A hand-written dispatcher answers every request after a 300 ms body delay. It gives the list
 * path a one-row list and every other path the e-mail body. The options menu is built by hand onto
 * a PopupMenu's Menu before the delayed list answer arrives. The collect helper flattens all
 * visible text so the confirmation can be found by substring.
 */
package com.melsafen.cn.telraro.operatemger;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.melsafen.cn.telraro.Backend;
import com.melsafen.cn.telraro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.http.store.UserSessionPrefs;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class CompletedRevokeVmMgerActivityTest {

    /**
     * Appends each TextView's text followed by '|' in depth-first order, so a substring search can
     * find a sentence in any label or dialog.
     */
    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Exporting the manager's completed revokes sends the filters and tells where the file was mailed. */
    @Test
    public void exportShowsWhereTheFileWasSent() throws Exception {
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setAccount("mg1");
        try (Backend backend = new Backend()) {
            // The list answer is held back a little so the options menu (which it updates) exists first.
            backend.server.setDispatcher(new Dispatcher() {
                // Runs on the mock server's thread while the test reads backend.requests, so each
                // add is made under that list's lock.
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    synchronized (backend.requests) {
                        backend.requests.add(request);
                    }
                    // Only a path containing get_manager_revoke_list followed by a query gets the
                    // list; any other request, the export included, gets the e-mail body.
                    String body = request.getPath().contains("get_manager_revoke_list?")
                            ? "[{\"id\":\"R1\",\"node_name\":\"东门店\",\"customer_type\":\"0\"}]"
                            : "{\"email\":\"mg1@example.com\"}";
                    // The 300 ms delay applies to every answer, export included, which is why the
                    // checks below wait rather than read at once.
                    return new MockResponse().setBodyDelay(300, TimeUnit.MILLISECONDS)
                            .setBody("{\"head\":{\"code\":200,\"msg\":\"ok\",\"desc\":\"ok\"},\"body\":" + body + "}");
                }
            });
            // type "2" is passed through unchanged to the screen.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompletedRevokeVmMgerActivity.class).putExtra("type", "2");
            CompletedRevokeVmMgerActivity activity = Robolectric.buildActivity(CompletedRevokeVmMgerActivity.class, intent).setup().get();
            // Robolectric does not give the test this screen's options menu, so a PopupMenu
            // supplies an empty Menu that the activity fills.
            Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
            activity.onCreateOptionsMenu(menu);
            final long start = System.currentTimeMillis();
            // A fixed 1500 ms wait, well past the 300 ms delay, so the list answer has arrived and
            // updated the menu before the export is picked.
            Backend.await(() -> System.currentTimeMillis() - start > 1500);

            activity.onOptionsItemSelected(menu.findItem(R.id.menu_upload));
            Backend.await(() -> backend.body("/cli/deploy_revoke_vm/export_revoke") != null);
            // The export request must carry the manager account, mg1.
            assertTrue(backend.body("/cli/deploy_revoke_vm/export_revoke").contains("mg1"));
            String expected = activity.getString(R.string.data_has_been_exported_and_sent_to_please_check, "mg1@example.com");
            // Polls until the confirmation, filled with the stubbed e-mail, appears in some text
            // view of the window.
            Backend.await(() -> {
                StringBuilder sb = new StringBuilder();
                collect(activity.getWindow().getDecorView(), sb);
                return sb.toString().contains(expected);
            });
        }
    }
}
