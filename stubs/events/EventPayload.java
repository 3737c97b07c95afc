/*
 * Stand-in for the event-transport library's event; callers only pass it along.
 */
package events;

public final class EventPayload {
}
