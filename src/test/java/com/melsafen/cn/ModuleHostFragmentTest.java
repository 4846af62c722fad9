/*
 * Checks which report page the module host fragment shows for the employee role saved in the
 * session. Each test saves a role, attaches a new ModuleHostFragment to a plain activity and reads
 * back the child fragment tagged "0". The repair case also checks the URL that child's web view
 * loaded.
 */
package com.melsafen.cn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.melsafen.cn.core.ui.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.http.store.UserSessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class ModuleHostFragmentTest {
    private Backend backend;
    private BaseActivity host;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        UserSessionPrefs session = new UserSessionPrefs(host);
        session.setKeyUserId(7);
        session.setAccount("13800000000");
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    /**
     * The role is saved before the fragment is created and added. commitNow attaches it at once,
     * so the child lookup on the next line can find it; the lookup returns null if no child
     * carries that tag.
     */
    private Fragment hosted(int empRole) {
        new UserSessionPrefs(host).setEmpRole(empRole);
        ModuleHostFragment fragment = new ModuleHostFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getChildFragmentManager().findFragmentByTag("0");
    }

    @Test
    public void operatorsGetTheOperationReport() {
        assertTrue(hosted(0) instanceof ReportFragment);
    }

    @Test
    public void repairStaffGetTheSignedRepairReportPage() {
        Fragment report = hosted(2);

        assertTrue(report instanceof ReportRepairFragment);
        String url = shadowOf((WebView) report.getView().findViewById(R.id.report_webview)).getLastLoadedUrl();
        // The account and the user id 7 saved in setUp both appear in the query, the id as eid and
        // again as uid, ahead of a sign parameter.
        assertTrue(url, url.startsWith("http://maintenancereport.example/?account=13800000000&begin="));
        assertTrue(url, url.contains("&eid=7&uid=7&orgId=0&orgType=1&templateId=1&sign="));
    }
}
