/*
 * Stand-in for androidx core's ViewCompat insets-animation call: hands on to the platform's
 * View.setWindowInsetsAnimationCallback.
 */
package l0;

import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import insets.InsetsAnimation;
import insets.InsetsAnimationCallback;
import insets.WindowInsetsHolder;

import java.lang.reflect.Field;
import java.util.List;

public final class s0_2 {
    public static Field a;

    public static void l(View view, InsetsAnimationCallback callback) {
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
