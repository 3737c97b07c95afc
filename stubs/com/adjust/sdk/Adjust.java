/*
 * Stand-in for the Adjust SDK's entry point. initSdk keeps the config in one ActivityHandler; the
 * calls after it go to that handler on the caller's thread. Nothing is sent anywhere.
 */
package com.adjust.sdk;

public final class Adjust {
    /** The handler of the last initSdk, null before it. */
    public static ActivityHandler handler;

    private Adjust() {}

    public static void initSdk(AdjustConfig config) {
        handler = new ActivityHandler(config);
    }

    public static void getAdid(OnAdidReadListener listener) {
        listener.onAdidRead(handler == null ? null : handler.adid);
    }

    public static void trackEvent(AdjustEvent event) {
        // Before initSdk there is no one to take the event, as with the real SDK.
        if (handler == null) return;
        new a_2(handler, event, 0).run();
    }
}
