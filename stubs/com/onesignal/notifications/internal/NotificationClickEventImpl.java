/*
 * Stand-in for OneSignal's notification click event: the opened notification.
 */
package com.onesignal.notifications.internal;

import app.push.NotificationClickEvent;

public class NotificationClickEventImpl implements NotificationClickEvent {
    private final Notification notification;

    public NotificationClickEventImpl(Notification notification) {
        this.notification = notification;
    }

    public Notification getNotification() {
        return notification;
    }
}
