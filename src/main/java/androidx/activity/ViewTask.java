/*
 * Runs main-thread work picked by kind. Kind 9 clears the tracker's pending show task and, unless
 * the tracker is disabled, measures and applies the keyboard height again. Any other kind shows a
 * network-error dialog on the domain manager's activity.
 */
package androidx.activity;

import android.app.AlertDialog;

import app.web.DialogClickListener;
import app.web.DomainManager;
import app.web.ViewportTracker;

/**
 * Main-thread work by kind: 9 re-measures the keyboard after it hid, 10 tells the user that no
 * domain could be reached.
 */
public final class ViewTask implements Runnable {
    public final int kind;
    public final Object target;

    public ViewTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (kind == 9) {
            ViewportTracker tracker = (ViewportTracker) target;
            // pendingShow is cleared before the disabled check, so it is reset even when no height
            // is applied.
            tracker.pendingShow = null;
            if (!tracker.disabled) {
                tracker.applyKeyboardHeight(tracker.computeKeyboardHeight(null));
            }
            return;
        }
        // Every kind other than 9 reaches this line, so target must be a DomainManager or the cast
        // throws.
        DomainManager manager = (DomainManager) target;
        new AlertDialog.Builder(manager.activity)
                .setMessage("Network error. Please check your connection and try again.")
                .setPositiveButton("OK", new DialogClickListener())
                .show();
    }
}
