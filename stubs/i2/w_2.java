/*
 * Stand-in for the Facebook SDK's settings accessor for the app id, which is SdkSettings' own.
 */
package i2;

import fbsdk.SdkSettings;

public final class w_2 {
    private w_2() {}

    public static String b() {
        return SdkSettings.getApplicationId();
    }
}
