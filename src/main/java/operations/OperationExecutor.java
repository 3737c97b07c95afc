/*
 * Contract for executing an operation batch with a continuation and listing operation strings.
 */
package operations;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface OperationExecutor {
    Object execute(List<? extends Operation> operations, Continuation continuation) throws Exception;
    List<String> getOperations();
}
