/*
 * Opens the picture screen for machine A1 with one picture from the last restock and checks the
 * request, the shown time and the list, which holds a header item followed by a picture item.
 */
package com.melsafen.cn.daily;

import com.melsafen.cn.Backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SeePicsOfBinxiangActivityTest {

    /** The last restock's pictures arrive as one header and one open picture per layer. */
    @Test
    public void picturesAreListedByLayer() throws Exception {
        // This class has no setUp or tearDown, so the try/finally closes the backend even when an
        // assertion fails.
        Backend backend = new Backend();
        try {
            // The picture URL points at the backend's own server, so loading it stays within the
            // test.
            backend.answer("/cli/supply/get_ali_pictures", "{\"head\":{\"code\":200},\"body\":{\"createTime\":\"2026-12-01 08:00\","
                    + "\"pics\":[{\"picUrl\":\"" + backend.server.url("/p1.jpg") + "\"}]}}");
            // As QueryStockActivity opens it from 图片.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeePicsOfBinxiangActivity.class).putExtra("vmCode", "A1");
            SeePicsOfBinxiangActivity activity = Robolectric.buildActivity(SeePicsOfBinxiangActivity.class, intent).setup().get();
            // The code from the vmCode extra is sent as vmCode.
            assertTrue(backend.next("/cli/supply/get_ali_pictures").getBody().readUtf8().contains("vmCode=A1"));
            backend.settle();
            assertEquals("2026-12-01 08:00", ((TextView) activity.findViewById(R.id.ali_time)).getText().toString());
            RecyclerView rv = activity.findViewById(R.id.rv_pics);
            // RecyclerView only creates holders for laid-out positions; the 4000 height leaves
            // room for both items, so findViewHolderForAdapterPosition returns a holder instead of
            // null.
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 4000);
            // One picture gives two items: the layer header and the picture itself.
            assertEquals(2, rv.getAdapter().getItemCount());
            View head = rv.findViewHolderForAdapterPosition(0).itemView;
            assertEquals("第1层图片", ((TextView) head.findViewById(R.id.binxiang_header)).getText().toString());
            assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.binxinag_url).getVisibility());
        } finally {
            backend.close();
        }
    }
}
