/*
 * Stand-in for the Kotlin stdlib's CoroutineContext: a set of elements, at most one per key.
 */
package app.context;

import kotlin.jvm.functions.Function2;

public interface CoroutineContext {
    /** Elements are found by keys compared by identity. */
    interface Key {
    }

    /** One element, which is also a context holding just itself. */
    interface Element extends CoroutineContext {
        Key getKey();

        default Element get(Key key) {
            return getKey() == key ? this : null;
        }

        default Object fold(Object initial, Function2 operation) {
            return operation.invoke(initial, this);
        }

        default CoroutineContext minusKey(Key key) {
            return getKey() == key ? EmptyContext.INSTANCE : this;
        }
    }

    Element get(Key key);

    /** Feeds the elements from left to right to operation, starting from initial. */
    Object fold(Object initial, Function2 operation);

    CoroutineContext minusKey(Key key);

    /** The elements of context replace the ones with the same keys here. */
    default CoroutineContext plus(CoroutineContext context) {
        if (context == EmptyContext.INSTANCE) {
            return this;
        }
        return (CoroutineContext) context.fold(this, (acc, element) -> {
            Element e = (Element) element;
            CoroutineContext rest = ((CoroutineContext) acc).minusKey(e.getKey());
            return rest == EmptyContext.INSTANCE ? e : new CombinedContext(rest, e);
        });
    }
}
