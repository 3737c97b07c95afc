/*
 * Stand-in for Google Sign-In's API entry points: the sign-in API.
 */
package e4;

import j4.d_2;

public class a_2 {
    public static final d_2 a = new d_2("Auth.GOOGLE_SIGN_IN_API");
}
