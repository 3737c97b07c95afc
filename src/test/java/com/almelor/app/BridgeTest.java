/*
 * Drives the bridge that the page's JavaScript calls, under Robolectric, against an activity
 * started by AppTestBase.launch. Each test calls a DefaultBridge method and then checks what it
 * left behind: activity fields, shared preferences, started intents, content-resolver writes or
 * evaluated scripts. The bridge is built with no arguments, yet its effects appear on the activity
 * that launch returned and on the page that openPage opened.
 */
package com.almelor.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import app.codec.PayloadCodec;
import app.web.DefaultBridge;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;

public class BridgeTest extends AppTestBase {
    /**
     * JUnit makes a new test-class instance for each test method, so every test gets its own
     * bridge.
     */
    final DefaultBridge bridge = new DefaultBridge();

    @Test
    public void baseFuncKeepsCountryTokenAndCodeChannel() throws Exception {
        MainActivity main = launch(null);
        // The country call sets MainActivity.country and also persists the value under "Country"
        // in the "country" preferences file.
        bridge.baseFunc("country", "BR");
        assertEquals("BR", main.country);
        assertEquals("BR", app().getSharedPreferences("country", 0).getString("Country", ""));

        bridge.baseFunc("saveToken", "tok1");
        // Clearing the field before asking shows that getToken still returns the value saveToken
        // stored, not the live userToken field.
        main.userToken = "";
        assertEquals("tok1", bridge.baseFunc("getToken", ""));

        // With no link code set, clid comes back empty and channelCode is still present.
        JSONObject plain = new JSONObject(bridge.baseFunc("getCodeChannel", ""));
        assertEquals("", plain.getString("clid"));
        assertTrue(plain.has("channelCode"));
        main.linkCode = "L1";
        main.code = "A1";
        JSONObject linked = new JSONObject(bridge.baseFunc("getCodeChannel", ""));
        assertEquals("A1", linked.getString("code"));
        // The hoyto value carries a 6-character prefix before the encoded text; decoding what
        // follows it must give exactly buildParameters().
        assertEquals(main.buildParameters(), PayloadCodec.decode(linked.getString("hoyto").substring(6)));
    }

    @Test
    public void saveImageWritesThePicture() throws Exception {
        MainActivity main = launch(null);
        ShadowContentResolver resolver = shadowOf(main.getContentResolver());
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Robolectric hands back this stream when the bridge opens the image row, so the test
        // expects the first insert to get id 1.
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), written);
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // The data-URL header is stripped before the base64 body is decoded; NO_WRAP keeps the
        // encoded body on one line.
        assertEquals("success", bridge.baseFunc("saveImage", "data:image/png;base64," + Base64.encodeToString(image, Base64.NO_WRAP)));
        // The bytes are written asynchronously, so the test polls until the stream holds
        // something.
        waitFor(() -> written.size() > 0);
        assertArrayEquals(image, written.toByteArray());
        // The MIME type comes from the data-URL header and is recorded in the first insert's
        // values.
        assertEquals("image/png", resolver.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
    }

    @Test
    public void deviceFacts() {
        launch(null);
        openPage("mobile=android");
        assertEquals("1.0", bridge.getAndroidVersion());
    }

    @Test
    public void openUrlReadStorageAndRefresh() throws Exception {
        launch(null);
        Html5Activity page = openPage("mobile=android");
        // openUrl starts an ACTION_VIEW intent from the page activity, carrying the URL unchanged
        // as its data.
        bridge.openUrl("https://help.mexvip.test/");
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://help.mexvip.test/"), view.getData());

        bridge.openReadStorage();
        // The permission answer is posted to the main looper, so it must run before the callback
        // script can be seen.
        idleMain();
        assertTrue(lastScript(page).contains("onReadStorageResult('granted')"));

        // Moving off the home URL lets the later check prove that refreshWeb navigated back.
        page.webView.loadUrl(HOME + "/game");
        com.onesignal.internal.OneSignalImp oneSignal = (com.onesignal.internal.OneSignalImp) push.PushClient.lazyInstance.getValue();
        bridge.setExternalId("u1");
        assertEquals("u1", oneSignal.externalId);
        bridge.refreshWeb("");
        // refreshWeb clears the push external id and reloads home with the hoyto query that
        // buildHoytoQuery makes from the page's parameters.
        assertEquals(null, oneSignal.externalId);
        assertEquals(HOME + Html5Activity.buildHoytoQuery("mobile=android"), shadowOf(page.webView).getLastLoadedUrl());

        // A link no installed app handles starts nothing, and the bridge call does not throw.
        shadowOf(app()).checkActivities(true);
        bridge.openUrl("nosuchapp://open");
    }
}
