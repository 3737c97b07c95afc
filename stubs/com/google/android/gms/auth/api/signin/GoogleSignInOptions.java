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

public class GoogleSignInOptions implements ApiOptions, Parcelable {
    public static final Scope u = new Scope("email");
    public static final Scope v = new Scope("openid");
    public static final Scope w = new Scope("https://www.googleapis.com/auth/games_lite");
    public static final Scope x = new Scope("https://www.googleapis.com/auth/games");
    // The default sign-in: the user's id and basic profile.
    public static final GoogleSignInOptions t = new GoogleSignInOptions(3,
            new ArrayList<>(Arrays.asList(v, new Scope("profile"))), null, false, false, false, null, null,
            new HashMap<>(), null);

    public final int a;
    public final ArrayList<Scope> b;
    public final Account c;
    public final boolean m;
    public final boolean n;
    public final boolean o;
    public final String p;
    public final String q;
    public final HashMap r;
    public final String s;

    public GoogleSignInOptions(int version, ArrayList scopes, Account account, boolean idTokenRequested,
            boolean serverAuthCodeRequested, boolean forceCodeForRefreshToken, String serverClientId,
            String hostedDomain, HashMap extensions, String logSessionId) {
        this.a = version;
        this.b = scopes;
        this.c = account;
        this.m = idTokenRequested;
        this.n = serverAuthCodeRequested;
        this.o = forceCodeForRefreshToken;
        this.p = serverClientId;
        this.q = hostedDomain;
        this.r = extensions;
        this.s = logSessionId;
    }

    // A builder's own copy of the extensions.
    public static HashMap c(HashMap extensions) {
        return extensions == null ? new HashMap<>() : new HashMap<>(extensions);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(a);
        ArrayList<String> uris = new ArrayList<>();
        for (Scope scope : b) {
            uris.add(scope.uri);
        }
        out.writeStringList(uris);
        out.writeParcelable(c, flags);
        out.writeBoolean(m);
        out.writeBoolean(n);
        out.writeBoolean(o);
        out.writeString(p);
        out.writeString(q);
        out.writeMap(r);
        out.writeString(s);
    }
}
