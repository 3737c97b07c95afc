/*
 * Stand-in for the Kotlin runtime's KClass, which the contracts here only pass along.
 */
package lb;

public interface b_2 {
}
