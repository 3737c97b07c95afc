/*
 * Stand-in for Google Sign-In's options: what a sign-in asks for, carried in the sign-in intent.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import authapi.ApiOptions;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * This stub defines no CREATOR, so these options can only be written into a parcel, field by field
 * in declaration order. The Play services class also has a CREATOR and can be rebuilt from one.
 */
public class GoogleSignInOptions implements ApiOptions, Parcelable {
    public static final Scope SCOPE_EMAIL = new Scope("email");
    public static final Scope SCOPE_OPENID = new Scope("openid");
    public static final Scope SCOPE_GAMES_LITE = new Scope("https://www.googleapis.com/auth/games_lite");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
    // The default sign-in: the user's id and basic profile.
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(3,
            new ArrayList<>(Arrays.asList(SCOPE_OPENID, new Scope("profile"))), null, false, false, false, null, null,
            new HashMap<>(), null);

    public final int version;
    public final ArrayList<Scope> scopes;
    public final Account account;
    public final boolean idTokenRequested;
    public final boolean serverAuthCodeRequested;
    public final boolean forceCodeForRefreshToken;
    public final String serverClientId;
    public final String hostedDomain;
    public final HashMap extensions;
    public final String logSessionId;

    public GoogleSignInOptions(int version, ArrayList scopes, Account account, boolean idTokenRequested,
            boolean serverAuthCodeRequested, boolean forceCodeForRefreshToken, String serverClientId,
            String hostedDomain, HashMap extensions, String logSessionId) {
        this.version = version;
        this.scopes = scopes;
        this.account = account;
        this.idTokenRequested = idTokenRequested;
        this.serverAuthCodeRequested = serverAuthCodeRequested;
        this.forceCodeForRefreshToken = forceCodeForRefreshToken;
        this.serverClientId = serverClientId;
        this.hostedDomain = hostedDomain;
        this.extensions = extensions;
        this.logSessionId = logSessionId;
    }

    // A builder's own copy of the extensions.
    public static HashMap copyExtensions(HashMap extensions) {
        return extensions == null ? new HashMap<>() : new HashMap<>(extensions);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(version);
        ArrayList<String> uris = new ArrayList<>();
        for (Scope scope : scopes) {
            uris.add(scope.uri);
        }
        out.writeStringList(uris);
        out.writeParcelable(account, flags);
        out.writeBoolean(idTokenRequested);
        out.writeBoolean(serverAuthCodeRequested);
        out.writeBoolean(forceCodeForRefreshToken);
        out.writeString(serverClientId);
        out.writeString(hostedDomain);
        out.writeMap(extensions);
        out.writeString(logSessionId);
    }
}
