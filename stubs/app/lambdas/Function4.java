/*
 * Stand-in for the Kotlin stdlib's Function4: a function of 4 arguments.
 */
package app.lambdas;

import app.base.FunctionMarker;

public interface Function4 extends FunctionMarker {
    Object invoke(Object p1, Object p2, Object p3, Object p4);
}
