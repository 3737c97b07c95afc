/*
 * Stand-in for the Kotlin coroutines runtime's JobSupport and AbstractCoroutine: runs a block as a
 * coroutine, keeps its state and tells the completion handlers when it ends.
 */
package app.jobs;

import java.util.List;

import app.context.Continuation;
import app.context.CoroutineContext;
import kotlin.jvm.functions.Function2;

public class JobImpl implements Job, Continuation, CoroutineScope {
    private final CoroutineContext context;
    // An IncompleteState while running; then the result, a FailedResult for a failure.
    private Object state;

    public JobImpl(CoroutineContext parentContext, boolean active) {
        state = new IncompleteState(active);
        context = parentContext.plus(this);
    }

    public CoroutineContext.Key getKey() {
        return Job.KEY;
    }

    public CoroutineContext getContext() {
        return context;
    }

    public CoroutineContext getCoroutineContext() {
        return context;
    }

    public synchronized Object state() {
        return state;
    }

    public synchronized boolean isActive() {
        return state instanceof IncompleteState && ((IncompleteState) state).active;
    }

    /** Mode 0 runs the block now on this thread, 1 through the context's dispatcher; 2 (lazy) waits. */
    public void start(int mode, Object receiver, Function2 block) {
        if (mode == 0) {
            CoroutineOps.runBlock(block, receiver, this);
        } else if (mode == 1) {
            CoroutineOps.startCoroutineCancellable(block, receiver, this);
        }
    }

    /** An ended job tells the handler at once only when invokeImmediately is set. */
    public DisposableHandle invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, CompletionHandler handler) {
        Object current;
        synchronized (this) {
            current = state;
            if (current instanceof IncompleteState) {
                IncompleteState s = (IncompleteState) current;
                List<CompletionHandler> list = onCancelling ? s.onCancelling : s.onCompletion;
                list.add(handler);
                // Nothing disposes of a handler here, so the handle does nothing.
                return () -> { };
            }
        }
        if (invokeImmediately) {
            handler.invoke(causeOf(current));
        }
        return () -> { };
    }

    /** Completes the job with proposed; UNDEFINED when it had already ended, and proposed is dropped. */
    public Object makeCompletingOnce(Object proposed) {
        // A result that is itself an IncompleteState is boxed so it does not read as still running.
        Object done = proposed instanceof IncompleteState ? new CoroutineOps.Boxed(proposed) : proposed;
        IncompleteState s;
        synchronized (this) {
            if (!(state instanceof IncompleteState)) {
                return CoroutineOps.UNDEFINED;
            }
            s = (IncompleteState) state;
            state = done;
        }
        // Handlers for cancelling hear first: a failing job is cancelling before it is complete.
        Throwable cause = causeOf(proposed);
        for (CompletionHandler h : s.onCancelling) {
            h.invoke(cause);
        }
        for (CompletionHandler h : s.onCompletion) {
            h.invoke(cause);
        }
        return done;
    }

    /** Ends the job with a failure from outside its block; false if it had already ended. */
    public boolean completeExceptionally(Throwable cause) {
        Object done = makeCompletingOnce(new FailedResult(cause, false));
        if (done == CoroutineOps.UNDEFINED) {
            return false;
        }
        afterCompletion(done);
        return true;
    }

    /** The block's result, given when it returns or when it goes on after suspending. */
    public void resumeWith(Object result) {
        Object done = makeCompletingOnce(result);
        if (done != CoroutineOps.UNDEFINED) {
            afterResume(done);
        }
    }

    /** Runs after the job was ended from outside its block. */
    protected void afterCompletion(Object state) {
    }

    /** Runs after the block's own result ended the job. */
    protected void afterResume(Object state) {
        afterCompletion(state);
    }

    static Throwable causeOf(Object state) {
        return state instanceof FailedResult ? ((FailedResult) state).cause : null;
    }
}
