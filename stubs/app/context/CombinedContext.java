/*
 * Stand-in for the Kotlin stdlib's CombinedContext: a context of two or more elements.
 */
package app.context;

import kotlin.jvm.functions.Function2;

/**
 * Unlike Kotlin's CombinedContext, this stub has no equals or hashCode, so contexts with equal
 * elements compare unequal.
 */
final class CombinedContext implements CoroutineContext {
    private final CoroutineContext left;
    private final Element element;

    CombinedContext(CoroutineContext left, Element element) {
        this.left = left;
        this.element = element;
    }

    public Element get(Key key) {
        Element found = element.get(key);
        return found != null ? found : left.get(key);
    }

    public Object fold(Object initial, Function2 operation) {
        return operation.invoke(left.fold(initial, operation), element);
    }

    public CoroutineContext minusKey(Key key) {
        if (element.getKey() == key) {
            return left;
        }
        CoroutineContext newLeft = left.minusKey(key);
        if (newLeft == left) {
            return this;
        }
        return newLeft == EmptyContext.INSTANCE ? element : new CombinedContext(newLeft, element);
    }
}
