/*
 * Stand-in for the event-transport library's transport context: which backend an event goes to.
 */
package events;

public final class EventRecord {
    public final String backendName;

    public EventRecord(String backendName) {
        this.backendName = backendName;
    }
}
