package app.web;

import android.util.Log;

import org.json.JSONException;

/**
 * Background work by kind: kind 0 refreshes the domain lists from the server.
 */
public final class BackgroundTask implements Runnable {
    public final int kind;

    public BackgroundTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            DomainManager.getInstance(null, null, null, "").refreshDomains();
        } catch (JSONException e) {
            Log.e("Network", "refreshDomains failed", e);
        }
    }
}
