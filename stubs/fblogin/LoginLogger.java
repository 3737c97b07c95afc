/*
 * Stand-in for the Facebook SDK's login logger: login events go to an app-events logger.
 */
package fblogin;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import fbevents.AppEventLoggerImpl;

public final class LoginLogger {
    public static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();

    public final AppEventLoggerImpl eventLogger = new AppEventLoggerImpl();
    /** Version of the installed Facebook app, null when it is not installed. */
    public final String facebookVersion;

    public LoginLogger(Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = null;
        }
        facebookVersion = version;
    }
}
