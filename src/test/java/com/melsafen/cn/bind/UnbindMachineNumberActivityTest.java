/*
 * Exercises UnbindMachineNumberActivity under Robolectric against a local HTTP Backend. Each test
 * primes replies for the query and save paths, types a machine number and clicks the check button,
 * then reads both the form body that reached the backend and the views the reply filled in.
 * Unbinding a device opens a confirm dialog tagged "alertUboxDialog". The save it sends blanks the
 * unbound serial and repeats the other one. The helpers queried and unbind hold the query round
 * and the click, confirm and save round that the later tests share.
 */
package com.melsafen.cn.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import org.robolectric.RuntimeEnvironment;

import com.melsafen.cn.Backend;
import com.melsafen.cn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.http.store.UserSessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class UnbindMachineNumberActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        // The account is stored before any screen is built, so the query carries it as loginName
        // and the save carries it as userName.
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setAccount("13800000000");
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    @Test
    public void theQueriedIpcIsUnbindingAndTheOtherDeviceIsSentBack() throws Exception {
        // The query reply supplies serials IPC9 and FACE5 and placeId 42, and a later save has to
        // echo these values back.
        backend.answer("/cli/query/scan_face", "{\"head\":{\"code\":200},\"body\":{\"snIpc\":\"IPC9\","
                + "\"snScanFace\":\"FACE5\",\"url\":\"http://m/1\",\"placeId\":42}}");
        backend.answer("/cli/save/scan_face", "{\"head\":{\"code\":200,\"desc\":\"ok\"}}");
        UnbindMachineNumberActivity activity = Robolectric.buildActivity(UnbindMachineNumberActivity.class,
                new Intent()).setup().get();

        ((EditText) activity.findViewById(R.id.unbind_et_sn)).setText("0101");
        activity.findViewById(R.id.unbind_bt_star_check).performClick();
        // next yields the recorded request for the path, and its form body must hold the typed
        // number as vmCode.
        String query = backend.next("/cli/query/scan_face").getBody().readUtf8();
        assertTrue(query, query.contains("vmCode=0101") && query.contains("loginName=13800000000"));
        // The views are read only after settle, once the reply has been handed back to the screen.
        backend.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.unbind_ll_star).getVisibility());
        assertEquals("IPC9", ((TextView) activity.findViewById(R.id.unbind_tv_ipc_sn)).getText().toString());
        assertEquals("FACE5", ((TextView) activity.findViewById(R.id.unbind_tv_scanface_sn)).getText().toString());

        // Clicking unbind sends nothing by itself; the save goes out only when dialog_ensure is
        // clicked in the dialog.
        activity.findViewById(R.id.star_bt_unbind_ipc).performClick();
        backend.settle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alertUboxDialog");
        dialog.getView().findViewById(R.id.dialog_ensure).performClick();
        String save = backend.next("/cli/save/scan_face").getBody().readUtf8();
        // The unbound IPC is sent as an empty snIpc. It can sit mid-body ("snIpc=&") or at the
        // end, because field order is not pinned.
        assertTrue(save, save.contains("vmCode=0101") && (save.contains("snIpc=&") || save.endsWith("snIpc=")));
        // The device that stays bound keeps the serial and placeId from the query reply.
        assertTrue(save, save.contains("snScanFace=FACE5") && save.contains("placeId=42")
                && save.contains("userName=13800000000"));
        backend.settle();
        // After a successful save the IPC label is emptied and its button stops taking clicks,
        // while the scan-face button stays live.
        assertEquals("", ((TextView) activity.findViewById(R.id.unbind_tv_ipc_sn)).getText().toString());
        assertFalse(activity.findViewById(R.id.star_bt_unbind_ipc).isClickable());
        assertTrue(activity.findViewById(R.id.star_bt_unbind_scanface).isClickable());
    }

    @Test
    public void anUnknownNumberHidesThePanelAndShowsTheReason() throws Exception {
        // The reply has code 400, and its desc text is what the check label must show.
        backend.answer("/cli/query/scan_face", "{\"head\":{\"code\":400,\"desc\":\"机器不存在\"}}");
        UnbindMachineNumberActivity activity = Robolectric.buildActivity(UnbindMachineNumberActivity.class,
                new Intent()).setup().get();
        ((EditText) activity.findViewById(R.id.unbind_et_sn)).setText("9999");
        activity.findViewById(R.id.unbind_bt_star_check).performClick();
        // The request is read only to wait for it to arrive; its body is not checked here.
        backend.next("/cli/query/scan_face");
        backend.settle();
        assertEquals("机器不存在", ((TextView) activity.findViewById(R.id.unbind_tv_star_check)).getText().toString());
        // A failed query keeps the device panel GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.unbind_ll_star).getVisibility());
    }

    /**
     * Runs one successful query for machine 0101 and returns the screen with the panel filled with
     * IPC9 and FACE5.
     */
    private static UnbindMachineNumberActivity queried(Backend backend) throws Exception {
        backend.answer("/cli/query/scan_face", "{\"head\":{\"code\":200},\"body\":{\"snIpc\":\"IPC9\","
                + "\"snScanFace\":\"FACE5\",\"url\":\"http://m/1\",\"placeId\":42}}");
        UnbindMachineNumberActivity activity = Robolectric.buildActivity(UnbindMachineNumberActivity.class,
                new Intent()).setup().get();
        ((EditText) activity.findViewById(R.id.unbind_et_sn)).setText("0101");
        activity.findViewById(R.id.unbind_bt_star_check).performClick();
        backend.next("/cli/query/scan_face");
        backend.settle();
        return activity;
    }

    /**
     * Clicks the given unbind button, confirms the dialog and returns the save's form body once
     * its reply has been handed back to the screen.
     */
    private static String unbind(Backend backend, UnbindMachineNumberActivity activity, int button) throws Exception {
        activity.findViewById(button).performClick();
        backend.settle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alertUboxDialog");
        dialog.getView().findViewById(R.id.dialog_ensure).performClick();
        String save = backend.next("/cli/save/scan_face").getBody().readUtf8();
        backend.settle();
        return save;
    }

    @Test
    public void aFailedUnbindKeepsThatDeviceForTheNextSave() throws Exception {
        UnbindMachineNumberActivity activity = queried(backend);
        // The first save is answered with code 500, so the IPC unbind fails.
        backend.answer("/cli/save/scan_face", "{\"head\":{\"code\":500,\"desc\":\"busy\"}}");
        unbind(backend, activity, R.id.star_bt_unbind_ipc);

        backend.answer("/cli/save/scan_face", "{\"head\":{\"code\":200,\"desc\":\"ok\"}}");
        String save = unbind(backend, activity, R.id.star_bt_unbind_scanface);
        // Because the IPC unbind failed, IPC9 is still held and goes out in the next save, where
        // only snScanFace is empty.
        assertTrue(save, save.contains("snIpc=IPC9") && (save.contains("snScanFace=&") || save.endsWith("snScanFace=")));
    }

    @Test
    public void theUnbindGoesToTheQueriedMachineEvenIfTheBoxWasEdited() throws Exception {
        UnbindMachineNumberActivity activity = queried(backend);
        ((EditText) activity.findViewById(R.id.unbind_et_sn)).setText("0102");
        backend.answer("/cli/save/scan_face", "{\"head\":{\"code\":200,\"desc\":\"ok\"}}");

        String save = unbind(backend, activity, R.id.star_bt_unbind_ipc);
        assertTrue(save, save.contains("vmCode=0101"));
    }

    @Test
    public void aMachineWithNoIpcShowsNoneAfterOneThatHadIt() throws Exception {
        UnbindMachineNumberActivity activity = queried(backend);
        // The second machine has an empty snIpc, so the IPC label must be emptied and not keep
        // IPC9 from the first machine.
        backend.answer("/cli/query/scan_face", "{\"head\":{\"code\":200},\"body\":{\"snIpc\":\"\","
                + "\"snScanFace\":\"FACE7\",\"url\":\"http://m/2\",\"placeId\":43}}");
        ((EditText) activity.findViewById(R.id.unbind_et_sn)).setText("0102");
        activity.findViewById(R.id.unbind_bt_star_check).performClick();
        backend.next("/cli/query/scan_face");
        backend.settle();

        assertEquals("", ((TextView) activity.findViewById(R.id.unbind_tv_ipc_sn)).getText().toString());
        assertEquals("FACE7", ((TextView) activity.findViewById(R.id.unbind_tv_scanface_sn)).getText().toString());
    }
}
