/*
 * Stand-in for the Kotlin stdlib's Function marker interface: every function object carries it.
 */
package app.base;

public interface FunctionMarker {
}
