package androidx.activity;

/**
 * Small string and enum helpers shared by the app's classes.
 */
public abstract class h_2 {
    public static String t(String first, String second) {
        return first + second;
    }

    public static String u(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Appends both strings to the builder and returns its whole text.
     */
    public static String v(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * Request code of a Facebook callback: the offset 0xface plus the callback's ordinal, so the
     * login callback (1) is 64206.
     */
    public static int d(int callback) {
        return 0xface + callback - 1;
    }

    /**
     * Name of a Facebook login behaviour, used as the login intent's action.
     */
    public static String F(int loginBehavior) {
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
    public static String E(int defaultAudience) {
        switch (defaultAudience) {
            case 1: return "NONE";
            case 2: return "ONLY_ME";
            case 3: return "FRIENDS";
            default: return "EVERYONE";
        }
    }
}
