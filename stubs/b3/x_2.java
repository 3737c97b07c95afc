/*
 * Stand-in for the Facebook SDK's fetched app settings: here only the session timeout.
 */
package b3;

public final class x_2 {
    /** Seconds without events after which a new session starts. */
    public final int b;

    public x_2(int sessionTimeoutSeconds) {
        this.b = sessionTimeoutSeconds;
    }
}
