/*
 * Contract for enqueuing operations with an optional flush, awaiting completion or initialization
 * through a continuation, and forcing execution.
 */
package operations;

import ya.g_2;

public interface OperationQueue {
    <T extends Operation> boolean containsInstanceOf(lb.b_2 clazz);

    void enqueue(Operation operation, boolean flush);

    Object enqueueAndWait(Operation operation, boolean flush, g_2 continuation);

    void forceExecuteOperations();

    Object awaitInitialized(g_2 continuation);
}
