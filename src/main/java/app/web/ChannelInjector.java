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
    public String appliedPayload = "";
    public String fbclid = "";
    public final ActivityHolder host;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public String pendingPayload = "";
    public String sentPayload = "";

    public ChannelInjector(ActivityHolder activityHolder) {
        this.host = activityHolder;
    }

    /**
     * Keeps only the keys whose value is a non-empty string. For example, {"a":"x","b":""} becomes
     * {"a":"x"}. Invalid JSON, or a result with no keys, gives "".
     */
    public static String filterNonemptyJson(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            JSONObject jSONObject2 = new JSONObject();
            Iterator<String> itKeys = jSONObject.keys();
            while (itKeys.hasNext()) {
                String next = itKeys.next();
                String strOptString = jSONObject.optString(next, "");
                if (!TextUtils.isEmpty(strOptString)) {
                    jSONObject2.put(next, strOptString);
                }
            }
            return jSONObject2.length() == 0 ? "" : jSONObject2.toString();
        } catch (JSONException e) {
            Log.w("ChannelInjector", "filterNonemptyJson failed: " + str, e);
            return "";
        }
    }

    /**
     * fbclid is sent once and then cleared. A pending payload is applied before the payload that
     * MainActivity builds.
     */
    public final void flush() {
        WebView webView = this.host.activity.webView;
        if (webView != null && !this.fbclid.isEmpty()) {
            webView.evaluateJavascript("javascript:window.setFbclid(" + JSONObject.quote(this.fbclid) + ")", new JsEvalCallback(0));
            this.fbclid = "";
        }
        String str = this.pendingPayload;
        if (!TextUtils.isEmpty(str)) {
            applyPayload(str);
            return;
        }
        MainActivity mainActivity = MainActivity.instance;
        applyPayload(mainActivity != null ? mainActivity.buildCodeJson() : "");
    }

    public final void injectChannel(int attempt, String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        WebView webView = this.host.activity.webView;
        if (webView == null || !this.host.activity.isPageReady()) {
            // When the page is not ready, only a first attempt clears sentPayload. Retries keep it
            // set.
            if (attempt == 0) {
                this.sentPayload = "";
                return;
            }
            return;
        }
        // A first attempt is skipped if the payload was already applied. Retries are always
        // evaluated.
        if (attempt == 0 && str.equals(this.appliedPayload)) {
            this.sentPayload = "";
            return;
        }
        String strQuote = JSONObject.quote(str);
        webView.evaluateJavascript("(function(){try{if(typeof window.setCodeChannel==='function'){window.setCodeChannel(" + strQuote + ");return 'OK';}else{return 'NO_FUNC';}}catch(e){return 'ERR:'+e.message;}})()", new PageJumpCallback(attempt, this, str));
    }

    /**
     * Must run on the main looper. Calls from other threads are posted to it.
     */
    public final void applyPayload(String str) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.mainHandler.post(new DispatchRunnable(this, 12, str));
            return;
        }
        if (TextUtils.isEmpty(str)) {
            return;
        }
        String strFilterNonemptyJson = filterNonemptyJson(str);
        // The filtered payload is skipped if it matches the applied or the in-flight payload,
        // which blocks duplicate injections.
        if (TextUtils.isEmpty(strFilterNonemptyJson) || strFilterNonemptyJson.equals(this.appliedPayload) || strFilterNonemptyJson.equals(this.sentPayload)) {
            return;
        }
        if (!this.host.activity.isPageReady()) {
            this.pendingPayload = str;
        } else {
            this.sentPayload = strFilterNonemptyJson;
            injectChannel(0, strFilterNonemptyJson);
            // The raw payload stays pending even after sending, so a later flush can resend it.
            // The duplicate check above stops a resend while the same payload is still in flight
            // or already applied.
            this.pendingPayload = str;
        }
    }
}
