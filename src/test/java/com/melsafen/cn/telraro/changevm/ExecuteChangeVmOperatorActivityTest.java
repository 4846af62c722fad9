/*
 * Drives the operator's machine-change form under Robolectric and checks what reaches the
 * complete_change request, using the Backend helper for the app's own requests and a local
 * MockWebServer for photo uploads. Each test builds ExecuteChangeVmOperatorActivity from an intent
 * of task extras. It then answers the screens that the form starts for a result, the serial entry
 * or the camera, without running them, and fills the remark fields. The photo tests share
 * openWithMachinePhoto, which relies on installCamera so the capture intent resolves, and
 * answerStoreToken, which points the upload at the local store. The store and its token answer
 * must be ready before the done button is clicked, because that click starts with the token
 * request.
 */
package com.melsafen.cn.telraro.changevm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.melsafen.cn.Backend;
import com.melsafen.cn.datamodel.telraro.SubListDetailsBody;
import com.melsafen.cn.telraro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.http.store.UserSessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class ExecuteChangeVmOperatorActivityTest {

    /** Machine change: the new serial comes back from the serial screen, remarks are given, and the change is completed. */
    @Test
    public void changeIsCompletedWithTheNewSerial() throws Exception {
        // The emp=op7 check below depends on this account being read back when the completion
        // request is built.
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setAccount("op7");
        Backend backend = new Backend();
        try {
            // The completion answer is registered before the activity exists, so it is in place
            // whenever the done click sends the request.
            backend.answer("/cli/deploy_revoke_vm/complete_change", "{\"head\":{\"code\":200,\"msg\":\"ok\"}}");
            SubListDetailsBody task = new SubListDetailsBody();
            task.setNode_name("北门店");
            // The old serial OLD1 and machine code V100 go in as extras, while the serial screen's
            // result below supplies SN77 and V200, the values the request is expected to carry as
            // nserials and vmNcode.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExecuteChangeVmOperatorActivity.class)
                    .putExtra("material_code", "MC9").putExtra("subId", "C4").putExtra("machine_type_id", "T9")
                    .putExtra("subListDetailsBody", task).putExtra("key_machine_modal", "0").putExtra("key_serialno", "OLD1")
                    .putExtra("vmcode", "V100").putExtra("is_cg", "0");
            // setup() takes the activity through create, start, resume and visible, so its views
            // exist and accept clicks.
            ExecuteChangeVmOperatorActivity activity = Robolectric.buildActivity(ExecuteChangeVmOperatorActivity.class, intent).setup().get();

            // The click starts the serial screen for a result; the test never runs that screen and
            // instead answers the intent it was started with.
            activity.findViewById(R.id.ll_enter_sequence_num).performClick();
            ShadowActivity shadow = shadowOf(activity);
            Intent serial = shadow.getNextStartedActivityForResult().intent;
            // receiveResult hands this data to the form as if the serial screen had returned it.
            // The keys serialsNo and vmcode are the ones InputSerialNumberActivity is shown
            // returning in WaitChangeVmTaskOperatorActivityTest.
            shadow.receiveResult(serial, Activity.RESULT_OK, new Intent().putExtra("serialsNo", "SN77").putExtra("vmcode", "V200"));
            ((EditText) activity.findViewById(R.id.edi_vm_remark)).setText("已换机");
            ((EditText) activity.findViewById(R.id.edi_receipt_remark)).setText("客户已签");
            // With the new serial and both remarks filled, the done button is expected to be
            // clickable.
            assertTrue(activity.findViewById(R.id.btn_done_task).isClickable());

            activity.findViewById(R.id.btn_done_task).performClick();
            // The request body is form-encoded, so the Chinese remark is percent-encoded on the
            // wire. Decoding it first lets the plain-text contains checks match.
            String complete = java.net.URLDecoder.decode(backend.next("/cli/deploy_revoke_vm/complete_change").getBody().readUtf8(), "UTF-8");
            // The whole body is passed as the assertion message, so a failure shows exactly what
            // was sent.
            assertTrue(complete, complete.contains("nserials=SN77") && complete.contains("vmNcode=V200")
                    && complete.contains("subId=C4") && complete.contains("emp=op7") && complete.contains("vmRemark=已换机"));
            // The answer is settled once its request has been read and before the finally block
            // closes the backend.
            backend.settle();
        } finally {
            backend.close();
        }
    }

    /** A change with a machine photo that the upload store refuses: the user is told and the wait ends. */
    @Test
    public void failedPhotoUploadIsReported() throws Exception {
        // The store rejects the upload with 403 and an XML error body, the case the form must
        // report to the user.
        okhttp3.mockwebserver.MockWebServer store = new okhttp3.mockwebserver.MockWebServer();
        store.enqueue(new okhttp3.mockwebserver.MockResponse().setResponseCode(403)
                .setBody("<Error><Code>AccessDenied</Code><Message>denied</Message></Error>"));
        Backend backend = new Backend();
        // This starts the store and makes the token answer name it as the endpoint, so the photo
        // upload after the click goes to the local server.
        answerStoreToken(backend, store);
        ExecuteChangeVmOperatorActivity activity = openWithMachinePhoto();
        assertTrue(activity.findViewById(R.id.btn_done_task).isClickable());

        activity.findViewById(R.id.btn_done_task).performClick();
        // The done click first fetches the upload token. Taking that request here confirms the
        // token step happened before the upload.
        backend.next("/cli/get_aliyun_token");
        backend.settle();
        // Settle runs twice before the toast and dialog checks, which need the upload attempt and
        // its failure to have been handled by then.
        backend.settle();
        backend.close();
        // takeRequest blocks until the store has received a request, so this also proves the
        // upload was attempted and sent as a PUT.
        assertEquals("PUT", store.takeRequest().getMethod());
        store.shutdown();
        assertEquals("图片上传失败，请重试", ShadowToast.getTextOfLatestToast());
        // The waiting dialog shown during the upload must be dismissed once the failure is
        // reported.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Only the machine photo is taken; a receipt remark typed and then cleared leaves that step done. */
    @Test
    public void clearedReceiptRemarkKeepsTheMachinePhotoStep() throws Exception {
        // openWithMachinePhoto sets only the machine photo and the machine remark; the receipt
        // remark starts empty.
        ExecuteChangeVmOperatorActivity activity = openWithMachinePhoto();
        ((EditText) activity.findViewById(R.id.edi_receipt_remark)).setText("客户已签");
        ((EditText) activity.findViewById(R.id.edi_receipt_remark)).setText("");
        // After the receipt remark goes from text back to empty, the button stays clickable on the
        // photo and machine remark alone.
        assertTrue(activity.findViewById(R.id.btn_done_task).isClickable());
    }

    /** A machine photo that uploads: the change submits the address it was uploaded to. */
    @Test
    public void uploadedMachinePhotoIsSubmitted() throws Exception {
        okhttp3.mockwebserver.MockWebServer store = new okhttp3.mockwebserver.MockWebServer();
        // A 200 answer with an ETag header makes the PUT to the store succeed.
        store.enqueue(new okhttp3.mockwebserver.MockResponse().setHeader("ETag", "\"E1\"").setBody("{}"));
        Backend backend = new Backend();
        try {
            backend.answer("/cli/deploy_revoke_vm/complete_change", "{\"head\":{\"code\":200,\"msg\":\"ok\"}}");
            answerStoreToken(backend, store);
            ExecuteChangeVmOperatorActivity activity = openWithMachinePhoto();

            activity.findViewById(R.id.btn_done_task).performClick();
            String complete = java.net.URLDecoder.decode(backend.next("/cli/deploy_revoke_vm/complete_change").getBody().readUtf8(), "UTF-8");
            // The submitted vmImage must be an http address containing escort_android, which shows
            // the form sends where the photo went rather than a local file path.
            assertTrue(complete, complete.contains("vmImage=http") && complete.contains("escort_android"));
            backend.settle();
        } finally {
            backend.close();
            // The store is shut down in finally together with the backend, so a failed assertion
            // still frees its port.
            store.shutdown();
        }
    }

    /** The upload store's token names store as the endpoint. */
    private static void answerStoreToken(Backend backend, okhttp3.mockwebserver.MockWebServer store) throws Exception {
        store.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // Only the endpoint matters for routing; the bucket, key, secret and token are fixed test
        // values.
        backend.answer("/cli/get_aliyun_token", "{\"head\":{\"code\":200},\"body\":{\"bucket\":\"vms\",\"endpoint\":\"http://127.0.0.1:" + store.getPort() + "\","
                + "\"accessKeyId\":\"k\",\"accessKeySecret\":\"s\",\"securityToken\":\"t\",\"expiration\":\"2099-01-01T00:00:00Z\"}}");
    }

    /** Opens a change whose machine photo (a small JPEG) is taken and remarked. */
    private static ExecuteChangeVmOperatorActivity openWithMachinePhoto() throws Exception {
        // The camera must be installed before the activity is built, so that the photo click finds
        // a capture app and the file provider starts with an empty cache.
        installCamera();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExecuteChangeVmOperatorActivity.class)
                .putExtra("subId", "C4").putExtra("subListDetailsBody", new SubListDetailsBody())
                .putExtra("key_serialno", "OLD1").putExtra("vmcode", "V100").putExtra("is_cg", "2");
        ExecuteChangeVmOperatorActivity activity = Robolectric.buildActivity(ExecuteChangeVmOperatorActivity.class, intent).setup().get();
        // The photo click starts the capture for a result, and the captured intent carries in
        // EXTRA_OUTPUT the URI where the picture should be written.
        activity.findViewById(R.id.img_lease_or_verify_photo).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        // The last path segment of the output URI is used as the file name. The JPEG is written
        // under that name in the app's pictures directory, where the activity is expected to read
        // it.
        String taken = ((android.net.Uri) capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
        try (java.io.FileOutputStream photo = new java.io.FileOutputStream(new java.io.File(
                activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), taken))) {
            // An 8 by 8 bitmap compressed as JPEG at quality 90 gives a small but valid image
            // file.
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, photo);
        }
        // The result data is null because a capture that writes to EXTRA_OUTPUT returns no data;
        // the activity must rely on the file written above.
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        ((EditText) activity.findViewById(R.id.edi_vm_remark)).setText("已换机");
        return activity;
    }

    /**
     * Prepares the app so the capture intent resolves and the file provider maps paths inside the
     * current test's sandbox.
     */
    private static void installCamera() throws Exception {
        // FileProvider keeps the folders of the first test that asked it, whose sandbox is gone by now.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it must be made accessible before it can be read.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Granting camera and storage permissions up front means the photo click goes straight to
        // the capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric's package manager has no camera app, so a ResolveInfo with fixed package and
        // class names is registered for ACTION_IMAGE_CAPTURE to let that intent resolve.
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }
}
