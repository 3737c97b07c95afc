/*
 * Stand-in for the Kotlin coroutines runtime's UndispatchedCoroutine: runs a block inline in a
 * changed context, holding the thread state to put back when the block ends after suspending.
 */
package app.jobs;

import app.base.ThreadLocalState;
import app.context.Continuation;
import app.context.CoroutineContext;
import kotlinx.coroutines.internal.ScopedCoroutine;
import kotlinx.coroutines.internal.ThreadContext;

public class ThreadLocalCarrier extends ScopedCoroutine {
    public ThreadLocal<ThreadLocalState> threadLocal;

    public ThreadLocalCarrier(Continuation uCont, CoroutineContext context) {
        super(uCont, context);
    }

    // The saved thread state is put back before the caller goes on.
    protected void afterResume(Object state) {
        ThreadLocalState saved = threadLocal.get();
        if (saved != null) {
            ThreadContext.restoreThreadContext(saved.context, saved.oldState);
            threadLocal.remove();
        }
        super.afterResume(state);
    }
}
