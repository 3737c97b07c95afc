/*
 * Stand-in for Google Sign-In's client: its context and options, and how this device can sign in.
 */
package authclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import authapi.ApiOptions;
import authintent.SignInIntents;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import j4.Api;
import j4.ApiSettings;

public class SignInClient {
    public final Context context;
    public final ApiOptions options;

    public SignInClient(Context context, Activity activity, Api api, GoogleSignInOptions options, ApiSettings settings) {
        this.context = context;
        this.options = options;
    }

    // 4 when an installed sign-in screen takes the sign-in intent, else 2 (no implementation).
    public int getSignInMode() {
        Intent probe = SignInIntents.create(context, (GoogleSignInOptions) options);
        return context.getPackageManager().resolveActivity(probe, 0) != null ? 4 : 2;
    }
}
