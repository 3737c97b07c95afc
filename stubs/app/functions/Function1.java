package app.functions;

import app.base.FunctionMarker;

/** Stand-in for the Kotlin stdlib's Function1: a function of one argument. */
public interface Function1 extends FunctionMarker {
    Object invoke(Object p1);
}
