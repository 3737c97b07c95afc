package app.jobs;

/** Stand-in for the Kotlin coroutines runtime's DisposableHandle: undoes a registration. */
public interface DisposableHandle {
    void dispose();
}
