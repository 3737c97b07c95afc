/*
 * Stand-in for the Kotlin stdlib's KMappedMarker: a Java collection seen as a Kotlin (read-only) one.
 */
package app.markers;

public interface MappedCollectionMarker {
}
