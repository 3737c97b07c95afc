package app.web;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler of the main thread, shared by the app's background work.
 */
public final class MainThread {
    public static final Handler handler = new Handler(Looper.getMainLooper());
}
