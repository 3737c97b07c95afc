/*
 * Stand-in for the Facebook SDK's settings accessor for the app id, which is SdkSettings' own.
 */
package i2;

import fbsdk.SdkSettings;

public final class FacebookSdk {
    private FacebookSdk() {}

    public static String getApplicationId() {
        return SdkSettings.getApplicationId();
    }
}
