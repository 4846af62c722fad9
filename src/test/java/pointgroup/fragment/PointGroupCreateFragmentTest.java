/*
 * Robolectric test in which the create button of the point group create fragment starts the group
 * details screen. The started intent is then used to build that screen, checking that it sets up
 * from it.
 */
package pointgroup.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.daily.pointgroup.GroupDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PointGroupCreateFragmentTest {

    @Test
    public void createOpensTheGroupDetails() {
        // A plain BaseActivity is enough to host the fragment.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        PointGroupCreateFragment fragment = new PointGroupCreateFragment();
        // commitNow attaches the fragment at once, so getView is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.getView().findViewById(R.id.btn_create).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(GroupDetailsActivity.class.getName(), next.getComponent().getClassName());
        // There is no assertion here; the test fails only if the details screen throws while
        // setting up from the intent the fragment built.
        Robolectric.buildActivity(GroupDetailsActivity.class, next).setup();
    }
}
