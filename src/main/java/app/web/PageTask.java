/*
 * Runs one of four deferred steps for a PageWebViewClient, chosen by kind: switching to another
 * domain and reloading, polling the page's webSuccess script again, acting when the page load
 * timeout fires, or rebuilding the WebView after its render process is gone. Each branch reads and
 * writes the client's shared flags (reloading, loadSucceeded, renderCrashed) and the activity's
 * WebView. The client decides when each kind is posted to the activity's main handler and removes
 * stale ones.
 */
package app.web;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.almelor.app.Html5Activity;
import com.hp.mexvip.R;

/**
 * Tasks posted by PageWebViewClient: kind 0 switches domain and reloads home, kind 1 polls webSuccess,
 * kind 2 is the page load timeout watchdog, any other kind recreates the WebView after the render process is gone.
 */
public final class PageTask implements Runnable {
    public final int kind;
    public final PageWebViewClient owner;

    public PageTask(PageWebViewClient owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind != 0) {
            if (this.kind == 1) {
                PageWebViewClient client = this.owner;
                WebView wv = client.activity.webView;
                if (wv != null) {
                    // The script returns the result of window.webSuccess() when the page defines
                    // it, else '__NOT_READY__'; ScriptResultCallback kind 0 judges the answer and
                    // may post this task again.
                    wv.evaluateJavascript("typeof window.webSuccess === 'function' ? window.webSuccess() : '__NOT_READY__'", new ScriptResultCallback(0, client));
                    return;
                }
                return;
            }
            if (this.kind == 2) {
                PageWebViewClient client = this.owner;
                // Acts only while the page is still hidden (alpha below 1). showPage sets alpha to
                // 1, so a page already shown, a crashed renderer or a closing activity makes the
                // watchdog do nothing.
                if (!client.renderCrashed && !client.activity.isFinishing() && !client.activity.isDestroyed() && client.activity.webView != null && client.activity.webView.getAlpha() < 1.0f) {
                    Html5Activity.logBreadcrumb("page load timeout, alpha=" + client.activity.webView.getAlpha() + " isSuccess=" + client.loadSucceeded);
                    // loadSucceeded is set only by onPageFinished. If the load never finished
                    // cleanly, it is stopped and another domain is tried; otherwise the page
                    // finished but webSuccess never answered, so it is shown anyway.
                    if (!client.loadSucceeded) {
                        try {
                            client.activity.webView.stopLoading();
                        } catch (Exception e) {
                        }
                        client.reloadHome();
                        return;
                    }
                    client.showPage();
                    return;
                }
                return;
            }
            // Remaining kinds rebuild the WebView; onRenderProcessGone posts kind 3 after tearing
            // down the dead view.
            PageWebViewClient client = this.owner;
            if (!client.activity.isFinishing() && !client.activity.isDestroyed()) {
                FrameLayout container = client.activity.findViewById(R.id.web_layout);
                if (container != null) {
                    // Old WebViews, bridge state and both bridge payload strings are cleared
                    // first, so the new WebView starts with nothing left from the dead renderer.
                    client.activity.closeAllWebViews();
                    client.activity.resetBridgeState();
                    if (client.activity.jsBridge != null) {
                        client.activity.jsBridge.appliedPayload = "";
                        client.activity.jsBridge.sentPayload = "";
                    }
                    client.activity.createAndAttachWebView(container);
                    // A WebView created while the activity is not resumed is paused at once to
                    // match the activity's lifecycle.
                    if (!client.activity.activityResumed && client.activity.webView != null) {
                        client.activity.webView.onPause();
                        Html5Activity.logBreadcrumb("recreateWebView: activity in background, new WebView paused");
                    }
                    Html5Activity.logBreadcrumb("recreateWebView: rebuilt after render process gone, host=" + client.activity.getBaseHost());
                    return;
                }
                return;
            }
            return;
        }
        PageWebViewClient client = this.owner;
        // Without a network another domain would fail too, so reloading is only cleared, letting a
        // later error call reloadHome again.
        if (!util.ContextCheck.isNetworkAvailable(Html5Activity.appContext)) {
            client.reloading = false;
            return;
        }
        DomainManager dm = DomainManager.getInstance(null, null, null, "");
        dm.addPopupRecord(client.activity.baseUrl, false);
        String[] list = dm.domains;
        String currentHost = client.activity.baseUrl;
        // The first domain that prefixes the current base URL is removed and the shortened list
        // saved, so it is not picked again. Example: with list [a, b, c] and a baseUrl starting
        // with b, the list becomes [a, c].
        if (!currentHost.isEmpty()) {
            for (int i = 0; i < list.length; i++) {
                if (currentHost.startsWith(list[i])) {
                    list = DomainManager.removeAt(i, list);
                    dm.domains = list;
                    dm.saveDomains(list, null);
                    break;
                }
            }
        }
        // Once every primary domain is gone, the spare list is used. From the tenth such fallback
        // on (fallbackCount at least 10), a kind-10 ViewTask runs on the main thread, directly if
        // already there, else posted.
        if (list.length <= 0) {
            list = dm.spareDomains;
            if (10 <= dm.fallbackCount && dm.isActivityAlive()) {
                androidx.activity.ViewTask alertTask = new androidx.activity.ViewTask(10, dm);
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    alertTask.run();
                } else {
                    new Handler(Looper.getMainLooper()).post(alertTask);
                }
            }
            dm.fallbackCount++;
        }
        // An empty pick still becomes baseUrl but loads nothing.
        String newUrl = dm.pickRandomDomain(list);
        client.activity.baseUrl = newUrl;
        if (client.activity.webView != null && !newUrl.isEmpty()) {
            String urlParam = Html5Activity.buildHoytoQuery(client.activity.mUrlParameter);
            client.activity.webView.loadUrl(client.activity.baseUrl + urlParam);
        }
        // reloading is cleared last, so reloadHome cannot schedule another switch while this one
        // is still running.
        client.activity.executor.execute(new BackgroundTask(0));
        client.reloading = false;
    }
}
