/*
 * Drives Html5Activity's page lifecycle by calling its PageWebViewClient callbacks directly and
 * advancing the main looper's clock. The tests cover the readiness check that reveals the page and
 * reports the domain, polling while the page is not ready, and switching domain after a load error
 * or a stalled load. They also cover the error page, the spare-domain fallback with its alert, and
 * rebuilding the WebView after the renderer dies. DomainManager state is shared through its
 * getInstance singleton, so tests that start a background refresh drain the page's executor before
 * ending.
 */
package com.almelor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;

import app.web.DomainManager;
import app.web.PageTask;
import app.web.PageWebViewClient;

import com.hp.mexvip.R;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class PageFlowTest extends AppTestBase {
    static PageWebViewClient client(Html5Activity page) {
        return (PageWebViewClient) shadowOf(page.webView).getWebViewClient();
    }

    static void idleFor(long ms) {
        // Advances the looper's fake clock, so posts delayed by up to ms milliseconds run now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the page's background domain refresh finish before the next test resets the state. */
    static void drain(Html5Activity page) throws InterruptedException {
        // shutdown stops new tasks; awaitTermination then waits up to 10 seconds for the running
        // refresh to end.
        page.executor.shutdown();
        page.executor.awaitTermination(10, java.util.concurrent.TimeUnit.SECONDS);
    }

    static void loadPage(Html5Activity page) {
        // Both callbacks are called by hand for the current URL, in the start-then-finish order a
        // real load would produce.
        String url = page.webView.getUrl();
        client(page).onPageStarted(page.webView, url, null);
        client(page).onPageFinished(page.webView, url);
    }

    @Test
    public void loadedPageIsShownMarkedReportedAndGetsItsPendingValues() throws Exception {
        launch(null);
        DomainManager manager = DomainManager.getInstance(null, null, null, "");
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putLong("last_launch_time_hoy", System.currentTimeMillis() - 90000000L).commit();
        Html5Activity page = openPage("mobile=android");
        // A cached fbclid must be handed to the page once it reports ready.
        page.cachedFbclid = "FB1";
        loadPage(page);
        assertTrue(lastScript(page).contains("window.webSuccess"));
        // Answering the readiness script with "success" is what reveals the page.
        shadowOf(page.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"success\"");

        assertEquals(1.0f, page.webView.getAlpha(), 0f);
        // 10 ms is enough for the delayed step that hides the splash, clears jsBridge.fbclid and
        // sends setFbclid.
        idleFor(10);
        assertEquals(View.GONE, page.findViewById(R.id.splash_view).getVisibility());
        assertEquals("", page.jsBridge.fbclid);
        assertTrue(lastScript(page).contains("window.setFbclid(\"FB1\")"));
        waitFor(() -> !server.BackendServer.reports.isEmpty());
        // Each report body is a JSON array; the first record must name the home URL with flag
        // true.
        JSONObject record = new JSONArray(server.BackendServer.reports.get(0)).getJSONObject(0);
        assertEquals(HOME, record.getString("url"));
        assertTrue(record.getBoolean("flag"));
        // More than a day since the last launch: the domain lists are refreshed from the server.
        waitFor(() -> manager.domains.length == 2 && manager.domains[1].contains("three"));
    }

    @Test
    public void wwwDomainIsReportedToItsApiHost() throws Exception {
        launch(null);
        Html5Activity page = openPage("mobile=android");
        // A www base URL must still produce a report; the test passes once any report reaches the
        // backend server.
        page.baseUrl = "http://www.mexvip-one.test:18080";
        loadPage(page);
        waitFor(() -> !server.BackendServer.reports.isEmpty());
    }

    @Test
    public void notReadyPageIsShownAfterThreePolls() {
        launch(null);
        Html5Activity page = openPage("mobile=android");
        loadPage(page);
        // The first two NOT_READY answers keep alpha at 0; the third shows the page anyway, with
        // 500 ms passing between polls.
        for (int i = 0; i < 3; i++) {
            shadowOf(page.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"__NOT_READY__\"");
            assertEquals(i < 2 ? 0f : 1f, page.webView.getAlpha(), 0f);
            idleFor(500);
        }
    }

    @Test
    public void loadErrorSwitchesDomainAndFallsBackToTheErrorPage() throws Exception {
        launch(null);
        Html5Activity page = openPage("mobile=android");
        PageWebViewClient client = client(page);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the finish that follows the error, plus 800 ms,
        // leads to the switch to the next domain.
        client.onReceivedError(page.webView, -2, "down", page.webView.getUrl());
        client.onPageFinished(page.webView, page.webView.getUrl());
        idleFor(800);
        assertEquals("http://mexvip-two.test:18080", page.baseUrl);
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().startsWith("http://mexvip-two.test:18080?hoyto="));

        // With retryCount at 3, reloadHome loads inline error HTML through loadDataWithBaseURL
        // instead of the site.
        client.retryCount = 3;
        client.reloadHome();
        String errorPage = shadowOf(page.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(errorPage.contains("Network error"));
        // Its Reload button loads the site again; the page itself finishing marks no domain good.
        assertTrue(errorPage.contains("window.location.href=\"http://mexvip-two.test:18080?hoyto="));
        // The record count before and after finishing about:blank must match, so the error page
        // marks no domain good.
        int records = DomainManager.getInstance(null, null, null, "").popupRecords.length;
        client.onPageStarted(page.webView, "about:blank", null);
        client.onPageFinished(page.webView, "about:blank");
        assertEquals(records, DomainManager.getInstance(null, null, null, "").popupRecords.length);
        drain(page);
    }

    @Test
    public void watchdogSwitchesDomainWhenThePageNeverFinishes() throws Exception {
        launch(null);
        Html5Activity page = openPage("mobile=android");
        client(page).onPageStarted(page.webView, page.webView.getUrl(), null);
        // 15 seconds with no finish fires the watchdog; the next 800 ms let the domain switch
        // complete.
        idleFor(15000);
        idleFor(800);
        assertEquals("http://mexvip-two.test:18080", page.baseUrl);
        drain(page);
    }

    @Test
    public void exhaustedFallbacksAlertWhileTheLauncherLives() throws Exception {
        launch(null);
        Html5Activity page = openPage("mobile=android");
        DomainManager manager = DomainManager.getInstance(null, null, null, "");
        // A live launcher activity is needed for the alert to be shown.
        manager.activity = Robolectric.buildActivity(MainActivity.class).get();
        manager.domains = new String[0];
        // With no domains left and the count at 10, one more task run raises it to 11, shows the
        // alert and moves the page to the spare domain.
        manager.fallbackCount = 10;
        new PageTask(client(page), 0).run();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        assertTrue(alert.isShowing());
        assertEquals(11, manager.fallbackCount);
        assertEquals("http://mexvip-spare.test:18080", page.baseUrl);
        drain(page);
    }

    @Test
    public void goneRendererIsRebuilt() {
        Html5Activity page = openPage("mobile=android");
        WebView old = page.webView;
        // Returning true takes care of the lost renderer; the WebView field is nulled at once and
        // a new one loads home 300 ms later, with pageReady reset to false.
        assertTrue(client(page).onRenderProcessGone(old, null));
        assertEquals(null, page.webView);
        idleFor(300);
        assertNotSame(old, page.webView);
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().startsWith(HOME + "?hoyto="));
        assertFalse(page.pageReady);
    }
}
