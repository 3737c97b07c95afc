/*
 * Stand-in for OneSignal's notification click event: the opened notification.
 */
package com.onesignal.notifications.internal;

import app.push.NotificationClickEvent;

public class f_2 implements NotificationClickEvent {
    private final e_2 notification;

    public f_2(e_2 notification) {
        this.notification = notification;
    }

    public e_2 getNotification() {
        return notification;
    }
}
