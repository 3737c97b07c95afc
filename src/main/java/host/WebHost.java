package host;

import android.app.Activity;
import android.webkit.WebView;

import com.almelor.app.Html5Activity;

/**
 * Gives ViewportTracker the page activity and its current WebView, which is replaced when the
 * renderer is rebuilt.
 */
public final class WebHost {
    public final Activity activity;

    public WebHost(Activity activity) {
        this.activity = activity;
    }

    public final WebView getWebView() {
        return ((Html5Activity) activity).webView;
    }
}
