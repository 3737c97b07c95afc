package app.coroutine;

import app.base.FunctionMarker;

/** Stand-in for the Kotlin stdlib's FunctionBase: a function object that reports its own arity. */
public interface FunctionBase extends FunctionMarker {
    int getArity();
}
