/*
 * Checks the photo upload in fee entry against the com.melsafen.cn Backend, whose answer calls
 * take the whole JSON envelope. openAndPickPhoto loads order C7, then feeds the picker's result
 * back as if the user had chosen one file. The first test lets the upload and modify_cost succeed
 * and compares the keys sent; the second closes the server first and checks that the screen
 * recovers.
 */
package com.melsafen.cn.telraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;

import app.api.BaseApi;

@RunWith(RobolectricTestRunner.class)
public class WaitConfirmOrderActivityTest {

    /** Opens fee entry for order C7 and picks one photo from the phone. */
    private static WaitConfirmOrderActivity openAndPickPhoto(Backend backend) throws Exception {
        // pic names one photo the order already has; it must come first among the keys sent back.
        backend.answer("/cli/deploy_revoke_vm/cost_detail", "{\"head\":{\"code\":200},\"body\":{\"id\":\"C7\","
                + "\"base_cost\":\"100\",\"mark\":\"门口台阶\",\"purl\":\"\",\"pic\":\"old1.jpg\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaitConfirmOrderActivity.class)
                .putExtra("id", "C7").putExtra("base_cost", "100");
        WaitConfirmOrderActivity activity = Robolectric.buildActivity(WaitConfirmOrderActivity.class, intent).setup().get();
        backend.next("/cli/deploy_revoke_vm/cost_detail");
        backend.settle();
        assertTrue(((LinearLayout) activity.findViewById(R.id.listView)).getChildCount() > 0);

        RecyclerView photos = activity.findViewById(R.id.rvSelectPhoto);
        // Without a measure and layout the RecyclerView has no holders, and
        // findViewHolderForAdapterPosition returns null.
        photos.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        photos.layout(0, 0, 480, 2000);
        // Tapping the first slot starts the picker for a result, which the shadow records instead
        // of launching.
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_select).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fee.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A few bytes give the upload a non-empty file to send.
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<String> selected = new ArrayList<>();
        selected.add(picked.getAbsolutePath());
        // The chosen path returns as an OK result for the picker's own intent, under the
        // SELECTED_PHOTOS list extra.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", selected));

        return activity;
    }

    /** Fee entry with a picked photo: the photo goes up to OSS and its key is sent after the kept one, comma-joined. */
    @Test
    public void pickedPhotoIsUploadedAndKeysAreCommaJoined() throws Exception {
        Backend backend = new Backend();
        try {
            // The token's endpoint is this same mock server, so the storage PUT is recorded with
            // the other requests and can be taken with next('/').
            backend.answer("/cli/get_aliyun_token", "{\"head\":{\"code\":200},\"body\":{\"bucket\":\"fees\",\"endpoint\":\""
                    + BaseApi.escortBaseUrl + "\",\"accessKeyId\":\"k\",\"accessKeySecret\":\"s\",\"securityToken\":\"t\",\"expiration\":\"2099-01-01T00:00:00Z\"}}");
            backend.answer("/cli/deploy_revoke_vm/modify_cost", "{\"head\":{\"code\":200,\"desc\":\"ok\"}}");
            WaitConfirmOrderActivity activity = openAndPickPhoto(backend);
            activity.findViewById(R.id.btnSubmit).performClick();
            backend.next("/cli/get_aliyun_token");
            // Calls are taken in order: the token, then the PUT, then modify_cost.
            okhttp3.mockwebserver.RecordedRequest put = backend.next("/");
            String form = URLDecoder.decode(backend.next("/cli/deploy_revoke_vm/modify_cost").getBody().readUtf8(), "UTF-8");
            // Keeps only the pic value: 'id=C7&pic=old1.jpg,k2.jpg&x=1' gives 'old1.jpg,k2.jpg'.
            String pic = form.replaceAll("(?s).*(^|&)pic=([^&]*).*", "$2");
            String[] keys = pic.split(",");
            assertEquals(pic, 2, keys.length);
            assertEquals("old1.jpg", keys[0]);
            assertEquals("PUT", put.getMethod());
            // The uploaded object's path ends in the new key, tying the PUT to the second key in
            // the form.
            assertTrue(put.getPath(), put.getPath().endsWith("/" + keys[1]));
        } finally {
            backend.close();
        }
    }

    /** With the network gone when the fees are submitted, the upload fails: the user is told, the wait ends and the screen stays open. */
    @Test
    public void failedUploadEndsTheWaitAndKeepsTheScreen() throws Exception {
        Backend backend = new Backend();
        WaitConfirmOrderActivity activity = openAndPickPhoto(backend);
        // Closing the server before submit makes the upload's calls fail to connect.
        backend.close();
        activity.findViewById(R.id.btnSubmit).performClick();
        // The wait dialog opens at once, before any network result.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        backend.settle();
        backend.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("图片上传失败，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
