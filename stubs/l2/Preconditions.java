/*
 * Stand-in for Google Play services' argument preconditions.
 */
package l2;

import android.text.TextUtils;

public class Preconditions {
    /**
     * This returns nothing, while Play services' checkNotNull returns the value it checked.
     */
    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
    }

    public static void checkNotEmpty(String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
    }

    public static void checkArgument(String message, boolean ok) {
        if (!ok) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }
}
