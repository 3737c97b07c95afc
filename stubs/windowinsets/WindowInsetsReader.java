/*
 * Stand-in for androidx core's ViewCompat.getRootWindowInsets: reads the platform's root insets.
 */
package windowinsets;

import android.view.View;
import android.view.WindowInsets;

import insets.WindowInsetsHolder;

public final class WindowInsetsReader {
    public static WindowInsetsHolder readRootInsets(View view) {
        WindowInsets insets = view.getRootWindowInsets();
        return insets != null ? new WindowInsetsHolder(insets) : null;
    }
}
