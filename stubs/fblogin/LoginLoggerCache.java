/*
 * Stand-in for the Facebook SDK's login-logger holder: one logger for the app.
 */
package fblogin;

import android.content.Context;

public final class LoginLoggerCache {
    public static final LoginLoggerCache INSTANCE = new LoginLoggerCache();

    private LoginLogger logger;

    public synchronized LoginLogger getLogger(Context context) {
        if (context == null) {
            return null;
        }
        if (logger == null) {
            logger = new LoginLogger(context.getApplicationContext());
        }
        return logger;
    }
}
