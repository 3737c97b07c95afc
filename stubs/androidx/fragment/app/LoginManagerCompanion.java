/*
 * Stand-in for the Facebook SDK's login-manager companion: which permissions are publish ones.
 */
package androidx.fragment.app;

import java.util.Arrays;
import java.util.List;

public final class LoginManagerCompanion {
    private static final List<String> OTHER_PUBLISH_PERMISSIONS = Arrays.asList("ads_management", "create_event", "rsvp_event");

    /** True for a publish or manage permission, which a read login must not ask for. */
    public static boolean isPublishPermission(String permission) {
        return permission != null && (permission.startsWith("publish") || permission.startsWith("manage")
                || OTHER_PUBLISH_PERMISSIONS.contains(permission));
    }
}
