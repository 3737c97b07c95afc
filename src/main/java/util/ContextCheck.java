package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import e5.n_2;

public final class ContextCheck {
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) return false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * A task already completed with the given result.
     */
    public static n_2 completedTask(Object result) {
        n_2 task = new n_2();
        task.j(result);
        return task;
    }
}
