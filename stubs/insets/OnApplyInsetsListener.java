/*
 * Stand-in for androidx core's OnApplyWindowInsetsListener.
 */
package insets;

import android.view.View;

public interface OnApplyInsetsListener {
    WindowInsetsHolder onApplyWindowInsets(View view, WindowInsetsHolder insets);
}
