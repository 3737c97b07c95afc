/*
 * Stand-in for the Facebook SDK's activity-lifecycle session tracker state: the current session
 * and where the app was opened from.
 */
package v2;

public final class b_2 {
    public static final String a = "SessionTracker";
    /** The current session, null before the first event. */
    public static l_2 g;
    /** The app the session was opened from, null when not known. */
    public static String i;

    private b_2() {}
}
