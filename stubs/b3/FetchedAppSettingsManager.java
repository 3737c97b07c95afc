/*
 * Stand-in for the Facebook SDK's app settings manager. Nothing is fetched from a server here, so
 * an app has settings only once something has put them in fetched.
 */
package b3;

import java.util.HashMap;
import java.util.Map;

public final class FetchedAppSettingsManager {
    /** Settings by app id. */
    public static final Map<String, FetchedAppSettings> fetched = new HashMap<>();

    private FetchedAppSettingsManager() {}

    public static FetchedAppSettings getAppSettingsWithoutQuery(String appId) {
        return fetched.get(appId);
    }
}
