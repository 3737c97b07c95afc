/*
 * Stand-in for the Kotlin runtime's Continuation, which the contracts here only pass along.
 */
package ya;

public interface g_2 {
}
