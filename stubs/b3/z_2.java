/*
 * Stand-in for the Facebook SDK's app settings manager. Nothing is fetched from a server here, so
 * an app has settings only once something has put them in fetched.
 */
package b3;

import java.util.HashMap;
import java.util.Map;

public final class z_2 {
    /** Settings by app id. */
    public static final Map<String, x_2> fetched = new HashMap<>();

    private z_2() {}

    public static x_2 b(String appId) {
        return fetched.get(appId);
    }
}
