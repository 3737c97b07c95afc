/*
 * Stand-in for the Kotlin coroutines runtime's Dispatchers.
 */
package app.jobs;

public final class Dispatchers {
    public static final kotlinx.coroutines.scheduling.d_2 DEFAULT = new kotlinx.coroutines.scheduling.d_2();

    private Dispatchers() {
    }
}
