/*
 * Stand-in for the event-transport library's backend, registered by name.
 */
package backend;

public interface TransportBackend {
}
