/*
 * Stand-in for Google Sign-In's sign-in result: the status and, on success, the account.
 */
package f4;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public class c_2 {
    public final Status a;
    public final GoogleSignInAccount b;

    public c_2(GoogleSignInAccount account, Status status) {
        this.b = account;
        this.a = status;
    }
}
