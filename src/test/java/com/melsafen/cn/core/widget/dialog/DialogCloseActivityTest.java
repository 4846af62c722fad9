/*
 * Goes from the rotation task screen's details link into DialogCloseActivity. The intent the task
 * screen starts is handed unchanged to a new DialogCloseActivity, which must show the rules title
 * and content it carries and must finish when its close image is tapped.
 */
package com.melsafen.cn.core.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.melsafen.cn.Backend;
import com.melsafen.cn.core.R;
import com.melsafen.cn.daily.productRotate.ProductRotateTaskActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogCloseActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own Backend, which tearDown closes.
        backend = new Backend();
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    @Test
    public void theRotationRulesShowInTheDialogAndItCloses() {
        // The task screen is opened for machine V1 through the vmCode extra.
        ProductRotateTaskActivity task = Robolectric.buildActivity(ProductRotateTaskActivity.class,
                new Intent().putExtra("vmCode", "V1")).setup().get();
        task.findViewById(com.melsafen.cn.daily.R.id.tvDetails).performClick();
        // Robolectric only records the started intent and does not launch it, so the dialog is
        // built from that intent by hand.
        Intent next = shadowOf(task).getNextStartedActivity();

        DialogCloseActivity dialog = Robolectric.buildActivity(DialogCloseActivity.class, next).setup().get();
        assertEquals("轮换规则", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString().startsWith("1.执行周期"));
        // Tapping the close image must finish the dialog, which isFinishing then reports.
        dialog.findViewById(R.id.image_close).performClick();
        assertTrue(dialog.isFinishing());
    }
}
