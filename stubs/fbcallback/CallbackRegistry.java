/*
 * Stand-in for the Facebook SDK's callback manager: activity-result callbacks by request code,
 * per manager and process-wide.
 */
package fbcallback;

import java.util.HashMap;

import b3.Callback;
import fblogging.LoggerBundles;

public final class CallbackRegistry {
    /** Guards staticCallbacks; the callers name its type, which is only used as a lock here. */
    public static final LoggerBundles staticLock = new LoggerBundles();
    public static final HashMap<Integer, Callback> staticCallbacks = new HashMap<>();

    public final HashMap<Integer, Callback> callbacks = new HashMap<>();
}
