package ui;

import android.view.View;

import app.web.ViewportTracker;

import com.almelor.app.Html5Activity;

import insets.OnApplyInsetsListener;
import insets.WindowInsetsHolder;

/**
 * Insets listener of the page's content view (kind 3): each new set of insets updates the
 * keyboard height, unless an IME animation is running and InsetsCallback reports its end.
 */
public final class ActivityViewCallback implements OnApplyInsetsListener {
    public final int kind;
    public final Html5Activity activity;

    public ActivityViewCallback(int kind, Html5Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final WindowInsetsHolder onApplyWindowInsets(View view, WindowInsetsHolder insets) {
        ViewportTracker tracker = activity.viewportTracker;
        if (tracker != null && !tracker.disabled) {
            tracker.applyKeyboardHeight(tracker.computeKeyboardHeight(insets));
        }
        return insets;
    }
}
