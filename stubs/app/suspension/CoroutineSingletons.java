/*
 * Stand-in for the Kotlin stdlib's CoroutineSingletons: the marker a suspended block returns.
 */
package app.suspension;

public enum CoroutineSingletons {
    COROUTINE_SUSPENDED
}
