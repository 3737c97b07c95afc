/*
 * Handles the string a WebView script returns, in a mode fixed by the constructor. Mode 0 serves
 * ChannelInjector: OK records the payload as applied, NO_FUNC with attempt below 8 posts a
 * DelayedTask after 500 ms, and anything else gives up. Both of those non-retry outcomes clear
 * sentPayload. Mode 1 serves Html5Activity page jumps: it clears gameJumpInProgress and, for the
 * still-pending page, either clears the jump on OK or counts a failure and re-posts
 * gameJumpFlushRunnable.
 */
package app.web;

import android.os.SystemClock;
import android.util.Log;
import android.webkit.ValueCallback;

import app.retries.DelayedTask;
import com.almelor.app.Html5Activity;

public final class PageJumpCallback implements ValueCallback {
    /**
     * 0 means target is a ChannelInjector and 1 an Html5Activity; onReceiveValue casts target by
     * this value.
     */
    public final int mode;
    public final Object target;
    public final int attempt;
    public final String value;

    public PageJumpCallback(int attempt, ChannelInjector channelInjector, String value) {
        mode = 0;
        this.target = channelInjector;
        this.attempt = attempt;
        this.value = value;
    }

    public PageJumpCallback(Html5Activity html5Activity, String value, int attempt) {
        mode = 1;
        this.target = html5Activity;
        this.value = value;
        this.attempt = attempt;
    }

    @Override
    public final void onReceiveValue(Object scriptResult) {
        switch (mode) {
            case 0:
                {
                    ChannelInjector channelInjector = (ChannelInjector) this.target;
                    String result = (String) scriptResult;
                    String cleaned;
                    if (result == null) {
                        cleaned = "";
                    } else {
                        // evaluateJavascript hands back its result JSON-encoded, so the quotes are
                        // stripped before comparing, e.g. "OK" in quotes becomes OK.
                        cleaned = result.replace("\"", "");
                    }
                    int attempt = this.attempt;
                    Log.d("ChannelInjector", "attempt=" + attempt + " result=" + cleaned);
                    boolean equals = "OK".equals(cleaned);
                    String value = this.value;
                    if (equals) {
                        channelInjector.appliedPayload = value;
                        channelInjector.sentPayload = "";
                    } else if ("NO_FUNC".equals(cleaned) && attempt < 8) {
                        channelInjector.mainHandler.postDelayed(new DelayedTask(channelInjector, value, attempt, 2), 500L);
                    } else {
                        Log.w("ChannelInjector", "gave up: " + cleaned);
                        channelInjector.sentPayload = "";
                    }
                    return;
                }
            default:
                {
                    Html5Activity html5Activity = (Html5Activity) this.target;
                    String page = this.value;
                    int attempt = this.attempt;
                    String result = (String) scriptResult;
                    html5Activity.gameJumpInProgress = false;
                    String cleaned = result == null ? "" : result.replace("\"", "");
                    Log.i("PushJump", "apkJumpToPage result t=" + SystemClock.elapsedRealtime() + "ms value=" + result + " page=" + page);
                    // A result for a page that is no longer the pending jump changes nothing
                    // beyond gameJumpInProgress.
                    if (page.equals(Html5Activity.pendingGameJump)) {
                        if ("OK".equals(cleaned)) {
                            Html5Activity.pendingGameJump = "";
                            html5Activity.jumpAttempt = 0;
                        } else {
                            attempt++;
                            html5Activity.jumpAttempt = attempt;
                            // Example: a result with attempt 18 stores 19 and retries; one with
                            // attempt 19 stores 20 and stops, leaving pendingGameJump set.
                            if (attempt < 20) {
                                html5Activity.mainHandler.postDelayed(html5Activity.gameJumpFlushRunnable, 500L);
                            } else {
                                Log.i("PushJump", "apkJumpToPage wait for register, kept page=".concat(page));
                            }
                        }
                    }
                    return;
                }
        }
    }
}
