/*
 * Stand-in for the Kotlin coroutines runtime's CoroutineDispatcher: decides where blocks run.
 */
package app.jobs;

import app.context.ContinuationInterceptorKey;
import app.context.CoroutineContext;

public abstract class CoroutineDispatcher implements CoroutineContext.Element {
    public CoroutineContext.Key getKey() {
        return ContinuationInterceptorKey.KEY;
    }

    public abstract void dispatch(CoroutineContext context, Runnable block);
}
