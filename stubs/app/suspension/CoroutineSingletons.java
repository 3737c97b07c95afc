package app.suspension;

/** Stand-in for the Kotlin stdlib's CoroutineSingletons: the marker a suspended block returns. */
public enum CoroutineSingletons {
    COROUTINE_SUSPENDED
}
