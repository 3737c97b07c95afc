/*
 * Stand-in for the Kotlin coroutines runtime's saved thread-context pair: the context whose thread
 * state was set, and the old state to put back.
 */
package app.base;

import app.context.CoroutineContext;

public final class ThreadLocalState {
    public final CoroutineContext context;
    public final Object oldState;

    public ThreadLocalState(CoroutineContext context, Object oldState) {
        this.context = context;
        this.oldState = oldState;
    }
}
