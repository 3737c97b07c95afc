package guard;

import com.almelor.app.Html5Activity;

/**
 * A reload needs a live page with its WebView.
 */
public final class ReloadGuard {
    public static boolean canReload(Html5Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed() && activity.webView != null;
    }
}
