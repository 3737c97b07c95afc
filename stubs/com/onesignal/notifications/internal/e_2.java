/*
 * Stand-in for OneSignal's notification: the data it was sent with.
 */
package com.onesignal.notifications.internal;

import org.json.JSONObject;

public class e_2 {
    private final JSONObject additionalData;

    public e_2(JSONObject additionalData) {
        this.additionalData = additionalData;
    }

    public JSONObject getAdditionalData() {
        return additionalData;
    }
}
