/*
 * Checks the screen that binds face-scan hardware to a machine. Entering a machine number and
 * tapping query fetches the machine's current config. The answer reveals the config section and
 * fills in the serial fields, the place and the sparrow choice. Submitting sends the fields,
 * including any edits, together with the queried place id and the account. A successful answer
 * shows a message dialog.
 */
package com.melsafen.cn.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.melsafen.cn.Backend;
import com.melsafen.cn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.dialog.MessageDialogFragment;
import app.http.store.UserSessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class BindMachineNumberActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setAccount("13800000000");
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    @Test
    public void theQueriedConfigIsShownAndSubmittedWithTheNewSerial() throws Exception {
        backend.answer("/cli/query/scan_face", "{\"head\":{\"code\":200},\"body\":{\"snIpc\":\"IPC9\","
                + "\"snScanFace\":\"FACE5\",\"sparrow\":1,\"url\":\"\",\"placeId\":42,\"placeName\":\"大堂\"}}");
        // Both answers, the query's and the save's, are queued before the screen opens; the
        // requests are taken in that order below.
        backend.answer("/cli/save/scan_face", "{\"head\":{\"code\":200}}");
        BindMachineNumberActivity activity = Robolectric.buildActivity(BindMachineNumberActivity.class,
                new Intent()).setup().get();

        ((EditText) activity.findViewById(R.id.et_machine_no)).setText("0101");
        activity.findViewById(R.id.btn_query).performClick();
        String query = backend.next("/cli/query/scan_face").getBody().readUtf8();
        // The query sends the typed machine number, and the account saved in setUp as loginName.
        assertTrue(query, query.contains("vmCode=0101") && query.contains("loginName=13800000000"));
        backend.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_face_config).getVisibility());
        assertEquals("IPC9", ((EditText) activity.findViewById(R.id.et_ipc_serial)).getText().toString());
        assertEquals("FACE5", ((EditText) activity.findViewById(R.id.et_face_serial)).getText().toString());
        assertEquals("大堂", ((TextView) activity.findViewById(R.id.tv_place_name)).getText().toString());
        // A sparrow value of 1 in the answer checks the sparrow radio button.
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_sparrow)).isChecked());

        ((EditText) activity.findViewById(R.id.et_ipc_serial)).setText("IPC10");
        activity.findViewById(R.id.btn_submit_bind).performClick();
        String save = backend.next("/cli/save/scan_face").getBody().readUtf8();
        assertTrue(save, save.contains("vmCode=0101") && save.contains("snIpc=IPC10")
                && save.contains("snScanFace=FACE5") && save.contains("placeId=42")
                && save.contains("sparrow=1") && save.contains("userName=13800000000"));
        backend.settle();
        boolean shown = false;
        // The success dialog is found by scanning the activity's fragments for a
        // MessageDialogFragment.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            shown |= f instanceof MessageDialogFragment;
        }
        assertTrue("the success dialog is shown", shown);
    }
}
