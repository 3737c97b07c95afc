/*
 * Stand-in for Google Sign-In's sign-in result: the status and, on success, the account.
 */
package f4;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public class GoogleSignInResult {
    public final Status status;
    public final GoogleSignInAccount signInAccount;

    public GoogleSignInResult(GoogleSignInAccount account, Status status) {
        this.signInAccount = account;
        this.status = status;
    }
}
