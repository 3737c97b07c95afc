/*
 * Stand-in for the Facebook SDK's public app-events logger, which hands on to its implementation.
 */
package fbevents;

import android.content.Context;

import fbsdk.LoggerCompanion;

public final class AppEventLogger {
    public static final LoggerCompanion companion = new LoggerCompanion();

    public final AppEventLoggerImpl impl = new AppEventLoggerImpl();

    public AppEventLogger(Context context) {
    }
}
