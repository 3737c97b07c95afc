/*
 * Stand-in for the Kotlin coroutines runtime's UndispatchedMarker: marks a context whose block runs
 * inline in a ThreadLocalCarrier. It is its own key.
 */
package app.jobs;

import app.context.CoroutineContext;

public final class ContextElementKey implements CoroutineContext.Element, CoroutineContext.Key {
    public static final ContextElementKey KEY = new ContextElementKey();

    private ContextElementKey() {
    }

    public CoroutineContext.Key getKey() {
        return this;
    }
}
