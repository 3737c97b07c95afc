/*
 * Delivers a JSON payload into a WebView page through its window.setCodeChannel function, and
 * forwards an fbclid through window.setFbclid. applyPayload moves work to the main looper, drops
 * empty fields and skips a payload already applied or in flight. injectChannel evaluates the
 * script, and PageJumpCallback records success or schedules retries. flush replays pendingPayload,
 * or MainActivity's code JSON when none is pending.
 */
package app.web;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import app.colorspace.DispatchRunnable;
import com.almelor.app.Html5Activity;
import com.almelor.app.MainActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelInjector {
    /**
     * Filtered payload the page last accepted with OK; written by PageJumpCallback.
     */
    public String appliedPayload = "";
    public String fbclid = "";
    public final ActivityHolder host;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Raw, unfiltered payload kept for flush to resend.
     */
    public String pendingPayload = "";
    /**
     * Filtered payload whose injection is in progress; cleared whenever an attempt ends without a
     * retry.
     */
    public String sentPayload = "";

    public ChannelInjector(ActivityHolder activityHolder) {
        this.host = activityHolder;
    }

    /**
     * Keeps only keys whose optString value is non-empty, storing every kept value as a string.
     * Empty input, unparseable JSON or an object with nothing left returns "". Example:
     * {"a":"x","b":""} becomes {"a":"x"}.
     */
    public static String filterNonemptyJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            JSONObject source = new JSONObject(json);
            JSONObject filtered = new JSONObject();
            Iterator<String> keys = source.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = source.optString(key, "");
                if (!TextUtils.isEmpty(value)) {
                    filtered.put(key, value);
                }
            }
            return filtered.length() == 0 ? "" : filtered.toString();
        } catch (JSONException e) {
            Log.w("ChannelInjector", "filterNonemptyJson failed: " + json, e);
            return "";
        }
    }

    /**
     * Sends a stored fbclid once and clears it, then re-applies the pending or freshly built
     * payload. applyPayload's duplicate checks stop an unchanged payload from being injected
     * again.
     */
    public final void flush() {
        WebView webView = this.host.activity.webView;
        if (webView != null && !this.fbclid.isEmpty()) {
            webView.evaluateJavascript("javascript:window.setFbclid(" + JSONObject.quote(this.fbclid) + ")", new JsEvalCallback(0));
            this.fbclid = "";
        }
        String payload = this.pendingPayload;
        if (!TextUtils.isEmpty(payload)) {
            applyPayload(payload);
            return;
        }
        MainActivity mainActivity = MainActivity.instance;
        applyPayload(mainActivity != null ? mainActivity.buildCodeJson() : "");
    }

    public final void injectChannel(int attempt, String payload) {
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        WebView webView = this.host.activity.webView;
        // When the page is not ready, nothing is injected. A first attempt also clears
        // sentPayload, so the same payload can be accepted later.
        if (webView == null || !this.host.activity.isPageReady()) {
            if (attempt == 0) {
                this.sentPayload = "";
                return;
            }
            return;
        }
        // Retries with attempt above 0 skip this check. A first attempt with an already applied
        // payload only clears the in-flight marker.
        if (attempt == 0 && payload.equals(this.appliedPayload)) {
            this.sentPayload = "";
            return;
        }
        String quoted = JSONObject.quote(payload);
        // The script returns OK, NO_FUNC or ERR:message, which PageJumpCallback reads to decide
        // whether to retry.
        webView.evaluateJavascript("(function(){try{if(typeof window.setCodeChannel==='function'){window.setCodeChannel(" + quoted + ");return 'OK';}else{return 'NO_FUNC';}}catch(e){return 'ERR:'+e.message;}})()", new PageJumpCallback(attempt, this, payload));
    }

    public final void applyPayload(String payload) {
        // WebView calls belong on the main thread, so a call from another thread is re-posted
        // there via DispatchRunnable.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.mainHandler.post(new DispatchRunnable(this, 12, payload));
            return;
        }
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        String filtered = filterNonemptyJson(payload);
        if (TextUtils.isEmpty(filtered) || filtered.equals(this.appliedPayload) || filtered.equals(this.sentPayload)) {
            return;
        }
        // Before the page is ready, only the raw payload is remembered. Once ready, the filtered
        // form is sent and the raw form is still kept for later flushes.
        if (!this.host.activity.isPageReady()) {
            this.pendingPayload = payload;
        } else {
            this.sentPayload = filtered;
            injectChannel(0, filtered);
            this.pendingPayload = payload;
        }
    }
}
