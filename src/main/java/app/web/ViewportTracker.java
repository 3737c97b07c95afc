/*
 * Computes an on-screen keyboard height in pixels for a web host's activity and keeps it in
 * keyboardHeightPx. lastKeyboardHeightPx and lastChangeTime let a recent height outlive short
 * gaps. computeKeyboardHeight reads the IME inset or, failing that, estimates the height from the
 * visible display frame. applyKeyboardHeight filters that value against a density-scaled
 * threshold, schedules a delayed follow-up after a hide and, when the height changes, calls
 * window.onAndroidViewportMetrics in the page. getViewportMetricsJson refreshes the height and
 * returns the same three metrics as JSON text.
 */
package app.web;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import app.colorspace.DelayedLayoutTask;

import com.almelor.app.Html5Activity;

import host.WebHost;

import insets.WindowInsetsHolder;
import windowinsets.WindowInsetsReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracks keyboard height from WindowInsets and pushes viewport metrics to the page.
 */
public final class ViewportTracker {

    public final WebHost host;
    /**
     * Bound to the main looper, so the delayed tasks posted here run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the delayed task posted after a keyboard hide; it is cancelled whenever a positive
     * height arrives or another hide is scheduled.
     */
    public androidx.activity.ViewTask pendingShow;
    /**
     * Cancelled and cleared at the start of every applyKeyboardHeight call.
     */
    public DelayedLayoutTask pendingHide;
    /**
     * When true, the height refresh in getViewportMetricsJson and the display-frame fallback are
     * skipped, and getKeyboardHeight keeps returning the last known height.
     */
    public boolean disabled = false;
    public int keyboardHeightPx = 0;
    /**
     * Last positive height applied; it is kept after a hide so getKeyboardHeight can still report
     * it during the grace period.
     */
    public int lastKeyboardHeightPx = 0;
    /**
     * Uptime in ms of the last hide, or 0 after a positive height; 0 disables the 3.5 s grace
     * window.
     */
    public long lastChangeTime = 0;
    /**
     * WebView height with the keyboard closed, set from the first positive height or on each
     * zero-height apply.
     */
    public int closedHeightPx = 0;
    /**
     * Cached once positive and never refreshed afterwards.
     */
    public int insetOffsetPx = 0;
    /**
     * Starts at MIN_VALUE so the first real height change is always reported, since no real height
     * equals it.
     */
    public int lastReportedHeightPx = Integer.MIN_VALUE;

    public ViewportTracker(WebHost host) {
        this.host = host;
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "UnusedReturnValue"})
    public final boolean translateWebView(float heightDp) {
        View wv = host.getWebView();
        if (wv == null) return false;
        if (heightDp > 0) {
            // Clamp to the current keyboard height, falling back to the last known one.
            int kb = getKeyboardHeight();
            if (kb <= 0) kb = lastKeyboardHeightPx;
            if (kb > 0 && heightDp > kb) heightDp = kb;
        }
        wv.setTranslationY(-heightDp);
        return true;
    }

    public final String getViewportMetricsJson() {
        int webViewHeight;
        if (!disabled) {
            // Refreshing here can itself push metrics to the page through applyKeyboardHeight when
            // the height changed.
            applyKeyboardHeight(computeKeyboardHeight(null));
        }
        {
            View wv = host.getWebView();
            webViewHeight = wv != null ? wv.getHeight() : 0;
        }
        // Seeds the closed height from the first positive WebView height if none was recorded.
        if (closedHeightPx <= 0 && webViewHeight > 0) {
            closedHeightPx = webViewHeight;
        }
        int keyboardHeight = getKeyboardHeight();
        try {
            JSONObject metrics = new JSONObject();
            metrics.put("webViewHeightPx", webViewHeight);
            metrics.put("keyboardHeightPx", keyboardHeight);
            metrics.put("webViewHeightClosedPx", closedHeightPx);
            return metrics.toString();
        } catch (JSONException e) {
            // A JSON failure yields an empty string rather than null.
            return "";
        }
    }

    public final int computeKeyboardHeight(WindowInsetsHolder providedInsets) {
        WindowInsetsHolder insets = providedInsets;
        Html5Activity activity = (Html5Activity) host.activity;
        // Without caller-supplied insets, the decor view's root insets are read; with no window or
        // decor view, insets stays null and only the fallback below can apply.
        if (insets == null) {
            Window window = activity.getWindow();
            View decor = window != null ? window.getDecorView() : null;
            if (decor != null) insets = WindowInsetsReader.readRootInsets(decor);
        }
        int imeBottom = 0;
        boolean imeVisible = false;
        if (insets != null) {
            // Inset type 8 is the IME.
            var imeInsets = insets.impl.getInsets(8);
            imeBottom = imeInsets.bottom;
            imeVisible = insets.impl.isVisible(8);
            // Bottom inset of type 7, subtracted from the IME inset below.
            if (insetOffsetPx <= 0) {
                insetOffsetPx = insets.impl.getInsets(7).bottom;
            }
        }
        if (imeBottom <= 0) {
            imeBottom = 0;
            if (!disabled) {
                // No IME inset: estimate from the visible display frame.
                Window window = activity.getWindow();
                View decor = window != null ? window.getDecorView() : null;
                if (decor != null) {
                    Rect frame = new Rect();
                    decor.getWindowVisibleDisplayFrame(frame);
                    int visibleBottom = frame.bottom;
                    // Example: a decor height of 2400 and a visible bottom of 1600 give 800 px,
                    // which is accepted only when it reaches the threshold.
                    int keyboardByDisplayFrame = Math.max(0, decor.getHeight() - visibleBottom);
                    imeBottom = keyboardByDisplayFrame >= getThresholdPx() ? keyboardByDisplayFrame : 0;
                }
            }
        }
        // Subtracts the cached type-7 offset; for example, imeBottom 900 and an offset of 130 give
        // 770.
        int domHeightPx = Math.max(0, imeBottom - Math.max(0, insetOffsetPx));
        boolean domThresholdReached = domHeightPx < getThresholdPx();
        // Below the threshold with the IME not visible, no keyboard is reported; for example, 170
        // px against a 275 px threshold returns 0.
        if (domThresholdReached && !imeVisible) return 0;
        if (!imeVisible || domHeightPx > 0 || imeBottom <= 0) return domHeightPx;
        // Reached only when the IME is visible and has a positive inset that the offset absorbed
        // entirely, so the raw inset is reported instead of 0.
        return imeBottom;
    }

    /**
     * Reads fresh root insets on each call; returns false when there is no window, decor view or
     * insets.
     */
    public final boolean isKeyboardVisible() {
        Window window = ((Html5Activity) host.activity).getWindow();
        View decor = window != null ? window.getDecorView() : null;
        if (decor == null) return false;
        WindowInsetsHolder holder = WindowInsetsReader.readRootInsets(decor);
        return holder != null && holder.impl.isVisible(8);
    }

    public final int getThresholdPx() {
        // 100 dp in pixels, truncated; a density of 2.75 gives 275.
        return (int) (100 * ((Html5Activity) host.activity).getResources().getDisplayMetrics().density);
    }

    public final int getKeyboardHeight() {
        // Lookup order: the current height, then the last height under the conditions below,
        // otherwise 0.
        if (keyboardHeightPx > 0) return keyboardHeightPx;
        if (lastKeyboardHeightPx <= 0) return 0;
        // Keep the last height while the keyboard is visible, tracking is disabled, or within 3.5 s of a hide.
        if (isKeyboardVisible() || disabled) return lastKeyboardHeightPx;
        // uptimeMillis stops during deep sleep, so the 3.5 s window counts awake time only.
        if (lastChangeTime > 0 && SystemClock.uptimeMillis() - lastChangeTime < 3500) {
            return lastKeyboardHeightPx;
        }
        return 0;
    }

    public final void applyKeyboardHeight(int heightPx) {
        var pending = pendingHide;
        Handler h = handler;
        if (pending != null) {
            h.removeCallbacks(pending);
            pendingHide = null;
        }
        int threshold = getThresholdPx();
        // Heights under 100 dp are treated as closed.
        if (heightPx < threshold) heightPx = 0;
        int effectiveHeightPx = heightPx;
        boolean keyboardStillVisible = isKeyboardVisible();
        // A zero while the IME is still reported visible is treated as a transient reading: an
        // existing height is kept untouched, and otherwise the last known height is restored.
        if (effectiveHeightPx == 0 && keyboardStillVisible) {
            if (keyboardHeightPx > 0) return;
            if (lastKeyboardHeightPx <= 0) return;
            effectiveHeightPx = lastKeyboardHeightPx;
        }
        int previousKeyboardHeightPx = keyboardHeightPx;
        int oldH = keyboardHeightPx;
        // A delayed hide needs a real transition: a positive height before, zero now, and the IME
        // no longer visible.
        boolean hideDelayed = oldH > 0 && effectiveHeightPx == 0 && !keyboardStillVisible;
        keyboardHeightPx = effectiveHeightPx;
        if (effectiveHeightPx > 0) {
            lastKeyboardHeightPx = effectiveHeightPx;
            // Clearing the hide time ends any grace window, and the pending post-hide task is
            // cancelled because the keyboard is back.
            lastChangeTime = 0;
            var ps = pendingShow;
            if (ps != null) {
                h.removeCallbacks(ps);
                pendingShow = null;
            }
        } else {
            View wvInfo = host.getWebView();
            if (wvInfo != null && wvInfo.getHeight() > 0) {
                // A zero height means the keyboard is closed, so the current WebView height
                // becomes the closed reference.
                closedHeightPx = wvInfo.getHeight();
            }
        }
        if (hideDelayed) {
            // Remember when the keyboard hid and schedule a follow-up 350 ms later.
            lastChangeTime = SystemClock.uptimeMillis();
            var ps = pendingShow;
            if (ps != null) {
                h.removeCallbacks(ps);
                pendingShow = null;
            }
            androidx.activity.ViewTask ph = new androidx.activity.ViewTask(9, this);
            pendingShow = ph;
            // Posts a kind-9 ViewTask for this tracker after 350 ms, replacing any earlier one.
            h.postDelayed(ph, 350);
        }
        if (effectiveHeightPx != previousKeyboardHeightPx) {
            WebView wv = host.getWebView();
            // The page is called only when the stored height differs from the last value sent, so
            // a repeated equal height causes no second call.
            if (wv != null && keyboardHeightPx != lastReportedHeightPx) {
                lastReportedHeightPx = keyboardHeightPx;
                int wvHeight = wv.getHeight();
                String payload;
                try {
                    JSONObject metrics = new JSONObject();
                    metrics.put("webViewHeightPx", wvHeight);
                    metrics.put("keyboardHeightPx", keyboardHeightPx);
                    // Falls back to the current height when no closed height is known.
                    metrics.put("webViewHeightClosedPx", closedHeightPx > 0 ? closedHeightPx : wvHeight);
                    payload = metrics.toString();
                } catch (JSONException e) {
                    payload = null;
                }
                if (payload != null) {
                    // The script calls the page's hook only if it is defined and swallows errors
                    // thrown in the page.
                    String js = "(function(){try{var m=" + payload + ";if(typeof window.onAndroidViewportMetrics==='function'){window.onAndroidViewportMetrics(m);}}catch(e){}})();";
                    wv.evaluateJavascript(js, null);
                }
            }
        }
        // On the change from closed to open, if the WebView is not translated, the focused input,
        // textarea or editable element gets a synthetic focus event so page code that reacts to
        // focus runs again.
        if (previousKeyboardHeightPx == 0 && effectiveHeightPx > 0) {
            View wvNow = host.getWebView();
            if (wvNow != null && wvNow.getTranslationY() == 0f) {
                WebView wvJs = host.getWebView();
                if (wvJs != null) {
                    String js = "(function(){try{var e=document.activeElement;if(e&&(e.tagName==='INPUT'||e.tagName==='TEXTAREA'||e.isContentEditable)){e.dispatchEvent(new Event('focus'));}}catch(x){}})()";
                    wvJs.evaluateJavascript(js, null);
                }
            }
        }
    }

}
