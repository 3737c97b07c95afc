/*
 * Stand-in for the type helpers TypeKey uses, handed on to Gson's own $Gson$Types.
 */
package z6;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;

public final class d_2 {
    private d_2() {}

    public static Type a(Type type) {
        return $Gson$Types.canonicalize(type);
    }

    public static Class<?> e(Type type) {
        return $Gson$Types.getRawType(type);
    }

    public static boolean c(Type a, Type b) {
        return $Gson$Types.equals(a, b);
    }

    public static String g(Type type) {
        return $Gson$Types.typeToString(type);
    }
}
