/*
 * Stand-in for androidx core's WindowInsetsCompat: holds the platform WindowInsets as impl.
 */
package insets;

import android.view.WindowInsets;

public final class WindowInsetsHolder {
    public final WindowInsets impl;

    public WindowInsetsHolder(WindowInsets impl) {
        this.impl = impl;
    }
}
