/*
 * Stand-in for OneSignal's operation base: one unit of work the operation queue runs.
 */
package operations;

public abstract class Operation {
}
