/*
 * Covers three settings screens, each through Robolectric activities. My lines shows lines that
 * were cached beforehand through LineManager. About shows the version and opens the company
 * website in a view intent. The Alipay binding screen trades an auth code for the Alipay user and
 * binds that user to the logged-in account. The @Before step stores an account number so the bind
 * request has a login name to send.
 */
package com.melsafen.cn.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.melsafen.cn.Backend;
import com.melsafen.cn.R;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.transfer.LineModelNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.http.LineManager;
import app.http.store.UserSessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        // The binding test expects this account to come back as loginName in the bind request.
        new UserSessionPrefs(RuntimeEnvironment.getApplication()).setAccount("13800000000");
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    @Test
    public void myLinesListsTheCachedLines() {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        List<LineModelNew.Line> lines = new ArrayList<>();
        for (String name : new String[]{"一线", "二线"}) {
            LineModelNew.Line line = new LineModelNew.Line();
            line.setLineName(name);
            lines.add(line);
        }
        // Caching needs a context, so a plain BaseActivity serves as host. MyMachineLineActivity
        // is built afterwards, so it reads the cached lines instead of asking the backend.
        new LineManager(host).cacheAllLines(lines);

        MyMachineLineActivity activity = Robolectric.buildActivity(MyMachineLineActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview_lines);

        // The adapter's row count and its first row's name match the two cached lines, in the
        // order they were added.
        assertEquals(2, list.getAdapter().getCount());
        TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.textview_name);
        assertEquals("一线", first.getText().toString());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheWebsite() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();

        // The version label is read from the screen as built, so this string must change whenever
        // the app's version text does.
        assertEquals("V3.3.2", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        activity.findViewById(R.id.tv_cp).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://www.company.example", next.getDataString());
    }

    @Test
    public void alipayAuthorisationBindsTheAlipayUserToTheAccount() throws Exception {
        // This lookup is answered first because the screen asks for it on open. The test waits for
        // it before clicking, so the later next calls see the auth requests in order.
        backend.answer("/cli/tri/get_emp_by_login_name", "{\"head\":{\"code\":200,\"msg\":\"ok\"},\"body\":{}}");
        backend.answer("/cli/tri/get_ali_user_info_by_code", "{\"head\":{\"code\":200,\"msg\":\"ok\"},"
                + "\"body\":{\"nickName\":\"小明\",\"avatar\":\"http://127.0.0.1:9/a.png\",\"userId\":\"2088\"}}");
        backend.answer("/cli/tri/bind_tri_emp", "{\"head\":{\"code\":200,\"msg\":\"ok\",\"desc\":\"绑定成功\"}}");
        AlipayBIndActivity activity = Robolectric.buildActivity(AlipayBIndActivity.class).setup().get();
        backend.next("/cli/tri/get_emp_by_login_name");

        activity.findViewById(R.id.btn_auth).performClick();
        // Each next returns the recorded request for its path. The info call must carry an
        // authCode field, and the bind call is expected only after the info answer arrives.
        String info = backend.next("/cli/tri/get_ali_user_info_by_code").getBody().readUtf8();
        assertTrue(info, info.contains("authCode="));
        String bind = backend.next("/cli/tri/bind_tri_emp").getBody().readUtf8();
        backend.settle();

        // The bind sends the userId from the info answer as triUserId and the stored account as
        // loginName. The nickname from that answer fills the account label, and the desc from the
        // bind head becomes the toast.
        assertTrue(bind, bind.contains("triUserId=2088") && bind.contains("loginName=13800000000"));
        assertEquals("支付宝账号:小明", ((TextView) activity.findViewById(R.id.ali_account)).getText().toString());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }
}
