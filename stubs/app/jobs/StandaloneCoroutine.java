/*
 * Stand-in for the Kotlin coroutines runtime's StandaloneCoroutine: the coroutine launch makes.
 */
package app.jobs;

import app.context.CoroutineContext;

public class StandaloneCoroutine extends JobImpl {
    public StandaloneCoroutine(CoroutineContext parentContext, boolean active) {
        super(parentContext, active);
    }
}
