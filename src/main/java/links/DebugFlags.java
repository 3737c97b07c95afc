package links;

import android.content.Intent;
import android.net.Uri;

import com.almelor.app.GlobalApplication;
import com.almelor.app.MainActivity;

/**
 * Reads attribution from deep links (mexvip://open?link=h5apk,co_…,ch_… or ?fbclid=…) and hands
 * it to GlobalApplication.applyDeeplinkParams. enabled is the debug switch that skips the install
 * referrer.
 */
public final class DebugFlags {
    public static volatile boolean enabled = false;
    public final MainActivity activity;

    public DebugFlags(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The same link arrives through both the launch data and the intent, so a link equal to the
     * last one applied is skipped.
     */
    public static void processUri(Uri uri) {
        if (uri == null || uri.isOpaque()) return;
        String link = uri.getQueryParameter("link");
        if (link == null) link = uri.getQueryParameter("fbclid");
        GlobalApplication app = GlobalApplication.instance;
        if (link == null || link.isEmpty() || app == null || link.equals(app.lastDeeplink)) return;
        app.lastDeeplink = link;
        GlobalApplication.applyDeeplinkParams(link);
    }

    public final void processIntent(Intent intent) {
        if (intent != null) {
            processUri(intent.getData());
        }
    }
}
