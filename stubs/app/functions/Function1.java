/*
 * Stand-in for the Kotlin stdlib's Function1: a function of one argument.
 */
package app.functions;

import app.base.FunctionMarker;

public interface Function1 extends FunctionMarker {
    Object invoke(Object p1);
}
