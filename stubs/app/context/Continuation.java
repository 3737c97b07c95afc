/*
 * Stand-in for the Kotlin stdlib's Continuation: where a suspended computation goes on.
 */
package app.context;

public interface Continuation {
    CoroutineContext getContext();

    /** Goes on with a value, or with an app.jobs.FailedResult for a failure. */
    void resumeWith(Object result);
}
