/*
 * Builds DialogActivity with no extras and checks that its bottom list shows exactly two rows,
 * with the texts haha1 and haha2 in that order.
 */
package com.melsafen.cn.core.widget.dialog;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {
    @Test
    public void itShowsItsTwoRows() {
        // setup() takes the activity through create, start, resume and visible, so the list has
        // laid out its rows before they are counted.
        DialogActivity screen = Robolectric.buildActivity(DialogActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_bottom_list);
        assertEquals(2, list.getChildCount());
        assertEquals("haha1", ((TextView) list.getChildAt(0).findViewById(R.id.bottom_item_tv)).getText().toString());
        assertEquals("haha2", ((TextView) list.getChildAt(1).findViewById(R.id.bottom_item_tv)).getText().toString());
    }
}
