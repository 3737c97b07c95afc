/*
 * Stand-in for androidx core's ViewCompat insets calls: hands on to the platform's
 * View.setOnApplyWindowInsetsListener and View.setWindowInsetsAnimationCallback.
 */
package l0;

import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import insets.InsetsAnimation;
import insets.InsetsAnimationCallback;
import insets.OnApplyInsetsListener;
import insets.WindowInsetsHolder;

import java.util.List;

public final class ViewCompat {
    public static void setOnApplyWindowInsetsListener(View view, OnApplyInsetsListener listener) {
        // A null listener makes this throw when insets are applied, while androidx clears the
        // listener.
        view.setOnApplyWindowInsetsListener(
                (v, insets) -> listener.onApplyWindowInsets(v, new WindowInsetsHolder(insets)).impl);
    }

    public static void setWindowInsetsAnimationCallback(View view, InsetsAnimationCallback callback) {
        // A null callback throws here at once, while androidx clears it.
        view.setWindowInsetsAnimationCallback(new WindowInsetsAnimation.Callback(callback.dispatchMode) {
            @Override
            public void onPrepare(WindowInsetsAnimation animation) {
                callback.onPrepare(new InsetsAnimation(animation));
            }

            @Override
            public WindowInsets onProgress(WindowInsets insets, List<WindowInsetsAnimation> running) {
                return callback.onProgress(new WindowInsetsHolder(insets), running).impl;
            }

            @Override
            public void onEnd(WindowInsetsAnimation animation) {
                callback.onEnd(new InsetsAnimation(animation));
            }
        });
    }
}
