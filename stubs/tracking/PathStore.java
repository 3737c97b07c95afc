/*
 * Stand-in for the Facebook SDK's prediction history: the label last predicted for each view path.
 */
package tracking;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PathStore {
    public static final Map<String, String> labels = new ConcurrentHashMap<>();

    public static void save(String pathID, String label) {
        labels.put(pathID, label);
    }
}
