/*
 * Reacts to a push-notification click by storing the notification's additional data as the
 * MainActivity's pendingFeedback and routing the user. If MainActivity.isHtml5Visible() is true,
 * Html5Activity is brought forward and a non-empty payload goes to Html5Activity.requestPageJump.
 * Otherwise the jump is requested first and MainActivity is started. Both activities are started
 * from the application context, which is why FLAG_ACTIVITY_NEW_TASK is added.
 */
package app.web;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.push.NotificationClickEvent;
import app.push.NotificationClickHandler;
import com.almelor.app.Html5Activity;
import com.almelor.app.MainActivity;

import org.json.JSONObject;

public final class PushClickListener implements NotificationClickHandler {
    public final MainActivity activity;

    public PushClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(NotificationClickEvent notificationClickEvent) {
        String string;
        MainActivity mainActivity = MainActivity.instance;
        // The event is cast to OneSignal's NotificationClickEventImpl, so any other implementation
        // of the event throws here.
        JSONObject additionalData = ((com.onesignal.notifications.internal.NotificationClickEventImpl) notificationClickEvent).getNotification().getAdditionalData();
        this.activity.pendingFeedback = additionalData;
        if (additionalData != null) {
            string = additionalData.toString();
        } else {
            // Missing additional data becomes the empty string, which skips the page jump in both
            // branches.
            string = "";
        }
        Log.i("PushJump", "onesignal click payload=" + string);
        if (MainActivity.isHtml5Visible()) {
            Context applicationContext = this.activity.getApplicationContext();
            Intent intent = new Intent(applicationContext, Html5Activity.class);
            // REORDER_TO_FRONT brings an existing Html5Activity in the task forward instead of
            // stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            applicationContext.startActivity(intent);
            if (!string.isEmpty()) {
                Html5Activity.requestPageJump(string);
            }
        } else {
            // In this branch the jump is requested before MainActivity is started, the reverse of
            // the order above.
            if (!string.isEmpty()) {
                Html5Activity.requestPageJump(string);
            }
            Context applicationContext2 = this.activity.getApplicationContext();
            Intent intent2 = new Intent(applicationContext2, MainActivity.class);
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            applicationContext2.startActivity(intent2);
        }
    }
}
