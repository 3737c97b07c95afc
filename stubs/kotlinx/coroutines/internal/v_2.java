/*
 * Stand-in for the Kotlin coroutines runtime's SystemProps: the number of processors.
 */
package kotlinx.coroutines.internal;

public final class v_2 {
    public static final int a = Runtime.getRuntime().availableProcessors();

    private v_2() {
    }
}
