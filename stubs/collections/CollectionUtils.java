/*
 * Stand-in for the Kotlin collection helper the Facebook SDK uses: a set in the collection's order.
 */
package collections;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public final class CollectionUtils {
    public static <T> Set<T> toSet(Collection<T> items) {
        return new LinkedHashSet<>(items);
    }
}
