/*
 * Stand-in for the Kotlin coroutines runtime's ThreadContextElement: an element that sets some
 * thread state while its coroutine runs on a thread.
 */
package app.context;

public interface ThreadContextElement extends CoroutineContext.Element {
    /** Sets this element's state on the current thread and returns the state it replaced. */
    Object updateThreadContext(CoroutineContext context);

    void restoreThreadContext(CoroutineContext context, Object oldState);
}
