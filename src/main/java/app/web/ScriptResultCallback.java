/*
 * Receives evaluateJavascript results and routes them by kind. Kind 0 treats the owner as a
 * PageWebViewClient and decides whether to show the page or poll again; any other kind passes the
 * owner and string to InAppMessageView.onScriptResult.
 */
package app.web;

import android.webkit.ValueCallback;

import com.almelor.app.Html5Activity;
import com.onesignal.inAppMessages.internal.display.impl.InAppMessageView;

/**
 * WebView script result callback: kind 0 handles the webSuccess poll of a PageWebViewClient, other kinds forward to InAppMessageView.
 */
public final class ScriptResultCallback implements ValueCallback {
    public final int kind;
    public final Object owner;

    public ScriptResultCallback(int kind, Object owner) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onReceiveValue(Object value) {
        if (this.kind != 0) {
            InAppMessageView.onScriptResult((InAppMessageView) this.owner, (String) value);
            return;
        }
        PageWebViewClient client = (PageWebViewClient) this.owner;
        String result = (String) value;
        // evaluateJavascript returns JSON, so a string comes back quoted: "\"success\"" becomes
        // success. A null result becomes empty.
        String cleaned = result != null ? result.replace("\"", "") : "";
        boolean ready = "success".equalsIgnoreCase(cleaned);
        // Answers that arrive after a crash, or after a newer load reset loadSucceeded, are
        // dropped.
        if (client.renderCrashed || !client.loadSucceeded) {
            return;
        }
        if (ready) {
            client.showPage();
            return;
        }
        client.notReadyCount = client.notReadyCount + 1;
        // The first and second not-ready answers post successCheck again 500 ms later; the third
        // shows the page anyway.
        if (client.notReadyCount < 3) {
            client.activity.mainHandler.postDelayed(client.successCheck, 500L);
        } else {
            Html5Activity.logBreadcrumb("webSuccess not ready, skip reload: " + cleaned);
            client.showPage();
        }
    }
}
