/*
 * Stand-in for the Kotlin coroutines runtime's foldCopies lambda: folds the left context, copying
 * or merging its copyable elements instead of sharing them.
 */
package app.folding;

import app.context.CopyableElement;
import app.context.CoroutineContext;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.functions.Function2;

public final class CombineFunction implements Function2 {
    // Holds the right-hand context; an element merged here is taken out of it.
    private final Ref.ObjectRef leftover;
    private final boolean isNewCoroutine;

    /** kind picks the merged lambda; the callers only use this fold (1). */
    public CombineFunction(int kind, Ref.ObjectRef leftover, boolean isNewCoroutine) {
        this.leftover = leftover;
        this.isNewCoroutine = isNewCoroutine;
    }

    public Object invoke(Object acc, Object element) {
        CoroutineContext result = (CoroutineContext) acc;
        if (!(element instanceof CopyableElement)) {
            return result.plus((CoroutineContext) element);
        }
        CopyableElement copyable = (CopyableElement) element;
        CoroutineContext right = (CoroutineContext) leftover.element;
        CoroutineContext.Element overwriting = right.get(copyable.getKey());
        if (overwriting == null) {
            // Only a new coroutine needs its own copy; otherwise the element is kept.
            return result.plus(isNewCoroutine ? copyable.copyForChild() : copyable);
        }
        leftover.element = right.minusKey(copyable.getKey());
        return result.plus(copyable.mergeForChild(overwriting));
    }
}
