package app.markers;

/** Stand-in for the Kotlin stdlib's KMappedMarker: a Java collection seen as a Kotlin (read-only) one. */
public interface MappedCollectionMarker {
}
