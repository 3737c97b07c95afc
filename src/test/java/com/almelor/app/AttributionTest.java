/*
 * Exercises the app's attribution paths end to end under Robolectric. It covers mapping page
 * events to Adjust event tokens and data, turning deep-link fields into page parameters and saved
 * preferences, and passing later deep links to an open page. It also covers retrying code-channel
 * delivery until the page defines its handler and applying the Play install referrer once. Each
 * test starts from the state that AppTestBase resets.
 */
package com.almelor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.net.Uri;

import app.referrer.StartupTask;
import app.web.DefaultBridge;
import app.web.PlayReferrerHelper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;

public class AttributionTest extends AppTestBase {
    final DefaultBridge bridge = new DefaultBridge();

    @Test
    public void adjustEventsAndDataUseTheMappedTokens() throws Exception {
        GlobalApplication app = app();
        assertTrue(app.adjustEnabled);
        // The attribution the SDK reports at start reaches the app through AttributionListener.
        app.adid = "";
        // Idling runs the attribution callback, which writes the SDK's adid back.
        idleMain();
        assertEquals(Adjust.handler.adid, app.adid);
        launch(null);
        // FIRST_RECHARGE maps to its own token and carries revenue 12.5 and the currency; LOGIN is
        // tracked with no revenue.
        bridge.firebaseEvent("FIRST_RECHARGE", "12.5", "MXN");
        bridge.postMessage("LOGIN", "{}");
        AdjustEvent recharge = Adjust.handler.trackedEvents.get(0);
        assertEquals("fr0001", recharge.eventToken);
        assertEquals(12.5, recharge.revenue, 0);
        assertEquals("MXN", recharge.currency);
        assertNull(Adjust.handler.trackedEvents.get(1).revenue);
        bridge.firebaseEvent("UNKNOWN", "1", "MXN");
        // A name with no mapped token is not tracked, so the count stays at two.
        assertEquals(2, Adjust.handler.trackedEvents.size());

        // Data for a known name sits under point_param with the adid, token, name and app token;
        // an unknown name gives an empty string.
        JSONObject data = new JSONObject(bridge.getAdjustData("LOGIN")).getJSONObject("point_param");
        assertEquals(app.adid, data.getString("gps_adid"));
        assertEquals("lg0001", data.getString("event_token"));
        assertEquals("LOGIN", data.getString("event_name"));
        assertEquals("mexvipapp01", data.getString("app_token"));
        assertEquals("", bridge.getAdjustData("UNKNOWN"));
    }

    @Test
    public void deepLinkFieldsAreSavedAndReachTheLaunch() {
        MainActivity main = launch(Uri.parse("mexvip://open?link=h5apk,co_A1,ch_facebook,ci_5,cl_x9"));
        // Each link field maps to a parameter by its prefix: co_A1 to code=A1, ch_facebook to
        // channel, ci_5 to channel_id and cl_x9 to fbclid, followed by the fixed download-plan,
        // bonus and apk markers.
        assertEquals("mobile=android&code=A1&channel=facebook&channel_id=5&fromDownloadPlan=1&fbclid=x9&bonus=1&fromApk",
                Shadows.shadowOf(main).getNextStartedActivity().getBundleExtra("bundle").getString("parameter"));
        SharedPreferences saved = app().getSharedPreferences("channelData", 0);
        assertEquals("A1", saved.getString("code", ""));
        // The channel preference keeps the fbclid part as a ready-made query fragment.
        assertEquals("&fbclid=x9", app().getSharedPreferences("channel", 0).getString("channel_id", ""));
    }

    @Test
    public void deepLinksReachTheRunningPage() {
        Html5Activity page = openPage("mobile=android");
        // A deep link arriving while the page is open updates its URL parameter and queues a
        // payload with the new code.
        launch(Uri.parse("mexvip://open?link=h5apk,co_A2,ch_tiktok,lc_L7"));
        idleMain();
        assertTrue(page.mUrlParameter.startsWith("mobile=android&code=A2&channel=tiktok"));
        assertTrue(page.jsBridge.pendingPayload.contains("\"code\":\"A2\""));
        // A link with only fbclid hands that value to the page's bridge.
        launch(Uri.parse("mexvip://open?fbclid=FB9"));
        assertEquals("FB9", page.jsBridge.fbclid);
    }

    @Test
    public void codeChannelIsRetriedUntilThePageDefinesIt() {
        Html5Activity page = openPage("mobile=android");
        // Marked ready so that setCodeChannel evaluates its script at once.
        page.pageReady = true;
        page.setCodeChannel("{\"code\":\"A3\",\"channel\":\"\"}");
        // The empty channel is dropped, so only the code reaches the page.
        assertTrue(lastScript(page).contains("setCodeChannel(\"{\\\"code\\\":\\\"A3\\\"}\")"));
        // The page reports NO_FUNC, so the call is sent again after a delay, which the 500 ms idle
        // lets happen.
        Shadows.shadowOf(page.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"NO_FUNC\"");
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // An OK on the retry records the payload as applied.
        Shadows.shadowOf(page.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"OK\"");
        assertEquals("{\"code\":\"A3\"}", page.jsBridge.appliedPayload);
    }

    @Test
    public void installReferrerIsAppliedOnce() throws Exception {
        SharedPreferences referrer = app().getSharedPreferences("play_referrer", 0);
        // Waits for the check the app ran at start, so that check cannot overwrite the reset
        // below.
        waitFor(() -> referrer.getBoolean("checked", false));
        // Clears the saved check and the in-memory flag so the referrer is read again.
        referrer.edit().clear().commit();
        PlayReferrerHelper.referrerChecked = false;
        launch(null);
        // The referrer text is percent-encoded; %2C is the comma between fields.
        System.setProperty("install.referrer", "h5apk%2Cco_R1%2Cch_google%2Cpl_p3");
        try {
            new StartupTask(app(), 3).run();
        } finally {
            // Cleared in finally so the property cannot leak into other tests.
            System.clearProperty("install.referrer");
        }
        waitFor(() -> referrer.getBoolean("checked", false));
        // The referrer's code and plan fields are applied, and no pending label is left behind.
        assertEquals("R1", app().getSharedPreferences("channelData", 0).getString("code", ""));
        assertEquals("p3", MainActivity.instance.plan);
        assertFalse(referrer.contains("pending_label"));
    }
}
