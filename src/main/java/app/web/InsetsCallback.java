/*
 * Watches window-inset animations and acts only on those whose type mask has the IME bit set,
 * pausing the host ViewportTracker while the animation runs and resuming it afterwards. onPrepare
 * sets host.disabled and cancels any show or hide runnable queued on the host's handler. onEnd
 * clears the flag and applies a freshly computed keyboard height. onProgress passes the insets
 * through unchanged.
 */
package app.web;

import java.util.List;

import insets.InsetsAnimation;
import insets.InsetsAnimationCallback;
import insets.WindowInsetsHolder;

public final class InsetsCallback extends InsetsAnimationCallback {
    public final ViewportTracker host;

    public InsetsCallback(ViewportTracker host) {
        super(1);
        this.host = host;
    }

    @Override
    public final void onEnd(InsetsAnimation animation) {
        // 8 is the IME inset type
        if ((animation.impl.getTypeMask() & 8) != 0) {
            this.host.disabled = false;
            this.host.applyKeyboardHeight(this.host.computeKeyboardHeight(null));
        }
    }

    @Override
    public final void onPrepare(InsetsAnimation animation) {
        if ((animation.impl.getTypeMask() & 8) != 0) {
            this.host.disabled = true;
            // Both queued runnables are removed from the handler so that neither fires
            // mid-animation, and the fields are nulled so nothing still looks pending afterwards.
            if (this.host.pendingHide != null) {
                this.host.handler.removeCallbacks(this.host.pendingHide);
                this.host.pendingHide = null;
            }
            if (this.host.pendingShow != null) {
                this.host.handler.removeCallbacks(this.host.pendingShow);
                this.host.pendingShow = null;
            }
        }
    }

    @Override
    public final WindowInsetsHolder onProgress(WindowInsetsHolder windowInsetsHolder, List list) {
        return windowInsetsHolder;
    }
}
