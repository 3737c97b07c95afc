/*
 * Stand-in for the Kotlin stdlib's FunctionBase: a function object that reports its own arity.
 */
package app.coroutine;

import app.base.FunctionMarker;

public interface FunctionBase extends FunctionMarker {
    int getArity();
}
