/*
 * Stand-in for the Adjust SDK's configuration: what the app gives the SDK before initSdk.
 */
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    final Context context;
    final String appToken;
    final String environment;
    LogLevel logLevel;
    boolean sendInBackground;
    OnAttributionChangedListener attributionChanged;
    OnEventTrackingSucceededListener eventSucceeded;
    OnEventTrackingFailedListener eventFailed;
    OnSessionTrackingSucceededListener sessionSucceeded;
    OnSessionTrackingFailedListener sessionFailed;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        attributionChanged = listener;
    }

    public void setOnEventTrackingSucceededListener(OnEventTrackingSucceededListener listener) {
        eventSucceeded = listener;
    }

    public void setOnEventTrackingFailedListener(OnEventTrackingFailedListener listener) {
        eventFailed = listener;
    }

    public void setOnSessionTrackingSucceededListener(OnSessionTrackingSucceededListener listener) {
        sessionSucceeded = listener;
    }

    public void setOnSessionTrackingFailedListener(OnSessionTrackingFailedListener listener) {
        sessionFailed = listener;
    }

    public void enableSendingInBackground() {
        sendInBackground = true;
    }
}
