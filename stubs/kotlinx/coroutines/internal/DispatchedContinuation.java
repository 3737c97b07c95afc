/*
 * Stand-in for the Kotlin coroutines runtime's DispatchedContinuation: a continuation resumed
 * through a dispatcher, keeping the reusable wrapper last made for it.
 */
package kotlinx.coroutines.internal;

import app.context.Continuation;
import app.context.CoroutineContext;
import app.jobs.ContinuationWrapper;
import app.jobs.CoroutineDispatcher;

public class DispatchedContinuation implements Continuation {
    private final CoroutineDispatcher dispatcher;
    private final Continuation continuation;
    public ContinuationWrapper reusable;

    public DispatchedContinuation(CoroutineDispatcher dispatcher, Continuation continuation) {
        this.dispatcher = dispatcher;
        this.continuation = continuation;
    }

    /** The reusable wrapper, or null when none was made yet. */
    public ContinuationWrapper getReusable() {
        return reusable;
    }

    public CoroutineContext getContext() {
        return continuation.getContext();
    }

    public void resumeWith(Object result) {
        dispatcher.dispatch(getContext(), () -> continuation.resumeWith(result));
    }
}
