/*
 * Stand-in for androidx core's WindowInsetsAnimationCompat.Callback; l0.ViewCompat hands it on to the
 * platform's WindowInsetsAnimation.Callback.
 */
package insets;

import java.util.List;

public abstract class InsetsAnimationCallback {
    public final int dispatchMode;

    public InsetsAnimationCallback(int dispatchMode) {
        this.dispatchMode = dispatchMode;
    }

    public abstract void onPrepare(InsetsAnimation animation);

    public abstract void onEnd(InsetsAnimation animation);

    public abstract WindowInsetsHolder onProgress(WindowInsetsHolder insets, List list);
}
