/*
 * Stand-in for the Kotlin stdlib's Function2: a function of two arguments.
 */
package app.functions;

import app.base.FunctionMarker;

public interface Function2 extends FunctionMarker {
    Object invoke(Object p1, Object p2);
}
