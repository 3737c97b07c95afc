/*
 * Stand-in for the Facebook SDK's app-locale helper.
 */
package locale;

import android.content.Context;

public final class LocaleUtils {
    /** Language of the app's current configuration. */
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
