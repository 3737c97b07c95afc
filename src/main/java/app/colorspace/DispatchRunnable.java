package app.colorspace;

import android.view.View;

import app.web.ChannelInjector;
import app.web.PushClickListener;

import com.almelor.app.MainActivity;
import com.onesignal.internal.OneSignalImp;

import push.PushClient;

/**
 * Main-thread work by kind: 12 applies a code channel payload, 13 hides the splash view, 14
 * starts push with the configured app id and listens for notification clicks.
 */
public final class DispatchRunnable implements Runnable {
    public final Object target;
    public final int kind;
    public final Object arg;

    public DispatchRunnable(Object target, int kind, Object arg) {
        this.target = target;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 12:
                ((ChannelInjector) target).applyPayload((String) arg);
                return;
            case 13:
                ((View) arg).setVisibility(View.GONE);
                return;
            default:
                MainActivity activity = (MainActivity) target;
                OneSignalImp push = (OneSignalImp) PushClient.lazyInstance.getValue();
                push.initWithContext(activity.getApplicationContext(), (String) arg);
                push.getNotifications().addClickListener(new PushClickListener(activity));
        }
    }
}
