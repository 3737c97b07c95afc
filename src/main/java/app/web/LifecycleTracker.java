/*
 * Keeps a shared count of started activities that have not yet stopped. Each start adds one and
 * each stop subtracts one, so the count is above zero while any activity is started. The other
 * lifecycle callbacks are required by the interface and do nothing.
 */
package app.web;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.almelor.app.GlobalApplication;

/**
 * Counts the started activities in GlobalApplication.activeCount, which DomainManager reads to
 * tell whether the app is in the foreground.
 */
public final class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
    @Override
    public final void onActivityStarted(Activity activity) {
        // The counter is not synchronized and relies on lifecycle callbacks arriving on the main
        // thread.
        GlobalApplication.activeCount++;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        GlobalApplication.activeCount--;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
}
