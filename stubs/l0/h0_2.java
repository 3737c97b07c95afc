/*
 * Stand-in for androidx core's ViewCompat insets listener call: hands on to the platform's
 * View.setOnApplyWindowInsetsListener.
 */
package l0;

import android.view.View;

import insets.OnApplyInsetsListener;
import insets.WindowInsetsHolder;

public final class h0_2 {
    public static void u(View view, OnApplyInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(
                (v, insets) -> listener.onApplyWindowInsets(v, new WindowInsetsHolder(insets)).impl);
    }
}
