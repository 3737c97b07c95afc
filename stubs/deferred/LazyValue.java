/*
 * Stand-in for the Kotlin stdlib's Lazy: a value created on first use, then kept.
 */
package deferred;

import java.util.function.Supplier;

public final class LazyValue {
    private Supplier<?> initializer;
    private Object value;

    public LazyValue(Supplier<?> initializer) {
        this.initializer = initializer;
    }

    public synchronized Object getValue() {
        if (initializer != null) {
            value = initializer.get();
            initializer = null;
        }
        return value;
    }
}
