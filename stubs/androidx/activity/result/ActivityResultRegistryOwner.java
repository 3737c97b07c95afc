/*
 * Stand-in for androidx's activity-result-API owner: a marker for activities that own a result
 * registry.
 */
package androidx.activity.result;

public interface ActivityResultRegistryOwner {
}
