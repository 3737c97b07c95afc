/*
 * Stand-in for the Kotlin stdlib's EmptyCoroutineContext: the context with no elements.
 */
package app.context;

import kotlin.jvm.functions.Function2;

/**
 * Unlike Kotlin's EmptyCoroutineContext, this stub is not Serializable.
 */
public final class EmptyContext implements CoroutineContext {
    public static final EmptyContext INSTANCE = new EmptyContext();

    private EmptyContext() {
    }

    public Element get(Key key) {
        return null;
    }

    public Object fold(Object initial, Function2 operation) {
        return initial;
    }

    public CoroutineContext plus(CoroutineContext context) {
        return context;
    }

    public CoroutineContext minusKey(Key key) {
        return this;
    }
}
