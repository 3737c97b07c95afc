/*
 * Stand-in for OneSignal's execution result: how running a batch of operations ended.
 */
package operations;

public enum OperationResult {
    SUCCESS,
    FAIL_RETRY,
    FAIL_NORETRY,
}
