/*
 * Stand-in for the Kotlin coroutines runtime's ThreadContext: sets and puts back thread state.
 */
package kotlinx.coroutines.internal;

import java.util.ArrayList;
import java.util.List;

import app.context.CoroutineContext;
import app.context.ThreadContextElement;

public final class ThreadContext {
    private ThreadContext() {
    }

    /**
     * Sets the thread state of each ThreadContextElement of the context; the answer, handed to restoreThreadContext(),
     * holds what they replaced. countOrElement is a precount the callers never give (null).
     */
    public static Object updateThreadContext(CoroutineContext context, Object countOrElement) {
        List<Object[]> replaced = new ArrayList<>();
        context.fold(null, (acc, element) -> {
            if (element instanceof ThreadContextElement) {
                ThreadContextElement e = (ThreadContextElement) element;
                replaced.add(new Object[] {e, e.updateThreadContext(context)});
            }
            return null;
        });
        return replaced;
    }

    /** Puts back what updateThreadContext() replaced, in reverse order. */
    public static void restoreThreadContext(CoroutineContext context, Object oldState) {
        List<?> replaced = (List<?>) oldState;
        for (int i = replaced.size() - 1; i >= 0; i--) {
            Object[] pair = (Object[]) replaced.get(i);
            ((ThreadContextElement) pair[0]).restoreThreadContext(context, pair[1]);
        }
    }
}
