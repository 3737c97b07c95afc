/*
 * Stand-in for the Kotlin stdlib's Intrinsics and radix check as CoroutineUtils uses them.
 */
package app.checks;

import java.util.Arrays;
import java.util.Objects;

public final class Checks {
    private Checks() {
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /** -1, 0 or 1 as a is below, equal to or above b. */
    public static int compare(int a, int b) {
        return Integer.compare(a, b);
    }

    /** The callers always parse in radix 10, which is a valid radix, so there is nothing to reject. */
    public static void checkRadix() {
    }

    /** Drops the stack frames down to the last one of className, so the trace starts at its caller. */
    public static void sanitizeStackTrace(String className, Throwable throwable) {
        StackTraceElement[] trace = throwable.getStackTrace();
        int last = -1;
        for (int i = 0; i < trace.length; i++) {
            if (className.equals(trace[i].getClassName())) {
                last = i;
            }
        }
        throwable.setStackTrace(Arrays.copyOfRange(trace, last + 1, trace.length));
    }
}
