/*
 * Stand-in for the Facebook SDK's crash shield: an object (or class) whose code has thrown is
 * flagged, and flagged code is skipped from then on.
 */
package crashshield;

import android.util.Log;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class CrashShield {
    private static final Set<Object> crashing = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    public static boolean isObjectCrashing(Object o) {
        return crashing.contains(o);
    }

    public static void handleThrowable(Object o, Throwable e) {
        crashing.add(o);
        Log.w("CrashShield", "disabled after a failure in " + o, e);
    }
}
