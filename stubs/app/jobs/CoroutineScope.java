package app.jobs;

import app.context.CoroutineContext;

/** Stand-in for the Kotlin coroutines runtime's CoroutineScope: the context new coroutines start from. */
public interface CoroutineScope {
    CoroutineContext getCoroutineContext();
}
