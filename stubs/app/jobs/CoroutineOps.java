/*
 * Stand-in for the Kotlin coroutines runtime's block starting and job-state helpers.
 */
package app.jobs;

import app.context.Continuation;
import app.context.ContinuationInterceptorKey;
import app.context.CoroutineContext;
import kotlin.jvm.functions.Function2;
import app.guards.ContextCheck;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class CoroutineOps {
    /** Answer of JobImpl.B when the job had already ended, so the result reaches the caller another way. */
    public static final Object UNDEFINED = new Object();

    private CoroutineOps() {
    }

    static final class Boxed {
        final Object value;

        Boxed(Object value) {
            this.value = value;
        }
    }

    public static Object unboxState(Object state) {
        return state instanceof Boxed ? ((Boxed) state).value : state;
    }

    /** Runs the block as a task of the completion's dispatcher, or here when it has none. */
    public static void startCoroutineCancellable(Function2 block, Object receiver, Continuation completion) {
        CoroutineContext context = completion.getContext();
        Runnable task = () -> runBlock(block, receiver, completion);
        CoroutineContext.Element dispatcher = context.get(ContinuationInterceptorKey.KEY);
        if (dispatcher instanceof CoroutineDispatcher) {
            ((CoroutineDispatcher) dispatcher).dispatch(context, task);
        } else {
            task.run();
        }
    }

    // A throw fails the completion; a block that suspended resumes the completion itself later.
    static void runBlock(Function2 block, Object receiver, Continuation completion) {
        Object result;
        try {
            // A job no longer active by the time its block would run fails without running it.
            ContextCheck.ensureActive(completion.getContext());
            result = block.invoke(receiver, completion);
        } catch (Throwable th) {
            result = new FailedResult(th, false);
        }
        if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
            completion.resumeWith(result);
        }
    }

    /** Throws any Throwable, checked ones included, unwrapped. */
    @SuppressWarnings("unchecked")
    public static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
