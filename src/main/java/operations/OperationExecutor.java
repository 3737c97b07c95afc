/*
 * Contract for executing an operation batch with a continuation and listing operation strings.
 */
package operations;

import java.util.List;

import ya.g_2;

public interface OperationExecutor {
    Object execute(List<? extends Operation> operations, g_2 continuation) throws Exception;
    List<String> getOperations();
}
