package app.referrer;

import android.content.Context;
import android.content.SharedPreferences;

import app.web.PlayReferrerHelper;

import com.android.installreferrer.api.InstallReferrerClient;

/**
 * Install referrer steps by kind: 3 reads the referrer once per install (or resumes a label saved
 * but not yet applied), 4 marks it done, 7 applies a pending label on the main thread.
 */
public final class StartupTask implements Runnable {
    public final Context context;
    public final int kind;

    public StartupTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("play_referrer", 0);
        switch (kind) {
            case 3:
                if (prefs.getBoolean("checked", false)) return;
                String saved = prefs.getString("pending_label", "");
                PlayReferrerHelper.onReferrerReceived(context,
                        saved.isEmpty() ? InstallReferrerClient.newBuilder(context).build().getInstallReferrer() : saved);
                return;
            case 4:
                prefs.edit().putBoolean("checked", true).remove("pending_label").commit();
                return;
            default:
                PlayReferrerHelper.applyPendingReferrer(context);
        }
    }
}
