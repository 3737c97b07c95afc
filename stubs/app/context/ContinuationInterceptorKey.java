/*
 * Stand-in for the Kotlin stdlib's ContinuationInterceptor key: dispatchers are found by it.
 */
package app.context;

public final class ContinuationInterceptorKey implements CoroutineContext.Key {
    public static final ContinuationInterceptorKey KEY = new ContinuationInterceptorKey();

    private ContinuationInterceptorKey() {
    }
}
