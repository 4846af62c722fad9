/*
 * Checks the web screens: which URL each one loads, what it requests first, and how it handles
 * links and the export menu. A notice loads its given URL as is. A partner page first fetches a
 * token using the account, saves it with an expiry time, then loads a page carrying the account
 * and the user id. The report page signs its parameters again: the export request keeps the page
 * parameters but drops begin and the old signature, and an employee report link opens a second
 * report screen with a new signature.
 */
package com.melsafen.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.melsafen.cn.core.WebViewActivityCore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import app.http.store.UserSessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        UserSessionPrefs session = new UserSessionPrefs(RuntimeEnvironment.getApplication());
        session.setKeyUserId(7);
        session.setAccount("13800000000");
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    /**
     * Returns the last URL that the web view with the given id was asked to load.
     */
    private static String loaded(android.app.Activity activity, int id) {
        return shadowOf((WebView) activity.findViewById(id)).getLastLoadedUrl();
    }

    @Test
    public void aNoticeOpensItsPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("tag", "notice").putExtra("url", "https://h5.example/notice/1");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        // The notice tag makes the screen load the url extra unchanged.
        assertEquals("https://h5.example/notice/1", loaded(activity, R.id.web_view));
    }

    @Test
    public void aPartnerPageFetchesATokenFirstAndKeepsIt() throws Exception {
        backend.answer("/cli/tri/get_html_token", "{\"head\":{\"code\":200,\"msg\":\"ok\"},"
                + "\"body\":{\"access_token\":\"at-1\",\"expires_in\":3600}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivityCore.class).putExtra("tag", "retailPriceConfig");
        WebViewActivityCore activity = Robolectric.buildActivity(WebViewActivityCore.class, intent).setup().get();

        String body = backend.next("/cli/tri/get_html_token").getBody().readUtf8();
        // The token request names the account saved in setUp as loginName.
        assertTrue(body, body.contains("loginName=13800000000"));
        backend.settle();

        String url = loaded(activity, R.id.web_view);
        // The loaded page carries the account and the user id 7 saved in setUp.
        assertTrue(url, url.contains("retail-price") && url.contains("loginName=13800000000&eid=7"));
        UserSessionPrefs session = new UserSessionPrefs(activity);
        assertEquals("at-1", session.getKeyTokenToken());
        // With expires_in of 3600, the saved expiry lies after the current time in milliseconds.
        assertTrue(session.getKeyCustomerManagerToken() > System.currentTimeMillis());
    }

    @Test
    public void theOrgReportExportSendsThePageParametersSignedAgain() throws Exception {
        backend.answer("/maintenanceReport/exportOrgData", "{\"head\":{\"code\":200,\"msg\":\"ok\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportWebActivity.class)
                .putExtra("url", "http://127.0.0.1:9/orgReport?orgId=5&begin=1&end=2&sign=old");
        ReportWebActivity activity = Robolectric.buildActivity(ReportWebActivity.class, intent).setup().get();

        // Selecting the menu item with id 1 starts the export.
        activity.onOptionsItemSelected(new RoboMenuItem(1));
        String sent = backend.next("/maintenanceReport/exportOrgData").getPath();

        // The export keeps orgId and adds a sign, but drops begin and the page's old sign value.
        assertTrue(sent, sent.contains("orgId=5") && sent.contains("sign="));
        assertFalse(sent, sent.contains("begin") || sent.contains("old"));
    }

    @Test
    public void theOrgReportExportKeepsAParameterWithNoValue() throws Exception {
        backend.answer("/maintenanceReport/exportOrgData", "{\"head\":{\"code\":200,\"msg\":\"ok\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportWebActivity.class)
                .putExtra("url", "http://127.0.0.1:9/orgReport?orgId=5&keyword=&begin=1&end=2&sign=old");
        ReportWebActivity activity = Robolectric.buildActivity(ReportWebActivity.class, intent).setup().get();

        activity.onOptionsItemSelected(new RoboMenuItem(1));
        String sent = backend.next("/maintenanceReport/exportOrgData").getPath();

        // A parameter given with an empty value, keyword=, is still present in the export.
        assertTrue(sent, sent.contains("orgId=5") && sent.contains("keyword="));
    }

    @Test
    public void anEmployeeReportOpensInItsOwnPageSignedAgain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportWebActivity.class)
                .putExtra("url", "http://127.0.0.1:9/orgReport?orgId=5");
        ReportWebActivity activity = Robolectric.buildActivity(ReportWebActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.web_view);

        // When the org report page starts loading an employee report, a separate screen opens
        // instead.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://127.0.0.1:9/empReport?empId=4&begin=1&end=2&sign=old", null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportWeb2Activity.class.getName(), next.getComponent().getClassName());
        String url = next.getStringExtra("url");
        // The new URL keeps the path and empId, replaces the old sign, and moves begin and end to
        // the end.
        assertTrue(url, url.startsWith("http://127.0.0.1:9/empReport?") && url.contains("empId=4") && url.endsWith("&begin=1&end=2"));
        assertTrue(url, url.contains("sign=") && !url.contains("old"));

        ReportWeb2Activity page = Robolectric.buildActivity(ReportWeb2Activity.class, next).setup().get();
        // The second screen loads the URL from its intent unchanged.
        assertEquals(url, loaded(page, R.id.web_view));
    }

    @Test
    public void aPartnerPageOpensAnotherSiteOutsideAndKeepsItsOwnLinks() throws Exception {
        backend.answer("/cli/tri/get_html_token", "{\"head\":{\"code\":200,\"msg\":\"ok\"},"
                + "\"body\":{\"access_token\":\"at-1\",\"expires_in\":3600}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivityCore.class).putExtra("tag", "retailPriceConfig");
        WebViewActivityCore activity = Robolectric.buildActivity(WebViewActivityCore.class, intent).setup().get();
        backend.next("/cli/tri/get_html_token");
        backend.settle();
        WebView web = activity.findViewById(R.id.web_view);
        String own = "https://h5.dev.vendor.example/price-setting-dev/#/retail-price/list";

        // A link on the partner site's own host stays in the web view, so the method returns
        // false.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, own));
        // A link to another site is taken over, so the method returns true, and the link is opened
        // with a view intent.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://news.example/a"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://news.example/a", opened.getDataString());
    }
}
