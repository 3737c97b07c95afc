/*
 * Stand-in for the Kotlin coroutines runtime's LazyStandaloneCoroutine: made inactive, its block
 * waits (start mode 2 does not run it). CoroutineUtils never asks for mode 2.
 */
package app.jobs;

import app.context.CoroutineContext;
import kotlin.jvm.functions.Function2;

public class LazyCoroutine extends StandaloneCoroutine {
    public LazyCoroutine(CoroutineContext parentContext, Function2 block) {
        super(parentContext, false);
    }
}
