/*
 * Checks how keyboard insets reach the page: the page's viewportTracker records the IME height,
 * and the bridge's offsetWebView and getViewportMetrics calls, made from a background thread, act
 * on it. A layout pass with no keyboard reports height 0 after a 120 ms debounce. An IME animation
 * turns tracking off from prepare until end. A last test checks that the notification permission
 * is requested only once.
 */
package com.almelor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Insets;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import app.web.ActivityTask;
import app.web.DefaultBridge;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class ViewportTest extends AppTestBase {
    static WindowInsets imeInsets(int bottom) {
        // Only the bottom IME inset is set, and the IME counts as visible only when that height is
        // above 0.
        return new WindowInsets.Builder().setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, bottom))
                .setVisible(WindowInsets.Type.ime(), bottom > 0).build();
    }

    /** Runs a bridge call on a background thread, as the page's JavaScript does, while the main looper turns. */
    static String fromBackground(String name, String data) throws Exception {
        // The array carries the result out of the lambda; waitFor lets the main looper run the
        // work the bridge posts until the thread finishes.
        String[] result = new String[1];
        Thread thread = new Thread(() -> result[0] = new DefaultBridge().baseFunc(name, data));
        thread.start();
        waitFor(() -> !thread.isAlive());
        return result[0];
    }

    @Test
    public void keyboardHeightReachesThePageAndTheBridge() throws Exception {
        Html5Activity page = openPage("mobile=android");
        View content = page.findViewById(android.R.id.content);
        content.dispatchApplyWindowInsets(imeInsets(900));
        // An inset of 900 px is reported as is.
        assertEquals(900, page.viewportTracker.lastReportedHeightPx);

        assertEquals("success", fromBackground("offsetWebView", "300"));
        // offsetWebView moves the WebView up by the given pixels, so 300 gives translationY -300.
        assertEquals(-300f, page.webView.getTranslationY(), 0f);
        assertTrue(fromBackground("getViewportMetrics", "").contains("\"keyboardHeightPx\":900"));

        // A layout pass that measures no keyboard closes it once the 120 ms debounce has passed.
        page.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        // 120 ms is the debounce after which the closed keyboard is reported to the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
        assertTrue(lastScript(page).contains("\"keyboardHeightPx\":0"));
    }

    @Test
    public void imeAnimationPausesTrackingUntilItEnds() {
        Html5Activity page = openPage("mobile=android");
        View content = page.findViewById(android.R.id.content);
        WindowInsetsAnimation animation = new WindowInsetsAnimation(WindowInsets.Type.ime(), null, 200);
        // Prepare turns tracking off so the in-between heights during the animation are ignored;
        // end turns it back on.
        content.dispatchWindowInsetsAnimationPrepare(animation);
        assertTrue(page.viewportTracker.disabled);
        content.dispatchWindowInsetsAnimationProgress(imeInsets(500), Collections.singletonList(animation));
        content.dispatchWindowInsetsAnimationEnd(animation);
        assertFalse(page.viewportTracker.disabled);
    }

    @Test
    public void notificationPermissionIsAskedOnce() {
        Html5Activity page = openPage("mobile=android");
        assertTrue(page.notificationPermissionRequested);
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        // The permission request uses request code 1001.
        assertEquals(1001, asked.requestCode);
        new ActivityTask(page, 0).run();
        // A later ActivityTask run leaves the same last request in place, so no second request was
        // made.
        assertSame(asked, shadowOf(page).getLastRequestedPermission());
    }
}
