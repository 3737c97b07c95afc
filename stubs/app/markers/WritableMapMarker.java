package app.markers;

/** Stand-in for the Kotlin stdlib's KMutableMap marker: a Kotlin map that may be written. */
public interface WritableMapMarker extends MappedCollectionMarker {
}
