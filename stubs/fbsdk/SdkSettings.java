/*
 * Stand-in for the Facebook SDK's settings: the app's context and its Facebook app id.
 */
package fbsdk;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class SdkSettings {
    public static Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }

    /** The app id from the manifest's meta-data, where the SDK reads it; null when not set. */
    public static String getApplicationId() {
        Context context = getApplicationContext();
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString("com.facebook.sdk.ApplicationId");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
