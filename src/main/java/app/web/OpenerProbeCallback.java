/*
 * Receives the JSON string returned by the popup's opener probe script. It logs that string along
 * with whether the WebView is still attached, and records a breadcrumb saying whether
 * window.opener was set.
 */
package app.web;

import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.almelor.app.Html5Activity;

public final class OpenerProbeCallback implements ValueCallback {
    public final String tag;

    public final WebView view;

    public OpenerProbeCallback(String tag, WebView view) {
        this.tag = tag;
        this.view = view;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        String result = (String)obj;
        Log.i("TelegramPopup", "opener probe (" + tag + ") attached=" + (view.getParent() != null) + " result=" + result);
        // evaluateJavascript returns the value JSON-encoded, so its inner quotes arrive escaped;
        // removing backslashes lets the plain "opener":true text match.
        if (result != null) result = result.replace("\\", "");
        boolean opener = (result != null && result.contains("\"opener\":true"));
        Html5Activity.logBreadcrumb("popup opener=" + opener + " (" + tag + ")");
    }
}
