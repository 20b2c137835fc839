/*
 * Checks that the terms link on the register screen opens TermActivity, that its web view loads
 * the configured terms URL, and that the server's page at that URL carries the service-contract
 * heading. The test then calls the page's WebViewClient callbacks itself and checks the progress
 * bar and which links end up in the web view. The URL assertions rely on the order of the steps,
 * because each one compares against the last URL loaded by an earlier step.
 */
package com.telvonia.lfmf.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.RegisterActivity;
import com.telvonia.lfmf.activity.termDuct.TermActivity;
import com.telvonia.lfmf.app.ConfigHelper;
import com.telvonia.lfmf.app.ConfigType;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.testing.AppRun;
import com.telvonia.lfmf.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** The terms page from the register screen, its links passing the Alipay stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TermJobTest {

    /**
     * The web view must load exactly this configured URL, and the test also fetches it over the
     * network.
     */
    private static final String TERMS = ServerConfig.TERM_URL;

    @Before
    public void setUp() throws Exception {
        // TestServer.get()'s return value is not kept here; only the call itself matters.
        AppRun.reset();
        TestServer.get();
    }

    @Test
    public void theTermsPageLoadsAndItsLinksStayInItUnpaid() throws Exception {
        AppRun.grantPermissions();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The click on the terms link only records a start intent, and AppRun.open builds
        // TermActivity from that intent.
        AppRun.click(register, R.id.tv_login_term_ch);
        TermActivity terms = AppRun.open(shadowOf(register).getNextStartedActivity());
        WebView web = terms.findViewById(R.id.wv_term_web);
        assertEquals(TERMS, shadowOf(web).getLastLoadedUrl());
        // Reads the page straight from the server, because the web view's shadow records loaded
        // URLs but renders no content.
        try (InputStream page = new URL(TERMS).openStream()) {
            // The "\A" delimiter makes the Scanner return the whole stream as a single token.
            String html = new Scanner(page, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(html, html.contains("<h1>service_contract</h1>"));
        }

        // Nothing in the shadow fires the client's callbacks, so the test calls them in page
        // order: start, then finish.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, TERMS, null);
        assertEquals(View.VISIBLE, terms.findViewById(R.id.pb_term_gress).getVisibility());
        client.onPageFinished(web, TERMS);
        assertEquals(View.GONE, terms.findViewById(R.id.pb_term_gress).getVisibility());

        // An ordinary link on the API host is overridden, returning true, and loaded into the same
        // web view, so it becomes the last loaded URL.
        String privacy = ConfigHelper.getValue(ConfigType.API_HOST.name()) + "/page/privacy";
        assertTrue(client.shouldOverrideUrlLoading(web, privacy));
        assertEquals(privacy, shadowOf(web).getLastLoadedUrl());
        // An Alipay cashier link is taken by the Alipay SDK, which answers unpaid: the page stays.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://mclient.alipay.com/cashier/mobilepay.htm?id=1"));
        assertEquals(privacy, shadowOf(web).getLastLoadedUrl());
        // A tel: link is also overridden, yet the last loaded URL stays the privacy page.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:4000000000"));
        assertEquals(privacy, shadowOf(web).getLastLoadedUrl());
    }
}
