package androidx.activity;

/**
 * Facebook login request code and the names of its login behaviours and default audiences.
 */
public abstract class FacebookLoginNames {
    /**
     * Request code of a Facebook callback: the offset 0xface plus the callback's ordinal, so the
     * login callback (1) is 64206.
     */
    public static int requestCode(int callback) {
        return 0xface + callback - 1;
    }

    /**
     * Name of a Facebook login behaviour, used as the login intent's action.
     */
    public static String loginBehaviorName(int loginBehavior) {
        switch (loginBehavior) {
            case 1: return "NATIVE_WITH_FALLBACK";
            case 2: return "NATIVE_ONLY";
            case 3: return "KATANA_ONLY";
            case 4: return "WEB_ONLY";
            default: return "DIALOG_ONLY";
        }
    }

    /**
     * Name of a Facebook default audience.
     */
    public static String defaultAudienceName(int defaultAudience) {
        switch (defaultAudience) {
            case 1: return "NONE";
            case 2: return "ONLY_ME";
            case 3: return "FRIENDS";
            default: return "EVERYONE";
        }
    }
}
