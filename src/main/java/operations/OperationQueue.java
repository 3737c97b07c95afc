/*
 * Contract for enqueuing operations with an optional flush, awaiting completion or initialization
 * through a continuation, and forcing execution.
 */
package operations;

import kotlin.coroutines.Continuation;
import kotlin.reflect.KClass;

public interface OperationQueue {
    <T extends Operation> boolean containsInstanceOf(KClass clazz);

    void enqueue(Operation operation, boolean flush);

    Object enqueueAndWait(Operation operation, boolean flush, Continuation continuation);

    void forceExecuteOperations();

    Object awaitInitialized(Continuation continuation);
}
