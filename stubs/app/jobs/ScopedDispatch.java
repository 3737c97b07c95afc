/*
 * Stand-in for the Kotlin coroutines runtime's DispatchedCoroutine: runs a block on another
 * dispatcher. The caller gets the result at once if it is there when asked, or is resumed later on
 * its own dispatcher.
 */
package app.jobs;

import app.context.Continuation;
import app.context.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.internal.ScopedCoroutine;

public class ScopedDispatch extends ScopedCoroutine {
    // 0 undecided, 1 the caller suspended, 2 the block ended first.
    private int decision;

    public ScopedDispatch(Continuation uCont, CoroutineContext context) {
        super(uCont, context);
    }

    /** The result, rethrowing a failure, or COROUTINE_SUSPENDED if the block has not ended yet. */
    public Object getResult() {
        synchronized (this) {
            if (decision == 0) {
                decision = 1;
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            }
        }
        Object result = CoroutineOps.unboxState(state());
        if (result instanceof FailedResult) {
            throw CoroutineOps.rethrow(((FailedResult) result).cause);
        }
        return result;
    }

    protected void afterCompletion(Object state) {
        synchronized (this) {
            if (decision == 0) {
                decision = 2;
                return;
            }
        }
        super.afterCompletion(state);
    }

    protected void afterResume(Object state) {
        afterCompletion(state);
    }
}
