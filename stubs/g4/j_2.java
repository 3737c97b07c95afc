/*
 * Stand-in for Google Sign-In's common helper: its logger, the one SignInIntents uses.
 */
package g4;

import authintent.SignInIntents;
import h4.m_2;

public class j_2 {
    public static final m_2 a = SignInIntents.logger;
}
