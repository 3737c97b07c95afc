/*
 * Covers what the launcher activity hands to Html5Activity. It sends default parameters on a fresh
 * start, prefers saved attribution and domain values, and brings an already open page to the
 * front. The page then loads the handed-over URL with the parameters encoded as hoyto. The last
 * test checks the static count of started activities kept by GlobalApplication.
 */
package com.almelor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.codec.PayloadCodec;

import com.hp.mexvip.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LaunchTest extends AppTestBase {
    /** Also the README's start: prints what the page loaded. */
    @Test
    public void launchOpensThePageWithItsEncodedParameters() throws Exception {
        MainActivity main = launch(null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Html5Activity.class.getName(), next.getComponent().getClassName());
        Bundle bundle = next.getBundleExtra("bundle");
        // With nothing saved, the URL is one of the entries in the api_list resource array.
        assertTrue(Arrays.asList(main.getResources().getStringArray(R.array.api_list)).contains(bundle.getString("url")));
        // The default parameter string, in this exact order, that the page must receive.
        assertEquals("mobile=android&code=MX001&channel=google&channel_id=1001&fromDownloadPlan=1&bonus=1&fromApk",
                bundle.getString("parameter"));
        // The launcher finishes itself once it has handed off to the page.
        assertTrue(main.isFinishing());

        Html5Activity page = Robolectric.buildActivity(Html5Activity.class, next).setup().get();
        String loaded = shadowOf(page.webView).getLastLoadedUrl();
        // 7 is the length of "?hoyto=", so the substring is exactly the encoded value.
        String hoyto = PayloadCodec.decode(loaded.substring(loaded.indexOf("?hoyto=") + 7));
        System.out.println("Loaded: " + loaded + "\nhoyto (decoded): " + hoyto);
        // Everything before '?' must equal the URL passed in the bundle.
        assertEquals(bundle.getString("url"), loaded.substring(0, loaded.indexOf('?')));
        assertEquals(bundle.getString("parameter"), hoyto);
    }

    @Test
    public void savedAttributionAndDomainWin() {
        Context context = app();
        // Saved code, channel and channel id replace the defaults in the parameter string.
        context.getSharedPreferences("channelData", 0).edit().putString("code", "B2").putString("channel", "tiktok")
                .putString("channelid", "77").commit();
        // This stored value already starts with "&", and it appears verbatim right after
        // fromDownloadPlan=1 in the expected string.
        context.getSharedPreferences("channel", 0).edit().putString("channel_id", "&fbclid=abc").commit();
        // A saved "now" domain wins over the api_list entries.
        context.getSharedPreferences("urls", 0).edit().putString("now", "http://mexvip-two.test:18080").commit();
        Bundle bundle = shadowOf(launch(null)).getNextStartedActivity().getBundleExtra("bundle");
        assertEquals("http://mexvip-two.test:18080", bundle.getString("url"));
        assertEquals("mobile=android&code=B2&channel=tiktok&channel_id=77&fromDownloadPlan=1&fbclid=abc&bonus=1&fromApk",
                bundle.getString("parameter"));
    }

    @Test
    public void secondLaunchBringsTheLivePageToFront() {
        // A page is already open before the launcher runs again.
        openPage("mobile=android");
        Intent next = shadowOf(launch(null)).getNextStartedActivity();
        assertEquals(Html5Activity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        // Only the reorder flag is set; no bundle goes with it, so the live page keeps its state.
        assertNull(next.getBundleExtra("bundle"));
    }

    @Test
    public void appStartCountsStartedActivities() {
        // The counter is static and would otherwise carry over from earlier tests.
        GlobalApplication.activeCount = 0;
        ActivityController<Html5Activity> page = Robolectric.buildActivity(Html5Activity.class).setup();
        assertEquals(1, GlobalApplication.activeCount);
        // Stopping the only started activity brings the count back from 1 to 0.
        page.pause().stop();
        assertEquals(0, GlobalApplication.activeCount);
    }
}
