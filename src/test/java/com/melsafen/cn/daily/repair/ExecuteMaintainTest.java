/*
 * Runs the repair-recording screen against a path-based fake backend. Camera permissions and a
 * resolvable camera activity are arranged first, and the solution list is then served. The test
 * picks a solution, types a description, takes one photo through the capture intent and submits.
 * The result intent is checked for the solution id, the description, the local repair option and
 * the size of the photo list.
 */
package com.melsafen.cn.daily.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.daily.R;
import com.melsafen.cn.maintenance.PathBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Recording a repair: a solution, a description and a photo are returned as the repaired answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ExecuteMaintainTest {
    private PathBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new PathBackend();
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    @Test
    public void aRepairWithSolutionDescriptionAndPhotoIsReturned() throws Exception {
        // Both permissions are granted up front because the photo tap is expected to start the
        // capture intent directly, as asserted below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registering a ResolveInfo for ACTION_IMAGE_CAPTURE makes the package manager report a
        // camera app, so the capture intent has a handler to resolve to.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        backend.answer("/maintenance/getSolutionList", "{\"head\":{\"code\":200},\"body\":[{\"id\":5,\"solutionDesc\":\"更换电机\"}]}");
        ExecuteMaintainActivity activity = Robolectric.buildActivity(ExecuteMaintainActivity.class).setup().get();
        // waitFor yields the request for the path as text, and the check only needs a "1"
        // somewhere in it.
        assertTrue(backend.waitFor("/maintenance/getSolutionList").contains("1"));

        RecyclerView solutions = activity.findViewById(R.id.maintain_rv_solution);
        // Row 0 is the single solution from the reply, id 5, so the result below should carry
        // solutionId 5.
        solutions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_view).performClick();
        ((EditText) activity.findViewById(R.id.maintain_edit_desc)).setText("已换");
        RecyclerView photos = activity.findViewById(R.id.rv_photos);
        // Photo slot 0 starts the capture. A RESULT_OK with null data is enough for one photo to
        // be counted, as the photographs list size of 1 shows.
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_photo).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);

        activity.findViewById(R.id.btnSubmit).performClick();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(5, result.getIntExtra("solutionId", 0));
        assertEquals("已换", result.getStringExtra("describe"));
        // localRepairOption is expected to be 1 after a solution is chosen. The default passed to
        // getIntExtra is 0, so a missing extra fails the check.
        assertEquals(1, result.getIntExtra("localRepairOption", 0));
        assertEquals(1, result.getStringArrayListExtra("photographs").size());
    }
}
