/*
 * Stand-in for Google Sign-In's intent builder: the sign-in screen's intent, carrying the options.
 */
package authintent;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import h4.Logger;

public class SignInIntents {
    public static final Logger logger = new Logger("GoogleSignInCommon");

    public static Intent create(Context context, GoogleSignInOptions options) {
        Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        intent.setPackage("com.google.android.gms");
        // The sign-in screen checks the client id against the calling package.
        intent.putExtra("callingPackage", context.getPackageName());
        intent.putExtra("config", options);
        return intent;
    }
}
