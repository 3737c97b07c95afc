/*
 * Stand-in for the Kotlin coroutines runtime's DisposableHandle: undoes a registration.
 */
package app.jobs;

public interface DisposableHandle {
    void dispose();
}
