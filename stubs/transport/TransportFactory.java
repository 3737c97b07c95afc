/*
 * Stand-in for the event-transport library's default backend.
 */
package transport;

import backend.TransportBackend;
import events.EventPayload;

public final class TransportFactory implements TransportBackend {
    /** The event as this backend would send it; there is no device metadata to add here. */
    public EventPayload transform(EventPayload event) {
        return event;
    }
}
