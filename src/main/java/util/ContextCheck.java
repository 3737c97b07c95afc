/*
 * Two small helpers. One reports whether the device has a connected active network, and the other
 * wraps a result in a task that is already finished.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import e5.Task;

public final class ContextCheck {
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) return false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null context, a missing connectivity service or no active network all give false.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * A task already completed with the given result.
     */
    public static Task completedTask(Object result) {
        Task task = new Task();
        task.setResult(result);
        return task;
    }
}
