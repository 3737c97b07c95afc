/*
 * Stand-in for the Adjust SDK's activity handler. It keeps the config and an adid made once per
 * install; k tracks an event while enabled (kept in trackedEvents, reported to the config's success
 * listener), x sets enabled, and the other calls are recorded in calls as {name, arguments...}.
 */
package com.adjust.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * An event tracked while enabled is reported as succeeded at once, on the caller's thread. The
 * Adjust SDK reports success only after its servers accept the event.
 */
public final class ActivityHandler {
    public final AdjustConfig config;
    public final String adid;
    public final List<AdjustEvent> trackedEvents = new ArrayList<>();
    public final List<Object[]> calls = new ArrayList<>();
    public boolean enabled = true;

    public ActivityHandler(AdjustConfig config) {
        this.config = config;
        SharedPreferences prefs = config.context.getSharedPreferences("adjust_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("adid", null);
        if (id == null) {
            // Here the adid is a random dashless UUID made on the device and then kept in shared
            // preferences. Adjust issues it from its servers.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("adid", id).apply();
        }
        this.adid = id;
    }

    public static void k(ActivityHandler handler, AdjustEvent event) {
        if (!handler.enabled) return;
        handler.trackedEvents.add(event);
        OnEventTrackingSucceededListener listener = handler.config.eventSucceeded;
        if (listener != null) {
            AdjustEventSuccess success = new AdjustEventSuccess();
            success.eventToken = event.eventToken;
            listener.onEventTrackingSucceeded(success);
        }
    }

    public static void x(ActivityHandler handler, boolean enabled) {
        handler.enabled = enabled;
    }

    public static void q(ActivityHandler handler, AdjustEvent event) {
        handler.calls.add(new Object[] {"q", event});
    }

    public static void A(ActivityHandler handler, AdjustEvent event, OnPurchaseVerificationFinishedListener listener) {
        handler.calls.add(new Object[] {"A", event, listener});
    }

    public static void F(ActivityHandler handler, AdjustEvent event, OnPurchaseVerificationFinishedListener listener) {
        handler.calls.add(new Object[] {"F", event, listener});
    }

    public static void M(ActivityHandler handler, OnIsEnabledListener listener) {
        handler.calls.add(new Object[] {"M", listener});
    }

    public static void U(ActivityHandler handler, OnIsEnabledListener listener) {
        handler.calls.add(new Object[] {"U", listener});
    }

    public static void w(ActivityHandler handler, OnIsEnabledListener listener) {
        handler.calls.add(new Object[] {"w", listener});
    }

    public static void L(ActivityHandler handler, AdjustPlayStorePurchase purchase, OnPurchaseVerificationFinishedListener listener) {
        handler.calls.add(new Object[] {"L", purchase, listener});
    }

    public static void T(ActivityHandler handler, AdjustPlayStorePurchase purchase, OnPurchaseVerificationFinishedListener listener) {
        handler.calls.add(new Object[] {"T", purchase, listener});
    }

    public static void d(ActivityHandler handler, AdjustDeeplink deeplink, long time) {
        handler.calls.add(new Object[] {"d", deeplink, time});
    }

    public static void N(ActivityHandler handler, AdjustDeeplink deeplink, long time) {
        handler.calls.add(new Object[] {"N", deeplink, time});
    }

    public static void D(ActivityHandler handler, AdjustDeeplink deeplink, long time) {
        handler.calls.add(new Object[] {"D", deeplink, time});
    }

    public static void G(ActivityHandler handler, AdjustDeeplink deeplink, long time) {
        handler.calls.add(new Object[] {"G", deeplink, time});
    }
}
