/*
 * Stand-in for the Facebook SDK's fetched app settings: here only the session timeout.
 */
package b3;

public final class FetchedAppSettings {
    /** Seconds without events after which a new session starts. */
    public final int sessionTimeoutInSeconds;

    public FetchedAppSettings(int sessionTimeoutInSeconds) {
        this.sessionTimeoutInSeconds = sessionTimeoutInSeconds;
    }
}
