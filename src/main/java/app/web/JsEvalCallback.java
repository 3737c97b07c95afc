/*
 * Result handler for evaluateJavascript calls whose outcome is not acted on. Mode 0, which
 * ChannelInjector uses for setFbclid, ignores the value; any other mode only reads
 * Html5Activity.activeInstance.
 */
package app.web;

import android.webkit.ValueCallback;

import com.almelor.app.Html5Activity;

public final class JsEvalCallback implements ValueCallback {
    public final int mode;

    public JsEvalCallback(int i) {
        this.mode = i;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        int mode = this.mode;
        String str = (String) obj;
        switch (mode) {
            case 0:
                break;
            case 1:
                {
                    Html5Activity html5Activity = Html5Activity.activeInstance;
                    break;
                }
            default:
                {
                    Html5Activity html5Activity = Html5Activity.activeInstance;
                    return;
                }
        }
    }
}
