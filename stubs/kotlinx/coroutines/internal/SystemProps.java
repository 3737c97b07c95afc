/*
 * Stand-in for the Kotlin coroutines runtime's SystemProps: the number of processors.
 */
package kotlinx.coroutines.internal;

public final class SystemProps {
    public static final int AVAILABLE_PROCESSORS = Runtime.getRuntime().availableProcessors();

    private SystemProps() {
    }
}
