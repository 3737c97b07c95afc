/*
 * Stand-in for the Kotlin coroutines runtime's CoroutineScope: the context new coroutines start from.
 */
package app.jobs;

import app.context.CoroutineContext;

public interface CoroutineScope {
    CoroutineContext getCoroutineContext();
}
