/*
 * Stand-in for the Adjust SDK's entry point. initSdk keeps the config in one ActivityHandler and, on
 * the main thread, reports the handler's adid as the attribution and the session it starts; the calls
 * after it go to that handler on the caller's thread. Nothing is sent anywhere.
 */
package com.adjust.sdk;

import android.os.Handler;
import android.os.Looper;

public final class Adjust {
    /** The handler of the last initSdk, null before it. */
    public static ActivityHandler handler;

    private Adjust() {}

    public static void initSdk(AdjustConfig config) {
        ActivityHandler started = new ActivityHandler(config);
        handler = started;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config.attributionChanged != null) {
                AdjustAttribution attribution = new AdjustAttribution();
                attribution.adid = started.adid;
                config.attributionChanged.onAttributionChanged(attribution);
            }
            if (config.sessionSucceeded != null) {
                AdjustSessionSuccess session = new AdjustSessionSuccess();
                session.message = "session started";
                config.sessionSucceeded.onSessionTrackingSucceeded(session);
            }
        });
    }

    public static void getAdid(OnAdidReadListener listener) {
        listener.onAdidRead(handler == null ? null : handler.adid);
    }

    public static void trackEvent(AdjustEvent event) {
        // Before initSdk there is no one to take the event, as with the real SDK.
        if (handler == null) return;
        new EventTask(handler, event, 0).run();
    }
}
