/*
 * Stand-in for the Facebook SDK's application-context accessor: the context of SdkSettings.
 */
package sdk;

import android.content.Context;

import fbsdk.SdkSettings;

public final class AppContextProvider {
    public static Context getContext() {
        return SdkSettings.getApplicationContext();
    }
}
