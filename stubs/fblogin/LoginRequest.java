/*
 * Stand-in for the Facebook SDK's login request, sent to the login activity and back.
 */
package fblogin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public final class LoginRequest implements Parcelable {
    public final Set<String> requestedPermissions;
    public final String applicationId;
    public final String authId;
    public final LoginTargetApp targetApp;
    public final String nonce;
    public final String codeVerifier;
    public final String codeChallenge;
    /** 1 for S256, 2 for plain. */
    public final int challengeMethod;
    /** Default NATIVE_WITH_FALLBACK (androidx.activity.FacebookLoginNames.loginBehaviorName). */
    public int loginBehavior = 1;
    /** Default FRIENDS (androidx.activity.FacebookLoginNames.defaultAudienceName). */
    public int defaultAudience = 3;
    public boolean reauthorize;
    public String extraData;
    public boolean resetState;
    public boolean alternateLogin;
    public boolean skipCheck;

    public LoginRequest(Set<String> permissions, String applicationId, String authId, LoginTargetApp targetApp,
            String nonce, String codeVerifier, String codeChallenge, int challengeMethod) {
        this.requestedPermissions = permissions;
        this.applicationId = applicationId;
        this.authId = authId;
        this.targetApp = targetApp;
        this.nonce = nonce;
        this.codeVerifier = codeVerifier;
        this.codeChallenge = codeChallenge;
        this.challengeMethod = challengeMethod;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only these fields go into the parcel. The SDK's own request also parcels fields such as
        // its auth type, which this stub does not have.
        out.writeStringList(new ArrayList<>(requestedPermissions));
        out.writeString(applicationId);
        out.writeString(authId);
        out.writeString(targetApp == null ? null : targetApp.name());
        out.writeString(nonce);
        out.writeString(codeVerifier);
        out.writeString(codeChallenge);
        out.writeInt(challengeMethod);
        out.writeInt(loginBehavior);
        out.writeInt(defaultAudience);
        out.writeString(extraData);
        out.writeBooleanArray(new boolean[]{reauthorize, resetState, alternateLogin, skipCheck});
    }

    public static final Creator<LoginRequest> CREATOR = new Creator<LoginRequest>() {
        @Override
        public LoginRequest createFromParcel(Parcel in) {
            ArrayList<String> permissions = in.createStringArrayList();
            String applicationId = in.readString();
            String authId = in.readString();
            String targetApp = in.readString();
            LoginRequest request = new LoginRequest(new LinkedHashSet<>(permissions), applicationId, authId,
                    targetApp == null ? null : LoginTargetApp.valueOf(targetApp),
                    in.readString(), in.readString(), in.readString(), in.readInt());
            request.loginBehavior = in.readInt();
            request.defaultAudience = in.readInt();
            request.extraData = in.readString();
            boolean[] flags = in.createBooleanArray();
            request.reauthorize = flags[0];
            request.resetState = flags[1];
            request.alternateLogin = flags[2];
            request.skipCheck = flags[3];
            return request;
        }

        @Override
        public LoginRequest[] newArray(int size) {
            return new LoginRequest[size];
        }
    };
}
