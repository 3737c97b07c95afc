/*
 * Covers Html5ChromeClient and TelegramPopupClient on an open page: window.open popups and how
 * they are closed, link routing inside popups, the share prompt, the file chooser and the back
 * key. Popups are added beside the main WebView and tracked in page.popupWebViews. The back key
 * first closes the top popup, then goes back in history, and a second quick press reloads the
 * first loaded URL.
 */
package com.almelor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import app.web.Html5ChromeClient;
import app.web.TelegramPopupClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class PopupTest extends AppTestBase {
    static WebView openPopup(Html5Activity page) {
        // The message targets a main-looper handler and carries a WebViewTransport, as a real
        // window.open request would; the newest popup is the last list entry.
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        message.obj = page.webView.new WebViewTransport();
        assertTrue(chrome(page).onCreateWindow(page.webView, false, true, message));
        return page.popupWebViews.get(page.popupWebViews.size() - 1);
    }

    static Html5ChromeClient chrome(Html5Activity page) {
        return (Html5ChromeClient) shadowOf(page.webView).getWebChromeClient();
    }

    @Test
    public void windowOpenMakesAPopupThatCloseAndBackRemove() {
        Html5Activity page = openPage("mobile=android");
        WebView popup = openPopup(page);
        // The popup is added to the same parent view as the main WebView.
        assertSame(page.webView.getParent(), popup.getParent());
        // Closing right away is ignored; only after the popup has finished loading the
        // oauth.telegram.org page does onCloseWindow remove it and detach its view.
        chrome(page).onCloseWindow(popup);
        assertEquals(1, page.popupWebViews.size());
        shadowOf(popup).getWebViewClient().onPageFinished(popup, "https://oauth.telegram.org/auth");
        chrome(page).onCloseWindow(popup);
        assertTrue(page.popupWebViews.isEmpty());
        assertNull(popup.getParent());

        WebView second = openPopup(page);
        // With a popup open, back closes that popup rather than navigating the main page.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.popupWebViews.isEmpty());
        assertNull(second.getParent());
    }

    @Test
    public void popupLinksStayInsideGoToAppsOrAreCancelled() {
        Html5Activity page = openPage("mobile=android");
        WebView popup = openPopup(page);
        ShadowActivity shadow = shadowOf((Activity) page);
        // false lets the popup's WebView load the https page itself.
        assertFalse(TelegramPopupClient.handleUrl(popup, "https://oauth.telegram.org/auth?bot=1"));
        // A tg: link returns true and is handed to another app through a view intent.
        assertTrue(TelegramPopupClient.handleUrl(popup, "tg://resolve?domain=mexvip"));
        assertEquals(Uri.parse("tg://resolve?domain=mexvip"), shadow.getNextStartedActivity().getData());
        assertTrue(TelegramPopupClient.handleUrl(popup, "intent://pay.test/x#Intent;scheme=https;end"));
        assertEquals("location.href=\"https:\\/\\/pay.test\\/x\"", shadowOf(popup).getLastEvaluatedJavascript());
        assertTrue(TelegramPopupClient.handleUrl(popup, "intent://open#Intent;scheme=wallet;package=a.b;end"));
        assertEquals("wallet://open", shadow.getNextStartedActivity().getDataString());
        // market: links are consumed and start nothing.
        assertTrue(TelegramPopupClient.handleUrl(popup, "market://details?id=x"));
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void sharePromptAndFileChooser() {
        Html5Activity page = openPage("mobile=android");
        JsPromptResult result = new JsPromptResult(r -> { });
        // The message after "share:" is split on ':' into title, text and link, which are joined
        // with newlines into the send intent's text.
        assertTrue(chrome(page).onJsPrompt(page.webView, HOME, "share:Win:Big prize:mexvip.test/r", "", result));
        Intent chooser = shadowOf((Activity) page).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Win\nBig prize\nmexvip.test/r", send.getStringExtra(Intent.EXTRA_TEXT));

        boolean[] answered = {false};
        // The file chooser starts a picker with request code 201; its result reaches the callback
        // and then filePathCallback is cleared.
        assertTrue(chrome(page).onShowFileChooser(page.webView, value -> answered[0] = true, null));
        assertEquals(201, shadowOf((Activity) page).getNextStartedActivityForResult().requestCode);
        Uri picked = Uri.parse("content://media/picked/1");
        page.onActivityResult(201, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(answered[0]);
        assertNull(page.filePathCallback);
    }

    @Test
    public void backGoesBackThenASecondQuickPressReloadsHome() {
        Html5Activity page = openPage("mobile=android");
        String home = shadowOf(page.webView).getLastLoadedUrl();
        page.webView.loadUrl(HOME + "/game");
        // Back first calls goBack while history exists; a second quick press reloads the URL first
        // loaded.
        shadowOf(page.webView).setCanGoBack(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(home, shadowOf(page.webView).getLastLoadedUrl());
    }
}
