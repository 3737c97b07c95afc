/*
 * Stand-in for OneSignal's notifications manager: hands opened notifications to the click listeners.
 */
package com.onesignal.notifications.internal;

import app.push.NotificationClickHandler;

import java.util.ArrayList;

import org.json.JSONObject;

public class NotificationsManager {
    public final ArrayList<NotificationClickHandler> clickListeners = new ArrayList<>();

    public void addClickListener(NotificationClickHandler listener) {
        clickListeners.add(listener);
    }

    // Run when the user opens a notification, with the data it was sent with.
    public void openNotification(JSONObject additionalData) {
        NotificationClickEventImpl event = new NotificationClickEventImpl(new Notification(additionalData));
        for (NotificationClickHandler listener : new ArrayList<>(clickListeners)) {
            listener.onClick(event);
        }
    }
}
