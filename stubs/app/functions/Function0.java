/*
 * Stand-in for the Kotlin stdlib's Function0: a function of no arguments.
 */
package app.functions;

import app.base.FunctionMarker;

public interface Function0 extends FunctionMarker {
    Object invoke();
}
