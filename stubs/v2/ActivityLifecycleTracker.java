/*
 * Stand-in for the Facebook SDK's activity-lifecycle session tracker state: the current session
 * and where the app was opened from.
 */
package v2;

public final class ActivityLifecycleTracker {
    public static final String TAG = "SessionTracker";
    /** The current session, null before the first event. */
    public static SessionInfo currentSession;
    /** The app the session was opened from, null when not known. */
    public static String sourceApplication;

    private ActivityLifecycleTracker() {}
}
