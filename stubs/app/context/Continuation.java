package app.context;

/** Stand-in for the Kotlin stdlib's Continuation: where a suspended computation goes on. */
public interface Continuation {
    CoroutineContext getContext();

    /** Goes on with a value, or with an app.jobs.FailedResult for a failure. */
    void resumeWith(Object result);
}
