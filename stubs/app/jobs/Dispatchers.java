/*
 * Stand-in for the Kotlin coroutines runtime's Dispatchers.
 */
package app.jobs;

public final class Dispatchers {
    public static final kotlinx.coroutines.scheduling.DefaultScheduler DEFAULT = new kotlinx.coroutines.scheduling.DefaultScheduler();

    private Dispatchers() {
    }
}
