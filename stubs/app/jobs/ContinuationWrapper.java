/*
 * Stand-in for the Kotlin coroutines runtime's CancellableContinuationImpl: wraps a continuation
 * and passes on the result it is resumed with. Mode 2 marks a reusable one.
 */
package app.jobs;

import app.context.Continuation;
import app.context.CoroutineContext;
import kotlinx.coroutines.internal.DispatchedContinuation;

public class ContinuationWrapper implements Continuation {
    public final int mode;
    private final Continuation delegate;
    // null while waiting; the result once resumed.
    private volatile Object state;

    public ContinuationWrapper(int mode, Continuation delegate) {
        this.mode = mode;
        this.delegate = delegate;
        // A reusable wrapper stays with its dispatched continuation for the next suspension.
        if (mode == 2 && delegate instanceof DispatchedContinuation) {
            ((DispatchedContinuation) delegate).reusable = this;
        }
    }

    public CoroutineContext getContext() {
        return delegate.getContext();
    }

    public void resumeWith(Object result) {
        state = result;
        delegate.resumeWith(result);
    }

    /** Makes the wrapper wait again; one that ended in failure is not reused. */
    public boolean resetStateReusable() {
        if (state instanceof FailedResult) {
            return false;
        }
        state = null;
        return true;
    }
}
