/*
 * Stand-in for Google Play services' API options marker, which the sign-in options implement.
 */
package authapi;

public interface ApiOptions {
}
