/*
 * Stand-in for the Kotlin runtime's Intrinsics: the null check on non-null parameters.
 */
package g5;

public final class b_2 {
    private b_2() {}

    /** checkNotNullParameter: a null value fails naming the parameter. */
    public static void i(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
