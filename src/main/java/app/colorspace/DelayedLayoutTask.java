package app.colorspace;

import app.web.ViewportTracker;

/**
 * Applies a keyboard height measured by LayoutListener once the layout has settled (kind 1).
 */
public final class DelayedLayoutTask implements Runnable {
    public final int keyboardHeight;
    public final byte kind;
    public final ViewportTracker tracker;

    public DelayedLayoutTask(int keyboardHeight, byte kind, ViewportTracker tracker) {
        this.keyboardHeight = keyboardHeight;
        this.kind = kind;
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        tracker.pendingHide = null;
        tracker.applyKeyboardHeight(keyboardHeight);
    }
}
