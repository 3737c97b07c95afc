/*
 * Stand-in for the Kotlin coroutines runtime's Job: the context element of a running piece of work.
 */
package app.jobs;

import app.context.CoroutineContext;

public interface Job extends CoroutineContext.Element {
    CoroutineContext.Key KEY = new CoroutineContext.Key() {
    };

    boolean isActive();
}
