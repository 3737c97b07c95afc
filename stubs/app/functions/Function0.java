package app.functions;

import app.base.FunctionMarker;

/** Stand-in for the Kotlin stdlib's Function0: a function of no arguments. */
public interface Function0 extends FunctionMarker {
    Object invoke();
}
