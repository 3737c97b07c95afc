/*
 * Stand-in for the Facebook SDK's login manager: ends a login by logging its outcome.
 */
package fblogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

import fbauth.AuthState;
import fblogging.LoggerBundles;

public final class LoginController {
    public static final String TAG = "LoginController";
    private static final LoginController instance = new LoginController();

    public final LoginTargetApp defaultTargetApp = LoginTargetApp.FACEBOOK;

    public static LoginController getInstance() {
        return instance;
    }

    /**
     * Logs the end of a login for its request: code 1 success, 2 cancel, 3 error. Used for every
     * outcome, not only failures.
     */
    public static void logLoginFailure(Context context, int code, Map<String, String> resultExtras, Exception error,
            boolean loginActivityTried, LoginRequest request) {
        LoginLogger logger = LoginLoggerCache.INSTANCE.getLogger(context);
        if (logger == null || request == null) {
            return;
        }
        Bundle bundle = LoggerBundles.createBundle(request.authId);
        bundle.putString("2_result", code == 1 ? "success" : code == 2 ? "cancel" : "error");
        if (error != null) {
            bundle.putString("5_error_message", error.getMessage());
        }
        logger.eventLogger.logInternalEvent(request.alternateLogin ? "foa_mobile_login_complete" : "fb_mobile_login_complete", bundle);
    }

    /** The login activity's answer: the request comes back in the result bundle. */
    public void onActivityResult(int resultCode, Intent data, Context context) {
        Bundle result = data == null ? null : data.getBundleExtra("com.facebook.LoginFragment:Result");
        LoginRequest request = result == null ? null : result.getParcelable("request");
        boolean success = resultCode == Activity.RESULT_OK;
        if (success) {
            AuthState.loggedIn = true;
        }
        logLoginFailure(context, success ? 1 : 2, null, null, true, request);
    }
}
