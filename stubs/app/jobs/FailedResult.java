/*
 * Stand-in for the Kotlin coroutines runtime's CompletedExceptionally: the result of a failed block.
 */
package app.jobs;

public class FailedResult {
    public final Throwable cause;
    // Whether the failure was already reported elsewhere.
    public final boolean handled;

    public FailedResult(Throwable cause, boolean handled) {
        this.cause = cause;
        this.handled = handled;
    }
}
