/*
 * Stand-in for the OneSignal SDK instance: records the app id and the logged-in user.
 */
package com.onesignal.internal;

import android.content.Context;

import com.onesignal.notifications.internal.NotificationsManager;

public class OneSignalImp {
    public String appId;
    // The logged-in external user id; null when logged out.
    public String externalId;
    public final NotificationsManager notifications = new NotificationsManager();

    public void initWithContext(Context context, String appId) {
        this.appId = appId;
    }

    // An empty id logs the user out.
    public void login(String externalId) {
        this.externalId = externalId.isEmpty() ? null : externalId;
    }

    public NotificationsManager getNotifications() {
        return notifications;
    }
}
