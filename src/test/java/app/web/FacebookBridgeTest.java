/*
 * Opens the web page activity under Robolectric and drives its Facebook bridge calls. Login starts
 * FacebookActivity for a result, that result is fed back to the page, and the start and end events
 * are checked in the logged app events. Event sending maps page event names to logged ones. Events
 * land in AppEventLoggerImpl's static list, which setUp clears so that each test reads only its
 * own events.
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.almelor.app.Html5Activity;
import com.facebook.FacebookActivity;

import fbcallback.CallbackRegistry;
import fbevents.AppEventLoggerImpl;
import fblogin.LoginRequest;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FacebookBridgeTest {
    private final List<Bundle> events = AppEventLoggerImpl.loggedEvents;

    @Before
    public void setUp() {
        events.clear();
    }

    /**
     * Builds the page with a URL and an empty parameter and runs it through setup, so it is
     * resumed and able to start activities for a result.
     */
    private Html5Activity openPage() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://webapp.example/");
        bundle.putString("parameter", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Html5Activity.class).putExtra("bundle", bundle);
        return Robolectric.buildActivity(Html5Activity.class, intent).setup().get();
    }

    // Starts the login screen for 64206 and feeds its answer back to the page; returns the request sent.
    private LoginRequest logIn(Html5Activity activity) {
        // The bridge is created with no arguments; the started intent is then read from the page's
        // shadow.
        new DefaultBridge().facebookLogin();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(64206, started.requestCode);
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
        // Only created, so it ends with the result its creation sets; that code and intent go back
        // to the page as its activity result.
        FacebookActivity login = Robolectric.buildActivity(FacebookActivity.class, started.intent).create().get();
        shadowOf(activity).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // The request the page sent travels in the intent under the login fragment key.
        return started.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
    }

    private void assertLoginEnded(LoginRequest request) {
        // The last logged event must close the login with a cancel result and the same auth id,
        // which ties the end to the start.
        Bundle end = events.get(events.size() - 1);
        assertEquals("fb_mobile_login_complete", end.getString("_eventName"));
        assertEquals("cancel", end.getString("2_result"));
        assertEquals(request.authId, end.getString("0_auth_logger_id"));
    }

    @Test
    public void loginAsksForReadPermissionsAndItsResultReachesTheRegisteredCallback() throws Exception {
        Html5Activity activity = openPage();
        LoginRequest request = logIn(activity);
        // Exactly these two read permissions, in this order.
        assertEquals(List.of("email", "public_profile"), List.copyOf(request.requestedPermissions));
        Bundle start = events.get(0);
        assertEquals("fb_mobile_login_start", start.getString("_eventName"));
        assertEquals(request.authId, start.getString("0_auth_logger_id"));
        // The start event's extras are JSON that carries the same request code.
        assertEquals(64206, new JSONObject(start.getString("6_extras")).getInt("request_code"));
        assertLoginEnded(request);
    }

    @Test
    public void resultWithoutManagerCallbackGoesToTheProcessWideOne() {
        Html5Activity activity = openPage();
        new DefaultBridge().facebookLogin();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // A fresh registry holds no manager callback, so the result has to be handled elsewhere.
        activity.handlers = new CallbackRegistry();
        // The result carries the original request under the Result key, the way a login result
        // does.
        Intent result = new Intent().putExtra("com.facebook.LoginFragment:Result",
                started.intent.getBundleExtra("com.facebook.LoginFragment:Request"));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, result);
        // Even without the manager callback, the login still ends with a cancel event for the same
        // request.
        assertLoginEnded(started.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request"));
    }

    @Test
    public void sendFacebookEventLogsPurchaseRegistrationAndOtherEvents() {
        JsBridge bridge = new DefaultBridge();
        // The purchase value "12.50" is parsed to 12.5, and the currency is attached.
        bridge.sendFacebookEvent("Purchase", "12.50", "MXN");
        bridge.sendFacebookEvent("CompleteRegistration", "", "");
        // A name outside the known ones is logged as given, with its value under a parameter of
        // the same name.
        bridge.sendFacebookEvent("Deposit", "300", "");
        assertEquals(3, events.size());
        assertEquals("fb_mobile_purchase", events.get(0).getString("_eventName"));
        assertEquals(12.5, events.get(0).getDouble("_valueToSum"), 0);
        assertEquals("MXN", events.get(0).getString("fb_currency"));
        assertEquals("fb_mobile_complete_registration", events.get(1).getString("_eventName"));
        assertEquals("Deposit", events.get(2).getString("_eventName"));
        assertEquals("300", events.get(2).getString("Deposit"));
    }
}
