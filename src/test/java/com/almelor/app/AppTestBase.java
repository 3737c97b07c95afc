/*
 * Shared base for the app tests: it starts the backend server once per class and resets the static
 * fields that carry app state between tests. It also offers helpers that launch MainActivity or
 * the web page activity, read the page's last script and run the main looper. Background work
 * posts back to the main looper, so waitFor alternates idling it with short sleeps until a
 * condition holds.
 */
package com.almelor.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import app.web.DomainManager;
import app.web.PlayReferrerHelper;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/** Starts the backend stand-in and clears the app's static state before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Base URL that each page opened by openPage loads.
     */
    static final String HOME = "http://mexvip-one.test:18080";

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class, before any test.
        BackendServer.start(BackendServer.PORT);
    }

    @Before
    public void resetState() {
        // Static singletons survive from test to test within one JVM, so each is cleared before
        // the test runs.
        DomainManager.instance = null;
        MainActivity.instance = null;
        Html5Activity.activeInstance = null;
        Html5Activity.pendingGameJump = "";
        PlayReferrerHelper.PENDING = "";
        BackendServer.reports.clear();
    }

    static GlobalApplication app() {
        return (GlobalApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Sends a VIEW intent with the given data, which may be null, through setup so MainActivity
     * runs its start-up path.
     */
    static MainActivity launch(Uri data) {
        Intent intent = new Intent(Intent.ACTION_VIEW, data, app(), MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static Html5Activity openPage(String parameter) {
        Intent intent = new Intent(app(), Html5Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", HOME);
        bundle.putString("parameter", parameter);
        intent.putExtra("bundle", bundle);
        Html5Activity page = Robolectric.buildActivity(Html5Activity.class, intent).setup().get();
        // Drops the notification permission request the page makes at start.
        shadowOf(page).clearNextStartedActivities();
        return page;
    }

    static String lastScript(Html5Activity page) {
        return shadowOf(page.webView).getLastEvaluatedJavascript();
    }

    static void idleMain() {
        // Runs every task queued on the main looper so far.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of about 10 ms each, so roughly five seconds before giving up.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idleMain();
            Thread.sleep(10);
        }
        // One last idle so that work posted during the final sleep is seen before the check.
        idleMain();
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }
}
