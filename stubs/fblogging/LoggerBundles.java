/*
 * Stand-in for the Facebook SDK's login-logger companion: the bundle each login event starts from.
 */
package fblogging;

import android.os.Bundle;

public final class LoggerBundles {
    public static Bundle createBundle(String authId) {
        Bundle bundle = new Bundle();
        bundle.putString("0_auth_logger_id", authId);
        bundle.putLong("1_timestamp_ms", System.currentTimeMillis());
        return bundle;
    }
}
