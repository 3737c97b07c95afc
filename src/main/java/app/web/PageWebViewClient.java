/*
 * Drives the main page's load cycle. onPageStarted resets the flags and arms a 15-second timeout
 * PageTask. onPageFinished either hands a failed load to reloadHome or polls the page's webSuccess
 * script, and showPage finally reveals the WebView by setting its alpha to 1. reloadHome posts a
 * domain-switch PageTask up to three times before showing a static error page, and a lost render
 * process leads to a rebuild. State is kept in public fields that PageTask and
 * ScriptResultCallback read and change.
 */
package app.web;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.colorspace.DispatchRunnable;
import com.almelor.app.Html5Activity;
import com.hp.mexvip.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

/**
 * Main WebViewClient: page load flow, retry, domain fallback, JS success polling, render process gone.
 */
public final class PageWebViewClient extends WebViewClient {

    public final Html5Activity activity;

    /**
     * True until the first showPage; gates the one-time splash hide, domain report and daily
     * refresh check.
     */
    public boolean firstLoad = true;
    /**
     * Set by onPageFinished when no main-frame error was seen; the timeout and script callbacks
     * check it.
     */
    public boolean loadSucceeded = false;
    /**
     * Set by main-frame errors between onPageStarted and onPageFinished.
     */
    public boolean loadFailed = false;
    /**
     * Domain switches since a page was last shown; reset by showPage and when the error page is
     * shown.
     */
    public int retryCount = 0;
    /**
     * True while a domain-switch PageTask is pending, so repeated errors queue at most one.
     */
    public boolean reloading = false;
    /**
     * Non-success webSuccess answers for the current page; reset in onPageFinished.
     */
    public int notReadyCount = 0;
    /**
     * One shared instance, so onPageStarted and onRenderProcessGone can remove it from the handler
     * by reference.
     */
    public final PageTask successCheck = new PageTask(this, 1);
    /**
     * The armed timeout task, or null; held so cancelTimeout removes exactly that one.
     */
    public PageTask pendingTimeout;
    /**
     * Once set, the timeout and script-result handlers stop acting.
     */
    public boolean renderCrashed = false;

    public PageWebViewClient(Html5Activity activity) {
        this.activity = activity;
    }

    public final void cancelTimeout() {
        if (this.pendingTimeout != null) {
            this.activity.mainHandler.removeCallbacks(this.pendingTimeout);
            this.pendingTimeout = null;
        }
    }

    /**
     * Reveals the loaded page and clears retry state. Only on the first call does it also hide the
     * splash, report the domain and check the daily refresh.
     */
    public final void showPage() {
        this.retryCount = 0;
        this.reloading = false;
        if (this.firstLoad) {
            View splash = this.activity.findViewById(R.id.splash_view);
            if (splash != null && splash.getVisibility() != View.GONE) {
                this.activity.webView.postDelayed(new DispatchRunnable(this.activity, 13, splash), 10L);
            }
            DomainManager dm = DomainManager.getInstance(null, null, null, "");
            dm.addPopupRecord(this.activity.baseUrl, true);
            String domainUrl = this.activity.baseUrl;
            if (dm.popupRecords.length != 0) {
                if (domainUrl.contains("//www.")) {
                    domainUrl = domainUrl.replaceFirst("www\\.", "");
                }
                if (domainUrl.endsWith("/")) {
                    domainUrl = domainUrl.substring(0, domainUrl.length() - 1);
                }
                StringBuilder sb = new StringBuilder(domainUrl);
                sb.insert(domainUrl.startsWith("https://") ? 8 : 7, "api.");
                String reportUrl = sb.toString() + "/domain/report";
                ExecutorService pool = Executors.newFixedThreadPool(2);
                pool.submit(new HttpPostTask(dm, reportUrl));
                pool.shutdown();
            }
            try {
                // never taken; keeps the JSONException handler compilable
                if (false) {
                    throw (JSONException) null;
                }
                // The first launch only stores the time; later, once at least a day (86400000 ms)
                // has passed since the stored time, it is updated and BackgroundTask(0) is queued.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Html5Activity.appContext);
                long lastTime = prefs.getLong("last_launch_time_hoy", 0L);
                long currentTime = System.currentTimeMillis();
                if (lastTime == 0) {
                    prefs.edit().putLong("last_launch_time_hoy", currentTime).apply();
                } else if (currentTime - lastTime >= 86400000L) {
                    prefs.edit().putLong("last_launch_time_hoy", currentTime).apply();
                    this.activity.executor.execute(new BackgroundTask(0));
                }
            } catch (JSONException e) {
                Log.e("Html5Activity", "timingRefreshUrl failed", e);
            }
            this.firstLoad = false;
        }
        // Cached values are passed to the activity setters only once a page has loaded.
        if (!this.activity.cachedFbclid.isEmpty()) {
            this.activity.setFbclid(this.activity.cachedFbclid);
        }
        if (!this.activity.cachedCodeChannel.isEmpty()) {
            this.activity.setCodeChannel(this.activity.cachedCodeChannel);
        }
        this.activity.pageReady = true;
        if (this.activity.jsBridge != null) {
            this.activity.jsBridge.flush();
        }
        this.activity.jumpAttempt = 0;
        this.activity.onPageShown();
        if (this.activity.webView != null) {
            // Alpha 1 marks the page as shown; the timeout task acts only while alpha is below 1.
            this.activity.webView.setAlpha(1.0f);
        }
    }

    /**
     * Schedules a domain switch 800 ms later, at most one at a time because of the reloading flag.
     */
    public final void reloadHome() {
        if (this.reloading) {
            return;
        }
        // After three failed switches, a static error page is shown. The watchdog is cancelled so
        // it cannot replace that page. Its Reload button loads the site again, and resetting
        // retryCount gives it three more attempts.
        if (this.retryCount >= 3) {
            if (this.activity.webView != null) {
                cancelTimeout();
                this.activity.resetBridgeState();
                this.activity.webView.setAlpha(1.0f);
                this.activity.webView.loadDataWithBaseURL(null, "<html><body style='display:flex;justify-content:center;align-items:center;height:100vh;margin:0;background:#1a1a2e;font-family:sans-serif;'><div style='text-align:center;color:#fff;'><p style='font-size:18px;'>Network error. Please check your connection and try again.</p><button onclick='window.location.href=\"" + this.activity.baseUrl + Html5Activity.buildHoytoQuery(this.activity.mUrlParameter) + "\"' style='margin-top:16px;padding:12px 32px;font-size:16px;border:none;border-radius:8px;background:#e94560;color:#fff;cursor:pointer;'>Reload</button></div></body></html>", "text/html", "utf-8", null);
                this.retryCount = 0;
                return;
            }
            return;
        }
        this.reloading = true;
        // Switches number 1, 2 and 3 bring retryCount to 3, so the fourth failure shows the error
        // page instead.
        this.retryCount++;
        Html5Activity.logBreadcrumb("reloadHome: load error, retry=" + this.retryCount + " switch domain");
        this.activity.mainHandler.postDelayed(new PageTask(this, 0), 800L);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (request != null && request.getUrl() != null) {
            // Both overloads leave the decision to TelegramPopupClient.handleUrl; a request
            // without a URL loads normally.
            return TelegramPopupClient.handleUrl(view, request.getUrl().toString());
        }
        return false;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return TelegramPopupClient.handleUrl(view, url);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Only an error for the URL the WebView is showing counts, so failing subresources do not
        // fail the page.
        if (!TextUtils.equals(failingUrl, view.getUrl())) {
            return;
        }
        this.loadFailed = true;
        this.loadSucceeded = false;
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Subresource errors are ignored; only the main-frame request marks the load as failed.
        if (request != null && request.isForMainFrame()) {
            this.loadFailed = true;
            this.loadSucceeded = false;
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The timeout is cancelled whenever a page finishes; a failed load then goes to reloadHome
        // instead of being shown.
        cancelTimeout();
        if (this.loadFailed) {
            this.loadFailed = false;
            reloadHome();
            return;
        }
        this.loadSucceeded = true;
        // Pages off the base site are shown without polling webSuccess. The error page, loaded
        // without a base URL, finishes as about:blank; reloadHome has already shown it.
        if (!this.activity.isSameSite(url)) {
            if (!"about:blank".equals(url)) {
                showPage();
            }
            return;
        }
        // Polling starts fresh for each finished page; ScriptResultCallback posts successCheck
        // again at most twice.
        this.notReadyCount = 0;
        if (this.activity.webView != null) {
            this.activity.webView.evaluateJavascript("typeof window.webSuccess === 'function' ? window.webSuccess() : '__NOT_READY__'", new ScriptResultCallback(0, this));
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A new load clears the previous load's flags, pending poll and bridge state, then arms a
        // fresh 15-second watchdog (PageTask kind 2) in place of any earlier one.
        this.loadFailed = false;
        this.loadSucceeded = false;
        this.activity.mainHandler.removeCallbacks(this.successCheck);
        this.activity.resetBridgeState();
        cancelTimeout();
        this.pendingTimeout = new PageTask(this, 2);
        this.activity.mainHandler.postDelayed(this.pendingTimeout, 15000L);
    }

    @Override
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        boolean crashed;
        if (this.activity.isFinishing() || this.activity.isDestroyed()) {
            return true;
        }
        // didCrash separates a crash from the system reclaiming the renderer; here it is only
        // logged.
        if (detail != null && detail.didCrash()) {
            crashed = true;
        } else {
            crashed = false;
        }
        Log.e("Html5Activity", "Render process gone, crashed=" + crashed);
        Html5Activity.logBreadcrumb("onRenderProcessGone: crashed=" + crashed + " host=" + this.activity.getBaseHost());
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            try {
                view.destroy();
            } catch (Exception e) {
            }
            // Clearing activity.webView makes the null checks elsewhere skip the dead view until
            // PageTask kind 3 builds a new one.
            if (view == this.activity.webView) {
                this.activity.webView = null;
            }
        }
        this.activity.resetBridgeState();
        this.renderCrashed = true;
        cancelTimeout();
        this.activity.mainHandler.removeCallbacks(this.successCheck);
        this.activity.mainHandler.postDelayed(new PageTask(this, 3), 300L);
        return true;
    }
}
