/*
 * Routes navigations inside popup WebViews. Web and in-page schemes stay in the WebView, and
 * tg:/telegram: links open an external app through the hosting Activity. intent: URLs are launched
 * unless their data or fallback is http(s), which is loaded in the popup instead, and every other
 * scheme is consumed. Page events log breadcrumbs through Html5Activity, mark finished popups in
 * its popupWebViewSet, run a script whose result OpenerProbeCallback reads, and close the popup
 * when its renderer dies.
 */
package app.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.almelor.app.Html5Activity;

import java.net.URISyntaxException;
import java.util.Locale;

import org.json.JSONObject;

public final class TelegramPopupClient extends WebViewClient {
    public static final int defaultFlags = 0;
    public static int state;

    @Override
    public final boolean shouldOverrideUrlLoading(WebView wv, WebResourceRequest req) {
        // Returning false for a missing URL lets the WebView carry on with its default loading.
        if (req == null || req.getUrl() == null) return false;
        Log.i("TelegramPopup", "shouldOverrideUrlLoading isRedirect=" + req.isRedirect() + " mainFrame=" + req.isForMainFrame() + " url=" + req.getUrl());
        return handleUrl(wv, req.getUrl().toString());
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView wv, String url) {
        Log.i("TelegramPopup", "shouldOverrideUrlLoading url=" + url);
        return handleUrl(wv, url);
    }

    /**
     * Case-insensitive, so "HTTPS" counts; a Uri with no scheme, such as a relative path, is never
     * treated as http.
     */
    public static boolean isHttpUri(Uri uri) {
        if (uri == null || uri.getScheme() == null) return false;
        String scheme = uri.getScheme().toLowerCase(Locale.US);
        return "http".equals(scheme) || "https".equals(scheme);
    }

    /**
     * Returns true when the URL is consumed here, and false when the WebView should load it
     * itself.
     */
    public static boolean handleUrl(WebView wv, String url) {
        if (wv == null || url == null || url.isEmpty()) return false;
        Uri uri;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            Log.w("TelegramPopup", "bad url: " + url);
            return true;
        }
        final String scheme = (uri.getScheme() == null) ? "" : uri.getScheme().toLowerCase(Locale.US);
        final boolean isWeb = "http".equals(scheme) || "https".equals(scheme);
        final boolean isInternalWeb =
            "javascript".equals(scheme) || "about".equals(scheme) ||
            "blob".equals(scheme) || "data".equals(scheme);

        // Every path in this branch returns false, so web and in-page URLs always load inside the
        // WebView; the host checks only decide what is logged.
        if (isWeb || isInternalWeb) {
            if (!(wv.getWebViewClient() instanceof TelegramPopupClient) || uri.getHost() == null) return false;
            final String host = uri.getHost().toLowerCase(Locale.US);
            if ("oauth.telegram.org".equals(host)) {
                Log.i("TelegramPopup", "keep in popup WebView, not system browser: " + uri.getScheme() + "://" + uri.getHost());
                return false;
            }
            Html5Activity ac = Html5Activity.activeInstance;
            if (ac == null) return false;
            final String baseHost = ac.getBaseHost();
            if (baseHost != null && host.equalsIgnoreCase(baseHost)) {
                Log.i("TelegramPopup", "keep in popup WebView, not system browser: " + uri.getScheme() + "://" + uri.getHost());
                return false;
            }
            return false;
        }

        if ("tg".equals(scheme) || "telegram".equals(scheme)) {
            Activity a = null;
            // Walks the ContextWrapper chain to the first Activity, because a WebView's context
            // can be a wrapper around it.
            for (Context c = wv.getContext(); c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
                if (c instanceof Activity) { a = (Activity) c; break; }
            }
            Log.i("TelegramPopup", "launch tg attached=" + (wv.getParent() != null) + " current=" + wv.getUrl() + " target=" + url);
            Html5Activity.logBreadcrumb("popup launch tg://");
            if (a == null) {
                Log.e("TelegramPopup", "no activity, cannot launch " + url);
                return true;
            }
            try {
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // CATEGORY_BROWSABLE limits matches to activities that accept links opened from a
                // browser.
                it.addCategory(Intent.CATEGORY_BROWSABLE);
                a.startActivity(it);
                Log.i("TelegramPopup", "tg launched, popup still attached=" + (wv.getParent() != null));
                Html5Activity.logBreadcrumb("popup tg launched, still attached=" + (wv.getParent() != null));
            } catch (ActivityNotFoundException e) {
                Log.w("TelegramPopup", "Telegram not installed: " + url);
                Html5Activity.logBreadcrumb("popup tg ActivityNotFound");
            } catch (Exception e) {
                Log.e("TelegramPopup", "tg launch failed: " + e.getMessage());
                Html5Activity.logBreadcrumb("popup tg launch failed");
            }
            // Consumed even when the launch fails, so a tg link never falls through to the
            // WebView.
            return true;
        }

        if ("intent".equals(scheme)) {
            Activity a = null;
            for (Context c = wv.getContext(); c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
                if (c instanceof Activity) { a = (Activity) c; break; }
            }
            Log.i("TelegramPopup", "launch intent:// attached=" + (wv.getParent() != null) + " url=" + url);
            try {
                Intent it = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                it.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector and dropping the new-task flag leaves the
                // intent to resolve by action, data and category only.
                it.setComponent(null);
                it.setSelector(null);
                it.setFlags(it.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);

                // Read before the launch so that the no-activity path below can still use it.
                String fallbackUrl = it.getStringExtra("browser_fallback_url");
                Uri data = it.getData();
                if (data != null && isHttpUri(data)) {
                    Log.i("TelegramPopup", "intent data is http(s), stay inside popup: " + data);
                    Html5Activity.logBreadcrumb("popup intent kept in webview host=" + data.getHost());
                    // JSONObject.quote turns the URL into an escaped JavaScript string literal, so
                    // quotes in it cannot break out of the assignment.
                    wv.evaluateJavascript("location.href=" + JSONObject.quote(data.toString()), null);
                    return true;
                }

                if (a == null) {
                    Log.e("TelegramPopup", "no activity for intent://");
                    openIntentFallback(wv, fallbackUrl);
                    return true;
                }

                a.startActivity(it);
                Log.i("TelegramPopup", "intent launched, popup still attached=" + (wv.getParent() != null) + " stayedOn=" + wv.getUrl());
                Html5Activity.logBreadcrumb("popup intent launched, still attached=" + (wv.getParent() != null));
            } catch (URISyntaxException e) {
                Log.e("TelegramPopup", "intent parse failed: " + e.getMessage());
                Html5Activity.logBreadcrumb("popup intent parse failed");
            } catch (ActivityNotFoundException e) {
                Log.w("TelegramPopup", "intent ActivityNotFound");
                Html5Activity.logBreadcrumb("popup intent ActivityNotFound");
                try {
                    // Parses the URL again because the intent built in the try block is out of
                    // scope here; any error during this fallback is dropped.
                    Intent it = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    openIntentFallback(wv, it.getStringExtra("browser_fallback_url"));
                } catch (Exception ignored) {
                }
            } catch (Exception e) {
                Log.e("TelegramPopup", "intent launch failed: " + e.getMessage());
                Html5Activity.logBreadcrumb("popup intent launch failed");
            }
            return true;
        }

        // Schemes such as mailto reach this point and are consumed without being opened.
        Log.i("TelegramPopup", "blocked non-web scheme so it is not sent to the system browser: " + scheme);
        Html5Activity.logBreadcrumb("popup blocked scheme=" + scheme);
        return true;
    }

    /**
     * Loads only http(s) fallbacks, by script in the same WebView. A null, empty or non-web
     * fallback does nothing.
     */
    public static void openIntentFallback(WebView wv, String url) {
        if (url == null || url.isEmpty()) return;
        Uri uri = Uri.parse(url);
        if (!isHttpUri(uri)) {
            Log.i("TelegramPopup", "ignore non-http intent fallback: " + url);
            return;
        }
        Log.i("TelegramPopup", "intent fallback stays in popup: " + url);
        Html5Activity.logBreadcrumb("popup intent fallback in webview host=" + uri.getHost());
        wv.evaluateJavascript("location.href=" + JSONObject.quote(url), null);
    }

    @Override public final void onPageFinished(WebView v, String url) {
        Log.i("TelegramPopup", "onPageFinished attached=" + (v.getParent() != null) + " url=" + url);
        // about:blank is skipped, so a popup is added to popupWebViewSet only after real content
        // loads, and only if it is one of the activity's popups.
        if (url != null && !"about:blank".equals(url)) {
            Html5Activity ac = Html5Activity.activeInstance;
            if (ac != null && ac.popupWebViews.contains(v)) ac.popupWebViewSet.add(v);
        }
        // The script returns JSON with the current href and whether window.opener exists; errors
        // are caught inside the page, so the callback still receives a JSON string.
        v.evaluateJavascript(
            "(function(){try{return JSON.stringify({href:location.href,opener:!!window.opener});}catch(e){return JSON.stringify({href:'',opener:false,error:String(e)});}})()",
            new OpenerProbeCallback("onPageFinished", v));
    }

    @Override public final void onPageStarted(WebView v, String url, Bitmap favicon) {
        Log.i("TelegramPopup", "onPageStarted attached=" + (v.getParent() != null) + " url=" + url);
        // The host defaults to empty, so a null or unparseable URL still produces a breadcrumb.
        String host = "";
        if (url != null) {
            try {
                String parsed = Uri.parse(url).getHost();
                if (parsed != null) host = parsed;
            } catch (Exception ignored) {
            }
        }
        Html5Activity.logBreadcrumb("popup page started host=" + host);
    }

    @Override public final boolean onRenderProcessGone(WebView v, RenderProcessGoneDetail detail) {
        Log.e("TelegramPopup", "popup render process gone, crashed=" + (detail != null && detail.didCrash()));
        Html5Activity.logBreadcrumb("popup render process gone");
        Html5Activity ac = Html5Activity.activeInstance;
        if (ac != null) ac.closePopup(v);
        // Returning true reports that the app handled the lost renderer, which stops the system
        // from killing the app process; the activity is asked to close the popup that used it.
        return true;
    }
}
