/*
 * Stand-in for Google Play services' argument preconditions.
 */
package l2;

import android.text.TextUtils;

public class c_2 {
    public static void j(Object value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
    }

    public static void e(String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
    }

    public static void b(String message, boolean ok) {
        if (!ok) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void i(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }
}
