/*
 * Stand-in for the Kotlin coroutines runtime's CompletionHandler: told when a job ends.
 */
package app.jobs;

public interface CompletionHandler {
    /** cause is the failure, or null when the job completed normally. */
    void invoke(Throwable cause);
}
