/*
 * Stand-in for the Facebook SDK's application-context accessor.
 */
package sdk;

import android.app.ActivityThread;
import android.content.Context;

public final class AppContextProvider {
    public static Context getContext() {
        return ActivityThread.currentApplication();
    }
}
