/*
 * Opens the web page activity with notifications already granted and checks the Google sign-in
 * path. googleLogin starts an activity for request 901, and its result becomes a javascript call
 * on the page's WebView that carries the ID token. With no client ID, the bridge shows a toast and
 * starts nothing.
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.almelor.app.Html5Activity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {
    private Html5Activity activity;

    @Before
    public void setUp() {
        // Granted, so the start-up permission request leaves no started intent of its own.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://webapp.example/");
        bundle.putString("parameter", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Html5Activity.class).putExtra("bundle", bundle);
        // Built through setup so the page is resumed and its WebView exists before any bridge
        // call.
        activity = Robolectric.buildActivity(Html5Activity.class, intent).setup().get();
    }

    // googleLogin starts the sign-in screen for result 901 and hands the result back to the page.
    private String signIn(int resultCode, Intent result) {
        new DefaultBridge().googleLogin();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(901, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, resultCode, result);
        // The page's answer is the last script evaluated on its WebView.
        return shadowOf(activity.webView).getLastEvaluatedJavascript();
    }

    @Test
    public void signedInAccountGivesThePageItsIdToken() {
        Intent result = new Intent().putExtra("googleSignInAccount", new GoogleSignInAccount("id-token-1"));
        // A signed-in account's ID token is passed into window.googleLogin.
        assertEquals("javascript:window.googleLogin('id-token-1')", signIn(Activity.RESULT_OK, result));
    }

    @Test
    public void cancelledSignInGivesThePageAnEmptyToken() {
        // A cancelled result with no intent still calls the page, with an empty token.
        assertEquals("javascript:window.googleLogin('')", signIn(Activity.RESULT_CANCELED, null));
    }

    @Test
    public void withoutClientIdSignInIsNotStarted() {
        // An empty client ID stops sign-in before any intent is started.
        activity.googleID = "";
        new DefaultBridge().googleLogin();
        assertEquals("Google Sign-In not configured", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
