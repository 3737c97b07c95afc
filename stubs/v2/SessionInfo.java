/*
 * Stand-in for the Facebook SDK's session info: start, last event time and interruptions, which writeSessionToDisk()
 * saves as the stored session.
 */
package v2;

public final class SessionInfo {
    /** The last saved session as "start,last event,interruptions", null before any. */
    public static String stored;

    public final Long sessionStartTime;
    public Long sessionLastEventTime;
    public int interruptionCount;

    public SessionInfo(Long start, Long lastEvent) {
        this.sessionStartTime = start;
        this.sessionLastEventTime = lastEvent;
    }

    public void writeSessionToDisk() {
        stored = sessionStartTime + "," + sessionLastEventTime + "," + interruptionCount;
    }
}
