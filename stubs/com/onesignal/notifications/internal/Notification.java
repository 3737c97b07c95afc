/*
 * Stand-in for OneSignal's notification: the data it was sent with.
 */
package com.onesignal.notifications.internal;

import org.json.JSONObject;

public class Notification {
    private final JSONObject additionalData;

    public Notification(JSONObject additionalData) {
        this.additionalData = additionalData;
    }

    public JSONObject getAdditionalData() {
        return additionalData;
    }
}
