/*
 * Stand-in for the Kotlin coroutines runtime's ScopedCoroutine: runs a block for a caller's
 * continuation (uCont) and hands the result back to it.
 */
package kotlinx.coroutines.internal;

import app.context.Continuation;
import app.context.ContinuationInterceptorKey;
import app.context.CoroutineContext;
import app.frames.CoroutineFrame;
import app.jobs.CoroutineDispatcher;
import app.jobs.CoroutineOps;
import app.jobs.JobImpl;

public class ScopedCoroutine extends JobImpl implements CoroutineFrame {
    public final Continuation uCont;

    public ScopedCoroutine(Continuation uCont, CoroutineContext context) {
        super(context, true);
        this.uCont = uCont;
    }

    public CoroutineFrame getCallerFrame() {
        return uCont instanceof CoroutineFrame ? (CoroutineFrame) uCont : null;
    }

    // Ended from outside the block: the caller goes on through its own dispatcher.
    protected void afterCompletion(Object state) {
        Object result = CoroutineOps.unboxState(state);
        CoroutineContext.Element dispatcher = uCont.getContext().get(ContinuationInterceptorKey.KEY);
        if (dispatcher instanceof CoroutineDispatcher) {
            new DispatchedContinuation((CoroutineDispatcher) dispatcher, uCont).resumeWith(result);
        } else {
            uCont.resumeWith(result);
        }
    }

    // Ended by the block's own result: the caller goes on here, on the block's thread.
    protected void afterResume(Object state) {
        uCont.resumeWith(CoroutineOps.unboxState(state));
    }
}
