/*
 * Robolectric test of the help link on the login screen. The help click starts the website page
 * activity, whose WebView loads a path ending in /portal-sso/password. The page's WebViewClient is
 * then fed fake requests: one to another portal-sso page keeps the page open, and one to the login
 * page closes it.
 */
package com.melsafen.cn.tool.knowledge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.melsafen.cn.LoginActivity;
import com.melsafen.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

import app.http.store.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class UboxWebsitePageActivityTest {

    /**
     * Builds a main-frame GET request with a gesture, no redirect and no headers for the given
     * URL. This lets the page's WebViewClient be called directly without a network.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void helpOnTheLoginScreenOpensThePasswordPageWhichClosesOnTheWayBackToLogin() {
        // An int preference under key "332" is stored before the login screen is built; the test
        // runs with it in place.
        new AppPrefs(RuntimeEnvironment.getApplication()).setInt("332", 332);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txt_help).performClick();
        // The intent started by the help click is passed on unchanged, so the page gets whatever
        // extras the login screen put in.
        Intent next = shadowOf(login).getNextStartedActivity();

        UboxWebsitePageActivity page = Robolectric.buildActivity(UboxWebsitePageActivity.class, next).setup().get();
        WebView web = page.findViewById(R.id.wv_knowledge);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/portal-sso/password"));

        // A portal-sso page other than login is not overridden and leaves the page open.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("https://sso.example/portal-sso/smspwd")));
        assertFalse(page.isFinishing());
        // The return value is not checked here; only the finishing of the page after a request to
        // the login path is checked.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("https://sso.example/portal-sso/login"));
        assertTrue(page.isFinishing());
    }
}
