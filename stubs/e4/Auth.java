/*
 * Stand-in for Google Sign-In's API entry points: the sign-in API.
 */
package e4;

import j4.Api;

public class Auth {
    public static final Api GOOGLE_SIGN_IN_API = new Api("Auth.GOOGLE_SIGN_IN_API");
}
