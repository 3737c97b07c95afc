/*
 * Stand-in for the Facebook SDK's login callback registered on a callback manager for the app's
 * login callback (here the activity holder).
 */
package fblogin;

import android.content.Intent;

import app.web.ActivityHolder;
import b3.Callback;

public final class LoginResultCallback implements Callback {
    public final LoginController controller;
    public final ActivityHolder holder;

    public LoginResultCallback(LoginController controller, ActivityHolder holder) {
        this.controller = controller;
        this.holder = holder;
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        controller.onActivityResult(resultCode, data, holder.activity);
    }
}
