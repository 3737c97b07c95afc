/*
 * Stand-in for the Kotlin coroutines runtime's context folds used when contexts are merged.
 */
package app.jobs;

import app.context.CopyableElement;
import app.context.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ContextFolder implements Function2 {
    /** Folds from FALSE to TRUE when any element is copyable. */
    public static final ContextFolder HAS_COPYABLE = new ContextFolder(0);
    /** Folds from a context, adding each element, a copyable one as its copy. */
    public static final ContextFolder COPY_ELEMENTS = new ContextFolder(1);

    private final int kind;

    private ContextFolder(int kind) {
        this.kind = kind;
    }

    public Object invoke(Object acc, Object element) {
        if (kind == 0) {
            return (Boolean) acc || element instanceof CopyableElement;
        }
        CoroutineContext added = element instanceof CopyableElement
                ? ((CopyableElement) element).copyForChild() : (CoroutineContext) element;
        return ((CoroutineContext) acc).plus(added);
    }
}
