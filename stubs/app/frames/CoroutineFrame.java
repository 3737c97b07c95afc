/*
 * Stand-in for the Kotlin coroutines runtime's CoroutineStackFrame: a link to the calling frame.
 */
package app.frames;

public interface CoroutineFrame {
    /** The frame that called this one, or null at the top. */
    CoroutineFrame getCallerFrame();
}
