/*
 * Checks that the push app id served for the app's country starts the push client, and that a
 * notification click opens the page and calls its jump function. The OneSignal object is a lazily
 * made singleton shared by all tests, so its app id and click listeners are reset before the
 * launch. The click payload's fields also end up in the launcher's parameter string.
 */
package com.almelor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.onesignal.internal.OneSignalImp;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;

import push.PushClient;

public class PushTest extends AppTestBase {
    @Test
    public void servedAppIdStartsPushAndAClickJumpsThePage() throws Exception {
        OneSignalImp push = (OneSignalImp) PushClient.lazyInstance.getValue();
        push.appId = null;
        push.getNotifications().clickListeners.clear();
        MainActivity main = launch(null);
        // Push setup runs after the app id comes back from the backend, so the test waits for the
        // click listener to be registered.
        waitFor(() -> !push.getNotifications().clickListeners.isEmpty());
        // The app id backend.json holds for the app's country, MX; other countries get another.
        assertEquals("7d3c9a2e-0000-4000-8000-mexvip000001", push.appId);

        Html5Activity page = openPage("mobile=android");
        // Marking the page ready makes the click call the jump function at once instead of only
        // storing it.
        page.pageReady = true;
        JSONObject payload = new JSONObject("{\"click_feedback\":\"c1\",\"content\":\"p2\"}");
        push.getNotifications().openNotification(payload);
        assertEquals(Html5Activity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(lastScript(page).contains("window.apkJumpToPage(" + JSONObject.quote(payload.toString())));

        // The page registers its jump function late: the call is retried 500 ms later.
        shadowOf(page.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"NO_FUNC\"");
        // Evaluating an empty script replaces the last script, so the next check proves that a new
        // apkJumpToPage call was made.
        page.webView.evaluateJavascript("", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(lastScript(page).contains("apkJumpToPage"));
        shadowOf(page.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"OK\"");
        // An OK answer clears the pending jump; the click's feedback and content stay in the
        // parameters, just before fromApk.
        assertEquals("", Html5Activity.pendingGameJump);
        assertTrue(main.buildParameters().endsWith("&clickFeedback=c1&content=p2&fromApk"));
    }
}
