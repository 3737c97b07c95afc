/*
 * Stand-in for the Adjust SDK's configuration: what the app gives the SDK before initSdk. The stand-in
 * uses the context and the attribution, event-success and session-success listeners; it keeps nothing
 * else, as there is no network for the failure listeners to report.
 */
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    final Context context;
    OnAttributionChangedListener attributionChanged;
    OnEventTrackingSucceededListener eventSucceeded;
    OnSessionTrackingSucceededListener sessionSucceeded;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
    }

    public void setLogLevel(LogLevel logLevel) {
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        attributionChanged = listener;
    }

    public void setOnEventTrackingSucceededListener(OnEventTrackingSucceededListener listener) {
        eventSucceeded = listener;
    }

    public void setOnEventTrackingFailedListener(OnEventTrackingFailedListener listener) {
    }

    public void setOnSessionTrackingSucceededListener(OnSessionTrackingSucceededListener listener) {
        sessionSucceeded = listener;
    }

    public void setOnSessionTrackingFailedListener(OnSessionTrackingFailedListener listener) {
    }

    public void enableSendingInBackground() {
    }
}
