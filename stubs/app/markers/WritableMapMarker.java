/*
 * Stand-in for the Kotlin stdlib's KMutableMap marker: a Kotlin map that may be written.
 */
package app.markers;

public interface WritableMapMarker extends MappedCollectionMarker {
}
