/*
 * Stand-in for the Kotlin coroutines runtime's Incomplete job state: a job still running, with the
 * handlers waiting for its end.
 */
package app.jobs;

import java.util.ArrayList;
import java.util.List;

public final class IncompleteState {
    // False for a lazy coroutine that waits to be started.
    final boolean active;
    final List<CompletionHandler> onCancelling = new ArrayList<>();
    final List<CompletionHandler> onCompletion = new ArrayList<>();

    IncompleteState(boolean active) {
        this.active = active;
    }
}
