/*
 * Stand-in for the Facebook SDK's current access token: whether a login has succeeded.
 */
package fbauth;

public final class AuthState {
    /** Set by a login that ends with RESULT_OK. */
    public static boolean loggedIn;

    public static boolean isLoggedIn() {
        return loggedIn;
    }
}
