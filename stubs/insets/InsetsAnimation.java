/*
 * Stand-in for androidx core's WindowInsetsAnimationCompat: holds the platform animation as impl.
 */
package insets;

import android.view.WindowInsetsAnimation;

public final class InsetsAnimation {
    public final WindowInsetsAnimation impl;

    public InsetsAnimation(WindowInsetsAnimation impl) {
        this.impl = impl;
    }
}
