/*
 * Stand-in for the event-transport library's executor. It runs each task in place: the scheduling
 * code calling it already runs off the main thread.
 */
package executor;

import tasks.TaskExecutor;

public final class EventExecutor implements TaskExecutor {
    public void execute(Runnable task) {
        task.run();
    }
}
