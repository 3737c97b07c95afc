/*
 * Stand-in for the Kotlin stdlib's Ref.ObjectRef: a holder a lambda can change for its caller.
 */
package app.coroutine;

public final class ObjectRef {
    public Object value;
}
