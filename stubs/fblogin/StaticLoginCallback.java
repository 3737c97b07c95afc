/*
 * Stand-in for the Facebook SDK's process-wide login callback, used when no manager callback is
 * registered for the request code.
 */
package fblogin;

import android.content.Intent;

import b3.Callback;
import fbsdk.SdkSettings;

public final class StaticLoginCallback implements Callback {
    public final LoginController controller;

    public StaticLoginCallback(LoginController controller) {
        this.controller = controller;
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        controller.onActivityResult(resultCode, data, SdkSettings.getApplicationContext());
    }
}
