/*
 * Stand-in for the Facebook SDK's session info: start, last event time and interruptions, which a()
 * saves as the stored session.
 */
package v2;

public final class l_2 {
    /** The last saved session as "start,last event,interruptions", null before any. */
    public static String stored;

    public final Long c;
    public Long b;
    public int d;

    public l_2(Long start, Long lastEvent) {
        this.c = start;
        this.b = lastEvent;
    }

    public void a() {
        stored = c + "," + b + "," + d;
    }
}
