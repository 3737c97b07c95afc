/*
 * Stand-in for the Kotlin coroutines runtime's CopyableThreadContextElement: an element a new
 * coroutine gets its own copy of instead of sharing it.
 */
package app.context;

public interface CopyableElement extends CoroutineContext.Element {
    Element copyForChild();

    /** The element a child gets when its own context brings overwriting for the same key. */
    Element mergeForChild(Element overwriting);
}
