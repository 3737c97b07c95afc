/*
 * Stand-in for the Facebook SDK's public app-events logger, which hands on to its implementation.
 */
package fbevents;

import android.content.Context;

public final class AppEventLogger {
    public final AppEventLoggerImpl impl = new AppEventLoggerImpl();

    public AppEventLogger(Context context) {
    }
}
