/*
 * Stand-in for the event-transport library's executor type.
 */
package tasks;

public interface TaskExecutor {
}
